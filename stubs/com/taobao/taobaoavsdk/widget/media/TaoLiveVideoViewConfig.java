// Stand-in for the player SDK's view settings (com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig).
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {
    public final String mBusinessId;
    public int mRenderType;
    public int mScenarioType;
    public int mScaleType;

    public TaoLiveVideoViewConfig(String businessId) {
        this.mBusinessId = businessId;
    }
}
