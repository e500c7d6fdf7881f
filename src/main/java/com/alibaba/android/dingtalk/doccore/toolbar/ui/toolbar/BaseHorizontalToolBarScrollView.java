/*
 * Hosts a horizontally scrolling row of toolbar buttons built from a list of tool descriptors.
 * setItems creates one HorizontalToolBarItemView per descriptor, stores the descriptor as that
 * view's tag, and leaves the visual binding to the subclass's bindItemView. refreshItemViews runs
 * that binding again over the existing children. Clicks go through onItemClick, which reads the
 * tag to pick the checked-state behaviour for the toolbar type and then reports the descriptor and
 * its new checked state to the registered ValueCallback2. Split visibility and colour must be set
 * before setItems, because they are copied into item views only as those views are created.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.List;

import unnamed.AppResources9;
import unnamed.UndoSendToolDescriptor;
import unnamed.ValueCallback2;

public abstract class BaseHorizontalToolBarScrollView<T extends AbstractToolDescriptor> extends HorizontalScrollView{

    /**
     * Row inside the inflated layout that holds the item views. If the layout lacks the container
     * id it is null, and setItems and refreshItemViews then do nothing.
     */
    protected LinearLayout toolBarContainer;
    protected int splitColor = Color.RED;
    private boolean itemSplit;
    private List<T> items;
    private ValueCallback2 listener;


    public BaseHorizontalToolBarScrollView(Context context) {
        this(context,null);
    }

    public BaseHorizontalToolBarScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseHorizontalToolBarScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout here and returns this view, so the
        // container is found in its own hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(AppResources9.layout.floating_toolbar_container_layout,this);
        toolBarContainer = (LinearLayout) view.findViewById(AppResources9.id.ll_floating_toolbar_container);
    }

    public void setItems(List<T> items){
        if (items == null || toolBarContainer == null ){
            return;
        }
        // A different list set earlier is emptied in place before the new one replaces it, so a
        // caller still holding the old list finds it empty. Passing the same list again keeps its
        // contents.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        toolBarContainer.removeAllViews();
        HorizontalToolBarItemView itemView;
        T toolDescriptor;
        // The index given to bindItemView is the position in the descriptor list. Skipped entries
        // make it run ahead of the child position, which is the index refreshItemViews passes.
        for (int i = 0; i < items.size(); i++) {
            toolDescriptor = items.get(i);
            // Undo-send descriptors get no view in this row.
            if (toolDescriptor instanceof UndoSendToolDescriptor) {
                continue;
            }
            itemView = new HorizontalToolBarItemView(getContext());
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            itemView.setItemSplit(itemSplit);
            itemView.setItemSplitColor(splitColor);
            itemView.setTag(toolDescriptor);
            bindItemView(itemView,i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
            toolBarContainer.addView(itemView);
        }
        // Each rebuild puts the row back at its leftmost scroll position.
        scrollTo(0,0);
    }

    public void uncheckMainItems() {
        int childCount = toolBarContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = toolBarContainer.getChildAt(i);
            if (child instanceof HorizontalToolBarItemView && child.getTag() instanceof AbstractToolDescriptor) {
                AbstractToolDescriptor toolDescriptor = (AbstractToolDescriptor) child.getTag();
                if (toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeMain) {
                    ((HorizontalToolBarItemView)child).setChecked(false);
                }
            }
        }
    }

    public abstract void bindItemView(HorizontalToolBarItemView view, int index);

    /**
     * Main items act like a radio group that can be emptied: clicking an unchecked one clears
     * every main item and then checks it, and clicking a checked one unchecks it. Toggle items
     * just flip. Items of other types keep their state, but the listener is still called with it.
     */
    protected void onItemClick(View view){
        Object tag = view.getTag();
        if (tag instanceof AbstractToolDescriptor && view instanceof HorizontalToolBarItemView){
            HorizontalToolBarItemView item = (HorizontalToolBarItemView) view;
            AbstractToolDescriptor toolDescriptor = (AbstractToolDescriptor) tag;
            boolean checked = item.isChecked();
            switch (toolDescriptor.getToolbarType()){
                case TypeMain:
                    if (!checked){
                        uncheckMainItems();
                    }
                    item.setChecked( !checked );
                    break;
                case TypeToggleButton:
                    item.setChecked( !checked );
                    break;
            }
            if (listener != null){
                listener.onApply(toolDescriptor,item.isChecked());
            }
        }
    }

    /**
     * Can clear checked main items first, then binds each child again so subclass state such as
     * icons and toggles is reapplied without rebuilding the views.
     */
    public void refreshItemViews(boolean resetTypeMainStatus) {
        if (toolBarContainer == null) {
            return;
        }

        int count = toolBarContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = toolBarContainer.getChildAt(i);
            if (child instanceof HorizontalToolBarItemView) {
                View view = child;
                if (resetTypeMainStatus && view.getTag() instanceof AbstractToolDescriptor) {
                    AbstractToolDescriptor toolDescriptor = (AbstractToolDescriptor) view.getTag();
                    if (toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeMain) {
                        ((HorizontalToolBarItemView)view).setChecked(false);
                    }
                }

                bindItemView((HorizontalToolBarItemView) view, i);
            }
        }
    }

    /**
     * Affects only item views created by later setItems calls.
     */
    public void setSplitColor(int splitColor) {
        this.splitColor = splitColor;
    }

    public void setItemSplit(boolean itemSplit) {
        this.itemSplit = itemSplit;
    }

    public void setOnToolBarItemClickListener(ValueCallback2 listener){
        this.listener = listener;
    }
}
