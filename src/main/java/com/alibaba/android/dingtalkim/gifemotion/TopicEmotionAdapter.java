/*
 * Shows topic emotion stickers in a grid. Each cell has a name and a thumbnail loaded with auth
 * parameters, and EmotionAutoToucher attaches a GIF preview and a click path that ends at the
 * registered OnEmotionClickListener. The thumbnail edge is worked out once from the screen width
 * in the constructor and is reused for every thumbnail URL. Incoming lists pass through
 * replaceData or appendData, which drop null entries and entries whose emotionId is in blockedIds
 * before handing a filtered copy to CommonBaseAdapter. getView recycles cells through a
 * GridViewHolder stored as the convertView tag.
 */
package com.alibaba.android.dingtalkim.gifemotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppResources11;
import unnamed.EmotionAutoToucher;
import unnamed.GifThumbnailHelper;
import unnamed.ImAuthHelper;
import unnamed.ImMessageHelper;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import unnamed.MediaUrlUtils;
import unnamed.ToastUtils5;

/**
 * 表情适配器
 */
public class TopicEmotionAdapter extends CommonBaseAdapter<TopicEmotionObject>{
    /**
     * imageMagician
     */
    private ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
    /**
     * Pixel edge of each thumbnail, used as both the width and the height in the thumbnail URL. It
     * is fixed after construction.
     */
    private int thumbSize;
    private OnEmotionClickListener emotionClickListener;

    public TopicEmotionAdapter(Context context){
        super(context);
        int screenWidth = ToastUtils5.getScreenWidth(context);
        //layout padding
        int paddingSize = 2*ToastUtils5.dpToPx(context, 15.0F);
        //view margin
        int marginSize = 4*ToastUtils5.dpToPx(context, 8.0F);
        // Subtracts 15dp of padding on each side and four 8dp gaps, then splits the rest five
        // ways. On a 1080px screen at 3px per dp this is (1080 - 90 - 96) / 5, which is 178 after
        // integer division.
        this.thumbSize = (screenWidth-paddingSize-marginSize)/5;
        // A very narrow or zero screen width can make the result zero or negative, so fall back to
        // a fixed 80dp.
        if(this.thumbSize <= 0){
            this.thumbSize = ToastUtils5.dpToPx(context, 80.0F);
        }
    }

    /**
     * gif play enabled, set param gif is true, else is false
     */
    private boolean gifPlayEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("im_chat_topic_store_play_gif_enable");
    //blocked emotion sticker id set
    private Set<Long> blockedIds = new HashSet<Long>();
    /**
     * update data with filter
     * @param dataList data list
     */
    @Override
    public void replaceData(List<TopicEmotionObject> dataList){
        blockedIds.clear();
        if(dataList != null && !dataList.isEmpty()){
            //build a list object
            ArrayList<TopicEmotionObject> newDataList = new ArrayList<TopicEmotionObject>(dataList);
            //remove null and blocked emotion stickers
            for(Iterator<TopicEmotionObject> iterator = newDataList.iterator(); iterator.hasNext();){
                TopicEmotionObject object = iterator.next();
                // Filtering runs on a copy, so iterator.remove never changes the caller's list.
                // Removing through the iterator is what allows deletion while looping.
                if(object == null || blockedIds.contains(object.emotionId)){
                    iterator.remove();
                }
            }
            // From here dataList is the filtered copy. A null or empty input skips the filter and
            // reaches the base class as is, which leaves the grid empty.
            dataList = newDataList;
        }
        //update data
        super.replaceData(dataList);
    }

