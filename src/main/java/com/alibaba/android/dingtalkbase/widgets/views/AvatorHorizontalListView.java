/*
 * Horizontal strip of avatars backed by an internal adapter that holds a list of items of type T;
 * an AvatarDataGenerator supplies each item's avatar URL and text. Adding or removing items
 * through the public methods first leaves delete mode, and adding also scrolls to the end. Delete
 * mode is a tag of 1 on the rightmost child view plus a dim to half alpha: onRightmostClick enters
 * it on one click and removes the last item on the next. Tapping any item removes it in a posted
 * main-handler task and reports it to the ItemRemovedListener. onMeasure caps the size to the
 * configured maximums.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainHandler2;
import unnamed.ResourceIds14;

public class AvatorHorizontalListView<T> extends HorizontalListView {
    /**
     * Adapter over an in-memory list; each change that alters the list calls notifyDataSetChanged
     * so the list view redraws. Null items and empty lists are ignored on add.
     */
    private class AvatarAdapter<T> extends BaseAdapter {

        private List<T> users = new ArrayList<T>();

        private AvatarAdapter() {
        }

        public void addUser(T user) {
            if (null != user) {
                this.users.add(user);
                this.notifyDataSetChanged();
            }
        }

        public void addUsers(List<T> user) {
            if (null != user && !user.isEmpty()) {
                this.users.addAll(user);
                this.notifyDataSetChanged();
            }
        }

        public void removeUser(T user) {
            if (null != user && users.remove(user)) {
                this.notifyDataSetChanged();
            }
        }

        public void clearUsers() {
            this.users.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public T getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            return ((position >= 0) && (position < users.size())) ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (null == contentView) {
                // Inflated with no parent, so the layout's root layout params are not applied.
                contentView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds14.LayoutRes.tv_avatar, null);
            }
            // A bad position or a null item returns the view without binding an avatar.
            if (position < 0 || position >= users.size()) {
                return contentView;
            }
            final T user = users.get(position);
            if (null == user) {
                return contentView;
            }
            AvatarImageView avatarImageView = (AvatarImageView) contentView.findViewById(ResourceIds14.IdRes.tv_avatar);
            if (null != avatarImageView) {
                avatarImageView.setTFSImageSize(AvatarImageView.defaultSize);
                // With no generator set, no avatar is bound.
                if (null != avatarDataGenerator) {
                    avatarImageView.setAvatar(avatarDataGenerator.getAvatarUrl(user), avatarDataGenerator.getAvatarText(user));
                }
            }
            return contentView;
        }
    }

    public interface ItemRemovedListener<T> {
        void onItemRemoved(T data);
    }

    public interface AvatarDataGenerator<T> {
        String getAvatarUrl(T data);

        String getAvatarText(T data);
    }

    /**
     * maxWidth and maxHeight of 0 mean no cap. An itemWidth of 0 turns off the content-based width
     * in onMeasure and makes scrollToEnd scroll to 0.
     */
    private AvatarAdapter<T> adapter = null;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private int itemWidth = 0;
    private ItemRemovedListener itemRemovedListener = null;
    private AvatarDataGenerator avatarDataGenerator;

    public AvatorHorizontalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                ResourceIds14.StyleableRes.AvatorHorizontalListView);
        maxWidth = typedArray.getDimensionPixelSize(ResourceIds14.StyleableRes.AvatorHorizontalListView_m_width, 0);
        maxHeight = typedArray.getDimensionPixelSize(ResourceIds14.StyleableRes.AvatorHorizontalListView_m_height, 0);
        typedArray.recycle();

        adapter = new AvatarAdapter<>();
        setAdapter(adapter);
        // Uses super because this class overrides both listener setters to ignore callers; a touch
        // scroll leaves delete mode.
        super.setOnScrollStateChangedListener(new OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                if (ScrollState.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    hideDeleteMode();
                }
            }
        });
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position >= 0 && position < adapter.getCount()
                        && null != itemRemovedListener) {
                    final T data = getUser(position);
                    // The removal is posted, so the item is checked again when the runnable runs.
                    // If it was removed in between, for example by a second tap on the same item,
                    // the task does nothing and the item is not reported twice.
                    MainHandler2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == data || !adapter.users.contains(data)) {
                                return;
                            }
                            removeUser(data);
                            if (null != itemRemovedListener) {
                                itemRemovedListener.onItemRemoved(data);
                            }
                        }
                    });
                }
            }
        });
    }

    public void addUser(T user) {
        if (null != user) {
            hideDeleteMode();
            adapter.addUser(user);
            scrollToEnd();
        }
    }

    public void addUsers(List<T> user) {
        if (null != user && !user.isEmpty()) {
            hideDeleteMode();
            adapter.addUsers(user);
            scrollToEnd();
        }
    }

    /**
     * Scrolls to count * itemWidth; for example, 5 items of 60 px scroll to 300.
     */
    private void scrollToEnd() {
        scrollTo(adapter.getCount() * itemWidth, 0);
    }

    public void removeUser(T user) {
        if (null != user) {
            hideDeleteMode();
            adapter.removeUser(user);
        }
    }

    public void clearUsers() {
        hideDeleteMode();
        adapter.clearUsers();
    }

    /**
     * Two-step delete: the rightmost child's tag reads 1 only after showDeleteMode set it. The
     * first click therefore dims the child, and the next click removes the adapter's last item and
     * reports it. hideDeleteMode runs before the removal so the tag and alpha are reset on the
     * child still in place.
     */
    public void onRightmostClick() {
        View child = getRightmostChild();
        if (null != child) {
            Object tag = child.getTag(ResourceIds14.IdRes.tag_faceimage_delete);
            int showDelete = 0;
            if (null != tag) {
                showDelete = (Integer) tag;
            }
            if (1 == showDelete) {
                hideDeleteMode();

                if (adapter.getCount() > 0) {
                    T user = getUser(adapter.getCount() - 1);
                    if (null != user) {
                        removeUser(user);
                        if (null != itemRemovedListener) {
                            itemRemovedListener.onItemRemoved(user);
                        }
                    }
                }
            } else {
                showDeleteMode();
            }
        }
    }

    /**
     * Scrolls to the end first. A zero-duration AlphaAnimation with fillAfter then holds the
     * rightmost child at half alpha.
     */
    private void showDeleteMode() {
        scrollToEnd();
        View child = getRightmostChild();
        if (null != child) {
            child.setTag(ResourceIds14.IdRes.tag_faceimage_delete, 1);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            child.startAnimation(animation);
        }
    }

    /**
     * Always resets the tag to 0, but animates back to full alpha only when the tag was 1, so
     * calling it outside delete mode changes nothing visible.
     */
    private void hideDeleteMode() {
        View child = getRightmostChild();
        if (null != child) {
            Object tag = child.getTag(ResourceIds14.IdRes.tag_faceimage_delete);
            child.setTag(ResourceIds14.IdRes.tag_faceimage_delete, 0);
            if (null != tag && 1 == (Integer) tag) {
                AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
                animation.setDuration(0);
                animation.setFillAfter(true);
                child.startAnimation(animation);
            }
        }
    }

    public T getUser(int position) {
        return adapter.getItem(position);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: maxWidth 300, itemWidth 60 and 3 items give 180, so with 400 offered the width
        // spec becomes 180 in the same mode. With itemWidth 0 the cap is maxWidth itself.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int availableWidth = maxWidth;
        if (itemWidth > 0) {
            availableWidth = Math.min(itemWidth * adapter.getCount(), maxWidth);
        }
        // The caps apply only under a constrained mode, and only when the max is smaller than the
        // size offered.
        if (MeasureSpec.UNSPECIFIED != widthMode) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (maxWidth > 0 && maxWidth < width) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.getMode(widthMeasureSpec));
            }
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight > 0 && maxHeight < height) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Raw type; the listener receives the removed item from both the tap path and the
     * rightmost-click path.
     */
    public void setOnItemRemovedListener(ItemRemovedListener listener) {
        itemRemovedListener = listener;
    }

    /**
     * Overridden to ignore callers, so the scroll and item-click listeners set in the constructor
     * stay in place.
     */
    @Override
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    /**
     * Read in getView, so a generator set after items were added takes effect on the next redraw.
     */
    public void setAvatarDataGenerator(AvatarDataGenerator generator) {
        this.avatarDataGenerator = generator;
    }
}
