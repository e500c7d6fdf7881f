package com.taobao.taopai.business.session;

import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;

/** What a finished session hands back: its parameters, the video and the session itself. */
public final class SessionResult {

    public static final String KEY_VIDEO_PATH = "videoPath";

    private SessionResult() {
    }

    public static class Builder {
        private TaopaiParams params;
        private SessionClient session;
        private String videoPath;

        public Builder setProject(TaopaiParams params) {
            this.params = params;
            return this;
        }

        public Builder setSession(SessionClient session) {
            this.session = session;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Bundle get() {
            Bundle bundle = new Bundle();
            bundle.putSerializable(TaopaiParams.KEY_ENTER_PARAM, params);
            bundle.putString(KEY_VIDEO_PATH, videoPath);
            if (params != null) {
                bundle.putString("coverImagePath", params.coverImagePath);
                bundle.putString("coverImageCdnUrl", params.coverImageCdnUrl);
            }
            if (session != null) {
                session.fillSessionData(bundle);
            }
            return bundle;
        }
    }
}
