package com.taobao.taopai.business.session;

/** The step of the flow a session is at. RECORE is recording. */
public enum SubMission {
    RECORE,
    PUBLISH
}
