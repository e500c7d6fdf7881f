/*
 * Holds one page of organization nodes from an OrgNodeItemModelList with its paging state: offset,
 * size, total count, hasMore and an optional server cursor. The two builders fill this state, and
 * getNextCursor later reads it to choose where the next page starts, either the server cursor or
 * offset plus size. enableNextCursor records whether the server sent a cursor and is set only by
 * those builders.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModelList;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureSwitch2;
import unnamed.NumberParser;

public class OrgNodeItemWrapperObject implements Serializable {

    private static final long serialVersionUID = -2462247555735865302L;
    @Expose
    public List<OrgNodeItemObject> orgNodeItemObjectList;
    @Expose
    public int totalCount;
    @Expose
    public boolean hasMore;
    @Expose
    public int offset;
    @Expose
    public int size;
    @Expose
    public long orgId;
    @Expose
    public OrgPermissionObject mPermissionObject;
    @Expose
    public List<String> realQueries;
    @Expose
    public String showText;
    @Expose
    public String nextCursor;
    @Expose
    public long nextCursorLong;
    private boolean enableNextCursor;
    @Expose
    public String logMap;
    @Expose
    public OrgUnionObject mOrgUnionObject;

    /**
     * 获取下一次的offset值
     *
     * @param objectWrapper 包装类
     * @return 支持游标时为nextCursorLong，否则为当前offset+size
     */
    public static long getNextCursor(OrgNodeItemWrapperObject objectWrapper) {
        if (objectWrapper == null) {
            return 0L;
        }
        // The server cursor is used only when all three hold: the model carried a nextCursor, the
        // feature switch is on, and the user is a gray virtual-org user.
        boolean cursorEnabled = FeatureSwitch2.getInstance().isFeatureEnabled("f_org_pager_use_cursor_as_start_index");
        boolean supportCursor = objectWrapper.enableNextCursor && cursorEnabled;
        if (supportCursor && ContactInterface.getInterfaceImpl().isGrayVirtualOrgUser()) {
            return objectWrapper.nextCursorLong;
        }
        // Otherwise the start is summed in int and widened, e.g. offset 40 and size 20 give 60; a
        // wrapper not built by the builders always lands here, since enableNextCursor is false.
        return objectWrapper.offset + objectWrapper.size;
    }


    /**
     * Never returns null: a null model gives a wrapper with zeros and a null
     * orgNodeItemObjectList. Otherwise the list is always created, null values are skipped, and
     * realQueries, showText and nextCursor stay unset.
     */
    public static OrgNodeItemWrapperObject fromIDLModel(OrgNodeItemModelList wrapperModel) {
        OrgNodeItemWrapperObject wrapper = new OrgNodeItemWrapperObject();
        if (wrapperModel != null) {
            // totalCount is checked first because assigning a null Integer to the int field would
            // throw NullPointerException on unboxing.
            if (wrapperModel.totalCount != null) {
                wrapper.totalCount = wrapperModel.totalCount;
            } else {
                wrapper.totalCount = 0;
            }
            wrapper.orgNodeItemObjectList = new ArrayList<OrgNodeItemObject>();
            wrapper.size = NumberParser.unbox(wrapperModel.size);
            wrapper.offset = NumberParser.unbox(wrapperModel.offset);
            wrapper.orgId = NumberParser.unbox(wrapperModel.orgId);
            if (wrapperModel.values != null) {
                for (OrgNodeItemModel model : wrapperModel.values) {
                    if (model != null) {
                        wrapper.orgNodeItemObjectList.add(OrgNodeItemObject.fromIdl(model));
                    }
                }
            }
            wrapper.hasMore = NumberParser.unbox(wrapperModel.hasMore);
            wrapper.mPermissionObject = OrgPermissionObject.fromIdl(wrapperModel.permission);
            wrapper.nextCursorLong = NumberParser.unbox(wrapperModel.nextCursor);
            // Any cursor the server sent enables it, even zero; getNextCursor tests this flag, not
            // the value of nextCursorLong.
            wrapper.enableNextCursor = wrapperModel.nextCursor != null;
            wrapper.logMap = wrapperModel.logMap;
            wrapper.mOrgUnionObject = OrgUnionObject.fromIdl(wrapperModel.orgUnionModel);
        }
        return wrapper;
    }

    /**
     * Same as fromIDLModel except wrapperModel.values are ignored, so metadata and cursor arrive
     * with an empty node list.
     */
    public static OrgNodeItemWrapperObject fromIDLModelNoNodeIList(OrgNodeItemModelList wrapperModel) {
        OrgNodeItemWrapperObject wrapper = new OrgNodeItemWrapperObject();
        if (wrapperModel != null) {
            if (wrapperModel.totalCount != null) {
                wrapper.totalCount = wrapperModel.totalCount;
            } else {
                wrapper.totalCount = 0;
            }
            wrapper.orgNodeItemObjectList = new ArrayList<OrgNodeItemObject>();
            wrapper.size = NumberParser.unbox(wrapperModel.size);
            wrapper.offset = NumberParser.unbox(wrapperModel.offset);
            wrapper.orgId = NumberParser.unbox(wrapperModel.orgId);

            wrapper.hasMore = NumberParser.unbox(wrapperModel.hasMore);
            wrapper.mPermissionObject = OrgPermissionObject.fromIdl(wrapperModel.permission);
            wrapper.nextCursorLong = NumberParser.unbox(wrapperModel.nextCursor);
            wrapper.enableNextCursor = wrapperModel.nextCursor != null;
            wrapper.logMap = wrapperModel.logMap;
            wrapper.mOrgUnionObject = OrgUnionObject.fromIdl(wrapperModel.orgUnionModel);
        }
        return wrapper;
    }
}
