/*
 * Holds one action entry (id, type, title, status, three colours, an action string, an org id and
 * a link) and copies it field by field to and from the ActionModel structure. On the way in, each
 * numeric value passes through NumberParser.parse.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.ActionModel;

import java.io.Serializable;

import unnamed.NumberParser;

public final class ActionObject implements Serializable {
    /**
     * Status value 0. It is the only status constant defined here and is meant to be compared with
     * the status field.
     */
    public static final int ACTION_UNCLICK = 0;

    /**
     * id
     */
    public long id;
    /**
     * action type
     */
    public int type;
    /**
     * action title
     */
    public String text;
    /**
     * action status (@see ACTION_*)
     */
    public int status;
    /**
     * text color
     */
    public int textColor;
    /**
     * color of the frame
     */
    public int frameColor;
    /**
     * background color
     */
    public int backgroundColor;
    /**
     * action of the item
     */
    public String action;
    /**
     * org id
     */
    public long orgId;
    /**
     * link
     */
    public String link;

    /**
     * A null model is not rejected. The method still returns a new ActionObject with every number
     * 0 and every string null, so callers never receive null.
     */
    public static ActionObject fromModelIDL(ActionModel model) {
        ActionObject action = new ActionObject();
        if (model != null) {
            // Numeric fields go through NumberParser.parse rather than direct assignment, while
            // text, action and link are copied as they are.
            action.id = NumberParser.parse(model.id);
            action.type = NumberParser.parse(model.type);
            action.text = model.text;
            action.status = NumberParser.parse(model.status);
            action.textColor = NumberParser.parse(model.textColor);
            action.frameColor = NumberParser.parse(model.frameColor);
            action.backgroundColor = NumberParser.parse(model.backgroundColor);
            action.action = model.action;
            action.orgId = NumberParser.parse(model.orgId);
            action.link = model.link;
        }
        return action;
    }

    /**
     * Builds a fresh ActionModel from the current field values, copying the same ten fields one to
     * one as fromModelIDL reads.
     */
    public ActionModel toModelIDL() {

        ActionModel model = new ActionModel();
        model.id = id;
        model.type = type;
        model.text = text;
        model.status = status;
        model.textColor = textColor;
        model.frameColor = frameColor;
        model.backgroundColor = backgroundColor;
        model.action = action;
        model.orgId = orgId;
        model.link = link;

        return model;
    }
}
