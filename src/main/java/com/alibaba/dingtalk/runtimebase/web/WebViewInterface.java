/*
 * Declares web-view navigation calls on a ComponentBase subclass, reached through
 * getInterfaceImpl, which asks the InterfaceFactory singleton to create an instance of this class.
 * Every nav2WebView overload here has an empty body, so a call on this class itself opens nothing.
 */
package com.alibaba.dingtalk.runtimebase.web;

import android.content.Context;
import android.os.Bundle;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class WebViewInterface extends ComponentBase
{
  /**
   * Hands creation to the InterfaceFactory singleton, keyed by this class literal.
   */
  public static WebViewInterface getInterfaceImpl()
  {
    return InterfaceFactory.getInstance().createInstance(WebViewInterface.class);
  }

  public WebViewInterface()
  {
  }

  /**
   * Forwards the flag unchanged to ComponentBase; the no-argument constructor leaves it to the
   * superclass default.
   */
  public WebViewInterface(boolean hasImpl)
  {
    super(hasImpl);
  }

  public void nav2WebView(Context context, String url, String title)
  {
  }

  public void nav2WebViewSettings(Context context, String url, String title, boolean showTopMenu, boolean showBottomMenu)
  {
  }

  public void nav2WebView(Context context, String url, String title, boolean showTopMenu, boolean showBottomMenu)
  {
  }

  public void nav2WebView(Context context, String url, String title, Bundle bundle)
  {
  }

  public void nav2WebView(Context context, String url, String title, Bundle bundle, boolean showTopMenu, boolean showBottomMenu)
  {
  }
}
