/*
 * Lets the user pick an avatar from a horizontal strip of two-row columns, and shows the choice in
 * a large preview with an optional enterprise name label. onCreateView requests the default group
 * icons, binds the views, registers a local receiver for cropped pictures and then calls
 * refreshViews. refreshViews rebuilds the item list (an optional take-photo entry, an optional
 * custom avatar, then one entry per default icon), picks a default selection and redraws the
 * preview, the label and the strip. Tapping a cell either opens the album page or changes
 * selectedAvatar and refreshes. A cropped-picture broadcast uploads the file and makes the
 * returned id the selection.
 */
package com.alibaba.android.dingtalkim.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.idl.DefaultAvatarsModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;
import com.alibaba.android.dingtalkbase.widgets.views.HorizontalListView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultGroupIcons;
import unnamed.UploadObserver;
import unnamed.UploadManager;
import unnamed.DataListener;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.AppResources;

/**
 * 头像设置Fragment
 */
public class AvatarSettingFragment extends DingtalkBaseFragment {

    /**
     * Set from the synchronous return value of getGroupIcons and replaced when the listener
     * delivers data; refreshViews adds one strip item per avatar it holds.
     */
    private DefaultGroupIconsModel groupIconsModel;

    private TextView enterpriseNameView;
    private String enterpriseName;

    /**
     * Zero means no override, so refreshViews falls back to a locale-dependent enterprise corner
     * icon.
     */
    private int enterpriseSuffixIconResId = 0;

    private AvatarImageView previewAvatar;
    /**
     * Media id shown in the preview and marked in the strip; it is matched against each item's
     * mediaId by string equality.
     */
    private String selectedAvatar;
    /**
     * True only when the selection came from the custom avatar item; it is cleared for default
     * icons and for a freshly uploaded picture.
     */
    private boolean selectedIsCustom;

    /**
     * When non-empty, refreshViews inserts it as the custom item right after the optional
     * take-photo entry.
     */
    private String customAvatar;


    private HorizontalListView defaultAvatarsList;

    /**
     * Every refreshViews call clears and rebuilds this list; the adapter reads it directly and is
     * notified after each rebuild.
     */
    private final List<AvatarItem> items = new ArrayList<AvatarItem>();

    /**
     * Raised when a cropped picture starts uploading and cleared in both upload callbacks; callers
     * read it through isUploading.
     */
    private boolean uploading;

