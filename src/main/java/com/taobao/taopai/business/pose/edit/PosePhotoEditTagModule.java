/*
 * Manages product tags drawn over a photo through a LabelGroup view backed by a TagManager. A tap
 * inside photoRect goes to labelGroup, which calls performAddTag; for a tag not yet linked to an
 * item, that callback records the touch point and target index, then opens a web page for a
 * result. addOrUpdateTag later reads that shared state (currentTagIndex, currentTagPoint) to add a
 * new tag or replace the placeholder made by addDefaultTag. setPhotoRect must be called before any
 * tag is added, and saveJson removes a leftover placeholder before serializing.
 */
package com.taobao.taopai.business.pose.edit;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.ugcvision.alipuzzle.IDrawableSupport;

import java.util.Map;

public class PosePhotoEditTagModule {
    public static final int ADD_TAG_REQUEST_CODE = 0;
    public static final String DEFAULT_TAG_NAME = "点击图片可以标记商品哦";
    public static final String DEFAULT_TAG_ITEM_ID = "-1";

    private Context context;
    private TaopaiParams taopaiParams;
    private TagManager tagManager;
    private LabelGroup labelGroup;
    private Rect photoRect;
    private Tag defaultTag;

    private int currentTagIndex;
    private Point currentTagPoint;
    /**
     * Maps a tag index to its item id; an index that is missing or mapped to DEFAULT_TAG_ITEM_ID
     * counts as not yet linked to an item.
     */
    private final Map<Integer, String> index2ItemId = new ArrayMap<>();
    private LabelGroup.LabelGroupCallback labelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int tagIndex, String tagName, int touchX, int touchY, boolean isMen) {
            if (context == null || taopaiParams == null) {
                return;
            }

            // Only unlinked or placeholder tags open the item picker; a tap on a tag already
            // linked to a real item does nothing here.
            if (index2ItemId.get(tagIndex) == null || DEFAULT_TAG_ITEM_ID.equals(index2ItemId.get(tagIndex))) {
                currentTagPoint = new Point(touchX, touchY);
                // Index 0 is treated as a new tag, so -1 sends addOrUpdateTag down its add branch;
                // any other index takes the update branch, which only acts when it equals the
                // placeholder's index.
                if (tagIndex == 0) {
                    // 添加一个默认的tag
                    currentTagIndex = -1;
                } else {
                    // 更新一个默认的tag
                    currentTagIndex = tagIndex;
                }

                // The picker URL carries the search URL from the Orange config plus the seller,
                // ref and store ids taken from taopaiParams.
                Uri.Builder uri = new Uri.Builder()
                        .scheme("http")
                        .authority("h5.m.taobao.com")
                        .path("/taopai/pose-weex.html")
                        .appendQueryParameter("url", OrangeUtil.getOnionFittingRoomItemSearchUrl(OrangeConfig.getInstance()));
                uri.appendQueryParameter("sellerId", taopaiParams.onionFittingSellId)
                        .appendQueryParameter("ref_id", taopaiParams.onionFittingRoomRefId)
                        .appendQueryParameter("storeId", taopaiParams.onionFittingRoomStoreId);
                // Starts the page for a result with request code ADD_TAG_REQUEST_CODE.
                Nav.from(context).forResult(ADD_TAG_REQUEST_CODE).toUri(uri.build());
            }
        }
    };

    /**
     * Binds to the views at once, so rootView must already contain labelGroup and
     * ll_delete_btn_and_text.
     */
    public PosePhotoEditTagModule(Context context, View rootView, TaopaiParams taopaiParams) {
        this.context = context;
        this.taopaiParams = taopaiParams;
        initLabelGroup(rootView);
    }

    private void initLabelGroup(View rootView) {
        tagManager = new TagManager();
        labelGroup = (LabelGroup) rootView.findViewById(R.id.labelGroup);
        View vDeleteBtnAndText = rootView.findViewById(R.id.ll_delete_btn_and_text);

        labelGroup.setTagManager(tagManager);
        labelGroup.setLabelGroupCallback(labelGroupCallback);

        // The listener is an inner instance of labelGroup, so changes made in tagManager are
        // reported back to that view.
        LabelGroup.TagChangedListener changedListener = labelGroup.new TagChangedListener();
        tagManager.setListener(changedListener);
        labelGroup.setDeleteButton(vDeleteBtnAndText);
    }

    /**
     * Clears the pending index and point so addOrUpdateTag takes the add branch with no touch
     * point, placing the placeholder at relative position (0.3, 0.4) and keeping it as defaultTag.
     */
    public void addDefaultTag() {
        currentTagIndex = -1;
        currentTagPoint = null;

        addOrUpdateTag(DEFAULT_TAG_NAME, DEFAULT_TAG_ITEM_ID, true);
    }

    public void addOrUpdateTag(String tagName, String tagItemId, boolean isDefault) {
        // Returns silently if setPhotoRect has not been called or if the name or item id is empty.
        if (tagManager == null || photoRect == null || TextUtils.isEmpty(tagName) || TextUtils.isEmpty(tagItemId)) {
            return;
        }
        labelGroup.updateImageRect(photoRect);
        Tag tag = new Tag();
        tag.setTagName(tagName);
        tag.setItemId(tagItemId);
        if (-1 == currentTagIndex) {
            // 添加
            tag.setDirection("right");
            if (currentTagPoint != null) {
                Log.d("addTagAt", currentTagPoint.toString());
                // The touch point is in the coordinates that photoRect uses; subtracting its
                // corner makes it photo-relative, e.g. a touch at (250, 400) with the rect at left
                // 50, top 100 gives (200, 300).
                tag.setRealX(currentTagPoint.x - photoRect.left);
                tag.setRealY(currentTagPoint.y - photoRect.top);
                // Clearing the point stops a later add from reusing an old touch position.
                currentTagPoint = null;
            } else {
                // With no touch point, the real coordinates are set to -1 and a relative position
                // of (0.3, 0.4) is given instead.
                tag.setRealX(-1);
                tag.setRealY(-1);

                tag.setPosX(0.3f);
                tag.setPosY(0.4f);
            }
            tagManager.addTag(null, tag);
            // Adding a real item removes the placeholder tag from the manager.
            if (!isDefault) {
                deleteTagIfNecessary();
            }
        } else if (defaultTag != null && currentTagIndex == defaultTag.getIndex()) {
            // 更新
            tag.setRealX(defaultTag.getRealX());
            // The new tag copies the placeholder's position, direction and index, so updateTag
            // replaces it in place; defaultTag is then cleared so saveJson will not delete the
            // replacement.
            tag.setRealY(defaultTag.getRealY());
            tag.setPosX(defaultTag.getPosX());
            tag.setPosY(defaultTag.getPosY());
            tag.setDirection(defaultTag.getDirection());
            tag.setIndex(currentTagIndex);
            defaultTag.setItemId(tagItemId);
            tag.setItemId(tagItemId);

            tagManager.updateTag(null, tag);
            defaultTag = null;
        }
        // Stores the item id under the tag's index as it stands after addTag or updateTag, so
        // performAddTag ignores later taps on this tag unless the id is the placeholder id.
        index2ItemId.put(tag.getIndex(), tagItemId);
        // Only placeholder adds become defaultTag.
        if (isDefault) {
            defaultTag = tag;
        }
    }

    public void setTaopaiParams(TaopaiParams taopaiParams) {
        this.taopaiParams = taopaiParams;
    }

    /**
     * Converts the click to photo-relative coordinates; clicks outside photoRect, or made before
     * photoRect is set, are dropped.
     */
    public void onAnchorClicked(int x, int y) {
        if (photoRect != null && photoRect.contains(x, y)) {
            labelGroup.performOuterClick(x - photoRect.left, y - photoRect.top);
        }
    }

    /**
     * Expects labelGroup to sit in a RelativeLayout; resizes it to fillSize and passes photoRect
     * to it again before relayout.
     */
    public void changeSize(IDrawableSupport.Size fillSize) {
        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) labelGroup.getLayoutParams();
        if (labelLayoutParams != null) {
            labelLayoutParams.width = fillSize.width;
            labelLayoutParams.height = fillSize.height;

            labelGroup.setLayoutParams(labelLayoutParams);
            labelGroup.updateImageRect(photoRect);
            labelGroup.requestLayout();
        }
    }

    public void setPhotoRect(Rect photoRect) {
        this.photoRect = photoRect;
    }

    /**
     * Returns null when there is no tagManager; the placeholder is deleted first so an unlinked
     * tag is never saved.
     */
    public JSONArray saveJson() {
        JSONArray jsonArray = null;
        if (tagManager != null) {
            deleteTagIfNecessary();
            jsonArray = tagManager.saveToJson();
        }
        return jsonArray;
    }

    /**
     * Does nothing when no placeholder exists.
     */
    private void deleteTagIfNecessary() {
        if (defaultTag != null) {
            tagManager.delTag(null, defaultTag.getIndex());
        }
    }
}
