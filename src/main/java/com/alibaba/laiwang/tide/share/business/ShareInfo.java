package com.alibaba.laiwang.tide.share.business;

/**
 * What is shared through a BaseShareUnit (ShareReverseInterface.doShare and showShareActionBox).
 */
public class ShareInfo {
}
