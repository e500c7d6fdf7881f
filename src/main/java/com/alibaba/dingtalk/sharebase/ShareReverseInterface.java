/*
 * Declares the sharing operations on a ComponentBase subclass reached through getInterfaceImpl and
 * the InterfaceFactory singleton. They cover action boxes listing share units, direct and image
 * shares, URL parsing, app checks, and factories for per-channel BaseShareUnit objects. In this
 * class each method does nothing or returns a fixed default: null for the factories and managers,
 * -1 for the image-save shares. Methods that take a DataListener2 call its onException when it is
 * non-null, so an asynchronous caller still gets a completion signal. The three string constants
 * are never read by any method here.
 */
package com.alibaba.dingtalk.sharebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.dingtalk.sharebase.idl.ShareAppModel;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.laiwang.tide.share.business.BaseShareUnit;
import com.alibaba.laiwang.tide.share.business.ShareInfo;
import com.alibaba.laiwang.tide.share.business.excutor.common.Constants;
import com.uc.webview.export.WebView;

import java.util.List;
import java.util.Map;

import unnamed.ComponentBase;
import unnamed.DataListener2;
import unnamed.InterfaceFactory;
import unnamed.Observer2;
import unnamed.Resolver;
import unnamed.ShareOption;
import unnamed.ShareSuccessListener;
import unnamed.ShareUnitListener;

public class ShareReverseInterface extends ComponentBase
{
  /**
   * Public key string for callers; nothing in this class uses it.
   */
  public static final String KEY_SHARE_TYPE = "shareKey";
  /**
   * The two action strings differ only by the trailing .cancel, so a startsWith(INTENT_KEY_SHARE)
   * test matches both.
   */
  public static final String INTENT_KEY_SHARE = "intent.action.jsapi.share";
  public static final String INTENT_KEY_SHARE_CANCEL = "intent.action.jsapi.share.cancel";

  /**
   * Hands creation to the InterfaceFactory singleton, keyed by this class literal.
   */
  public static ShareReverseInterface getInterfaceImpl()
  {
    return InterfaceFactory.getInstance().createInstance(ShareReverseInterface.class);
  }

  public ShareReverseInterface()
  {
  }

  /**
   * Passes hasImpl straight to ComponentBase; this class neither stores nor reads it.
   */
  public ShareReverseInterface(boolean hasImpl)
  {
    super(hasImpl);
  }

  /**
   * The showShareActionBox overloads differ in an optional box title, a click-statistics key, and
   * how ShareInfo is paired with units: one shared info, a second list, or a string-keyed map.
   * Every body is empty here.
   */
  public void showShareActionBox(Context context, List<BaseShareUnit> mShareList, ShareInfo info)
  {
  }

  public void showShareActionBox(Context context, String boxTitle, List<BaseShareUnit> mShareList, ShareInfo info)
  {
  }

  public void showShareActionBox(Context context, String boxTitle, String shareItemClickStatisticKey, List<BaseShareUnit> mShareList, ShareInfo info)
  {
  }

  /**
   * Marked deprecated; the Map overload below takes the same units with ShareInfo keyed by string
   * instead of a second list.
   */
  @Deprecated
  public void showShareActionBox(Context context, List<BaseShareUnit> mShareList, List<ShareInfo> mShareInfoList)
  {
  }

  public void showShareActionBox(Context context, List<BaseShareUnit> shareUnitList, Map<String, ShareInfo> shareUnitKeyMap)
  {
  }

  public void doShare(Context context, BaseShareUnit mBaseShareUnit, ShareInfo mShareInfo)
  {
  }

  public void doShareTextToWeiXin(Context context, String title, String text, boolean isTimeline)
  {
  }

  public void callbackMessage2ThirdApp(Activity activity, String packageName, Bundle bundle)
  {
  }

  public void showShareSuccessDialog(Activity activity, String packageName, String thirdName)
  {
  }

  public void showShareSuccessDialog(Activity activity, String packageName, String thirdName, ShareSuccessListener listener)
  {
  }

  /**
   * Returns -1 without touching the bitmap or device storage, whatever isSaveDevice says.
   */
  public int shareNativeImageWithSave(Activity context, Bitmap bitmap, String shareTitle, boolean isSaveDevice)
  {
    return -1;
  }

  /**
   * Same fixed -1 result; the extra systemShare flag is ignored.
   */
  public int shareNativeImageWithSave(Activity context, Bitmap bitmap, String shareTitle, boolean isSaveDevice, boolean systemShare)
  {
    return -1;
  }

  public void setWebContent(Activity context, String linkUrl, String picUrl, String shareTitle)
  {
  }

  public void setWebContent(Activity context, String linkUrl, String picUrl, String shareTitle, Bundle extras)
  {
  }

