package com.alibaba.laiwang.tide.share.business.excutor.common;

/** The constants of the share executors (ShareReverseInterface imports them). */
public final class Constants {

    private Constants() {
    }
}
