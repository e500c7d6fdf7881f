package com.alibaba.laiwang.tide.share.business;

/**
 * One target of the share box (a friend, a circle, the browser...). ShareReverseInterface hands
 * them out through its new...ShareUnit factories and shows them with showShareActionBox.
 */
public abstract class BaseShareUnit {
}
