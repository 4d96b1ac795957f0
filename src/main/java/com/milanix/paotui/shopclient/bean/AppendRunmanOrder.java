/*
 * Carries the runman chosen on the append-order screen between activities and through saved state,
 * as a Parcelable with a nested RunManOrderItem. writeToParcel and the Parcel constructor must
 * keep the same field order: name, photo, phone, then the order item. If the order differs, values
 * are read into the wrong fields.
 */
package com.milanix.paotui.shopclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A runman the order is appended to: name, photo (head image), phone and the order they carry.
 */
public class AppendRunmanOrder implements Parcelable {
    private String name;
    private String photo;
    private String phone;
    private RunManOrderItem orderItem;

    public AppendRunmanOrder() {
    }

    protected AppendRunmanOrder(Parcel in) {
        name = in.readString();
        photo = in.readString();
        phone = in.readString();
        // The class loader of RunManOrderItem lets the nested parcelable's class be found on read;
        // an orderItem written as null reads back as null.
        orderItem = in.readParcelable(RunManOrderItem.class.getClassLoader());
    }

    public static final Creator<AppendRunmanOrder> CREATOR = new Creator<AppendRunmanOrder>() {
        @Override
        public AppendRunmanOrder createFromParcel(Parcel in) {
            return new AppendRunmanOrder(in);
        }

        @Override
        public AppendRunmanOrder[] newArray(int size) {
            return new AppendRunmanOrder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(phone);
        // flags are passed on so the nested item is written under the same flags as this object.
        dest.writeParcelable(orderItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public RunManOrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(RunManOrderItem orderItem) {
        this.orderItem = orderItem;
    }
}
