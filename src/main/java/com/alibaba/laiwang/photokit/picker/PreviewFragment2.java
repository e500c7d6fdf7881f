/*
 * Shows the chosen media items in a full-screen pager with a horizontal strip of thumbnails below
 * it. The user can check or uncheck the current item, reorder thumbnails by long-press drag, open
 * the editor, tick "send original" and press send. onCreate loads items from the shared album data
 * center and the fragment arguments. onCreateView builds the pager over selectedItems and the
 * strip over thumbItems, and onPageChanged keeps currentIndex, the size label, the edit button and
 * the strip highlight in step with the pager. Every toggle is recorded in changedItems and sent as
 * a local broadcast, which is sent again on pause. The strip's adapter is attached only by
 * showAdapterFallback, which runs on an image-loader error, a memory overflow, event 8 or a
 * two-second timer.
 */
package com.alibaba.laiwang.photokit.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.picker.drag.PreviewThumbAdapter;
import com.alibaba.laiwang.photokit.picker.drag.WrapContentLinearLayoutManager;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.mobileim.kit.photodeal.PhotoDealActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlbumPhotoPagerAdapter;
import unnamed.AppUtils;
import unnamed.AlbumDataCenter;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils4;
import unnamed.ItemTouchCallback;
import unnamed.ItemTouchListener;
import unnamed.MediaActionListener;
import unnamed.ResIds;
import unnamed.SelectionHelper;
import unnamed.ThumbnailLoader;

/**
 * Implements ImageEventListener so that the image loader's callbacks can trigger the thumbnail
 * adapter fallback.
 */
public class PreviewFragment2 extends AbstractPreviewFragment implements ImageEventListener{

    /**
     * Holds the argument list followed by every data-center item. It seeds thumbItems and is read
     * once in onCreateView to pick the initial select-mode callback.
     */
    private List<ImageItem> previewItems = new ArrayList<ImageItem>();
    /**
     * Backs the thumbnail strip and is passed to both thumbAdapter and the drag callback. An item
     * counts as checked when its isSelected is true.
     */
    private List<ImageItem> thumbItems = new ArrayList<ImageItem>();
    /**
     * Data source of the pager. currentIndex and selectedIndex index into this list, not into
     * thumbItems.
     */
    private List<ImageItem> selectedItems = new ArrayList<ImageItem>();

    private OnPickListener.PickMode pickMode;
    private int maxChooseNum;
    /**
     * Initial pager position taken from the arguments; it is only used in onCreateView.
     */
    private int selectedIndex;

    private RecyclerView thumbRecycler;
    private PreviewThumbAdapter thumbAdapter;
    private ItemTouchHelper itemTouchHelper;

    private AlbumPhotoPagerAdapter pagerAdapter;
    /**
     * Current pager page as an index into selectedItems. After creation it changes only through
     * onPageChanged.
     */
    private int currentIndex;
    /**
     * Mirrors originCheckBox and goes out with every change broadcast.
     */
    private boolean sendOrigin;

    private CheckBox originCheckBox;
    private TextView editButton;
    private Button sendButton;

    private BroadcastReceiver editReceiver;

    private ImageMagician imageMagician;

    //超过限制时长的视频不能选择
    private long videoDurationLimit;
    private boolean compressVideo;
    /**
     * When true, getCheckedItems returns every thumb, whether checked or not.
     */
    private boolean quickSendSingle;

    /**
     * Formatted file size keyed by content path, so paging back to an item skips reading the file
     * again.
     */
    private HashMap<String, String> sizeCache = new HashMap<String, String>();
    private MediaActionListener listener;

    /**
     * When set, toggleSelection returns without any change whenever
     * PickerFragment2.filterSelection reports true.
     */
    private boolean onlyOneVideoAndExclusive;

