package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A rich text message body (content type 2800), read from the custom content's extension.
 * No field of it is read yet: it travels whole, in messages and parcels.
 */
public class RichTextModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public RichTextModel() {
    }

    protected RichTextModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichTextModel> CREATOR = new Creator<RichTextModel>() {
        @Override
        public RichTextModel createFromParcel(Parcel in) {
            return new RichTextModel(in);
        }

        @Override
        public RichTextModel[] newArray(int size) {
            return new RichTextModel[size];
        }
    };
}
