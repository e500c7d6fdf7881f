/*
 * Carries one app-list strategy group (id, number, name, type). It can be built from push data and
 * sorts by id.
 */
package com.obvivex.emmsdk.base.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用清单策略组数据模型
 *
 */

public class AppStraModel implements Serializable, Comparable<AppStraModel> {

	/**策略的id**/
	private int id;
	/**策略的no**/
	private int stra_no;
	/**策略的名称**/
	private String stra_name;
	/**应用策略类型**/
	private int stra_type;

	private static final long serialVersionUID = 1L;

	public AppStraModel() {
	}

	/**
	 * Takes only the app list id and type from the push data, parsing each only when non-empty. A
	 * non-numeric value throws NumberFormatException, and id and stra_name keep their defaults.
	 */
	public AppStraModel(PushApsModel aps_data) {
		if (!TextUtils.isEmpty(aps_data.getAppListId()))
			this.stra_no = Integer.parseInt(aps_data.getAppListId());
		if (!TextUtils.isEmpty(aps_data.getAppListType()))
			this.stra_type = Integer.parseInt(aps_data.getAppListType());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStra_type() {
		return stra_type;
	}

	public void setStra_type(int stra_type) {
		this.stra_type = stra_type;
	}

	public int getStra_no() {
		return stra_no;
	}

	public void setStra_no(int stra_no) {
		this.stra_no = stra_no;
	}

	public String getStra_name() {
		return stra_name;
	}

	public void setStra_name(String stra_name) {
		this.stra_name = stra_name;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int compareTo(@NonNull AppStraModel another) {
		// Sorts ascending by id: ids 3 and 7 give -4, so 3 comes first.
		return this.id - another.id;
	}

	@Override
	public String toString() {
		return "AppStraModel [id=" + id + ", stra_no=" + stra_no
				+ ", stra_name=" + stra_name + ", stra_type=" + stra_type + "]";
	}
	
}
