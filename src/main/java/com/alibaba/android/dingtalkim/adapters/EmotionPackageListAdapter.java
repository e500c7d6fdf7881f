/*
 * Adapter for a list of emotion packages that works in one of three modes, which it hands to each
 * row's EmotionPackageViewHolder. Besides the usual row binding, it keeps a map from package id to
 * the holder last bound for it. That map lets refreshPackage push install progress straight to a
 * visible row without rebuilding the list. removePackage and moveItem change the package list
 * given to the constructor in place and then redraw.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import java.util.HashMap;
import java.util.List;

import unnamed.AppResources11.LayoutIds;
import unnamed.EmotionManager;
import unnamed.EmotionPackageViewHolder;

public class EmotionPackageListAdapter extends BaseAdapter {
    private Activity activity;
    private List<EmotionPackageObject> packages;
    private MODE mode;
    /**
     * Maps packageId to the holder last bound for it; a recycled holder may still be listed under
     * an older package id.
     */
    private HashMap<Long, EmotionPackageViewHolder> holders;

    public EmotionPackageListAdapter(Activity activity, List<EmotionPackageObject> packages, MODE mode) {
        this.activity = activity;
        this.packages = packages;
        this.mode = mode;
        holders = new HashMap();
    }

    @Override
    public int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int pos) {
        // Out-of-range positions give null; for example, pos 3 in a three-item list.
        if (pos < 0 || packages == null || pos > packages.size() - 1) {
            return null;
        } else {
            return packages.get(pos);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionPackageViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_emotion_package, null);
            holder = new EmotionPackageViewHolder((AbsListView)parent, activity, convertView, this, mode);
            convertView.setTag(holder);
        } else {
            holder = (EmotionPackageViewHolder) convertView.getTag();
        }

        holder.setPackageId(packages.get(position).packageId);

        if (packages != null && packages.get(position) != null && holder != null) {
            // Records this holder as the current one for the package, so later progress updates
            // reach it.
            holders.put(packages.get(position).packageId, holder);
        }

        // Passes whether this is the final row, together with the package to draw.
        holder.bind(isLastPosition(position), packages.get(position));
        return convertView;
    }

    // 是否最后一条
    private boolean isLastPosition(int pos) {
        return (pos == packages.size() - 1);
    }

    /**
     * 删除表情包
     */
    public void removePackage(EmotionPackageObject packageObject) {
        // Removes the first element equal to packageObject from the list given to the constructor.
        packages.remove(packageObject);
        notifyDataSetChanged();
    }

    /**
     * 调整表情包的顺序
     */
    public void moveItem(int from, int to) {
        // 仅在拖动模式且位置合法时移动
        if (mode != MODE.DRAG || packages == null || packages.size() < 1 || from < 0 || from > packages.size() -1 || to < 0 || to > packages.size() -1) {
            // Ignored outside DRAG mode, or when either index is outside 0 to size-1.
            return;
        }
        // Removing and then inserting shifts the others. For example, A,B,C with from 0 and to 2
        // becomes B,C and then B,C,A.
        EmotionPackageObject model = packages.remove(from);
        packages.add(to, model);
        notifyDataSetChanged();
    }

    /**
     * 进度刷新
     */
    public void refreshPackage(long packageId) {
        EmotionPackageViewHolder holder = holders.get(packageId);
        // The id check skips a holder that has since been recycled to show another package.
        if (holder != null && packageId == holder.getPackageId()) {
            EmotionInstallPackageObject emotionInstallPackageObject = EmotionManager.getInstance().getInstallPackage(packageId);
            holder.updateInstallInfo(emotionInstallPackageObject);
        }
    }

    public enum MODE {
        NORMAL,
        DELETE,
        DRAG
    }
}
