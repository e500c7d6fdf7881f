/*
 * Serializable holder of a conversation id, a burn-chat flag, an integer tag and a force-update
 * flag, which this class exposes only through getters and never sets itself.
 */
package com.alibaba.android.dingtalkim.base.util;

import java.io.Serializable;

public class NavConversationParam implements Serializable {
 private static final long serialVersionUID = 8670688431754336181L;

 private String cid;
 private boolean isBurnChat;
 private int tag;
 private boolean forceUpdateTag;

 public String getCid() {
  return cid;
 }

 public boolean isBurnChat() {
  return isBurnChat;
 }

 public int getTag() {
  return tag;
 }

 public boolean isForceUpdateTag() {
  return forceUpdateTag;
 }
}
