/*
 * An immutable order that the new one can be merged into, passed between screens and through saved
 * state as a Parcelable. The Parcel constructor delegates to the main one. It reads fields in the
 * order writeToParcel writes them: id, name, phone, state, destination.
 */
package com.milanix.paotui.shopclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order the new one can be merged with: its id, buyer's name and phone, state and destination.
 */
public class MergeOrderItem implements Parcelable {
    private final String orderId;
    private final String name;
    private final String phone;
    private final int state;
    private final String destination;

    public MergeOrderItem(String orderId, String name, String phone, int state, String destination) {
        this.orderId = orderId;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.destination = destination;
    }

    protected MergeOrderItem(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow the written order. Moving
        // the int read or adding a field means changing writeToParcel the same way.
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public static final Creator<MergeOrderItem> CREATOR = new Creator<MergeOrderItem>() {
        @Override
        public MergeOrderItem createFromParcel(Parcel in) {
            return new MergeOrderItem(in);
        }

        @Override
        public MergeOrderItem[] newArray(int size) {
            return new MergeOrderItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeInt(state);
        dest.writeString(destination);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    public String getDestination() {
        return destination;
    }
}
