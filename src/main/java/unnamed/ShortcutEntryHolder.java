/*
 * Session-page header holding a horizontal list of shortcut entries supplied by the shortcut
 * module singleton. The holder registers itself as an observer of that module, and every
 * item-state or item-list change simply calls refresh, which pulls the module's full item list and
 * replaces the adapter contents. The adapter picks a wide single-entry layout or a compact icon
 * layout for each position. An item decoration pushes a highlighted last entry against the right
 * edge. Highlighting here means an item ID of 1, which also controls the red-dot ads view on
 * compact entries.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.dingui.rds.DtAdsView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.session.header.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页面顶部的快捷入口横向列表
 */
public class ShortcutEntryHolder extends AbstractSessionHeader implements ShortcutObserver {
    /**
     * Created in initViews, so refresh, which uses it without a null check, must not run before
     * initViews.
     */
    private ShortcutAdapter adapter;

    public ShortcutEntryHolder() {
        // add listener to this model
        ShortcutModuleImpl.getInstance().addObserver(this);
    }

    @Override
    public void onBound() {
        super.onBound();
        ShortcutModuleImpl.getInstance().addObserver(this);
    }

    @Override
    void initViews() {
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.list_shortcut_entry);
        adapter = new ShortcutAdapter(activity, null);
        recycleView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycleView.setAdapter(adapter);

