/*
 * Holds one driver's details parsed from a JSON object and passes them between components as a
 * Parcelable. The JSON constructor fills each field from its own key. The Parcel constructor and
 * writeToParcel keep the same six-field order, so a parcelled item reads back with each value in
 * place. There are only getters, so nothing changes after construction.
 */
package com.milanix.paotui.shopclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A driver (跑男) that stands in a relation to the shop.
 */
public class MyRunningManItem implements Parcelable {
    private String driverToken;
    private String headUrl;
    private String driverName;
    private String driverNum;
    private String driverPhoto;
    private String driverPhone;

    public MyRunningManItem(JSONObject json) {
        // optString falls back to an empty string when a key is missing, so fields built from JSON
        // are never null even when the response omits them.
        driverToken = json.optString("DriverToken");
        headUrl = json.optString("HeadUrl");
        driverName = json.optString("DriverName");
        driverNum = json.optString("DriverNum");
        driverPhoto = json.optString("DriverPhoto");
        driverPhone = json.optString("DriverPhone");
    }

    protected MyRunningManItem(Parcel in) {
        // Reads in the same order writeToParcel writes, so the two methods must change together
        // whenever a field is added or moved.
        driverToken = in.readString();
        headUrl = in.readString();
        driverName = in.readString();
        driverNum = in.readString();
        driverPhoto = in.readString();
        driverPhone = in.readString();
    }

    public static final Creator<MyRunningManItem> CREATOR = new Creator<MyRunningManItem>() {
        @Override
        public MyRunningManItem createFromParcel(Parcel in) {
            return new MyRunningManItem(in);
        }

        @Override
        public MyRunningManItem[] newArray(int size) {
            return new MyRunningManItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six values are strings, so a mismatch in order would not fail; it would only swap
        // values between fields.
        dest.writeString(driverToken);
        dest.writeString(headUrl);
        dest.writeString(driverName);
        dest.writeString(driverNum);
        dest.writeString(driverPhoto);
        dest.writeString(driverPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDriverToken() {
        return driverToken;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverNum() {
        return driverNum;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public String getDriverPhone() {
        return driverPhone;
    }
}
