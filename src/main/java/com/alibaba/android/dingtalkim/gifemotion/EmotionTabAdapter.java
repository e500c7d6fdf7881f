package com.alibaba.android.dingtalkim.gifemotion;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.TopicDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;

/**
 *  Tab item适配器
 */
public class EmotionTabAdapter extends RecyclerView.Adapter {
    //话题数据列表
    private List<TopicDataObject> items = new ArrayList<TopicDataObject>();
    private Context context;
    private LayoutInflater inflater;
    //选中状态的下标
    private int selectedPosition;

    private OnTabClickListener listener;

    public EmotionTabAdapter(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null");
        }
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The first tab starts selected. The index is not clamped when data is replaced, so it can
        // point past the end, and then no tab shows as selected.
        this.selectedPosition = 0;
    }

    /**
     * update list data
     * @param dataList data list
     */
    public void replaceData(List<TopicDataObject> dataList) {
        items.clear();
        if (dataList != null && !dataList.isEmpty()) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     *  Get item object
     * @param position  item position
     * @return item object
     */
    public TopicDataObject getItem(int position) {
        // Out-of-range positions return null; bind then clears the tab text.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    /**
     *  Set selected item position
     * @param position item position
     */
    public void setSelectedPosition(int position) {
        // Only a real change redraws, and the redraw covers every tab because both the old and the
        // new tab need restyling.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public OnTabClickListener getOnTabClickListener() {
        return listener;
    }

    /**
     *  tab点击事件监听器
     */
    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    /**
     *  Create a ViewHolder-View
     * @param parent parent view group
     * @param viewType view type
     * @return ViewHolder object
     */
    public TabViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View rootView = inflater.inflate(AppResources11.layout.topic_emotion_pagerstrip_item, parent, false);
        return new TabViewHolder(rootView, this);
    }

    /**
     *  Bind ViewHolder with data
     * @param holder view holder
     * @param position item data position
     */
    public void bindTabViewHolder(TabViewHolder holder, int position) {
        if (holder != null) {
            // Selection is decided at bind time by comparing against selectedPosition, so changing
            // the selection needs a rebind.
            holder.bind(getItem(position), position, position == selectedPosition);
        }
    }

    /**
     * get tab item count
     * @return item count
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // get holder and bind
        bindTabViewHolder((TabViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create holder and view
        return createTabViewHolder(viewGroup, viewType);
    }

    /**
     * Tab view holder
     */
    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        /**
         * Stays -1 until the first bind, so a click before binding reports -1.
         */
        private int position;

        private EmotionTabAdapter adapter;

        public TabViewHolder(View itemView, EmotionTabAdapter adapter) {
            super(itemView);
            // init view
            this.adapter = adapter;
            position = -1;
            textView = (TextView) itemView.findViewById(AppResources11.id.tv_content);
            textView.setOnClickListener(this);
        }

        /**
         *  Bind view with view object
         * @param item data item
         * @param position item position
         */
        public void bind(TopicDataObject item, int position, boolean isSelected) {
            // Stored on every bind so onClick reports the tab this recycled holder shows now, not
            // the one it was created for.
            this.position = position;
            if (item != null) {
                textView.setText(item.name);
            }else{
                // Cleared so a recycled holder does not keep the previous tab's name.
                textView.setText(null);
            }
            //set selected style
            if (isSelected) {
                textView.setSelected(true);
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setSelected(false);
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read through the adapter on each click, so a listener set after
            // binding still receives events.
            if (adapter != null && adapter.getOnTabClickListener() != null) {
                adapter.getOnTabClickListener().onTabSelected(position);
            }
        }
    }
}
