/*
 * Feeds a grid of emotion search results, turning each DynamicEmotionObject into a square image
 * cell whose tap goes to a registered listener. Both replaceData and appendData copy the incoming
 * list and drop null entries and any whose dynamicEmotionId is already taken. The kept ids go into
 * one set that replaceData clears and appendData extends, so a page appended later cannot repeat
 * an earlier emotion. getView loads either a plain thumbnail URL or an authorized media-id URL, at
 * a cell size fixed once in the constructor from the screen width.
 */
package com.alibaba.android.dingtalkim.gifemotion.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.gifemotion.CommonBaseAdapter;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.EmotionAutoToucher;
import unnamed.GifThumbnailHelper;
import unnamed.ImMessageHelper;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import unnamed.ViewUtils;
import unnamed.MediaUrlUtils;
import unnamed.ToastUtils5;

public class EmotionSearchAdapter extends CommonBaseAdapter<DynamicEmotionObject> {
    /**
     * image
     */
    private ImageMagician imageMagician;

    /**
     * Edge length in pixels requested for each thumbnail; set once in the constructor.
     */
    private int imageSize;

    /**
     * Ids of every emotion currently held, shared by replaceData and appendData so duplicates are
     * caught across pages. HashSet accepts one null id, so the first emotion with a null id is
     * kept and later ones are dropped.
     */
    private HashSet<String> emotionIds = new HashSet<>();

    /**
     * Read once per adapter from a feature switch, then combined with the media type to choose the
     * image loader's load style.
     */
    private boolean gifPlayEnabled;

    public EmotionSearchAdapter(Context context) {
        super(context);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        gifPlayEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("im_chat_topic_store_play_gif_enable");

        // dp to px
        imageSize = (ToastUtils5.getScreenWidth(context) - ToastUtils5.dpToPx(context, 15.0F) * 2 - ToastUtils5.dpToPx(context, 8.0F) * 4) / 5;
        // The size above fits five cells per row: screen width minus 15dp on each side and four
        // 8dp gaps, divided by five with integer division. At 1080px wide and density 3 that is
        // (1080 - 90 - 96) / 5 = 178px. A result of zero or less falls back to 80dp.
        if (imageSize <= 0) {
            imageSize = ToastUtils5.dpToPx(context, 80.0F);
        }
    }

    @Override
    public void replaceData(List<DynamicEmotionObject> dataList) {
        // Clearing first means a replacement list is checked only against itself, not against
        // earlier pages.
        emotionIds.clear();
        if (dataList != null && !dataList.isEmpty()) {
            // Filtering works on a copy, so the caller's list is never changed by the removals
            // below.
            List<DynamicEmotionObject> dataList2 = new ArrayList<>(dataList);
            Iterator<DynamicEmotionObject> iterator = dataList2.iterator();
            while (iterator.hasNext()) {
                DynamicEmotionObject emotion = iterator.next();
                if (emotion != null && !emotionIds.contains(emotion.dynamicEmotionId)) {
                    emotionIds.add(emotion.dynamicEmotionId); // 记录当前缓存的表情ID
                } else { // 剔除空数据和重复数据
                    iterator.remove();
                }
            }
            super.replaceData(dataList2);
        } else {
            // A null or empty list still reaches the base class, as null, and leaves the id set
            // empty.
            super.replaceData(null);
        }
    }

    @Override
    public void appendData(List<DynamicEmotionObject> dataList) {
        // Null or empty input is ignored entirely: nothing is appended and the id set is
        // untouched.
        if (dataList != null && !dataList.isEmpty()) {
            List<DynamicEmotionObject> dataList2 = new ArrayList<>(dataList);
            Iterator<DynamicEmotionObject> iterator = dataList2.iterator();
            while (iterator.hasNext()) {
                DynamicEmotionObject emotion = iterator.next();
                if (emotion != null && !emotionIds.contains(emotion.dynamicEmotionId)) {
                    emotionIds.add(emotion.dynamicEmotionId); // 记录当前缓存的表情ID
                } else { // 剔除空数据和重复数据
                    iterator.remove();
                }
            }
            super.appendData(dataList2);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionViewHolder holder;
        // Holder pattern: the layout is inflated and its views looked up only for a new row;
        // recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layouts.item_emotion_search, parent, false);
            holder = new EmotionViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(AppResources.ViewIds.iv_image);
            holder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_name);
        } else {
            holder = (EmotionViewHolder) convertView.getTag();
        }

