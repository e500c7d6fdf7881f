/*
 * Holds one location fix as public mutable fields (coordinates, accuracy, address parts, network
 * and provider flags) and turns it into a fastjson JSONObject whose keys are spelled exactly as
 * the fields.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebLocation {

	/**
	 * 经度
	 */
	public double longitude;

	/**
	 * 纬度
	 */
	public double latitude;

	/**
	 * 精度
	 */
	public float accuracy;

	/**
	 * 地址
	 */
	public String address;

	/**
	 * 省份
	 */
	public String province;

	/**
	 * 城市
	 */
	public String city;

	/**
	 * 区域
	 */
	public String district;

	/**
	 * 街道
	 */
	public String road;

	/**
	 * 网络类型
	 */
	public String netType;

	/**
	 * 运营商
	 */
	public String operatorType;

	/**
	 * 定位提供者，可选：gps、wifi、lbs
	 * 
	 * @see ProviderType
	 */
	public String provider;

	/**
	 * 定位是否走Wifi
	 */
	public boolean isWifiEnabled;

	/**
	 * 定位是否走GPS
	 */
	public boolean isGpsEnabled;

	/**
	 * 定位对象是否被模拟
	 */
	public boolean isFromMock;

	/**
	 * 是否启动了流量网络
	 */
	public boolean isMobileEnabled;

	/**
	 * Source-retained annotation that only groups the string values allowed in provider; toJson
	 * copies provider as-is without checking it against these constants.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ProviderType {
		/**
		 * GPS定位
		 */
		String GPS = "gps";

		/**
		 * LBS定位
		 */
		String LBS = "lbs";

		/**
		 * WIFI定位
		 */
		String WIFI = "wifi";
	}

	/**
	 * Builds a new object on each call with one entry per field; the primitives are boxed, so an
	 * instance never filled in yields 0.0 coordinates, 0.0 accuracy and false flags, and unset
	 * strings are put as null values.
	 */
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();
		ret.put("longitude", longitude);
		ret.put("latitude", latitude);
		ret.put("accuracy", accuracy);
		ret.put("address", address);
		ret.put("province", province);
		ret.put("city", city);
		ret.put("district", district);
		ret.put("road", road);
		ret.put("netType", netType);
		ret.put("operatorType", operatorType);
		ret.put("provider", provider);
		ret.put("isWifiEnabled", isWifiEnabled);
		ret.put("isGpsEnabled", isGpsEnabled);
		ret.put("isFromMock", isFromMock);
		ret.put("isMobileEnabled", isMobileEnabled);
		return ret;
	}
}