    /**
     * Upload callbacks post onto this main-looper handler, so dismissing the loading indicator and
     * calling refreshViews run on the UI thread whichever thread calls the observer.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setSelectedAvatar(String avatar) {
        selectedAvatar = avatar;
    }

    public String getSelectedAvatar(){
        return selectedAvatar;
    }

    public void setSelectedIsCustom(boolean isCustom){
        selectedIsCustom = isCustom;
    }

    public boolean isSelectedCustom(){
        return selectedIsCustom;
    }

    public void setEnterpriseName(String name){
        enterpriseName = name;
    }

    public String getEnterpriseName(){
        return enterpriseName;
    }

    public void setEnterpriseSuffixIconResId(int resId) {
        enterpriseSuffixIconResId = resId;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public boolean isUploading() {
        return this.uploading;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.im_avatar_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Icons are requested before the views are bound; refreshViews null-checks each view, so a
        // delivery before initViews only fills the list, and the refreshViews call below draws it.
        requestGroupIcons();
        initViews();
        registerCropReceiver();
        // Draws whatever state the setters and the synchronous icon result have supplied so far.
        refreshViews();
        return rootView;
    }

    private void requestGroupIcons() {
        // The returned model is kept for the first draw. The listener, wrapped through
        // EventButler's newCallback with the activity, later swaps in new data through
        // applyGroupIcons or shows an error toast.
        groupIconsModel =
                DefaultGroupIcons.getGroupIcons(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<DefaultGroupIconsModel>() {
                    @Override
                    public void onDataReceived(DefaultGroupIconsModel obj) {
                        applyGroupIcons(obj);
                    }

                    @Override
                    public void onProgress(Object obj, int obtainedDataCount) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        ToastUtils5.showError(errorCode, errorMsg);
                    }
                }, DataListener2.class, getActivity()));
    }

    private void initViews() {
        if (rootView != null) {
            previewAvatar = (AvatarImageView) rootView.findViewById(AppResources.ViewIds.avatar_preview);
            // Requests a 300 image size for the large preview; strip cells request 75.
            previewAvatar.setTFSImageSize(300);
            enterpriseNameView = (TextView) rootView.findViewById(AppResources.ViewIds.enterprise_name);
            defaultAvatarsList = (HorizontalListView) rootView.findViewById(AppResources.ViewIds.default_avatars_list);
            // The adapter field is built when the fragment is constructed, so it is already
            // non-null here.
            defaultAvatarsList.setAdapter(adapter);
        }
    }

    private BroadcastReceiver cropReceiver;

    public void refreshViews() {
        items.clear();
        // Order matters: when enabled, the take-photo entry is always index 0, and the default
        // selection below and the adapter's index mapping depend on that.
        if (!IMInterface.getInterfaceImpl().getConfigModel().avatarConfig.disableAlbumAvatar) {
            items.add(new AvatarItem(AvatarItem.ITEM_TYPE_TAKE_PHOTO, null));
        }
        if (!TextUtils.isEmpty(customAvatar)) {
            items.add(new AvatarItem(AvatarItem.ITEM_TYPE_CCID, customAvatar));
        }
        if (groupIconsModel != null && groupIconsModel.avatars != null) {
            for (DefaultAvatarsModel avatar : groupIconsModel.avatars) {
                items.add(new AvatarItem(AvatarItem.ITEM_TYPE_MID, avatar.mediaId));
            }
        }
        // Example: with the album enabled, a custom avatar and three defaults, items is
        // [take-photo, custom, d1, d2, d3]; with no selection, index 1 (the custom item) is chosen
        // and selectedIsCustom becomes true. With the album disabled the list starts at the custom
        // item and index 0 is chosen. With fewer than two items nothing is preselected.
        if (TextUtils.isEmpty(selectedAvatar) && items.size() >= 2) {
            // 如果到没有了默认选中的头像，则只好选第一个没有照相按钮的头像。
            int defaultIndex = IMInterface.getInterfaceImpl().getConfigModel().avatarConfig.disableAlbumAvatar ? 0 : 1;
            selectedAvatar = items.get(defaultIndex).mediaId;
            if (items.get(defaultIndex).type == AvatarItem.ITEM_TYPE_CCID) {
                selectedIsCustom = true;
            } else {
                selectedIsCustom = false;
            }
        }
        if (previewAvatar != null) {
            previewAvatar.setAvatar(null, selectedAvatar);
        }
        if (enterpriseNameView != null) {
            if (!TextUtils.isEmpty(enterpriseName)) {
                enterpriseNameView.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                // An explicit icon resource takes precedence; otherwise the Chinese or non-Chinese
                // corner icon is chosen by locale.
                if (enterpriseSuffixIconResId != 0) {
                    drawable = getContext().getResources().getDrawable(enterpriseSuffixIconResId);
                } else {
                    if (ToastUtils5.isChineseLocale()) {
                        drawable = getContext().getResources().getDrawable(AppResources.DrawableIds.enterprise_cornor_icon_for_session_fragment);
                    } else {
                        drawable = getContext().getResources().getDrawable(AppResources.DrawableIds.enterprise_cornor_icon_for_session_fragment_en);
                    }

                }
                // setCompoundDrawables uses the bounds as given, so they are set to the intrinsic
                // size before the icon is attached to the right of the name.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                enterpriseNameView.setText(enterpriseName);
                enterpriseNameView.setCompoundDrawables(null, null, drawable, null);
            } else {
                enterpriseNameView.setVisibility(View.GONE);
            }
        }
        // The adapter is notified only once the list view exists.
        if (defaultAvatarsList != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void registerCropReceiver(){
        cropReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the crop action is handled; the extra carries the path of the cropped
                // image, and an empty path does nothing.
                if ("com.workapp.choose.pictire.from.crop".equals(intent.getAction())) {

                    String absoluteImagePath = intent.getStringExtra("choose_picture_ids");

                    if (!TextUtils.isEmpty(absoluteImagePath)) {
                        // The flag is raised and the activity's loading indicator shown before the
                        // upload starts; both are undone in onSuccess and in onError.
                        uploading = true;
                        if (getActivity() != null) {
                            ((DingtalkBaseActivity)getActivity()).showDefaultLoading();
                        }

                        UploadManager.getInstance().doUploadFile(absoluteImagePath, new UploadObserver() {

                            @Override
                            public void onProgress(String requestId, int contentLength, int sentLength, int incrementLength) {

                            }

                            @Override
                            public void onSuccess(String requestId, final String id) {

                                mainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            ((DingtalkBaseActivity)getActivity()).dismissLoading();
                                        }
                                        uploading = false;
                                        // A non-empty returned id becomes the selection and is
                                        // marked non-custom; an empty id keeps the old selection,
                                        // though the loading state is still cleared.
                                        if (!TextUtils.isEmpty(id)) {
                                            selectedAvatar = id;
                                            selectedIsCustom = false;
                                            // refreshViews resolves drawables through getContext,
                                            // so it is skipped once the fragment has no context.
                                            if (getContext() != null) {
                                                refreshViews();
                                            }
                                        }
                                    }
                                });


                            }

                            @Override
                            public void onError(String requestId, final int errorCode, final String errorReason){
                                mainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            ((DingtalkBaseActivity)getActivity()).dismissLoading();
                                        }
                                        uploading = false;
                                        // The numeric error code is turned into a string for the
                                        // same showError call used for the icon request errors.
                                        ToastUtils5.showError(String.valueOf(errorCode), errorReason);
                                    }
                                });


                            }
                        });
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered through EventButler as a local receiver for the crop action
        // only, with the activity as the context.
        intentFilter.addAction("com.workapp.choose.pictire.from.crop");
        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(cropReceiver, getActivity(), intentFilter);
    }

    /**
     * Lays the items out column by column with two cells per column (top and bottom), so each
     * adapter position is one column.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Gives ceil(size/2) columns, except that exactly two items get two columns so both
            // sit on the top row: 0 items give 0 columns, 1 gives 1, 2 gives 2, 3 gives 2, 5 gives
            // 3.
            return items.size() != 2 ? (items.size() + 1) / 2 : 2;
        }

        @Override
        public Object getItem(int position) {

            // The plain mapping is top=2p and bottom=2p+1, but indices 1 and 2 are swapped. Column
            // 0 holds items 0 and 2, column 1 holds items 1 and 3, and column 2 holds items 4 and
            // 5. With two items, both bottom slots are therefore null.
            int topIndex = 2 * position;
            int bottomIndex = topIndex + 1;
            topIndex = topIndex == 2 ? 1 : topIndex;
            bottomIndex = bottomIndex == 1 ? 2 : bottomIndex;

            // Slots beyond the list stay null, and getView hides the matching cell.
            AvatarItem[] rets = new AvatarItem[2];
            if (topIndex < items.size()) {
                rets[0] = items.get(topIndex);
            }
            if (bottomIndex < items.size()) {
                rets[1] = items.get(bottomIndex);
            }
            return rets;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final AvatarItem[] data = (AvatarItem[]) getItem(position);

            // Standard view recycling: a new cell is inflated with its holder stored as the tag,
            // or a recycled cell's holder is reused.
            AvatarViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), AppResources.LayoutIds.im_avatar_setting_item, null);
                holder = new AvatarViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AvatarViewHolder) convertView.getTag();
            }

            if (holder != null && data != null) {

                if (holder.topAvatar != null) {

                    if (data[0] != null) {
                        // The take-photo cell shows a fixed drawable and never gets the selection
                        // marker.
                        if (data[0].type == AvatarItem.ITEM_TYPE_TAKE_PHOTO) {
                            holder.topAvatar.setImageResource(AppResources.DrawableIds.avatar_setting_take_photo);
                            holder.topAvatar.setContentDescription(getString(AppResources.StringIds.dt_accessibility_choose_from_album));
                            holder.topAvatarSelect.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(data[0].mediaId)) {
                                holder.topAvatar.setVisibility(View.VISIBLE);
                                holder.topAvatar.setAvatar(null, data[0].mediaId);
                                // The spoken number comes from the column: position*2 for the top
                                // cell and position*2+1 for the bottom cell.
                                holder.topAvatar.setContentDescription(String.format(getString(AppResources.StringIds.dt_accessibility_grid_avatar_num_at), String.valueOf(position * 2)));
                                // The marker appears on every cell whose media id equals
                                // selectedAvatar, whether the item is custom or default.
                                if (data[0].mediaId.equals(selectedAvatar)) {
                                    holder.topAvatarSelect.setVisibility(View.VISIBLE);
                                } else {
                                    holder.topAvatarSelect.setVisibility(View.GONE);
                                }
                            } else {
                                holder.topAvatar.setVisibility(View.GONE);
                                holder.topAvatarSelect.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.topAvatar.setVisibility(View.GONE);
                        holder.topAvatarSelect.setVisibility(View.GONE);
                    }
                    // The item, or null for an empty slot, is stored on the view so onClick can
                    // recover it; a null tag makes the click do nothing.
                    holder.topAvatar.setTag(data[0]);
                }

                if (holder.bottomAvatar != null) {

                    if (data[1] != null) {
                        if (data[1].type == AvatarItem.ITEM_TYPE_TAKE_PHOTO) {
                            holder.bottomAvatar.setImageResource(AppResources.DrawableIds.avatar_setting_take_photo);
                            holder.bottomAvatar.setContentDescription(getString(AppResources.StringIds.dt_accessibility_choose_from_album));
                            holder.bottomAvatarSelect.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(data[1].mediaId)) {
                                holder.bottomAvatar.setVisibility(View.VISIBLE);
                                holder.bottomAvatar.setAvatar(null, data[1].mediaId);
                                holder.bottomAvatar.setContentDescription(String.format(getString(AppResources.StringIds.dt_accessibility_grid_avatar_num_at), String.valueOf(position * 2 + 1)));
                                if (data[1].mediaId.equals(selectedAvatar)) {
                                    holder.bottomAvatarSelect.setVisibility(View.VISIBLE);
                                } else {
                                    holder.bottomAvatarSelect.setVisibility(View.GONE);
                                }
                            } else {
                                holder.bottomAvatar.setVisibility(View.GONE);
                                holder.bottomAvatarSelect.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.bottomAvatar.setVisibility(View.GONE);
                        holder.bottomAvatarSelect.setVisibility(View.GONE);
                    }

                    holder.bottomAvatar.setTag(data[1]);
                }

            }
            return convertView;
        }
    };

    /**
     * Delivery target of the icon request: stores the new model and rebuilds the list, the preview
     * and the strip.
     */
    private void applyGroupIcons(DefaultGroupIconsModel model) {
        groupIconsModel = model;
        refreshViews();
    }


