package com.alibaba.laiwang.tide.share.business.excutor.common;

/**
 * The share executors' constants, as ShareReverseInterface.newShareConstants hands them out.
 */
public class Constants {
}
