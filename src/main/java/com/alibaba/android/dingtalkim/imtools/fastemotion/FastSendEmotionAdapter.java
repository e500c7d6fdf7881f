/*
 * Shows custom emotion thumbnails in a list. setData replaces the held items and triggers a
 * refresh. getView inflates or recycles a row, loads the item's image through the Doraemon image
 * artifact with auth headers, and shows a trailing spacer only after the last row.
 */
package com.alibaba.android.dingtalkim.imtools.fastemotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ImMessageHelper;
import unnamed.QuickPraiseController;
import unnamed.R;

public class FastSendEmotionAdapter extends BaseAdapter {

    private Context context;
    private List<EmotionGridView.EmotionItem> items;
    private LayoutInflater inflater;
    private ImageMagician imageLoader;

    public FastSendEmotionAdapter(Context context) {
        if(context == null) {
            throw new RuntimeException("context cannot be null");
        }
        this.items = new ArrayList<EmotionGridView.EmotionItem>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    public void setData(List<EmotionGridView.EmotionItem> dataList) {
        // Clearing first means a null or empty argument leaves the adapter empty instead of
        // keeping stale items; the elements are added by reference.
        items.clear();
        if(dataList != null && !dataList.isEmpty()) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    /**
     * Bounds-checked access: any position outside 0..size-1, such as -1 or size, yields null
     * instead of throwing.
     */
    public EmotionGridView.EmotionItem getEntry(int position) {
        if(position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is created only with a fresh view and is stored as its tag, so recycled views
        // skip the findViewById lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_emotion_fast_send, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.emotionThumbnail = (ImageView) convertView.findViewById(R.id.iv_emotion_thumbnail);
            holder.rightSpace = (ImageView) convertView.findViewById(R.id.iv_right_space);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmotionGridView.EmotionItem item = getEntry(position);

        // Only items whose mediaInfo is an EmotionDetailObject get an image; a null item from
        // getEntry skips straight to the spacer logic.
        if(item != null && item.mediaInfo instanceof EmotionDetailObject) {
            boolean isGif;
            EmotionDetailObject detailObject = (EmotionDetailObject) item.mediaInfo;
            // The auth media id decides the type only when it is non-empty and the engine's auth
            // provider reports auth in use; otherwise the plain emotion media id is checked.
            if(!TextUtils.isEmpty(detailObject.authMediaId) && IMEngine.INSTANCE.getAuthProvider().useAuth()) {
                isGif = (QuickPraiseController.getEmotionType(detailObject.authMediaId) == 2);
            } else {
                isGif = (QuickPraiseController.getEmotionType(detailObject.emotionMediaId) == 2);
            }
            Map<String,String> headers = ImMessageHelper.INSTANCE.buildAuthParams("CUSTOM_EMOTION",null, item.code,null);
            // Type code 2 takes the longer setImageDrawable overload with the extra arguments 2,
            // true and false; both paths load item.name with the same headers built from
            // item.code.
            if(isGif) {
                imageLoader.setImageDrawable(holder.emotionThumbnail, item.name, null, 2, true, false,headers,null);
            } else {
                imageLoader.setImageDrawable(holder.emotionThumbnail, item.name, null, headers,null);
            }
        }
        // The spacer is visible only on the final row, so with 5 items only position 4 shows it;
        // other rows reset it to GONE because a recycled view may still have it visible.
        if(position == getCount() - 1) {
            holder.rightSpace.setVisibility(View.VISIBLE);
        } else {
            holder.rightSpace.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView emotionThumbnail;
        ImageView rightSpace;

        private ViewHolder() {}
    }
}
