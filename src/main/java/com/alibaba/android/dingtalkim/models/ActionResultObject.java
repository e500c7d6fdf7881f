/*
 * Turns an ActionResultModel into a serializable bean with the success flag, the feedback message
 * and two ActionObject lists: the changes after success and the changes after failure. fromIdl
 * returns null for a null model; otherwise it hands each model list to doConvert, which maps the
 * entries through ActionObject.fromModelIDL.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.ActionModel;
import com.alibaba.android.dingtalkim.models.idl.ActionResultModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public final class ActionResultObject implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -8372132265147086675L;

    /**  是否执行成功  */
    public boolean success;

    /**  执行成功后的变更  */
    public List<ActionObject> successActionModels;

    /**  执行失败后的变更  */
    public List<ActionObject> failureActionModels;

    /**  反馈内容  */
    public String message;

    /**
     * 将idl结构转化为Bean.
     */
    public static ActionResultObject fromIdl(ActionResultModel actionResultModel) {
        ActionResultObject actionResultObject = null;
        if (actionResultModel != null) {
            actionResultObject = new ActionResultObject();
            actionResultObject.success = NumberParser.parse(actionResultModel.success);
            actionResultObject.successActionModels = doConvert(actionResultModel.successActionModels);
            // The failure list is read from the model's failureActionModel field. As with the
            // success list, a null or empty source leaves this field null rather than holding an
            // empty list.
            actionResultObject.failureActionModels = doConvert(actionResultModel.failureActionModel);
            actionResultObject.message = actionResultModel.message;
        }
        return actionResultObject;
    }

    /**
     * Returns null for a null or empty input, so callers must null-check both lists. Null entries
     * are dropped, so a source of [a, null, b] yields two objects in a list sized for three.
     */
    private static List<ActionObject> doConvert(List<ActionModel> models) {
        List<ActionObject> objectList = null;
        if (models != null && !models.isEmpty()) {
            objectList  = new ArrayList<ActionObject>(models.size());
            for (ActionModel actionModel : models) {
                if (actionModel != null) {
                    objectList.add(ActionObject.fromModelIDL(actionModel));
                }
            }
        }
        return objectList;
    }
}
