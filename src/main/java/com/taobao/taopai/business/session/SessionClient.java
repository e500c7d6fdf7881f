package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One recording-to-publishing session: the project every page of the flow works on and the step
 * the flow is at. A page hands the session on by fillSessionData; the next page's bootstrap finds
 * it again by the id in the extras, so both work on the same project.
 */
public class SessionClient {

    public static final String EXTRA_SESSION_ID = "taopai_session_id";

    private static final Map<String, SessionClient> open = new HashMap<>();
    private static int lastId;

    private final SessionBootstrap bootstrap;
    private Project project;
    private String id;
    private SubMission subMission;
    private int timelineVersion;
    private boolean broken;

    public SessionClient(SessionBootstrap bootstrap, Project project) {
        this.bootstrap = bootstrap;
        this.project = project;
    }

    /** Readies the session for recording: the project's directory is made if missing. */
    public void initialize() {
        File dir = project.getDirectory();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public Project getProject() {
        return project;
    }

    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    /** A session that was to be handed on but was not found has no clips to work on. */
    public boolean isBroken() {
        return broken;
    }

    public SubMission getSubMission() {
        return subMission;
    }

    public void setSubMission(SubMission subMission) {
        this.subMission = subMission;
    }

    /** Counts timeline changes, so a later step can tell the clips moved since it looked. */
    public void notifyTimelineChanged() {
        timelineVersion++;
    }

    public int getTimelineVersion() {
        return timelineVersion;
    }

    /** Takes over the project of the session handed on in the extras, if there is one. */
    void restore(Bundle extras) {
        String handedOn = extras.getString(EXTRA_SESSION_ID);
        SessionClient previous;
        synchronized (open) {
            previous = handedOn == null ? null : open.get(handedOn);
        }
        broken = handedOn != null && previous == null;
        if (previous != null) {
            id = previous.id;
            project = previous.project;
            subMission = previous.subMission;
        }
    }

    private String register() {
        synchronized (open) {
            if (id == null) {
                id = String.valueOf(++lastId);
            }
            open.put(id, this);
            return id;
        }
    }

    public void fillSessionData(Bundle bundle) {
        bundle.putString(EXTRA_SESSION_ID, register());
    }

    public void fillSessionData(Intent intent) {
        intent.putExtra(EXTRA_SESSION_ID, register());
    }
}
