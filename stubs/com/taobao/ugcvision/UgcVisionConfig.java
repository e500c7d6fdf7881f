// Stand-in for the scripted video effects engine (com.taobao.ugcvision): the engine is not in this app, so it is never enabled.
package com.taobao.ugcvision;

public final class UgcVisionConfig {

    private UgcVisionConfig() {
    }

    public static boolean isEnable() {
        return false;
    }
}
