/*
 * Shows the picked photos and videos of a publish screen as thumbnails, with an optional add tile
 * after the last item. Each item holds a type (photo or movie) and a cover URL. Movies show a play
 * icon, and the item at position 0 shows a cover badge. Tapping a thumbnail opens an option dialog
 * on the hosting UniPublishActivity, and tapping the add tile asks that activity to add media. The
 * constructor casts its context to UniPublishActivity, so the context must be that activity.
 * removeItem and checkShowPlus also report changes back to it.
 */
package com.taobao.taopai.business.unipublish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.view.OptionDialogFragment;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

public class MultiMediaAdapter extends RecyclerView.Adapter<MultiMediaAdapter.MediaViewHolder> {
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the item layout's root are not applied.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.taopai_uni_publish_media_item, null);
        return new MediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // Allows positions up to items.size(), which is the slot of the add tile.
        if (holder != null && holder.itemView != null && items != null && items.size() + 1 > position) {
            ImageView tiv = (ImageView) holder.itemView.findViewById(R.id.tiv_item);
            ImageView ivPlayIcon = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
            View coverIcon = holder.itemView.findViewById(R.id.tv_cover_icon);

            // Final copy of the position for the click lambda.
            final int finalPos = position;
            // The add tile occupies the slot just past the last item, and an exposure event is
            // tracked on every bind of it.
            if (position == items.size() && showPlus) {
                Drawable d = ContextCompat.getDrawable(context, R.drawable.taopai_add);
                tiv.setImageDrawable(d);
                tiv.setScaleType(ImageView.ScaleType.CENTER);
                tiv.setBackgroundResource(R.drawable.taopai_unipublish_add_more_bg);
                tiv.setOnClickListener(view -> {
                    onClickAdd();
                });
                ivPlayIcon.setVisibility(View.GONE);
                coverIcon.setVisibility(View.GONE);
                AliMediaTrackUtils.exposureTrack("Page_ugcPublisher", "MediaBox", uniPublishActivity.getCommonArgs());
            } else {
                String url = items.get(position).coverUrl;
                // An empty URL leaves the image view as it is.
                if (!TextUtils.isEmpty(url)) {
                    ImageSupport.setImageUrl(tiv, url);
                }
                tiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tiv.setOnClickListener(view -> {
                        showOptions(items.get(finalPos));
                        if (uniPublishActivity!=null) {
                            // Records which index was tapped so the activity can act on the
                            // dialog's choice.
                            uniPublishActivity.setClickedItemIndex(finalPos);
                        }
                    }
                );

                int isVisible = MEDIA_ITEM_TYPE_MOVIE == items.get(position).type ? View.VISIBLE : View.GONE;
                ivPlayIcon.setVisibility(isVisible);
                // The first item is treated as the cover.
                isVisible = position == 0 ? View.VISIBLE : View.GONE;
                coverIcon.setVisibility(isVisible);
            }

        }
    }

    private void onClickAdd() {
        AliMediaTrackUtils.clickTrack("Page_ugcPublisher", "MediaBox", uniPublishActivity.getCommonArgs());
        // The add request is delegated only when the context is the publish activity.
        if(context instanceof UniPublishActivity){
            ((UniPublishActivity)context).onAddNewMedia();
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public MediaViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // For example, 3 items with the plus shown gives 4 rows.
        return showPlus ? size + 1 : size;
    }

    public static class MediaItemDO {
        public int type;
        public String coverUrl;
    }

    public int getPhotoMax() {
        return photoMax;
    }

    /**
     * Negative limits are ignored and the previous value is kept.
     */
    public void setPhotoMax(int photoMax) {
        if (photoMax >= 0) {
            this.photoMax = photoMax;
        }
    }

    public int getVideoMax() {
        return videoMax;
    }

    public void setVideoMax(int videoMax) {
        if (videoMax >= 0) {
            this.videoMax = videoMax;
        }
    }

    public boolean isShowPlus() {
        return showPlus;
    }

    public void setShowPlus(boolean showPlus) {
        this.showPlus = showPlus;
    }

    /**
     * Null items are ignored; others are appended and the whole list is refreshed.
     */
    public void addItem(MediaItemDO itemDO) {
        if (itemDO != null) {
            items.add(itemDO);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list without refreshing, so a notify must follow.
     */
    public void setItems(ArrayList<MediaItemDO> items) {
        this.items = items;
    }

    /**
     * Out-of-range indexes are ignored, and there is no refresh here either.
     */
    public void setItem(int index, MediaItemDO item){
        if (items != null && index >= 0 && index < items.size()){
            items.set(index,item);
        }
    }

    /**
     * Defaults allow up to 6 photos and 1 video.
     */
    private int photoMax = 6; //图片最多数目
    private int videoMax = 1; //视频最多数目
    private boolean showPlus = true; //是否显示加号
    private ArrayList<MediaItemDO> items = new ArrayList<>(8);
    private Context context;
    private TaopaiParams mParams;
    private UniPublishActivity uniPublishActivity;
    public static final int MEDIA_ITEM_TYPE_PHOTO = 1;
    public static final int MEDIA_ITEM_TYPE_MOVIE = 2;

    public MultiMediaAdapter(Context context, TaopaiParams params) {
        this.context = context;
        uniPublishActivity = (UniPublishActivity) context;
        mParams = params;
    }

    /**
     * Removes the item, restores the add tile when nothing is left, refreshes, then tells the
     * activity which index was deleted.
     */
    public void removeItem(int index) {
        if (items != null && index >= 0 && items.size() > index) {
            items.remove(index);
            checkShowPlus();
            notifyDataSetChanged();
            if (uniPublishActivity != null) {
                uniPublishActivity.deleteImage(index);
            }
        }
    }

    /**
     * 检测是否显示添加按钮
     */
    private void checkShowPlus() {
        // Only turns the add tile on when the list is empty and resets the activity's current type
        // to -1; it never turns the tile off.
        if (items.size() == 0) {
            setShowPlus(true);
            if (uniPublishActivity!=null) {
                uniPublishActivity.setCurrentType(-1);
            }
        }
    }


    /**
     * Photos get a re-edit option only when draft auto-save and the remote switch are both on;
     * every item gets delete. The option ids 5 and 6 and the code 2 go to the activity, which
     * handles the choice.
     */
    protected void showOptions(final MediaItemDO mediaItemDO) {
        if (uniPublishActivity!=null) {
            OptionDialogFragment.Builder builder = new OptionDialogFragment.Builder();
            if (mediaItemDO != null && mediaItemDO.type == MEDIA_ITEM_TYPE_PHOTO) {
                builder.setMessage(context.getResources().getString(R.string.taopai_unipublish_option_title_image));
                if (mParams != null && mParams.isOpenDraftAutoSave() && OrangeUtil.isOnionPublishReEditEnable(OrangeConfig.getInstance())) {
                    builder.addOption(new OptionDialogFragment.Option(context.getResources().getString(R.string.taopai_unipublish_option_re_edit), 5, R.drawable.taopai_icon_edit_black));
                }
            } else {
                builder.setMessage(context.getResources().getString(R.string.taopai_unipublish_option_title_video));
            }
            ((OptionDialogFragment) builder.addOption(new OptionDialogFragment.Option(context.getResources().getString(R.string.taopai_unipublish_option_delete), 6, R.drawable.taopai_icon_delete_black))
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(uniPublishActivity, 2))
                    .showAllowingStateLoss(uniPublishActivity.getSupportFragmentManager(), null);
        }
    }
}
