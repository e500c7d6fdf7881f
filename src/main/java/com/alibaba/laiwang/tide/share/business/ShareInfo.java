package com.alibaba.laiwang.tide.share.business;

/** What is shared through a share unit (ShareReverseInterface.doShare/showShareActionBox). */
public class ShareInfo {
}