    /**
     * Holds the two cells of one column and serves as their shared click listener, acting on the
     * AvatarItem that getView stored in the clicked view's tag.
     */
    class AvatarViewHolder implements View.OnClickListener {

        public AvatarViewHolder(View rootView) {
            if (rootView != null) {
                topAvatar = (AvatarImageView) rootView.findViewById(AppResources.ViewIds.top_avatar);
                topAvatar.setTFSImageSize(75);
                topAvatar.setOnClickListener(this);
                topAvatarSelect = rootView.findViewById(AppResources.ViewIds.top_avatar_select);

                bottomAvatar = (AvatarImageView) rootView.findViewById(AppResources.ViewIds.bottom_avatar);
                bottomAvatar.setTFSImageSize(75);
                bottomAvatar.setOnClickListener(this);
                bottomAvatarSelect = rootView.findViewById(AppResources.ViewIds.bottom_avatar_select);
            }
        }

        public AvatarImageView topAvatar;

        public View topAvatarSelect;

        public AvatarImageView bottomAvatar;

        public View bottomAvatarSelect;

        @Override
        public void onClick(View v) {
            AvatarItem item = (AvatarItem) v.getTag();
            if (item != null) {
                // The take-photo entry opens the album in single-pick mode with cropping on and
                // preview off; the crop broadcast listened for in registerCropReceiver then starts
                // the upload.
                if (item.type == AvatarItem.ITEM_TYPE_TAKE_PHOTO) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("album_single", true);
                    bundle.putBoolean("album_need_crop", true);
                    bundle.putBoolean("album_need_preview", false);
                    bundle.putBoolean("key_transparent_support", true);
                    PhotoUIInterface.getInterfaceImpl().nav2AlbumPage(getActivity(), getActivity().getPackageName(), bundle);
                } else if (item.type == AvatarItem.ITEM_TYPE_CCID) {
                    selectedAvatar = item.mediaId;
                    selectedIsCustom = true;
                    refreshViews();
                } else {
                    selectedAvatar = item.mediaId;
                    selectedIsCustom = false;
                    refreshViews();
                }
            }
        }
    }


    /**
     * One strip entry: one of the three type constants plus a media id, which is null for the
     * take-photo entry.
     */
    static class AvatarItem {
        public static final int ITEM_TYPE_TAKE_PHOTO = 1;

        public static final int ITEM_TYPE_CCID = 2;

        public static final int ITEM_TYPE_MID = 3;

        public int type;

        public String mediaId;

        public AvatarItem(int type, String mediaId) {
            this.type = type;
            this.mediaId = mediaId;
        }
    }


}
