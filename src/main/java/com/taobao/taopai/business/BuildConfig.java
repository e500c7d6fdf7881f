package com.taobao.taopai.business;

import android.app.Activity;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.taobao.taopai.business";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "taobao";

	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "";

	public static final boolean GOHI_UPLOAD_ROUTINE = false;
	public static final boolean GOHI_EDITOR_UI = false;

	public static final String DEFAULT_BIZ_CODE = null;
	public static final String QNA_BIZ_TYPE = "guang";
	public static final int DEFAULT_THEME = R.style.Theme_Taopai_Taobao;
	
	public static final boolean USE_MEDIA_CODEC_EXPORT	 = false; // 短视频使用硬编

	/** Begin: 可配置项 */

	/**
	 * 是否使用智能推荐。
	 */
	public static final boolean HAVE_SMART_RECOMM = true;

	public static final int DEFAULT_RECORD_DURATION = 60; // 默认的视频录制时长，单位：秒

	/**
	 * 界面上是否显示标题。
	 */
	public static final boolean HAVE_PER_SCENE_PICKER_TITLE = false;

	public static final boolean HAVE_DIRECT_TO_EDIT = true;					// 是否可直接进入编辑

	public static final boolean RECORD_BOTTOM_OFF = true;

	public static final boolean RECORD_TIME_GONE = false;					// 是否不显示录制时间

	public static final boolean NO_USER_PROFILE = false;

	/**
	 * 手淘发布图文或视频后是否展示用户主页条目。
	 */
	public static final boolean NO_WEITAO_PUBLISH = false;

	/**
	 * 用于指示是否支持全功能录制模式。
	 */
	public static final boolean HAVE_FREE_RECORD_MODE = false;

	/**
	 * 用于指示录制按钮是否使用QNA的按下录制，松开暂停。
	 */
	public static final boolean RECORD_BTN_MODE_QNA = false;

	public static final boolean SUBTITLE_OFF = true;						// 是否屏蔽字幕功能

	public static final int PASTER_CLIENT_VERSION = 2;						// 贴纸版本号

	public static final boolean LOCATION_OFF = true;						// 是否屏蔽位置功能

	/**
	 * 列出商品界面。
	 */
	public static final Class<? extends Activity> GOODS_LIST_ACTIVITY = null;

	/**
	 * 商品库界面。
	 */
	public static final Class<? extends Activity> LINK_GOODS_ACTIVITY = null;

	/**
	 * 列出用户的个人主页活动。
	 */
	public static final Class<? extends Activity> USER_HOME_PAGE_ACTIVITY = null;

	/**
	 * 是否启用自动旋转。
	 */
	public static final boolean HAVE_AUTO_ROTATE = false;

	/**
	 * 默认的纵横比位掩码。
	 */
	public static final int DEFAULT_ASPECT_RATIO_BITMASK = 15;

	/**
	 * 是否需要更改图片/视频选择器的布局样式。
	 */
	public static final boolean NEED_CHANGE_PICKER_DECORATION = false;

	/** 用于选择音乐的通道编号 */
	public static final int MUSIC_CHANNEL = 1;
}
