/*
 * Shows tags as a wrapping flow of chip views. The line limit is read from the taurus_max_line
 * attribute and defaults to 3. addTag keeps each accepted TagItem in a list and inflates one chip
 * for it in the same order. clearTags empties both together, so the list and the child views stay
 * in step as long as views change only through these methods. Tapping a chip reports its title to
 * the registered listener.
 */
package com.alibaba.taurus.contactselect.widget.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.TaurusFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MediaIdUtils;
import unnamed.ResourceIds8;

public class TagListView extends TaurusFlowLayout {

    private TagClickListener tagClickListener;
    /**
     * Kept parallel to the child views and handed out only as a read-only view.
     */
    private final List<TagItem> tags = new ArrayList<>();
    private int maxLine;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds8.styleable.TagListView, defStyleAttr, 0);

        // 设置taurus taglist的行数
        maxLine = ta.getInt(ResourceIds8.styleable.TagListView_taurus_max_line, 3);
        setMaxLine(maxLine);

        ta.recycle();
    }

    /**
     * Builds one chip. The avatar uses the stored value only when MediaIdUtils accepts it as a
     * media id. Otherwise it shows a title-based avatar when hasAvatar is set, and it is hidden
     * when neither holds.
     */
    private void addTagView(final TagItem tagItem) {
        final View localTagView = inflate(getContext(), ResourceIds8.layout.view_tag, null);
        AvatarImageView avatar = (AvatarImageView) localTagView.findViewById(ResourceIds8.id.avatar);
        TextView name = (TextView) localTagView.findViewById(ResourceIds8.id.name);
        name.setText(tagItem.getTitle());

        // 设置头像
        if (MediaIdUtils.isMediaId(tagItem.getAvatar())) {
            avatar.setAvatar(tagItem.getTitle(), tagItem.getAvatar());
        } else if (tagItem.isHasAvatar()) {
            avatar.setAvatar(tagItem.getTitle(), null);
        } else {
            avatar.setVisibility(GONE);
        }

        // The listener field is read at tap time, so a listener set after the tags were added
        // still receives their clicks.
        localTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tagItem.getTitle());
                }
            }
        });

        if (tagItem.getBackgroundResId() != 0) {
            localTagView.setBackgroundResource(tagItem.getBackgroundResId());
        }
        addView(localTagView);
    }

    /**
     * Items with a null or empty title are dropped without a chip, so every stored item has a
     * non-empty title for equals and hashCode.
     */
    public void addTag(TagItem tagItem) {
        if (!TextUtils.isEmpty(tagItem.getTitle())) {
            tags.add(tagItem);
            addTagView(tagItem);
        }
    }

    public void clearTags() {
        tags.clear();
        removeAllViews();
    }

    public void addTags(List<TagItem> tagItems) {
        for (int i = 0; i < tagItems.size(); i++) {
            addTag(tagItems.get(i));
        }
    }

    public List<TagItem> getTags() {
        // Callers get a read-only view backed by the live list, so it reflects later adds and
        // clears.
        return Collections.unmodifiableList(tags);
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public interface TagClickListener {
        void onTagClick(String title);
    }

}
