/*
 * Banner entries holding an image, a link and a caption, converted from the IDL TopPic, from
 * Orchard models or from JSON arrays. Only the JSON path drops entries that are entirely blank.
 */
package com.alibaba.dingtalk.oabase.models;

import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.idl.OrchardTopPicModel;
import com.alibaba.dingtalk.oabase.idl.TopPic;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * banner实体定义
 * 
 */
public class TopPicObject implements Serializable{
	@Expose
	public String pic;
	@Expose
	public String picLink;
	@Expose
	public String picText;

	/**
	 * A null input yields an object whose fields are all null.
	 */
	public static TopPicObject fromIDLModel(TopPic topPic){
		TopPicObject topPicObject = new TopPicObject();
		if(topPic != null){
			topPicObject.pic = topPic.pic;
			topPicObject.picLink = topPic.picLink;
			topPicObject.picText = topPic.picText;
		}
		return topPicObject;
	}

	/**
	 * The argument must not be null. optString gives "" for missing keys, so none of the fields is
	 * null here.
	 */
	public static TopPicObject fromJSON(JSONObject currentData) {
		TopPicObject pic = new TopPicObject();
		pic.pic = currentData.optString("pic");
		pic.picText = currentData.optString("picText");
		pic.picLink = currentData.optString("picLink");
		return pic;

	}

	/**
	 * Never returns null. Elements that are not objects are skipped, as are entries whose three
	 * strings are all empty. For example, {"pic": ""} is dropped and {"picText": "x"} is kept.
	 */
	public static List<TopPicObject> fromJSONArray(JSONArray topPicArray){
		List<TopPicObject> header = new ArrayList<TopPicObject>();
		if (topPicArray != null && topPicArray.length() > 0) {
			for (int i = 0; i < topPicArray.length(); i++) {
				JSONObject json = topPicArray.optJSONObject(i);
				if (json == null) {
					continue;
				}
				TopPicObject pic =  fromJSON(json);
				boolean isPicEmpty = TextUtils.isEmpty(pic.pic) && TextUtils.isEmpty(pic.picLink) && TextUtils.isEmpty(pic.picText);
				if (pic != null && !isPicEmpty) {
					header.add(pic);
				}
			}
		}
		return header;
	}

	/**
	 * A null list gives null, unlike fromJSONArray. Null elements become blank objects, and no
	 * emptiness filter is applied.
	 */
	public static List<TopPicObject> fromOrchardTopPicModels(List<OrchardTopPicModel> orchardTopPicModels){
		if(orchardTopPicModels == null){
			return null;
		}
		List<TopPicObject> topPicObjectList = new ArrayList<TopPicObject>();
		for (OrchardTopPicModel orchardTopPicModel : orchardTopPicModels) {
			TopPicObject topPicObject = new TopPicObject();
			if(orchardTopPicModel != null){
				topPicObject.pic = orchardTopPicModel.pic;
				topPicObject.picLink = orchardTopPicModel.picLink;
				topPicObject.picText = orchardTopPicModel.picText;
			}
			topPicObjectList.add(topPicObject);
		}
		return topPicObjectList;
	}

}