        recycleView.addItemDecoration(new ShortcutItemDecoration());
    }

    @Override
    public void refresh() {
        // The module list is copied into the adapter, so later changes to it appear only after
        // another refresh, and a null list would throw in addAll.
        List<ListItem2> baseShortcutViewItems = ShortcutModuleImpl.getInstance().getItems();
        adapter.setItems(baseShortcutViewItems);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_session_shortcut_entry;
    }

    @Override
    public Header createHeader() {
        return Header.MESSAGE_SHORTCUT_LIST;
    }

    @Override
    public void onItemStateChanged(List<Long> ids, int shortcutTag) {
        refresh();
    }

    @Override
    public void onItemsChanged(List<ListItem2> shortcutViewItems) {
        refresh();
    }


    class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * The adapter's own copy of the items, which isHighlightedPosition also reads from the
         * outer class.
         */
        private List<ListItem2> items = new ArrayList<>();
        private Context context;

        ShortcutAdapter(@NonNull Context context, List<ListItem2> baseShortcutViewItems) {
            this.context = context;
            if (baseShortcutViewItems != null) {
                items.addAll(baseShortcutViewItems);
            }
        }

        void setItems(@NonNull List<ListItem2> baseShortcutViewItems) {
            items.clear();
            items.addAll(baseShortcutViewItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is used only at position 0 when the list has exactly two items and the second
            // has ID 1. For example, [A, B with ID 1] gives types 1 and 2, while three items give
            // type 2 throughout.
            if (position == 0 && items.size() == 2 && isHighlightedPosition(1)) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view;

            RecyclerView.ViewHolder viewHolder;
            // Type 1 gets the single-entry layout with a title, and any other type gets the
            // icon-only layout.
            if (viewType == 1) {
                view = layoutInflater.inflate(R.layout.item_msg_shortcut_single, viewGroup, false);
                viewHolder = new SingleShortcutViewHolder(context, view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_shortcut, viewGroup, false);
                viewHolder = new MultiShortcutViewHolder(context, view);
            }
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder == null) {
                return;
            }

            // A null element is only logged, and the recycled holder keeps whatever it showed
            // before.
            ListItem2 item = items.get(pos);
            if (item == null) {
                ImLogger.logWithTag(null, "ShortcutEntryListHolder onBind item null");
                return;
            }

            // The holder's class decides which bind runs, matching the layout chosen in
            // onCreateViewHolder.
            if (viewHolder instanceof SingleShortcutViewHolder) {
                SingleShortcutViewHolder singleViewHolder = (SingleShortcutViewHolder) viewHolder;
                singleViewHolder.bind(item);
            } else {
                MultiShortcutViewHolder multiViewHolder = (MultiShortcutViewHolder) viewHolder;
                multiViewHolder.bind(item);
            }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the item ID.
            return position;
        }
    }

    static class SingleShortcutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        IconFontTextView iconView;
        View itemView;
        Context context;
        ListItem2 item;


        SingleShortcutViewHolder(Context context, View convertView) {
            super(convertView);
            itemView = convertView;
            this.context = context;
            iconView = (IconFontTextView) convertView.findViewById(R.id.img_shortcut);
            titleView = (TextView) convertView.findViewById(R.id.tv_shortcut);
            itemView.setOnClickListener(this);
        }


        public void bind(ListItem2 item) {
            this.item = item;

            // The subtitle goes into the icon-font view and the description into the title.
            iconView.setText(item.getSubtitle());
            titleView.setText(item.getDescription(true));

            // A view type of 1 colors both icon and title with the item's own color; otherwise
            // fixed level-3 and level-2 theme colors apply.
            boolean isHighlight = item.getViewType() == 1;
            if (isHighlight) {
                iconView.setTextColor(item.getColor());
                titleView.setTextColor(item.getColor());

            } else {
                iconView.setTextColor(AppContext2.getColor2(R.color.ui_common_level3_base_color));
                titleView.setTextColor(AppContext2.getColor2(R.color.ui_common_level2_base_color));
            }
        }

        @Override
        public void onClick(View v) {
            if (v != null && item != null) {
                // The stored context is cast to Activity here, so this holder must be created with
                // an Activity context.
                item.openUrl((Activity) context);
            }

        }
    }

    static class MultiShortcutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        View itemView;
        IconFontTextView iconView;
        DtAdsView adsView;

        MultiShortcutViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemView.setOnClickListener(this);
            this.itemView = itemView;
            iconView = (IconFontTextView) itemView.findViewById(R.id.img_shortcut);
            adsView = (DtAdsView) itemView.findViewById(R.id.ads_view);
        }

        public void bind(ListItem2 item) {
            iconView.setText(item.getSubtitle());
            // Same color rule as the single layout, but a non-highlighted icon gets the level-5
            // theme color.
            boolean isHighlight = item.getViewType() == 1;
            if (isHighlight) {
                iconView.setTextColor(item.getColor());
            } else {
                iconView.setTextColor(AppContext2.getColor2(R.color.ui_common_level5_base_color));
            }

            // The red dot reflects the stored flag each time a holder is bound, filtered by item
            // ID in updateAdsVisibility.
            updateAdsVisibility(item, PreferenceUtils2.getBoolean("sp_shortcut_setting_reddot", false));

            // The item is kept as the view's tag so onClick can tell which entry was tapped.
            itemView.setTag(item);
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                Object tag = v.getTag();
                // Nothing happens unless the tag holds an item and the context is an Activity.
                if (tag instanceof ListItem2 && context instanceof Activity) {
                    ListItem2 clickedItem = (ListItem2) tag;
                    clickedItem.openUrl((Activity) context);
                    // update ads state to gone after first click, and not update following times
                    if (PreferenceUtils2.getBoolean("sp_shortcut_setting_reddot", false) && clickedItem.getItemId() == 1L) {
                        PreferenceUtils2.putBoolean("sp_shortcut_setting_reddot", false);
                        updateAdsVisibility(clickedItem, false);
                    }
                }
            }
        }


        private void updateAdsVisibility(ListItem2 item, boolean show) {
            if (adsView != null) {
                // Even when show is true, only the item with ID 1 can display the dot; for
                // example, show true with ID 5 gives GONE.
                show = show && (item != null && item.getItemId() == 1L);
                adsView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

    }

    /*
     * 最后一个条目需高亮时，将其推到列表右侧
     */
    class ShortcutItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Sum of the measured widths of the items before the last one, built up across calls. It
         * is only correct when the calls run in adapter order, because position 0 resets it.
         */
        private int accuWidth;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            LinearLayoutManager ln = (LinearLayoutManager) parent.getLayoutManager();

            // Each child is measured with an unspecified size in both directions to get its
            // natural width before layout.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, widthSpec);

            int itemWidth = view.getMeasuredWidth();
            int count = ln.getItemCount();
            //第一个
            if (parent.getChildAdapterPosition(view) == 0) {
                accuWidth = itemWidth;
            } else if (parent.getChildAdapterPosition(view) == count - 1) {
                //最后一个

                if (isHighlightedPosition(count - 1)) {
                    int realWidth = parent.getMeasuredWidth();

                    realWidth = realWidth - parent.getPaddingLeft() - parent.getPaddingRight();
                    // Example: content width 1000 with items 200, 150 and a highlighted last item
                    // of 100 gives accuWidth 350, rightSpace 650 and leftSpace 550, so the last
                    // item spans 900 to 1000, flush right.
                    int rightSpace = realWidth - accuWidth;
                    int leftSpace = rightSpace - itemWidth;
                    // When the items already fill the width, no offset is added.
                    if (leftSpace > 0) {
                        outRect.left = leftSpace;
                    }
                }
            } else {
                accuWidth += itemWidth;
            }
        }
    }

    /**
     * True when the item at this position has ID 1; an out-of-range position would throw in get.
     */
    private boolean isHighlightedPosition(int position) {
        if (adapter != null && adapter.items != null) {
            ListItem2 item = adapter.items.get(position);
            if (item != null && item.getItemId() == 1L) {
                return true;
            }
        }

        return false;
    }
}
