package com.alibaba.laiwang.tide.share.business;

/**
 * One target of the share box (a friend in the app, a chat app, SMS, a custom target), as the
 * share part makes them (ShareReverseInterface.new...ShareUnit) and shares a ShareInfo to.
 */
public abstract class BaseShareUnit {
}
