// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): what a stream carries: audio, video of a size and rate, local or remote.
package com.obravex.mediasdk.stream;

public class AMRTCMediaStreamOptions {
    public final boolean audio;
    public final boolean video;
    public final String id;
    public final int vHeight;
    public final int vWidth;
    public final int vFps;
    public final boolean local;

    private AMRTCMediaStreamOptions(Builder builder) {
        audio = builder.audio;
        video = builder.video;
        id = builder.id;
        vHeight = builder.vHeight;
        vWidth = builder.vWidth;
        vFps = builder.vFps;
        local = builder.local;
    }

    public boolean isAudio() { return audio; }
    public boolean isVideo() { return video; }
    public String getId() { return id; }
    public int getvHeight() { return vHeight; }
    public int getvWidth() { return vWidth; }
    public int getvFps() { return vFps; }
    public boolean isLocal() { return local; }
    /** The meeting code builds camera streams only: no screen share, the front camera, no beauty filter. */
    public boolean isScreen() { return false; }
    public boolean isUseBackCamera() { return false; }
    public boolean isUseBeaty() { return false; }
    public String getDisplay() { return null; }
    public String getMtype() { return null; }

    public static class Builder {
        private boolean audio;
        private boolean video;
        private String id;
        private int vHeight;
        private int vWidth;
        private int vFps;
        private boolean local;

        public Builder audio(boolean audio) {
            this.audio = audio;
            return this;
        }

        public Builder video(boolean video) {
            this.video = video;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder vHeight(int vHeight) {
            this.vHeight = vHeight;
            return this;
        }

        public Builder vWidth(int vWidth) {
            this.vWidth = vWidth;
            return this;
        }

        public Builder vFps(int vFps) {
            this.vFps = vFps;
            return this;
        }

        public Builder local(boolean local) {
            this.local = local;
            return this;
        }

        public AMRTCMediaStreamOptions build() {
            return new AMRTCMediaStreamOptions(this);
        }
    }
}
