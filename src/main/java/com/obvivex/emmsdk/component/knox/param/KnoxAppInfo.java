/*
 * Carries installed-app details across processes as a Parcelable; writeToParcel and
 * createFromParcel must use the same field order, and within this class the private fields are set
 * only in createFromParcel.
 */
package com.obvivex.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Knox 安装应用信息
 *
 */
public class KnoxAppInfo implements Parcelable {
	
	/**
	 * 包名
	 */
	private String pkgName;
	
	/**
	 * 版本号
	 */
	private String versionName;
	
	/**
	 * 版本标识
	 */
	private int versionCode;
	
	/**
	 * 应用程序名称
	 */
	private String name;
	
	/**
	 * 大小
	 */
	private long size;
	
	/**
	 * 标志
	 */
	private int flags;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pkgName);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeString(name);
		dest.writeLong(size);
		// this. is needed because the parameter flags shadows the field.
		dest.writeInt(this.flags);
	}

	public static final Parcelable.Creator<KnoxAppInfo> CREATOR 
		= new Parcelable.Creator<KnoxAppInfo>() {

		@Override
        public KnoxAppInfo createFromParcel(Parcel in) {
			String packageName = in.readString();
			String versionName = in.readString();
			int versionCode = in.readInt();
			String name = in.readString();
			long size = in.readLong();
			int flags = in.readInt();

			KnoxAppInfo info = new KnoxAppInfo();
			info.pkgName = packageName;
			info.versionName = versionName;
			info.versionCode = versionCode;
			info.name = name;
			info.size = size;
			info.flags = flags;

			return info;
        }
		
		@Override
		public KnoxAppInfo[] newArray(int size) {
	        // Returns an array of nulls of the given length, for the Parcel when it unmarshals
	        // arrays.
	        return new KnoxAppInfo[size];
        }
		
	};
	

	/** 应用程序的包名 */
	public final String getPkgName() {
		return pkgName;
	}

	/** 应用程序的版本号 */
	public final String getVersionName() {
		return versionName;
	}

	/** 应用程序的版本基准 */
	public final int getVersionCode() {
		return versionCode;
	}

	/** 应用程序名称 */
	public final String getName() {
		return name;
	}

	/** 包大小 */
	public final long getSize() {
		return size;
	}

	@Override
	public String toString() {
		// Fields are joined with "***"; flags is left out.
		return new StringBuilder().append("pkgName:").append(pkgName)
				.append("***").append("versionName:").append(versionName)
				.append("***").append("versionCode:").append(versionCode)
				.append("***").append("name:").append(name)
				.append("***").append("size:").append(size)
				.append("***").toString();
	}
}
