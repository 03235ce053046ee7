/*
 * A Parcelable filter holding a label, a business category id and its allowed values. Parcelling
 * writes the label, the id and then the typed list, and the Parcel constructor reads them back in
 * that exact order, each element through AllowedDataList.CREATOR.
 */
package com.mivalio.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A filter of the store list (label, for example "Cuisine") with the values it allows. */
public class Result implements Parcelable {
    private String label;
    private int businessCategoryId;
    private ArrayList<AllowedDataList> allowedDataList = new ArrayList<>();

    public Result() {
    }

    protected Result(Parcel in) {
        label = in.readString();
        businessCategoryId = in.readInt();
        // Rebuilds the list through AllowedDataList's own parcel format, so both classes must
        // change together; the result replaces the empty list set by the field initializer.
        allowedDataList = in.createTypedArrayList(AllowedDataList.CREATOR);
    }

    public String getLabel() {
        return label;
    }

    public int getBusinessCategoryId() {
        return businessCategoryId;
    }

    public ArrayList<AllowedDataList> getAllowedDataList() {
        return allowedDataList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(businessCategoryId);
        dest.writeTypedList(allowedDataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
