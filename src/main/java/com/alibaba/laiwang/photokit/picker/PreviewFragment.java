package com.alibaba.laiwang.photokit.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlbumPhotoPagerAdapter;
import unnamed.AppUtils;
import unnamed.MediaActionListener;
import unnamed.R;
import unnamed.ResIds;

/**
 * The first album's preview (PickerFragment's items, in AlbumPreviewActivity): a pager over the
 * items handed in ("preview_picture_objects", starting at "intent_key_selected_img_index"), a check
 * box that picks or drops the current item (up to "album_choose_num") and the "send original"
 * box. Every change goes back to the album grid in the broadcast PickerFragment listens to.
 */
public class PreviewFragment extends AbstractPreviewFragment {

    private final List<ImageItem> previewItems = new ArrayList<ImageItem>();
    private final Set<ImageItem> changedItems = new LinkedHashSet<ImageItem>();
    private MediaActionListener listener;
    private int currentIndex;
    private int maxChooseNum;
    private long videoDurationLimit;
    private boolean sendOrigin;
    private boolean quickSendSingle;
    private CheckBox selectBox;

    public static PreviewFragment newInstance(Bundle bundle) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The selected items among the given ones, in order; never null. */
    public static List<ImageItem> filterSelected(List<ImageItem> items) {
        return PreviewFragment2.filterSelected(items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        Serializable items = bundle.getSerializable("preview_picture_objects");
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                if (item instanceof ImageItem) {
                    previewItems.add((ImageItem) item);
                }
            }
        }
        currentIndex = bundle.getInt("intent_key_selected_img_index");
        maxChooseNum = bundle.getInt("album_choose_num", 9);
        sendOrigin = bundle.getBoolean("send_origin_picture", false);
        quickSendSingle = bundle.getBoolean("quick_send_single_pic", false);
        videoDurationLimit = Math.max(0, bundle.getLong("video_duration_limit"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_layout_preview, container, false);
        AlbumPhotoViewPager pager = (AlbumPhotoViewPager) root.findViewById(R.id.view_pager);
        selectBox = (CheckBox) root.findViewById(R.id.checkbox);
        CheckBox originBox = (CheckBox) root.findViewById(R.id.cb_send_origin);
        originBox.setChecked(sendOrigin);
        originBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendOrigin = isChecked;
                broadcastChanges();
            }
        });
        selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        pager.setAdapter(new AlbumPhotoPagerAdapter(getActivity(), previewItems,
                (ImageMagician) Doraemon.getArtifact("IMAGE")));
        pager.setOnPageSelectedListener(new AlbumPhotoViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        if (currentIndex > 0 && currentIndex < previewItems.size()) {
            pager.setCurrentItem(currentIndex);
        }
        showPage(currentIndex);
        return root;
    }

    private ImageItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < previewItems.size() ? previewItems.get(currentIndex) : null;
    }

    private void showPage(int position) {
        currentIndex = position;
        ImageItem item = getCurrentItem();
        if (selectBox != null) {
            selectBox.setChecked(item != null && item.isSelected());
        }
        if (listener != null) {
            listener.onItemChanged(position, previewItems.size(), item);
        }
    }

    /** Picks or drops the current item; a pick past the limit is refused. */
    private void toggleCurrent() {
        ImageItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (!item.isSelected() && getCheckedItems().size() >= maxChooseNum) {
            selectBox.setChecked(false);
            AppUtils.showToast(getString(ResIds.StringIds.and_choose_picture_reach_max, maxChooseNum));
            return;
        }
        item.setSelected(!item.isSelected(), System.currentTimeMillis());
        selectBox.setChecked(item.isSelected());
        changedItems.add(item);
        broadcastChanges();
        if (listener != null) {
            listener.onItemClicked(item);
        }
    }

    private void broadcastChanges() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent("com.workapp.choose.pictire.from.preview");
        intent.putExtra("choose_changed_picture_objects", new ArrayList<ImageItem>(changedItems));
        intent.putExtra("send_origin_picture", sendOrigin);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /** Every item handed in. */
    public List<ImageItem> getPreviewItems() {
        return previewItems;
    }

    @Override
    public void setMediaActionListener(MediaActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSendOriginPicture() {
        return sendOrigin;
    }

    /** With quick send of a single picture every item handed in counts as checked. */
    @Override
    public List<ImageItem> getCheckedItems() {
        return quickSendSingle ? previewItems : filterSelected(previewItems);
    }

    @Override
    public boolean isVideoWithinLimit() {
        ImageItem item = getCurrentItem();
        return item == null || item.getType() != 1 || videoDurationLimit <= 0
                || item.getDuration() <= videoDurationLimit * 1000;
    }
}
