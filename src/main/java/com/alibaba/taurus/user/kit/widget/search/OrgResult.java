/*
 * Holds the dialog's two lists, the breadcrumb path and the options under it, with lookups over
 * the path. The getters return the stored list itself, so callers change it in place.
 */
package com.alibaba.taurus.user.kit.widget.search;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

/**
 * 返回请选择组织实体信息
 */
@Keep
public class OrgResult {
    //Panel部分的点
    private List<ContactNode> topNodes;
    //Panel部分的区域
    private List<ContactNode> contentNodes;

    //返回位置节点
    public List<ContactNode> getTopNodes() {
        // Returns the stored list, not a copy, so additions and removals made through it change
        // this object's state.
        return topNodes;
    }

    //是否包含节点
    public boolean isContainNode(String name) {
        //获取节点
        for (ContactNode orgNode : getTopNodes()) {
            if (TextUtils.equals(orgNode.name, name)) {
                return true;
            }
        }
        return false;
    }

    //判断增加的节点
    public boolean isContainAdditionNode() {
        // A for-each over a null path throws NullPointerException, so the path must be set before
        // this method or isContainNode is called.
        for (ContactNode orgNode : getTopNodes()) {
            if (orgNode.isAddition) {
                return true;
            }
        }
        return false;
    }

    public void setTopNodes(List<ContactNode> topNodes) {
        this.topNodes = topNodes;
    }

    public List<ContactNode> getContentNodes() {
        return contentNodes;
    }

    public void setContentNodes(List<ContactNode> contentNodes) {
        this.contentNodes = contentNodes;
    }
}
