/*
 * A Parcelable pair of a string value and a selected flag, so lists of them can travel in bundles
 * or intents. writeToParcel and the Parcel constructor must keep the same field order, string then
 * byte, or unparceling reads the wrong data.
 */
package com.mivalio.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A value a filter allows, and whether the user has selected it. */
public class AllowedDataList implements Parcelable {
    private String value;
    private boolean selected;

    public AllowedDataList() {
    }

    protected AllowedDataList(Parcel in) {
        value = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        selected = in.readByte() != 0;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllowedDataList> CREATOR = new Creator<AllowedDataList>() {
        @Override
        public AllowedDataList createFromParcel(Parcel in) {
            return new AllowedDataList(in);
        }

        @Override
        public AllowedDataList[] newArray(int size) {
            return new AllowedDataList[size];
        }
    };
}
