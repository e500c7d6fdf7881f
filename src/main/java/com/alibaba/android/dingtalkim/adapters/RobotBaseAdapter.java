/*
 * Base adapter for lists of bot models. It keeps its own list, filled from setData, and MaxInfo
 * can cap how many rows the list shows. Items are matched by botUid for in-place update and
 * removal, and each successful change redraws the list. Subclasses supply the row views.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RobotBaseAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<BotModelObject> dataList;
    /**
     * When null, or when its maxNumber is negative, no cap applies.
     */
    private MaxInfo maxInfo;

    public RobotBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.dataList = new ArrayList();
    }

    public void setData(List<BotModelObject> list) {
        // Elements are copied into the adapter's own list, so later changes to the passed list are
        // not seen; a null or empty list just clears it.
        this.dataList.clear();
        if (list != null && !list.isEmpty()) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMaxInfo(MaxInfo maxInfo) {
        this.maxInfo = maxInfo;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.maxInfo == null || this.maxInfo.maxNumber < 0) {
            return this.dataList.size();
        }
        // For example, 10 items with maxNumber 3 show 3, and maxNumber 0 shows none.
        return Math.min(this.dataList.size(), this.maxInfo.maxNumber);
    }

    public int getDataSize() {
        // Full size, ignoring the MaxInfo cap.
        return this.dataList.size();
    }

    public BotModelObject getItemAt(int position) {
        // No bounds check here, so a position at or past getDataSize makes ArrayList throw.
        return (BotModelObject) this.dataList.get(position);
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public boolean updateItem(BotModelObject botModel) {
        boolean isUpdatedOk = false;
        // Needs at least one shown row, so with maxNumber 0 nothing is updated. The search itself
        // covers the whole list, including items beyond the cap.
        if (getCount() > 0 && botModel != null) {
            int position = -1;
            for (int i = 0; i < this.dataList.size(); i++) {
                if (((BotModelObject) this.dataList.get(i)).botUid == botModel.botUid) {
                    position = i;
                    break;
                }
            }
            if (position >= 0 && position < this.dataList.size()) {
                // Inserting and then removing the old entry, now one step further on, replaces it
                // in place. For example, a,b,c updating b becomes a,b',b,c and then a,b',c.
                this.dataList.add(position, botModel);
                this.dataList.remove(position + 1);
                isUpdatedOk = true;
                notifyDataSetChanged();
            }
        }
        return isUpdatedOk;
    }

    public void addItem(BotModelObject model) {
        if (model != null) {
            this.dataList.add(model);
            notifyDataSetChanged();
        }
    }

    public boolean removeItem(BotModelObject botModel) {
        boolean isRemovedOk = false;
        if (getCount() > 0 && botModel != null) {
            Iterator<BotModelObject> it = this.dataList.iterator();
            while (it.hasNext()) {
                // Only the first item with the same botUid is removed, and only if getCount is
                // above zero.
                if (((BotModelObject) it.next()).botUid == botModel.botUid) {
                    it.remove();
                    notifyDataSetChanged();
                    isRemovedOk = true;
                    break;
                }
            }
        }
        return isRemovedOk;
    }

    public static class MaxInfo {
        /**
         * A negative value means no cap. Changing this field directly does not redraw; setMaxInfo
         * does.
         */
        public int maxNumber;

        public MaxInfo(int maxNumber) {
            this.maxNumber = maxNumber;
        }
    }
}
