/*
 * Carries one value of any type across a binder together with its Class, so the receiving side can
 * unparcel the value with that class's loader. writeToParcel and readFromParcel use the same
 * order, class then value, and must stay in step.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class IpcResult<T> implements Parcelable {
    public static final Creator<IpcResult> CREATOR = new Creator<IpcResult>() {
        public IpcResult createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        public IpcResult[] newArray(int size) {
            return createArray(size);
        }

        public IpcResult create(Parcel in) {
            return new IpcResult(in);
        }

        public IpcResult[] createArray(int size) {
            return new IpcResult[size];
        }
    };
    private Class clazzType;
    private T value;

    public IpcResult(T result, Class clazzType) {
        this.value = result;
        this.clazzType = clazzType;
    }

    protected IpcResult(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.clazzType);
        dest.writeValue(this.value);
    }

    public void readFromParcel(Parcel in) {
        this.clazzType = (Class) in.readSerializable();
        ClassLoader classLoader = null;
        // With no class recorded, readValue is given a null loader.
        if (this.clazzType != null) {
            classLoader = this.clazzType.getClassLoader();
        }
        this.value = (T) in.readValue(classLoader);
    }

    /**
     * Leaves both fields null; the listener stub passes such an empty instance to the
     * implementation to fill.
     */
    public IpcResult() {
    }

    public T getValue() {
        return this.value;
    }
}
