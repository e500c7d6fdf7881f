package com.taobao.taopai.business.draft.model;

/** What saving a draft gave: the id to open it again by. */
public class SaveDraftResult {
    public String draftId;
}