    /**
     * append data with filter
     * @param dataList data list
     */
    @Override
    public void appendData(List<TopicEmotionObject> dataList){
        // blockedIds is not reset here. Null or empty input returns without touching the list or
        // notifying.
        if(dataList != null && !dataList.isEmpty()){
            //build a list object
            ArrayList<TopicEmotionObject> newDataList = new ArrayList<TopicEmotionObject>(dataList);
            //filter list
            for(Iterator<TopicEmotionObject> iterator = newDataList.iterator(); iterator.hasNext();){
                TopicEmotionObject object = iterator.next();
                if(object == null || blockedIds.contains(object.emotionId)){
                    iterator.remove();
                }
            }
            //append list
            super.appendData(newDataList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        GridViewHolder holder;
        // A new cell inflates the layout and caches both child views in a holder stored as its
        // tag. Recycled cells reuse that holder instead of searching the views again.
        if(convertView == null){
            convertView = inflater.inflate(AppResources11.layout.topic_emotion_grid_item, parent, false);
            holder = new GridViewHolder();
            convertView.setTag(holder);
            holder.imageView = (ImageView)convertView.findViewById(AppResources11.id.iv_image);
            holder.nameView = (TextView) convertView.findViewById(AppResources11.id.tv_name);
        }else{
            holder = (GridViewHolder)convertView.getTag();
        }

        // getItem returns null for positions outside the list.
        final TopicEmotionObject item = getItem(position);
        //clear view status
        EmotionAutoToucher.clearTouchListener(holder.imageView);

        // Without an item the cell is blanked, including the image through ImageMagician, so it
        // shows no content from an earlier bind.
        if(item == null){
            holder.imageView.setTag(null);
            holder.imageView.setImageDrawable(null);
            holder.nameView.setText(null);
            //clear image drawable
            imageMagician.setImageDrawable(holder.imageView, null, null);
        }else{
            holder.nameView.setText(item.name);
            holder.imageView.setVisibility(View.VISIBLE);
            //create http params for auth
            Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams("CUSTOM_EMOTION", null, item.authMediaCode, null);
            // The biz-type extension goes into the same map that is passed to both the thumbnail
            // load and the preview toucher.
            ImAuthHelper.addBizTypeExtension(authParams);
            //resolve image url
            String finalUrl = MediaUrlUtils.resolveChosenMediaId(item.mediaId, item.authMediaId, null);
            //media type of the image
            int type = EmotionFileStruct.getMediaType(finalUrl);
            //get grid view
            AbsListView gridView = null;
            // The grid is passed to ImageMagician only when the parent is an AbsListView;
            // otherwise null is passed.
            if(parent instanceof AbsListView){
                gridView = (AbsListView)parent;
            }
            // Stays 0 unless getMediaType returns 2 and the feature switch is on, in which case 2
            // is passed. For example, type 2 with the switch off still gives 0.
            int needGifRefConfig = 0;
            if(type == 2 && gifPlayEnabled){
                needGifRefConfig = 2;
            }
            // The thumbnail URL uses thumbSize for both sides. The preview URL uses
            // GifThumbnailHelper's GIF thumb size instead. Both pass 300 and 300 as their last two
            // arguments.
            String thumbUrl = GifThumbnailHelper.getMediaThumbUrl(finalUrl, thumbSize, thumbSize, 300, 300);
            String gifPreviewUrl = GifThumbnailHelper.getMediaThumbUrlWithGifSize(finalUrl, GifThumbnailHelper.getGifThumbSize(), GifThumbnailHelper.getGifThumbSize(), 300, 300);
            // set thumb image
            imageMagician.setImageDrawable(holder.imageView, thumbUrl, gridView, needGifRefConfig, true, false,
                    authParams, ImAuthHelper.getBizTypeExtension());
            // attach preview and click event
            EmotionAutoToucher.attachAutoToucher(holder.imageView, gifPreviewUrl, authParams,
                    ImAuthHelper.getBizTypeExtension(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (emotionClickListener != null) {
                                emotionClickListener.onEmotionClicked(item);
                            }
                        }
                    });
            EmotionAutoToucher.clearClickListener(holder.imageView);
        }
        return convertView;
    }

    static class GridViewHolder{
        private ImageView imageView;
        private TextView nameView;

        private GridViewHolder() {}
    }

    /**
     * Bound cells read this field when clicked, so a listener set or replaced after binding is
     * still the one called.
     */
    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        this.emotionClickListener = listener;
    }

    public interface OnEmotionClickListener {
        void onEmotionClicked(TopicEmotionObject item);
    }
}
