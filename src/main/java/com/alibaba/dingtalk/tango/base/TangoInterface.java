/*
 * Exposes message conversion and a Weex-instance URL check on a ComponentBase subclass obtained
 * from the InterfaceFactory singleton. Here conversion always returns null and the check always
 * returns false.
 */
package com.alibaba.dingtalk.tango.base;

import com.alibaba.wukong.im.Message;
import com.taobao.weex.WXSDKInstance;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.ShortcutMessageModel;

public class TangoInterface extends ComponentBase
{
  public static TangoInterface getInterfaceImpl()
  {
    return InterfaceFactory.getInstance().createInstance(TangoInterface.class);
  }

  public TangoInterface()
  {
  }

  public TangoInterface(boolean hasImpl)
  {
    super(hasImpl);
  }

  public ShortcutMessageModel convertToDtMessageModel(Message message, String cid)
  {
    return null;
  }

  /**
   * Returns false for any instance, null included, without inspecting it.
   */
  public boolean checkUrlValid(WXSDKInstance instance)
  {
    return false;
  }
}
