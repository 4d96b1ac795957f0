/*
 * An immutable view of the order a runman carries, nested inside AppendRunmanOrder when that
 * object is parcelled. Two ints and two strings are written and read in one fixed order. The
 * Parcel constructor delegates to the main one, so both paths fill the same final fields.
 */
package com.milanix.paotui.shopclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a runman is carrying: its state, type (image orders show a picture), image and
 * destination.
 */
public class RunManOrderItem implements Parcelable {
    private final int state;
    private final int orderType;
    private final String imageUrl;
    private final String destination;

    public RunManOrderItem(int state, int orderType, String imageUrl, String destination) {
        this.state = state;
        this.orderType = orderType;
        this.imageUrl = imageUrl;
        this.destination = destination;
    }

    protected RunManOrderItem(Parcel in) {
        // Reads run left to right: state, orderType, imageUrl, destination, matching
        // writeToParcel. Swapping the two int reads would exchange state and type without any
        // error.
        this(in.readInt(), in.readInt(), in.readString(), in.readString());
    }

    public static final Creator<RunManOrderItem> CREATOR = new Creator<RunManOrderItem>() {
        @Override
        public RunManOrderItem createFromParcel(Parcel in) {
            return new RunManOrderItem(in);
        }

        @Override
        public RunManOrderItem[] newArray(int size) {
            return new RunManOrderItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(orderType);
        dest.writeString(imageUrl);
        dest.writeString(destination);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDestination() {
        return destination;
    }
}