        final DynamicEmotionObject item = getItem(position);
        // A null item clears both the view's drawable and the loader's binding for it.
        if (item == null) {
            holder.imageView.setImageDrawable(null);
            imageMagician.setImageDrawable(holder.imageView, null, null);
        } else {
            // The parent is handed to the image loader only when it is an AbsListView; any other
            // parent passes null.
            AbsListView loadingView = null;
            if (parent instanceof AbsListView) {
                loadingView = (AbsListView) parent;
            }

            // authMediaId和mediaId都为空时，直接加载thumbUrl
            if (TextUtils.isEmpty(item.authMediaId) && TextUtils.isEmpty(item.mediaId)) {
                if (!TextUtils.isEmpty(item.thumbUrl)) {
                    imageMagician.setImageDrawable(holder.imageView, item.thumbUrl, loadingView, 0, true, false, null, null);
                    // Taps go through EmotionAutoToucher with the same thumbnail URL. Its click
                    // callback reads clickListener at click time, so a listener set after binding
                    // still applies, and a null one makes the tap do nothing.
                    EmotionAutoToucher.attachAutoToucher(holder.imageView, item.thumbUrl, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onEmotionClicked(item);
                            }
                        }
                    });
                    ViewUtils.setupClickView(holder.imageView);
                } else {
                    // With no URL at all, the recycled row is blanked and its touch and click
                    // listeners are removed, so it cannot fire for an emotion it showed before.
                    holder.imageView.setImageDrawable(null);
                    holder.nameView.setText(null);
                    imageMagician.setImageDrawable(holder.imageView, null, null);
                    holder.imageView.setOnTouchListener(null);
                    holder.imageView.setOnClickListener(null);
                }
            } else {
                // Media-backed emotions load with auth parameters of kind "CUSTOM_EMOTION", used
                // both for the cell image and for the auto-toucher.
                final Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams(
                        "CUSTOM_EMOTION", null, null, null);
                String mediaId = MediaUrlUtils.resolveChosenMediaId(item.mediaId, item.authMediaId, null);
                int fileType = EmotionFileStruct.getMediaType(mediaId);

                // Load style stays 0 unless the chosen media's type is 2 and the GIF switch is on;
                // in that case 2 is passed to the loader.
                int gifLoadStyle = 0;
                if (fileType == 2 && gifPlayEnabled) {
                    gifLoadStyle = 2;
                }

                // Two URLs are built: the cell image at imageSize square, and a second one sized
                // by getGifThumbSize that goes to the auto-toucher rather than into the cell.
                String imageUrl = GifThumbnailHelper.getMediaThumbUrl(mediaId, imageSize, imageSize, 300, 300);
                String gifUrl = GifThumbnailHelper.getMediaThumbUrlWithGifSize(mediaId, GifThumbnailHelper.getGifThumbSize(), GifThumbnailHelper.getGifThumbSize(), 300, 300);
                imageMagician.setImageDrawable(holder.imageView, imageUrl, loadingView, gifLoadStyle, true, false, authParams, null);
                EmotionAutoToucher.attachAutoToucher(holder.imageView, gifUrl, authParams, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onEmotionClicked(item);
                        }
                    }
                });
                ViewUtils.setupClickView(holder.imageView);
            }
        }

        return convertView;
    }

    public static class EmotionViewHolder {
        public ImageView imageView;
        public TextView nameView;
    }

    public interface OnEmotionClickListener {
        void onEmotionClicked(DynamicEmotionObject emotion);
    }

    /**
     * Replaces any previous listener; it is read on each click, not captured at bind time.
     */
    public void setOnEmotionClickListener(OnEmotionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnEmotionClickListener clickListener;

}
