/*
 * Client-side Serializable copy of a decoded work item. fromModelIDL parses the id and creation
 * time with NumberParser, turns a media-id icon into an http url, shares the contents list, and
 * converts each action through ActionObject.
 */
package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.ActionModel;
import com.alibaba.android.dingtalkim.models.idl.FormItemModel;
import com.alibaba.android.dingtalkim.models.idl.WorkItemModel;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaIdUtils;
import unnamed.NumberParser;

public final class WorkItemObject implements Serializable{
    public long id;
    public long createAt;
    public String icon;
    public String title;
    public String url;
    public String pcUrl;
    public String itemType;

    public List<FormItemModel> contents;
    public List<ActionObject> actions;


    /**
     * Ignores this instance and returns a new object. A null model yields default fields: 0 for
     * the numbers and null for the strings and lists. contents is the model's own list reference,
     * not a copy.
     */
    public WorkItemObject fromModelIDL(WorkItemModel workItemModels) {
        WorkItemObject workItemObject = new WorkItemObject();
        if (workItemModels != null) {
            workItemObject.id = NumberParser.toLong(workItemModels.id);
            workItemObject.createAt = NumberParser.toLong(workItemModels.createAt);
            workItemObject.icon = workItemModels.icon;
            // Only icons recognized as media ids are rewritten; plain urls and empty values pass
            // through unchanged.
            if (!TextUtils.isEmpty(workItemObject.icon) && MediaIdManager.isMediaIdUri(workItemObject.icon)) {
                workItemObject.icon = MediaIdUtils.toHttpUrl(workItemObject.icon);
            }
            workItemObject.contents = workItemModels.contents;
            workItemObject.title = workItemModels.title;
            workItemObject.url = workItemModels.url;
            workItemObject.pcUrl = workItemModels.pcUrl;
            // actions stays null when the model has none, instead of becoming an empty list.
            if (workItemModels.actions != null) {
                workItemObject.actions = new ArrayList<ActionObject>();
                for (ActionModel actionModel : workItemModels.actions) {
                    workItemObject.actions.add(new ActionObject().fromModelIDL(actionModel));
                }
            }
            workItemObject.itemType = workItemModels.itemType;
        }
        return workItemObject;
    }
}
