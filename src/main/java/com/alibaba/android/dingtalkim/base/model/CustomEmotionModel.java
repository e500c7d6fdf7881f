/*
 * Holds one custom emotion as decoded from IDL fields 1 to 8: its id, name, media id and size, its
 * source, the media id and code used for authorization, and a praise flag.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CustomEmotionModel
implements Decodable {

	/**
	 * 表情ID
	 */
	@FieldId(1)
	public Long emotionId;
	/**
	 * 表情名称
	 */
	@FieldId(2)
	public String emotionName;
	/**
	 * 表情生成的 mediaId
	 */
	@FieldId(3)
	public String emotionMediaId;
	/**
	 * 表情图片的大小
	 */
	@FieldId(4)
	public Long emotionMediaSize;
	/**
	 * 表情图片来源
	 */
	@FieldId(5)
	public String emotionMediaSource;
	/**
	 * 用来鉴权表情的 mediaid
	 */
	@FieldId(6)
	public String authMediaId;
	/**
	 * 鉴权使用
	 */
	@FieldId(7)
	public String authCode;
	/**
	 * 是否为点赞
	 */
	@FieldId(8)
	public Integer isPraise;

	/**
	 * Ids outside 1 to 8 are ignored, and a value of the wrong type throws ClassCastException at
	 * its cast.
	 */
	@Override
	public void decode(int fieldId, Object value) {
		switch (fieldId) {
			case 1:
				this.emotionId = (Long) value;
				break;
			case 2:
				this.emotionName = (String) value;
				break;
			case 3:
				this.emotionMediaId = (String) value;
				break;
			case 4:
				this.emotionMediaSize = (Long) value;
				break;
			case 5:
				this.emotionMediaSource = (String) value;
				break;
			case 6:
				this.authMediaId = (String) value;
				break;
			case 7:
				this.authCode = (String) value;
				break;
			case 8:
				// isPraise stays a boxed Integer, so null means the field was not sent.
				this.isPraise = (Integer) value;
				break;
		}
	}
}
