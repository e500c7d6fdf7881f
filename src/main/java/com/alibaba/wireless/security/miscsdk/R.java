package com.alibaba.wireless.security.miscsdk;

public final class R
{
    public static final class string
    {
        public static final int app_name = 0x7f0b0a3d;
    }
}
