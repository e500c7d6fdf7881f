/*
 * Describes one app entry in an app-list strategy, pairing the strategy's id, number and type with
 * the app's id, package name, name, version and deletion flag. It is either created empty and
 * filled through setters, or built from an AppStraModel plus an AppInfo. Instances sort by package
 * name.
 */
package com.obvivex.emmsdk.base.model;

import android.support.annotation.NonNull;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.io.Serializable;

/**
 * 应用清单策略组明细数据模型
 *
 */

public class AppStraInfoModel implements Serializable, Comparable<AppStraInfoModel> {
	/**
	 * A fixed serialization id keeps serialized instances readable as long as this value stays the
	 * same.
	 */
	private static final long serialVersionUID = -4531485504060802072L;
	/**主键id**/
	private int id;
	/**策略的ID**/
	private int stra_id;
	/**策略的no**/
	private int stra_no;
	/**应用策略类型**/
	private int stra_type;
	/**应用的id**/
	private int app_id;
	/**应用包名**/
	private String pak_name;
	/**应用名称**/
	private String app_name;
	/**应用版本号**/
	private String app_version;
	/**应用在平台的删除标记**/
	private int delApp;

	public AppStraInfoModel() {
	}
	/**
	 * Copies the strategy's id into stra_id, not id, so id stays 0 until set. Both arguments are
	 * dereferenced directly and must not be null.
	 */
	public AppStraInfoModel(AppStraModel app_stra, AppInfo info){
		this.stra_id = app_stra.getId();
		this.stra_no = app_stra.getStra_no();
		this.stra_type = app_stra.getStra_type();

		this.app_id = info.appId;
		this.pak_name = info.packageName;
		this.app_version = info.version;
		this.app_name = info.appName;
		this.delApp = info.delApp;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStra_id() {
		return stra_id;
	}

	public void setStra_id(int stra_id) {
		this.stra_id = stra_id;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getPak_name() {
		return pak_name;
	}

	public void setPak_name(String pak_name) {
		this.pak_name = pak_name;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public int getStra_no() {
		return stra_no;
	}

	public void setStra_no(int stra_no) {
		this.stra_no = stra_no;
	}

	public int getStra_type() {
		return stra_type;
	}

	public void setStra_type(int stra_type) {
		this.stra_type = stra_type;
	}

	public void setDelApp(int delApp) {
		this.delApp = delApp;
	}

	public int getDelApp() {
		return delApp;
	}

	@Override
	public int compareTo(@NonNull AppStraInfoModel another) {
		return this.pak_name.compareTo(another.pak_name);
	}
}
