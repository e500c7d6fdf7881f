package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.tracking.PublishTracker;

import java.util.Map;

/** Reports how publishing the session's video goes as user-action events. */
public class PublishTrackerImpl implements PublishTracker {

    private static final String PAGE = "Page_VideoPublish";

    private final SessionClient session;

    public PublishTrackerImpl(SessionClient session) {
        this.session = session;
    }

    private Map<String, String> args() {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("duration_ms", String.valueOf(
                com.taobao.taopai.business.project.ProjectCompat.getDurationMillis(session.getProject())));
        return args;
    }

    @Override
    public void onUploadStart() {
        TPUTUtil.commit(PAGE, "Upload", "Start", args());
    }

    @Override
    public void onUploadSuccess() {
        TPUTUtil.commit(PAGE, "Upload", "Success", args());
    }

    @Override
    public void onUploadError(Throwable error) {
        Map<String, String> args = args();
        args.put("error", String.valueOf(error));
        TPUTUtil.commit(PAGE, "Upload", "Error", args);
    }
}
