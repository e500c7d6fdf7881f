/*
 * Represents a single label with an id, a name and a color. It converts to and from LabelModel
 * through static methods that map null to null. It also implements Parcelable, so it can travel in
 * Android Parcels as well as through Java serialization.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class LabelObject implements Parcelable, Serializable {

	private static final long serialVersionUID = 2998676467368014726L;

	@Expose
	public long id;

	@Expose
	public String name;

	@Expose
	public int color;

	public LabelObject() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them: long id, string name, int
	 * color. Changing one order without the other corrupts the unparceled values.
	 */
	protected LabelObject(Parcel in) {
		id = in.readLong();
		name = in.readString();
		color = in.readInt();
	}

	/**
	 * A null model gives null; otherwise the boxed id and color are unwrapped through
	 * NumberParser.unbox.
	 */
	public static LabelObject fromIDLModel(LabelModel model) {
		LabelObject object = null;
		if (model == null) {
			return object;
		}

		object = new LabelObject();
		object.id = NumberParser.unbox(model.id);
		object.name = model.name;
		object.color = NumberParser.unbox(model.color);

		return object;
	}

	public static LabelModel toIDLModel(LabelObject object) {
		LabelModel model = null;
		if (object == null) {
			return model;
		}

		model = new LabelModel();
		model.id = object.id;
		model.name = object.name;
		model.color = object.color;

		return model;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(color);
	}

	/**
	 * Required by Parcelable; createFromParcel hands the Parcel to the protected constructor.
	 */
	public static final Creator<LabelObject> CREATOR = new Creator<LabelObject>() {

		@Override
		public LabelObject createFromParcel(Parcel in) {
			return new LabelObject(in);
		}

		@Override
		public LabelObject[] newArray(int size) {
			return new LabelObject[size];
		}
	};
}
