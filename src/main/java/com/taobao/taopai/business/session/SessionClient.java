package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

/**
 * One recording-to-publishing session: the project every screen works on, the bootstrap that
 * makes the engine objects for it, and the step the session is at.
 */
public class SessionClient {

    private final SessionBootstrap bootstrap;
    private Project project;
    private int timelineVersion;

    public SessionClient(SessionBootstrap bootstrap, Project project) {
        this.bootstrap = bootstrap;
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    /** Counts timeline changes, so a later step can tell the clips moved since it looked. */
    public void notifyTimelineChanged() {
        timelineVersion++;
    }

    public int getTimelineVersion() {
        return timelineVersion;
    }
}
