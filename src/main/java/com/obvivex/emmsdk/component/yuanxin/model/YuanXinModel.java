package com.obvivex.emmsdk.component.yuanxin.model;

/** The YuanXin dual-system section of a fence (its content is passed on as received). */
public class YuanXinModel {
}
