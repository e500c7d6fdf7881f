/*
 * Represents a named, colored group of labels and converts it, with its nested LabelObject list,
 * to and from LabelGroupModel. Both directions are static methods that map null input to null
 * output, and each label goes through LabelObject's own converters.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.LabelGroupModel;
import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class LabelGroupObject implements Serializable {

	private static final long serialVersionUID = 2998676467349014726L;

	@Expose
	public long id;

	@Expose
	public String name;

	@Expose
	public int color;

	@Expose
	public List<LabelObject> labels;

	public static LabelGroupObject fromIDLModel(LabelGroupModel model) {
		LabelGroupObject object = null;
		if (model == null) {
			return object;
		}

		object = new LabelGroupObject();
		object.id = NumberParser.unbox(model.id);
		object.name = model.name;
		object.color = NumberParser.unbox(model.color);

		// labels stays null when the model has none, so callers must tell a null list apart from
		// an empty one. A null entry becomes a null element, because LabelObject.fromIDLModel
		// returns null for it.
		if (model.labels != null) {
			object.labels = new ArrayList<LabelObject>();
			for (LabelModel labelModel : model.labels) {
				object.labels.add(LabelObject.fromIDLModel(labelModel));
			}
		}

		return object;
	}

	public static LabelGroupModel toIDLModel(LabelGroupObject object) {
		LabelGroupModel model = null;
		if (object == null) {
			return model;
		}

		model = new LabelGroupModel();
		model.id = object.id;
		model.name = object.name;
		model.color = object.color;

		// The same rule in reverse: a null labels list leaves model.labels unset, and a null
		// LabelObject entry becomes a null LabelModel entry at the same position.
		if (object.labels != null) {
			model.labels = new ArrayList<LabelModel>();
			for (LabelObject labelObject : object.labels) {
				model.labels.add(LabelObject.toIDLModel(labelObject));
			}
		}

		return model;
	}

}
