/*
 * Builds the information card about another person: the relation to them, a mini profile, work or
 * business items depending on that relation, a work count, a visibility flag and whether to hide
 * the popup. fromModelIDL turns the wire model into this object, using the relation codes declared
 * here to decide which item list to fill.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.OneboxModel;
import com.alibaba.android.dingtalkim.models.idl.WorkItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OneBoxObject implements Serializable {

    public int relation;
    public MiniProfileObject miniProfile;
    public List<WorkItemObject> workItems;
    public List<BusinessItemObject> businessItems;
    public int workCount;
    public int visibility;
    public boolean hidePopup;

    //和后台约定的关系
    public static final int RELATION_OA = -1;
    public static final int RELATION_EXTERNAL = 1;
    public static final int RELATION_PARTNER = 2;
    public static final int RELATION_FRIEND = 3;

    //显示下拉箭头
    public static final int SHOW_PULL_ARROW_VISIBILITY = 1;

    /**
     * Ignores the receiver and returns a new object. A null model leaves relation at 0 and every
     * other field at its default, and a null relation in the model also counts as 0. The mini
     * profile is always built, even when the model has none.
     */
    public OneBoxObject fromModelIDL(OneboxModel oneboxModel) {
        OneBoxObject oneboxObject = new OneBoxObject();
        if(oneboxModel != null) {
            oneboxObject.relation = (oneboxModel.relation != null) ? oneboxModel.relation : 0;
            //构建miniProfile信息
            oneboxObject.miniProfile = new MiniProfileObject().fromModelIDL(oneboxModel.miniProfile);

            // At most one item list is filled. Relation 1 fills businessItems, relation 2 fills
            // workItems, and any other value, including -1 and 3, fills neither. With relation 2
            // and three work item models, workItems holds three objects and businessItems stays
            // null.
            switch (oneboxObject.relation) {
                case RELATION_EXTERNAL :
                {
                    if(oneboxModel.businessItems != null) {
                        oneboxObject.businessItems = new ArrayList<>();
                        for(BusinessItemModel businessItemModel : oneboxModel.businessItems) {
                            oneboxObject.businessItems.add(BusinessItemObject.fromIdlModel(businessItemModel));
                        }
                    }
                }
                    break;
                case RELATION_PARTNER:
                {
                    //构建workItem信息
                    if(oneboxModel.workItems != null) {
                        oneboxObject.workItems = new ArrayList<>();
                        for (WorkItemModel workItemModel : oneboxModel.workItems) {
                            oneboxObject.workItems.add(new WorkItemObject().fromModelIDL(workItemModel));
                        }
                    }
                }
                    break;
                default:
                    break;
            }
            oneboxObject.workCount = NumberParser.parseInt(oneboxModel.workCount);
            // A value of 1 here matches SHOW_PULL_ARROW_VISIBILITY.
            oneboxObject.visibility = NumberParser.parseInt(oneboxModel.visibility);
            oneboxObject.hidePopup = NumberParser.parseBoolean(oneboxModel.hidePopup);
        }
        return oneboxObject;
    }
}
