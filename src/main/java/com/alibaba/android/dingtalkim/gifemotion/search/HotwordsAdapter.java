/*
 * Binds hot search words to single text rows in a horizontal list, reusing each row's holder
 * through the view tag. A word that is null or has an empty name yields a row whose text view is
 * GONE, so it takes no room in the list.
 */
package com.alibaba.android.dingtalkim.gifemotion.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.gifemotion.CommonBaseAdapter;
import com.alibaba.android.dingtalkim.models.idl.HotSearchWordObject;

import unnamed.AppResources;

public class HotwordsAdapter extends CommonBaseAdapter<HotSearchWordObject> {

    public HotwordsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotwordViewHolder holder;
        // New rows inflate the layout and store the holder in the tag; recycled rows take it back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layouts.topic_emotion_search_hotwords_item,
                    parent,
                    false);
            holder = new HotwordViewHolder();
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_content);
        } else {
            holder = (HotwordViewHolder) convertView.getTag();
        }

        HotSearchWordObject hotwordModel = getItem(position);
        if (hotwordModel != null && !TextUtils.isEmpty(hotwordModel.name)) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(hotwordModel.name);
        } else {
            // set visiblity to GONE not INVISIBLE
            holder.textView.setVisibility(View.GONE);
            // Text is cleared so a recycled row cannot keep showing the word it displayed before.
            holder.textView.setText(null);
        }

        return convertView;
    }

    public static class HotwordViewHolder {
        TextView textView;
    }
}
