/*
 * Converts a tree of BusinessItemModel cards, whose actions are themselves nested items, into a
 * matching tree of BusinessItemObject without recursion. fromIdlModel drives an explicit stack of
 * ConvertNode entries. Each pop converts one model with shadowConvert, appends the result to its
 * parent's actions list and pushes that model's children. shadowConvert copies only the flat
 * fields and leaves an empty actions list for the loop to fill, so nested items need both methods
 * working together.
 */
package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.FormatModel;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.DebugChecks;
import unnamed.MediaIdUtils;
import unnamed.NumberParser;

public final class BusinessItemObject implements Serializable {
    public static int BUSI_TYPE_NORMAL = 1;
    public static int BUSI_TYPE_SYSTEM = 2;
    public static int BUSI_TYPE_ADD = 3;

    // 卡片id
    public long id;
    // 所属企业id
    public long orgId;
    // 创建类型
    public int creatorType;
    // 创建时间
    public long createAt;
    // icon
    public String icon;
    // 标题
    public String title;
    // 内容
    public String content;
    // 手机端跳转链接
    public String url;
    // pc端跳转链接
    public String pcUrl;
    // 用户id
    public long uid;
    // 格式化
    public List<FormatObject> titleFormat;
    // 按钮
    public List<BusinessItemObject> actions;

    /**
     * 从idlModel中解析，使用栈遍历子节点
     *
     * @param model idl结构
     * @return           通过model转化后的Object
     */
    public static BusinessItemObject fromIdlModel(BusinessItemModel model) {
        BusinessItemObject itemObject = null;
        // 若model为空，直接返回
        if (model == null) return itemObject;

        // Pending nodes are kept on a heap-allocated stack, so deep nesting does not consume the
        // call stack.
        Stack<ConvertNode> convertStacks = new Stack<ConvertNode>();
        ConvertNode rootNode = new ConvertNode(model, null);
        convertStacks.push(rootNode);
        while (!convertStacks.isEmpty()) {
            ConvertNode currentNode = convertStacks.pop();
            // 出栈时转换当前节点
            currentNode.result = shadowConvert(currentNode.model);

            // 将父节的actons中添加当前节点
            if (currentNode.parent != null &&
                    currentNode.parent.result != null &&
                    currentNode.parent.result.actions != null) {

                // parent.result.actions is non-null only when the parent model had a non-empty
                // actions list, which is exactly the case in which this child was pushed.
                currentNode.parent.result.actions.add(currentNode.result);
            }

            // 将子对象逆序压栈
            if(currentNode.model.actions != null) {
                // Pushing from the last child to the first makes the first child pop next. For
                // children A, B, C the parent's actions end up as A, B, C, and A's whole subtree
                // is converted before B.
                for (int i = currentNode.model.actions.size() - 1; i >= 0; i--) {
                    // The limit counts waiting nodes, not depth. Once 100 nodes are pending, each
                    // further child is reported through DebugChecks.failIfNotRelease and not
                    // pushed, so it and its subtree are absent from the result.
                    if (convertStacks.size() < CONVERT_STACK_THRESHOLD) {
                        convertStacks.push(new ConvertNode(currentNode.model.actions.get(i), currentNode));
                    } else {
                        DebugChecks.failIfNotRelease("BusinessItemObject convert failed: stack overflow");
                    }
                }
            }
        }
        // The root node's result is the converted tree, because each descendant was attached to
        // its parent through the parent links during the loop.
        itemObject = rootNode.result;
        return itemObject;
    }

    /**
     * Copies one model's own fields only. Nested actions are left for fromIdlModel.
     */
    private static BusinessItemObject shadowConvert(BusinessItemModel model) {
        BusinessItemObject itemObject = new BusinessItemObject();
        itemObject.id = NumberParser.parse(model.id);
        itemObject.orgId = NumberParser.parse(model.orgId);
        itemObject.creatorType = NumberParser.parse(model.creatorType);
        itemObject.createAt = NumberParser.parse(model.createAt);
        itemObject.icon = model.icon;
        // An icon given as a media id URI is replaced by the HTTP URL that MediaIdUtils.toHttpUrl
        // builds from it. Empty icons and other values are kept unchanged.
        if (!TextUtils.isEmpty(itemObject.icon) && MediaIdManager.isMediaIdUri(itemObject.icon)) {
            itemObject.icon = MediaIdUtils.toHttpUrl(itemObject.icon);
        }

        itemObject.title = model.title;
        itemObject.content = model.content;
        itemObject.url = model.url;
        itemObject.pcUrl = model.pcUrl;
        itemObject.uid = NumberParser.parse(model.uid);

        // A null titleFormat stays null, while a present list is rebuilt without its null entries.
        if (model.titleFormat != null) {
            itemObject.titleFormat = new ArrayList<FormatObject>();
            for (FormatModel formatItem : model.titleFormat) {
                if (formatItem != null) {
                    itemObject.titleFormat.add(new FormatObject().fromModelIDL(formatItem));
                }
            }
        }
        // An empty list is created only when the model has children, and fromIdlModel checks for
        // it before attaching them. A model with no actions leaves actions null.
        if (model.actions != null && !model.actions.isEmpty()) {
            itemObject.actions = new ArrayList<BusinessItemObject>();
        }
        return itemObject;
    }

    /**
     * Maximum number of nodes allowed to wait on the conversion stack at once.
     */
    private static final int CONVERT_STACK_THRESHOLD = 100;
    /**
     * Pairs a source model with its parent node so that a converted child can find the list it
     * belongs in. result is filled when the node is popped.
     */
    static class ConvertNode {
        ConvertNode parent;
        BusinessItemModel model;
        BusinessItemObject result;

        public ConvertNode(BusinessItemModel model, ConvertNode parent) {
            this.parent = parent;
            this.model = model;
        }
    }
}
