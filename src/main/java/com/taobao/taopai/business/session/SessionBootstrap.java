package com.taobao.taopai.business.session;

import android.content.Context;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;

/** Makes the session of a page and the engine objects it works with. */
public class SessionBootstrap {

    private final Context context;

    public SessionBootstrap(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The session handed on in the extras, or a new one with an empty project. */
    public SessionClient createSessionClient(Bundle extras) {
        SessionClient session = new SessionClient(this, new Project(0, 0));
        if (extras != null) {
            session.restore(extras);
        }
        return session;
    }

    public Thumbnailer createThumbnailer(SessionClient session) {
        return new Thumbnailer();
    }

    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) {
        return new TimelineThumbnailer();
    }
}
