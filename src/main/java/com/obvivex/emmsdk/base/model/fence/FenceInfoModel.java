/*
 * Holds one fence policy's settings, filled from the JSON section that a fence checker picks out
 * of the stored policy. Of its fields, BaseFenceChecker reads only secureBrowser and
 * mamRestriction, and hands them to FenceHelper.
 */
package com.obvivex.emmsdk.base.model.fence;

import com.obvivex.emmsdk.component.yuanxin.model.YuanXinModel;

import java.util.List;

import unnamed.HuaWeiEMUIModel;
import unnamed.XiaoMiEmuiModel;

public class FenceInfoModel {

	public CustomeDesktopModel customDesktop;
	public String name;
	public DeviceResModel deviceRestriction;
	public MamInfoModel mamRestriction;
	public List<GeoFenceInfoModel> geoFence;
	public TimeFenceInfoModel timeFence;
	public SecureBrowser secureBrowser;
	public XiaoMiEmuiModel xiaoMiEMUIFence;
	public HuaWeiEMUIModel huaWeiEMUIFence;
	public WifiConfig wifiConfig;
	public YuanXinModel QLDual;
	public TdDual TDDual;
	public String policyId;
}
