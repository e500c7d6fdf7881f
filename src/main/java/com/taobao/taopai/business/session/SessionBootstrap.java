package com.taobao.taopai.business.session;

import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;

/** Makes the engine objects a session works with. */
public class SessionBootstrap {

    public Thumbnailer createThumbnailer(SessionClient session) {
        return new Thumbnailer();
    }

    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) {
        return new TimelineThumbnailer();
    }
}
