package com.taobao.taopai.business.image;

import com.taobao.taopai.business.common.model.TaopaiParams;

/** The picture pages' settings for the session: its params and how many pictures may be chosen. */
public final class ImageConfig {

    private static TaopaiParams params;
    private static int maxCount = 1;

    private ImageConfig() {
    }

    public static void Config(TaopaiParams taopaiParams, int max) {
        params = taopaiParams;
        maxCount = max;
    }
}
