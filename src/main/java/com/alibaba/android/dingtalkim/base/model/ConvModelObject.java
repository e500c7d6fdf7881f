/*
 * Serializable copy of a ConvModel with memberCount unboxed to an int; fromIdl converts one model
 * and fromListIdl converts a list of them.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConvModelObject
implements Serializable {

	/**
	 * 会话的id
	 */
	public String cid;

	/**
	 * 会话的名称
	 */
	public String name;

	/**
	 * 会话的头像id
	 */
	public String icon;

	/**
	 * 会话的成员个数
	 */
	public int memberCount;

	public static ConvModelObject fromIdl(ConvModel convModel)
	{
		if (convModel == null) {
			return null;
		}

		ConvModelObject object = new ConvModelObject();

		object.cid = convModel.cid;
		object.name = convModel.name;
		object.icon = convModel.icon;
		// A missing member count becomes 0.
		object.memberCount = convModel.memberCount == null ? 0 : convModel.memberCount;
		return object;
	}

	public static List<ConvModelObject> fromListIdl(List<ConvModel> convModels)
	{
		// A null list gives null, and any other list gives a new list without the null models,
		// since fromIdl returns null for those.
		if (convModels == null) {
			return null;
		}

		List<ConvModelObject> objects = new ArrayList<ConvModelObject>();
		for (ConvModel convModel : convModels) {
			ConvModelObject object = fromIdl(convModel);
			if (object != null) {
				objects.add(object);
			}
		}
		return objects;
	}
}