    /**
     * Rejects a null bundle because onCreate reads all configuration from the arguments.
     */
    public static PreviewFragment2 newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bad param bundle,it is null.");
        }
        PreviewFragment2 fragment = new PreviewFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setMediaActionListener(MediaActionListener listener) {
        this.listener = listener;
    }

    //记录changedItems
    private Set<ImageItem> changedItems = new HashSet<ImageItem>();

    /**
     * Ticking "send original" while nothing is checked also checks the current item. Unticking
     * only clears the flag.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == originCheckBox) {
                sendOrigin = isChecked;
                if (isChecked) {
                    //选中了原图，若当前项未选中，则同时选中当前项
                    List<ImageItem> previewItems = PreviewFragment2.this.getCheckedItems();
                    if (previewItems != null && previewItems.isEmpty()) {
                        toggleSelection();
                    }
                }
            }
        }
    };

    /**
     * Bound to the creating thread's looper and carries only the fallback timer, so clearing it in
     * onDestroy cancels nothing else.
     */
    private Handler handler = new Handler();
    private Runnable timeoutRunnable;

    /**
     * The send button forwards its clicks here. If no listener is set, a click does nothing.
     */
    public void setOnButtonClickListener(View.OnClickListener l) {
        onButtonClickListener = l;
    }
    private View.OnClickListener onButtonClickListener;

    @Override
    public void onDownloadProgressListener(View v, int percent, String url) {
        
    }

    @Override
    public void onError(int errorCode, String errorInfo, String originalUrl, View containedView) {
        showAdapterFallback();
    }

    @Override
    public void onMemoryOverflow(long totalMemorySize, long freeMemorySize, String[] onFossilizingUrls) {
        showAdapterFallback();
    }

    @Override
    public void onImageProcessListener(int event, View v, String url, long time) {
        // Event code 8 is handled the same way as an error and triggers the fallback.
        if (event == 8) {
            showAdapterFallback();
        }
    }

    /**
     * Attaches thumbAdapter if the strip has no adapter yet, then cancels the pending timer. Later
     * calls find the adapter set and timeoutRunnable null, so they change nothing. Before
     * onCreateView the strip is null, so nothing happens and the timer stays posted.
     */
    private void showAdapterFallback() {
        if (thumbRecycler != null) {
            if (thumbRecycler.getAdapter() == null) {
                thumbRecycler.setAdapter(thumbAdapter);
            }

            if (timeoutRunnable != null) {
                handler.removeCallbacksAndMessages(null);
                timeoutRunnable = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment stays unconfigured: no loader listener, no timer and no
        // edit receiver.
        if (bundle == null) {
            return;
        }

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (imageMagician != null) {
            imageMagician.registerEventListener(this);
        }

        // 加Runnable来做保护
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                showAdapterFallback();
            }
        };
        // If no loader callback arrives within 2000 ms, the strip gets its adapter anyway.
        handler.postDelayed(timeoutRunnable, 2000);

        AlbumDataCenter dataCenter = AlbumDataCenter.getInstance();
        List<ImageItem> toBeSelectedTmp = dataCenter.getSelectedMediaItems();
        if (toBeSelectedTmp != null) {
            // The data center's selected items become the pager's list.
            selectedItems.addAll(toBeSelectedTmp);
        }

        // Items passed as arguments come first, and all data-center items are appended after them.
        Serializable temp = bundle.getSerializable("preview_picture_objects");
        if (temp != null && temp instanceof List) {
            previewItems.addAll((List) temp);
        }
        List<ImageItem> previewTmp = dataCenter.getAllMediaItems();
        if(previewTmp != null) {
            previewItems.addAll(previewTmp);
        }

        int code = bundle.getInt("intent_key_pick_mode");
        pickMode = OnPickListener.PickMode.getMode(code);
        // In Preview mode with nothing selected, the pager shows every preview item.
        if (pickMode == OnPickListener.PickMode.Preview && selectedItems.isEmpty()) {
            selectedItems.addAll(previewItems);
        }
        selectedIndex = bundle.getInt("intent_key_selected_img_index");
        sendOrigin = bundle.getBoolean("send_origin_picture", false);
        // Falls back to a limit of 9 when the argument is absent.
        maxChooseNum = bundle.getInt("album_choose_num", 9);
        currentIndex = bundle.getInt("current_preview_picture_index");

        compressVideo = bundle.getBoolean("video_compress", false);
        quickSendSingle = bundle.getBoolean("quick_send_single_pic", false);
        videoDurationLimit = bundle.getLong("video_duration_limit");
        onlyOneVideoAndExclusive = bundle.getBoolean("only_one_video_and_exclusive_imgs");

        // A negative limit becomes 0, which isVideoWithinLimit treats as "no limit".
        if (videoDurationLimit < 0) {
            videoDurationLimit = 0;
        }

        registerEditReceiver();
    }


    private void updateViewsForItem(ImageItem item) {
        if (item.getType() == 1) {
            //视频，不允许编辑和原图(视频不支持)
            originCheckBox.setVisibility(View.GONE);
            editButton.setEnabled(false);
        } else {
            originCheckBox.setVisibility(View.VISIBLE);
            editButton.setEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResIds.LayoutIds.fragment_layout_preview2, container, false);
        originCheckBox = (CheckBox) root.findViewById(ResIds.ViewIds.btn_send_origin);
        originCheckBox.setChecked(sendOrigin);
        originCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        editButton = (TextView) root.findViewById(ResIds.ViewIds.tv_edit_pic);

        thumbRecycler = (RecyclerView) root.findViewById(ResIds.ViewIds.hzlist_select);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        thumbRecycler.setLayoutManager(linearLayoutManager);

        thumbAdapter = new PreviewThumbAdapter(getActivity());
        // Filled only once. If the view is recreated, thumbItems keeps its changes instead of
        // being reset from previewItems.
        if (thumbItems.isEmpty()) {
            thumbItems.addAll(previewItems);
        }
        thumbAdapter.setItems(thumbItems);

        // Pre-highlights the first thumb. In Pick mode this happens only if its content path
        // matches the selectedItems entry at selectedIndex; in Preview mode it always happens.
        if (thumbItems.size() > 0) {
            ImageItem imageItem = thumbItems.get(0);
            if (imageItem != null) {
                if (pickMode == OnPickListener.PickMode.Pick && selectedIndex >= 0 && selectedIndex < selectedItems.size()) {
                    ImageItem preViewItem = selectedItems.get(selectedIndex);
                    if (imageItem.getContentPath().equals(preViewItem.getContentPath())) {
                        thumbAdapter.setSelectedItem(thumbItems.get(0));
                    }
                } else if (pickMode == OnPickListener.PickMode.Preview) {
                    thumbAdapter.setSelectedItem(thumbItems.get(0));
                }
            }
        }

        // Long-press drags reorder thumbItems through ItemTouchCallback. After a drop the listener
        // is told about the current pager item again, because selectedItems and currentIndex are
        // unchanged.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback<>(thumbAdapter, thumbItems, new ItemTouchCallback.DragEndListener() {
            @Override
            public void onOrderChanged() {
                if (listener != null && currentIndex >= 0 && currentIndex < selectedItems.size()) {
                    listener.onItemChanged(currentIndex, selectedItems.size(), selectedItems.get(currentIndex));
                }
            }
        }));
        itemTouchHelper.attachToRecyclerView(thumbRecycler);
        sendButton = (Button) root.findViewById(ResIds.ViewIds.btn_send);
        sendButton.setText(ResIds.StringIds.and_chat_input_button_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
            }
        });

        // The previewItems entry at currentIndex decides the initial select-mode callback. From
        // then on, onPageChanged reports it from selectedItems.
        ImageItem item = null;
        if (currentIndex >= 0 && currentIndex < previewItems.size()) {
            item = previewItems.get(currentIndex);
        }

        if (item != null && item.isSelected()) {
            if (listener != null) {
                listener.onSelectModeChanged(true);
            }
        }

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageItem item = getCurrentItem();
                if (item != null) {
                    // Opens the editor on the current page's file. editReceiver handles the
                    // "action_edit_picture_change" broadcast that carries an old and a new path.
                    PhotoDealActivity.start(getActivity(), item.getContentPath());
                }
            }
        });

        //更新原始图片的尺寸
        updateOriginSizeText(currentIndex);

        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        pagerAdapter = new AlbumPhotoPagerAdapter(getActivity(), getSelectedItems(), imageMagician);
        final AlbumPhotoViewPager viewPager = (AlbumPhotoViewPager) root.findViewById(ResIds.ViewIds.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageSelectedListener(new AlbumPhotoViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        // Runs the page-0 setup directly instead of relying on the pager's page-selected listener.
        if (selectedIndex == 0) {
            onPageChanged(0);
        }
        if (selectedIndex >= 0 && selectedIndex < selectedItems.size()) {
            viewPager.setCurrentItem(selectedIndex);
            updateViewsForItem(selectedItems.get(selectedIndex));
        }
        // Tapping a thumb moves the pager to that item only if it is in selectedItems; other
        // thumbs are ignored. Long-press starts a drag.
        thumbRecycler.addOnItemTouchListener(new ItemTouchListener(thumbRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                Object item = thumbItems.get(position);
                int index = selectedItems.indexOf(item);
                if (index != -1) {
                    thumbAdapter.setSelectedItem((ImageItem) item);
                    thumbAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(index);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });

        List<ImageItem> selectedItems = this.selectedItems;
        //更新发送的文案
        if (selectedItems.size() > currentIndex) {
            updateSendState(selectedItems.get(currentIndex));
        }
        //给原图选择框添加padding
        originCheckBox.setPadding(originCheckBox.getPaddingLeft() + AppUtils.dpToPx(getActivity().getApplicationContext(), 4.0F), originCheckBox.getPaddingTop(),
                originCheckBox.getPaddingRight(), originCheckBox.getPaddingBottom());
        return root;
    }


    /**
     * Flips the checked state of the current pager item. Checking appends the item to thumbItems
     * if absent, highlights and scrolls to it, and notifies the adapter. Unchecking gets a
     * position from SelectionHelper.computeStartPosition and notifies a removal there. In both
     * cases the send button updates, the item joins changedItems, a change broadcast goes out and
     * the listener is told.
     */
    public void toggleSelection() {
        if (currentIndex < 0 || currentIndex >= selectedItems.size()) {
            return;
        }
        ImageItem imageItem = selectedItems.get(currentIndex);
        if (imageItem == null) {
            return;
        }
        // Returns before changing anything when filterSelection reports true in exclusive-video
        // mode.
        if (onlyOneVideoAndExclusive && PickerFragment2.filterSelection(imageItem, this.thumbItems)) {
            return;
        }
        // The new state comes from the item's own flag, not from any checkbox.
        boolean isChecked = !imageItem.isSelected();

        ImageItem oldSelection = thumbAdapter.getSelectedItem();
        // 处理选中操作
        if (isChecked) {
            // The limit counts checked thumbs. With the default 9 and nine checked thumbs,
            // selecting another item only shows the toast.
            if(filterSelected(thumbItems).size() >= maxChooseNum) {
                AppUtils.showToast(Doraemon.getContext().getString(ResIds.StringIds.and_choose_picture_reach_max, maxChooseNum));
                return;
            }

            if(imageItem!=null) {
                if (imageItem.getType() == 1) {
                    // A video's thumbnail is requested before the video appears in the strip.
                    ThumbnailLoader.getInstance().requestThumbnail(imageItem.getAsyncThumbnailPath());
                }
            }
            boolean inserted = false;
            if (!thumbItems.contains(imageItem)) {
                thumbItems.add(imageItem);
                inserted = true;
            }

            // Captures the previously highlighted thumb's position before the new highlight is
            // set, so that row can be redrawn without the highlight.
            int indexOf;
            if (oldSelection != null) {
                indexOf = thumbItems.indexOf(oldSelection);
            } else {
                indexOf = -1;
            }
            thumbAdapter.setSelectedItem(imageItem);
            int index = thumbItems.indexOf(imageItem);
            scrollThumbsTo(index);
            // Marks the item selected with the current time, then passes its strip position. For
            // example, when it is appended as the fourth thumb, updateSelected receives 3.
            imageItem.setSelected(true, System.currentTimeMillis());
            imageItem.updateSelected(thumbItems.indexOf(imageItem));
            thumbAdapter.setItems(thumbItems);
            // Redraws the old highlight, then inserts the new thumb at the end, or redraws it in
            // place if it was already in the strip.
            if (indexOf != -1) {
                thumbAdapter.notifyItemChanged(indexOf);
            }
            if (inserted) {
                thumbAdapter.notifyItemInserted(thumbItems.size() - 1);
            } else if (index != -1) {
                thumbAdapter.notifyItemChanged(index);
            }

        } else {
            //这里计算的是开始位置
            int startPos = SelectionHelper.computeStartPosition(imageItem, thumbItems, selectedItems, changedItems);
            // Clears the highlight only if the unchecked item is the highlighted thumb.
            if (oldSelection != null && oldSelection.equals(imageItem)) {
                //点击的是当前选中项,直接置空就好了
                thumbAdapter.setSelectedItem(null);
            }
            thumbAdapter.setItems(thumbItems);
            thumbAdapter.notifyItemRemoved(startPos);
        }
        updateSendState(imageItem);

        changedItems.add(imageItem);
        broadcastChangedPictures();
        if (listener != null) {
            listener.onItemClicked(imageItem);
        }
    }

    /**
     * Cumulative: each broadcast repeats every item changed since the fragment was created,
     * together with the current send-original flag. changedItems is copied into a new ArrayList
     * for the bundle.
     */
    private void broadcastChangedPictures() {
        Intent intent = new Intent("com.workapp.choose.pictire.from.preview");
        Bundle bundle = new Bundle();
        ArrayList<ImageItem> changed = new ArrayList<ImageItem>(changedItems);
        bundle.putSerializable("choose_changed_picture_objects", changed);
        bundle.putBoolean("send_origin_picture", sendOrigin);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * A position of -1 means the item is not in the strip, so no scroll happens.
     */
    private void scrollThumbsTo(int position) {
        if (position != -1) {
            thumbRecycler.scrollToPosition(position);
        }
    }
    /**
     * 更新编辑按钮和发送按钮的状态
     */
    private void updateSendState(ImageItem currentImageItem) {
        //更新编辑按钮
        if (currentImageItem != null && currentImageItem.getType() != 1) {
            editButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
        }

        List<ImageItem> items = getCheckedItems();
        if (items.size() < 1) {
            sendButton.setEnabled(false);
            sendButton.setText(ResIds.StringIds.and_chat_input_button_send);
            thumbRecycler.setVisibility(View.GONE);
        } else {
            thumbRecycler.setVisibility(View.VISIBLE);
            sendButton.setEnabled(true);
            sendButton.setText(DDStringBuilderProxy.getDDStringBuilder().append(getString(ResIds.StringIds.and_chat_input_button_send)).append("(").append(getCheckedItems().size()).append(")").toString());
        }
    }

    private List<ImageItem> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Compares the new position with the old currentIndex before overwriting it. scrollBack is
     * true when moving to a lower page. isSmoothScroll is true for jumps of more than one page,
     * for example from 2 to 5.
     */
    private void onPageChanged(int position) {
        boolean scrollBack = position < currentIndex;
        boolean isSmoothScroll = Math.abs(position - currentIndex) > 1;

        currentIndex = position;
        updateOriginSizeText(position);

        ImageItem item = null;
        List<ImageItem> items = selectedItems;
        if (currentIndex >= 0 && currentIndex < items.size()) {
            item = items.get(currentIndex);
        }

        if (item != null) {
            updateViewsForItem(item);

            if (thumbAdapter != null) {
                thumbAdapter.setHighlightItem(item);
                thumbAdapter.notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onSelectModeChanged(item.isSelected());
            }
            if (listener != null) {
                listener.onItemChanged(position, selectedItems.size(), item);
            }

            // In Pick mode the strip follows the pager only for items already in it.
            if (pickMode == OnPickListener.PickMode.Pick && thumbItems.contains(item)) {
                thumbAdapter.setSelectedItem(item);
                scrollThumbsTo(thumbItems.indexOf(item));
                thumbAdapter.notifyDataSetChanged();
            }

            // In Preview mode, jumps of more than one page never scroll the strip here. For a
            // one-page step, the strip scrolls when moving back, or when the thumb's estimated x
            // offset (index × 60 dp) reaches the screen width. At 3 px per dp and a 1080 px
            // screen, moving forward to index 5 (900 px) returns early, while index 6 (1080 px)
            // scrolls.
            if (thumbAdapter != null && pickMode == OnPickListener.PickMode.Preview) {
                thumbAdapter.setSelectedItem(item);
                if (!isSmoothScroll) {
                    //横向滑动的位置
                    int index = thumbItems.indexOf(item);
                    //屏幕的宽度
                    int screenWidth = AppUtils.getScreenWidth(getActivity());
                    int indexX = index * AppUtils.dpToPx(getActivity(), 60.0F);
                    if (indexX < screenWidth && !scrollBack) {
                        return;
                    }
                    thumbRecycler.scrollToPosition(thumbItems.indexOf(item));
                }
            }
        }
    }

    /**
     * Broadcasts the accumulated changes on leaving, even if no toggle happened since the last
     * broadcast.
     */
    @Override
    public void onPause() {
        broadcastChangedPictures();
        super.onPause();
    }

    private void registerEditReceiver() {
        if (editReceiver == null) {
            editReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores broadcasts once the fragment is detached or not added, and requires
                    // both paths to be non-empty.
                    if (!isDetached() && isAdded() && "action_edit_picture_change".equals(intent.getAction())) {
                        String originalUrl = intent.getStringExtra("intent_key_original_path");
                        String repathUrl = intent.getStringExtra("intent_key_repath_url");
                        if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(repathUrl)) {
                            return;
                        }
                        Activity activity = getActivity();
                        if (!AppUtils.isActivityAlive(activity)) {
                            return;
                        }
                        ImageItem selectedItem = getCurrentItem();
                        if (selectedItem != null) {
                            // If the current item carries the old path, the new path is set on it
                            // and the strip and pager are refreshed. If it already carries the new
                            // path, only a refresh happens.
                            if (originalUrl.equals(selectedItem.getContentPath())) {
                                //这里需要修改数据源，替换新图片, 替换path
                                selectedItem.setImage(repathUrl);
                                // Finds the same item in thumbItems and in selectedItems by equals
                                // and sets the new path on each match.
                                int previewIndex = thumbItems.indexOf(selectedItem);
                                if (previewIndex != -1) {
                                    ImageItem previewItem = thumbItems.get(previewIndex);
                                    if (previewItem != null) {
                                        previewItem.setImage(repathUrl);
                                    }
                                }
                                thumbAdapter.notifyDataSetChanged();
                                int index = selectedItems.indexOf(selectedItem);
                                if (index != -1) {
                                    ImageItem toBeSelected = selectedItems.get(index);
                                    toBeSelected.setImage(repathUrl);
                                    if (pagerAdapter != null) {
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (repathUrl.equals(selectedItem.getContentPath())) {
                                if (pagerAdapter != null) {
                                    pagerAdapter.notifyDataSetChanged();
                                }
                                thumbAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("action_edit_picture_change");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(editReceiver, filter);
        }
    }

    /**
     * Unregisters the edit receiver and the image listener and clears the handler, so none of them
     * call back into the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (editReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(editReceiver);
            editReceiver = null;
        }
        if (imageMagician != null) {
            imageMagician.unregisterEventListener(this);
            imageMagician = null;
        }

        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Reads a file's size once per path and then uses sizeCache. An empty path puts an empty size
     * string into the label. An out-of-range position leaves the text unchanged.
     */
    private void updateOriginSizeText(int position) {
        if (position >= 0 && position < selectedItems.size()) {
            //原始图片的尺寸
            String size = "";
            String path = selectedItems.get(position).getContentPath();
            if (!TextUtils.isEmpty(path)) {
                if (sizeCache.containsKey(path)) {
                    size = sizeCache.get(path);
                } else {
                    size = FileSizeFormatter.formatSize(FileUtils4.getFileSize(new File(path)));
                    sizeCache.put(path, size);
                }
            }

            originCheckBox.setText(getString(ResIds.StringIds.origin_pic) + String.format(getString(ResIds.StringIds.origin_pic_choose), size));
        }
    }

    @Override
    public boolean isSendOriginPicture() {
        return sendOrigin;
    }

    @Override
    public List<ImageItem> getCheckedItems() {
        // With quickSendSingle every thumb counts as checked; otherwise only thumbs whose
        // isSelected is true count.
        return quickSendSingle ? thumbItems : filterSelected(thumbItems);
    }


    /**
     * Builds a new list of the non-null selected items in input order. A null input gives an empty
     * list.
     */
    public static List<ImageItem> filterSelected(List<ImageItem> previewItems) {

        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        if (previewItems != null) {
            for (ImageItem item : previewItems) {
                if (item != null && item.isSelected()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Nullable
    private ImageItem getCurrentItem() {
        // Returns null whenever currentIndex falls outside selectedItems, for example when the
        // list is empty.
        return (currentIndex >= 0 && currentIndex < selectedItems.size()) ? selectedItems.get(currentIndex) : null;
    }

    /**
     * 判断当前图片是否是非法视频（大于限制时间的视频不能选择）
     */
    @Override
    public boolean isVideoWithinLimit() {
        ImageItem item = getCurrentItem();

        if (item != null && item.getType() == 1) {
            long duration = item.getDuration();
            //如果存在限制时长，且当前选中的视频时长超出限制
            if (videoDurationLimit > 0) {
                // Compares the duration with the limit × 1000. For example, a limit of 15 allows
                // up to 15000, so 15001 fails. A limit of 0 or a non-video item always passes.
                if (duration > videoDurationLimit * 1000) {
                    return false;
                }
            }
        }
        return true;
    }
}
