package com.taobao.taopai.business.draft;

/** A saved draft as the draft list shows it. */
public class DraftDisplayInfo {
    public String draftId;
    public String bizScene;
    /** The picture shown for the draft, a local path; null when it has none. */
    public String coverPath;
    /** When it was saved, milliseconds since the epoch. */
    public long time;
}
