package com.taobao.taopai.business.session;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;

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

    /** A preview player of the session's project that shows into the surface. */
    public CompositingPlayer createPlayer(SessionClient session, SurfaceHolder holder) {
        CompositingPlayer player = new CompositingPlayer();
        player.setProject(session.getProject());
        return player;
    }

    public Thumbnailer createThumbnailer(SessionClient session) {
        return new Thumbnailer();
    }

    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) {
        return new TimelineThumbnailer();
    }
}
