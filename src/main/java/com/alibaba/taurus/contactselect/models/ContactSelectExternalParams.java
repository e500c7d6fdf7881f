/*
 * Serializable options for a contact picker screen: titles, whether staff and departments may be
 * picked, multi-choose support and its default, and visibility switches. They also hold the staff
 * ids and department codes that are required, preselected or disabled, a selection cap defaulting
 * to 1000, select versus deselect mode, and search. Every field is public with a default, so
 * callers set only what differs.
 */
package com.alibaba.taurus.contactselect.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectExternalParams implements Serializable {
  //选人页面标题
  public String selectPageTitle;
  //选人页面内层标题
  public String selectInnerPageTitle;
  //选人类型
  public int selectType;
  //选人数目限制提示
  public String selectCountLimitTips;
  //可见性类型
  public String visibilityType;

  // 选人范围，人或部门
  public boolean enableSelectStaff           = true;
  /**
   * Departments are off by default, so only staff can be picked unless a caller turns this on.
   */
  public boolean enableSelectOrg             = false;

  //是否支持多选
  public boolean supportMultiChoose          = true;
  //默认是否多选模式
  public boolean defaultMultiChooseMode      = true;

  //是否需要显示角色属性的开关
  public boolean needStaffPropertyVisibility = true;
  //是否需要显示人的节点可见性
  public boolean needContactNodeVisibility   = true;

  // 必选中的人StaffId
  public List<String> requiredStaffList      = new ArrayList<>(0);
  // 已选中的人StaffId
  public List<String> selectedStaffList      = new ArrayList<>(0);
  // 禁止选中的人StaffId
  public List<String> disableStaffList          = new ArrayList<>(0);

  // 必选中的部门OrgCode
  public List<String> requiredOrgList      = new ArrayList<>(0);
  // 已选中的部门OrgCode
  public List<String> selectedOrgList      = new ArrayList<>(0);
  // 禁止选中的部门OrgCode
  public List<String> disableOrgList          = new ArrayList<>(0);

  // 最大可选数量
  public int maxSelectCount                  = 1000;
  // 选人和取消/反选 Mode
  public boolean isSelectMode                = true;
  // 是否支持搜索
  public boolean enableSearch                = true;
}