  /**
   * A non-null callback gets onException at once, on the calling thread, before this method
   * returns; a null callback makes the call a no-op. parseUrl, checkShareApp and
   * systemShareMultiNetImage follow the same pattern.
   */
  public void parseUrlFilter(String url, DataListener2<ShareModel> callback)
  {
    if (callback != null)
      callback.onException("", "");
  }

  public void parseUrl(String url, DataListener2<ShareModel> callback)
  {
    if (callback != null)
      callback.onException("", "");
  }

  /**
   * Every argument, including the ShareModel, is ignored; only the callback is touched.
   */
  public void checkShareApp(String appId, String identifier, String signature, Integer type, ShareModel shareModel, String ext, DataListener2<ShareAppModel> callback)
  {
    if (callback != null)
      callback.onException("", "");
  }

  /**
   * The widest shareCustomContent overload swaps the isShowShareDingtalk flag for an extension map
   * and a ShareOption. Each body is empty, so any Observer2.Listener passed in is never invoked.
   */
  public void shareCustomContent(Activity context, String url, String thumbUrl, String title, String msg, String shareTitle, boolean isShowShareDingtalk, String key)
  {
  }

  public void shareCustomContent(Activity context, String url, String thumbUrl, String title, String msg, String shareTitle, boolean isShowShareDingtalk, String key, Observer2.Listener listener)
  {
  }

  public void shareCustomContent(Activity context, String url, String thumbUrl, String title, String msg, Map<String, String> shareExtension, String shareTitle, ShareOption option, String key, Observer2.Listener listener)
  {
  }

  /**
   * Returns null, so callers must check before use; neither the activity nor the WebView is kept.
   */
  public Observer2 newShareManager(Activity activity, WebView webView)
  {
    return null;
  }

  public Resolver newInvitationManager(Activity activity)
  {
    return null;
  }

  /**
   * This and every other channel factory below returns null whatever context, title or listener is
   * given. A share list built from their results can therefore hold null entries unless callers
   * filter them out.
   */
  public BaseShareUnit newDingDingFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newDingDingFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newDingDingFriendShareUnit(Context context, String title, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newWeixinFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newWeixinFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newWhatsAppFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newWhatsAppFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newFacebookFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newFacebookFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newWeixinFriendShareUnit(Context context, String title, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newWorkCircleShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newWorkCircleShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newConnectionCircleShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newConnectionCircleShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newWeixinGroupShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newWeixinGroupShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newFavoriteUnit(Context context, Bundle bundle)
  {
    return null;
  }

  public BaseShareUnit newFavoriteUnit(Context context, Bundle bundle, String title)
  {
    return null;
  }

  public BaseShareUnit newQQFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newQQFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newQQFriendShareUnit(Context context, String title, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newQQZoneShareUnit(Context context, String title, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newSinaWeiboShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newSinaWeiboShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newCustomShareUnit(Context context, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newCustomShareUnit(Context context, ShareUnitListener listener, String title)
  {
    return null;
  }

  public BaseShareUnit newSmsShareUnit(Context context, String title, ShareUnitListener listener)
  {
    return null;
  }

  public BaseShareUnit newSmsShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newSmsShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newAliPayFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newAliPayFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newAliPayTimeLineShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newAliPayTimeLineShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newOpenInBrowserUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newOpenInBrowserUnit(Context context, String title)
  {
    return null;
  }

  /**
   * The icon-resource variant also returns null without reading iconRes.
   */
  public BaseShareUnit newCustomShareUnit(Context context, ShareUnitListener listener, String title, int iconRes)
  {
    return null;
  }

  /**
   * Empty body; the isNav2Home overload likewise ignores its flag.
   */
  public void shareNativeImage(Activity activity, BaseShareUnit shareUnit, Bitmap bitmap)
  {
  }

  public void shareNativeImage(Activity activity, BaseShareUnit shareUnit, Bitmap bitmap, boolean isNav2Home)
  {
  }

  public void shareMiniAppToFriend(Activity activity, MiniAppDo miniAppDo)
  {
  }

  public BaseShareUnit newDingdingMiniAppFriendShareUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newDingdingMiniAppFriendShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newAndroidSystemShareUnit(Context context, String title)
  {
    return null;
  }

  public BaseShareUnit newOpenInUCWebUnit(Context context)
  {
    return null;
  }

  public BaseShareUnit newOpenInUCWebUnit(Context context, String title)
  {
    return null;
  }

  /**
   * Returns null instead of a Constants object.
   */
  public Constants newShareConstants(Context context)
  {
    return null;
  }

  /**
   * Overrides ComponentBase's init with an empty body, so no setup runs when the Application is
   * supplied.
   */
  @Override
  public void init(Application application)
  {
  }

  /**
   * imagesArray and title are ignored; a non-null listener only ever gets onException, never a
   * Boolean result.
   */
  public void systemShareMultiNetImage(Activity activity, String[] imagesArray, String title, DataListener2<Boolean> listener)
  {
    if (listener != null)
      listener.onException("", "");
  }
}
