/*
 * Holds an industry code, name and media id, and offers two ways to fill it from
 * IndustryEntryModel.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.IndustryEntryModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class IndustryObject implements Serializable {

	private static final long serialVersionUID = -4908426337547990999L;

	@Expose
	public int code; // 行业code

	@Expose
	public String name;

	@Expose
	public String mediaId;

	/**
	 * Fills this instance in place and returns it, so calls can be chained. A null model leaves
	 * the current field values as they are and does not produce null.
	 */
	public IndustryObject fromIdlModel(IndustryEntryModel model) {
		if (model != null) {
			code = NumberParser.unbox(model.code);
			name = model.name;
			mediaId = model.mediaId;
		}
		return this;
	}

	/**
	 * Unlike fromIdlModel, creates a new object each time and returns null when the model is null.
	 */
	public static IndustryObject fromIdlModelStrict(IndustryEntryModel model) {
		IndustryObject object = null;
		if (model != null) {
			object = new IndustryObject();
			object.code = NumberParser.unbox(model.code);
			object.name = model.name;
			object.mediaId = model.mediaId;
		}
		return object;
	}
}
