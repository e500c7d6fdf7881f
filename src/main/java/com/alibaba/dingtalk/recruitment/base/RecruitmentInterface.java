/*
 * Declares recruitment navigation and FaceBox setup entry points whose base bodies do nothing.
 * getInterfaceImpl obtains an instance from InterfaceFactory, and the boolean constructor passes
 * isImpl on to ComponentBase.
 */
package com.alibaba.dingtalk.recruitment.base;

import android.content.Context;
import android.os.Bundle;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * 招聘相关功能的接口
 */
public class RecruitmentInterface extends ComponentBase {
	
	public static RecruitmentInterface getInterfaceImpl() {
		return InterfaceFactory.getInstance().createInstance(RecruitmentInterface.class);
	}

    public RecruitmentInterface(boolean isImpl) {
        super(isImpl);
    }

    public RecruitmentInterface() {
        super();
    }

	/**
	 * 跳转到简历列表页
	 */
	public void navToResumeFeed(Context context, Bundle data) {
    }
	
	/**
	 * Like the other methods here, the base body is empty, so a call on a plain instance has no
	 * effect.
	 */
	public void navToJobFeed(Context context, Bundle data) {
    }

	/**
	 * 跳转到组织招聘主页
	 */
	public void navToOrgHomePage(Context context, Bundle data) {
    }
    
    /**
     * 初始化FaceBox服务
     */
    public void initFaceBoxService() {
    }
}
