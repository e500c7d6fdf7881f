/*
 * Hosts a paged editor for one or more images, where each page is a PageItem that owns a
 * FeatureGPUImageView carrying filter, mosaic and graffiti features, plus a LabelGroup holding
 * tags and sticker views. onPageSelected caches the current page's views in the mCurrent* fields,
 * and every bottom-panel callback acts on those cached references. Bottom panels are swapped
 * inside bottom_container by hide/show fragment transactions, while crop and tag editing open as
 * full-screen fragments over android.R.id.content. Pressing the ensure button can first check
 * aspect ratios, then has EffectManager render all pages, optionally uploads the results, saves
 * drafts and returns a JSON array to the activity. Drafts are restored through the IDraftWorker
 * callbacks, which write back into the same PageItems by index.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.uploader.export.ITaskResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import unnamed.PreFetchConsumer;

/**
 * 多图编辑 Fragment
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, IDraftWorker
        , MultipleEditAdapter.OnBitmapLoadedListener, BaseFragment.OnHiddenChangedListener, ClickForLabelCallback {
    /**
     * Also used as the back-stack name when the tag editor is added over the content view.
     */
    public static final String TAG = "ImageMultipleEditFragment";
    /**
     * Request code given to both quit dialogs; onActivityResult finishes the activity only when
     * this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    /**
     * Request code given to the ratio warning dialog; onActivityResult takes no action for it.
     */
    public static final int REQUEST_CODE_NO_MORE = 2;


    /**
     * Raw PREVIEW_CHECKED argument, kept apart from mPageItems; onBitmapLoaded indexes it by page
     * position to look up draft ids, and it stays null when the argument is absent.
     */
    private List<MediaImage> list;

    /**
     * Injected through setDraftHelper and may stay null; every draft step checks it before use.
     */
    private DraftHelper mDraftHelper;
    private CompatViewPager mViewPager;
    private EffectManager mEffectManager;
    private MultipleEditAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private TaopaiParams params;


    // 底部切换 Fragment
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    /**
     * Each panel is created once along with this fragment and reused; the show methods add a panel
     * to bottom_container only on its first use and otherwise just toggle its visibility.
     */
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();

    /**
     * Index of the page last passed to onPageSelected; EffectManager.captureBitmap receives it
     * together with mCurrentPageItem.
     */
    private int mCurrentPosition = 0;

    /**
     * These four references are refreshed together by onPageSelected, and every panel, crop and
     * tag callback edits whichever page they point at, so a panel must never be used before the
     * first onPageSelected call.
     */
    private ImageMultipleEditFragment.PageItem mCurrentPageItem;
    private FeatureGPUImageView mCurrentFeatureGPUImageView;
    private LabelGroup mCurrentLabelGroup;
    private TagManager mCurrentTagMananger;

    /**
     * One entry per page in pager order; the list index doubles as the draft index in
     * onClickSaveDraft and in the restore callbacks.
     */
    private List<PageItem> mPageItems = new ArrayList<>();

    private View mBottomBar;
    /**
     * Starts true so that the onPageSelected(0) call inside setupViewPager, which asks for an
     * expanded area, is a no-op and never reaches mBottomBar before onViewCreated assigns it.
     */
    private boolean mIsExpand = true;
    private Config mConfig = Pissarro.instance().getConfig();
    /**
     * A single tag editor shared by all pages; performAddTag points it at the current page's
     * TagManager each time it opens.
     */
    private TagEditFragment tagEditFragment = new TagEditFragment();
    /**
     * Image rectangle from the most recent page layout pass, written by each PageItem's posted
     * runnable; addGuideLabel does nothing while it is still null.
     */
    private Rect gpuImageRect;
    private boolean mFromCameraPreview = false;


    private boolean mUseAlimedia = true;


    /**
     * Tapping the image area switches its stickers to non-editable and returns the bottom bar to
     * the default panel.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView) v, false);
            // 回到默认状态
            showBottomAdsorbFragment();
        }
    };

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 回到默认状态
            showBottomAdsorbFragment();
        }
    };

    /**
     * Hides the bottom bar while a sticker is pressed and shows it again on release; returning
     * false lets the sticker view still handle the gesture itself.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 隐藏底部面板
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // 显示底部面板
                    showOrHideOperateArea(true);
                    break;
            }
            return false;
        }
    };

    private LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(final int index, String type, final int x, final int y, boolean isSelf) {
            // show tagEditFragment
            if (tagEditFragment != null && !tagEditFragment.isShow()) {
                Context context = getContext();
                if (context != null) {
                    Bundle bundle = new Bundle();
                    // The position is passed only when both coordinates are set; -1 in either one
                    // leaves both out of the bundle.
                    if (x != -1 && y != -1) {
                        bundle.putInt("x", x);
                        bundle.putInt("y", y);
                    }
                    // An index of 0 is not written, so the editor sees the same arguments for
                    // index 0 and for no index at all.
                    if (index != 0) {
                        bundle.putInt("index", index);
                    }
                    if (!type.equals("")) {
                        bundle.putString("text", type);
                    }
                    tagEditFragment.setArguments(bundle);
                    tagEditFragment.setTagManager(mCurrentTagMananger);
                    tagEditFragment.setGoodMode(isSelf);
                    if (context != null) {
                        try {
                            // Assumes the context is a FragmentActivity; any failure while adding
                            // or showing the editor is caught and the tap is dropped.
                            FragmentManager fragmentManager = ((FragmentActivity) context)
                                    .getSupportFragmentManager();
                            fragmentManager.beginTransaction()
                                    .add(android.R.id.content, tagEditFragment)
                                    .addToBackStack(TAG).commitAllowingStateLoss();
                            // show(true) is called after the commit has been queued, so the
                            // editor's visible flag is set even though the transaction runs
                            // asynchronously.
                            tagEditFragment.show(true);
                        } catch (Throwable throwable) {
                            throwable.toString();
                        }
                    }
                }
            }
        }
    };

    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(Paster item) {
            // Counts the sticker views already in the current label group and shows a toast naming
            // the configured maximum once that limit is reached; below the limit this listener
            // takes no action.
            if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxStickerCount()) {
                Context context = getContext();
                if (context != null) {
                    ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                }
            }
        }
    };

    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {
        @Override
        public void onCropComplete(Bitmap bitmap, RectF rectF) {
            // The view's ratio is width over height of the cropped bitmap, for example 1200 by 800
            // gives 1.5, and is set before the image so the view is sized for the new shape.
            mCurrentFeatureGPUImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);
            if (mDraftHelper != null) {
                // The draft slot is the current page's position in mPageItems, and the crop is
                // stored as the crop fragment's matrix, its angle truncated to int, and the crop
                // rectangle.
                mDraftHelper.setCropDraft(mPageItems.indexOf(mCurrentPageItem),
                        mImageCropFragment.getCurrentImageMatrix(), (int) mImageCropFragment.getAngle(), rectF);
            }

            // Posted so the image rectangle is read after the view has laid out the new image; the
            // label group is then moved and resized to cover exactly that rectangle.
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });

            // Runs at once, before the posted realignment, clearing mosaic, graffiti, stickers and
            // filter on the current page after a crop.
            resetEffect();
        }
    };

    private boolean guideTagAdded = false;

    public static ImageMultipleEditFragment newInstance(Bundle args) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes visibility only when the requested state differs from mIsExpand; INVISIBLE keeps the
     * bar's layout space, so the pager does not jump when the bar hides.
     */
    private void showOrHideOperateArea(boolean expanded) {
        if (mIsExpand != expanded) {
            mIsExpand = expanded;
            if (mIsExpand) {
                mBottomBar.setVisibility(View.VISIBLE);
            } else {
                mBottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The same list is read again in setupViewPager; this copy is the one onBitmapLoaded
            // uses for draft lookups.
            list = getArguments().getParcelableArrayList("PREVIEW_CHECKED");

            Log.e("Taopai", "taopai edit images: " + JSON.toJSONString(list));
            if (tagEditFragment != null) {
                tagEditFragment.preFetchTagData(getActivity());
            }


            //是否从相机页过来的
            mFromCameraPreview = getArguments().getBoolean("FROM_CAMERA_PREVIEW");

            //业务参数
            params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

            // params must be read above this point, because setupViewPager builds PageItems and
            // looks up drafts using it.
            mBottomMultipleBarFragment.setArguments(getArguments());
            mImageCropFragment.setArguments(getArguments());
            // setupFragments runs before setupViewPager because the onPageSelected(0) call at the
            // end of setupViewPager pushes the current filter into the filter panel.
            setupActionbar();
            setHasOptionsMenu(true);
            setupFragments();
            setupViewPager(view);

            view.findViewById(R.id.ensure).setOnClickListener(this);

            // The progress dialog and EffectManager are created only after the pages exist; both
            // are used only on later user actions such as crop and ensure.
            mProgressDialog = new ProgressDialog(getContext());
            mEffectManager = new EffectManager(getActivity().getApplicationContext());
            // When draft auto-save is enabled, EffectManager is told to keep the original images
            // as well.
            mEffectManager.setSaveOriginal(params.isOpenDraftAutoSave()); //配置好草稿箱开关
            // Assigned after setupViewPager; the initial mIsExpand value is what keeps the earlier
            // onPageSelected(0) call from touching this view.
            mBottomBar = view.findViewById(R.id.bottom_container);

            Activity activity = getActivity();
            EditorComponent component = getComponent();
            // Starts loading filter resources early so the filter panel has them ready when first
            // opened.
            mBottomMultipleBarFragment.getFilterFragment().prefetchFilterRes(activity, component);

        }
    }


    /**
     * Used whenever a draft cannot be restored: shows the error toast if still attached, then
     * finishes the hosting activity.
     */
    public void showDraftErrorToastAndExit() {
        Context context = getContext();
        if (context != null) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }

        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the GPU view of every page, not only the visible one, because the pager keeps
        // all pages alive.
        for (int i = 0; i < mPageItems.size(); i++) {
            mPageItems.get(i).getGPUImageView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses every page's GPU view before calling Runtime.recycleClip, the same Runtime that
        // supplies getClipBitmap in runtime-bitmap mode.
        for (int i = 0; i < mPageItems.size(); i++) {
            mPageItems.get(i).getGPUImageView().onPause();
        }
        com.taobao.taopai.business.image.Runtime.recycleClip();
    }

    private void setupActionbar() {
        // Tints the title and navigation icon white; the icon is tinted only when the toolbar has
        // one.
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setupFragments() {
        // Shows the default panel first, then registers every panel listener; all listeners act on
        // the page cached by onPageSelected at the time of the click.
        showBottomAdsorbFragment();

        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int type) {
                // Type codes 1 to 6 come from the default panel; any other value is ignored.
                switch (type) {
                    case 1: // 滤镜
                        showMultipleBarFragment();


                        // A page can have a filter resource with position 0 after restoreFilter,
                        // which sets only the resource, so the position is looked up by name once
                        // and stored on the page.
                        if (mCurrentPageItem.filterRes != null && mCurrentPageItem.filterPos == 0) {
                            BottomFilterFragment bottomFilterFragment = mBottomMultipleBarFragment.getFilterFragment();
                            int tmp = bottomFilterFragment.getIndexByName(mCurrentPageItem.filterRes.name);

                            if (bottomFilterFragment != null && bottomFilterFragment.filterBeautyAdapter != null) {
                                bottomFilterFragment.filterBeautyAdapter.updateChooseStatus();
                            }
                            mCurrentPageItem.filterPos = tmp;
                        }
                        // The adapter may not exist yet when the panel has never been shown, hence
                        // the null check before marking the chosen item.
                        if(mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter!=null){
                            mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(mCurrentPageItem.filterPos);
                        }
                        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterRes, mCurrentPageItem.filterPos);
                        // The flag tells the shared bar which sub-panel to show; 1, 2 and 3 match
                        // the three bottom types above.
                        mBottomMultipleBarFragment.setShowFlag(1);
                        break;
                    case 2:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(2);
                        break;
                    case 3:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(3);
                        break;
                    case 4: // 标签：单品
                        // Simulates a tap at the label group's centre, e.g. a 600 by 400 group
                        // gets a tap at (300, 200), which leads the group into its add-tag flow.
                        mCurrentLabelGroup.performOuterClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                        break;
                    case 5: // 标签：晒好货
                        mCurrentLabelGroup.performOuterGoodClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                        break;
                    case 6: // 裁剪
                        showCropFragment();
                        break;
                }
            }
        });

        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到默认状态
                showBottomAdsorbFragment();
            }
        });
        // Cut, pen and mosaic entries from the edit panel open the crop screen or replace the bar
        // with the pen or mosaic panel.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                }
            }
        });
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                // Hiding the panel first triggers onHiddenChanged, which resets the drawing mode,
                // before the current strokes are committed or discarded.
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.completeCurrent();
                }
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.resetCurrent();
                }
            }
        });
        // Hide/show of the pen and mosaic panels is reported back to onHiddenChanged, which locks
        // the pager and switches the drawing mode.
        mBottomPenFragment.setOnHiddenChangedListener(this);
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.undoCurrent();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.setColor(color);
                }
            }
        });
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                // The mosaic panel commits or resets its strokes before hiding, the reverse of the
                // order used by the pen panel.
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.undoCurrent();
                }
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.setStrokeWidth(size);
                }
            }
        });

        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(FilterRes1 resource, int position) {
                // 应用 filter
                mCurrentPageItem.filterRes = resource;
                mCurrentPageItem.filterPos = position;
                mCurrentFeatureGPUImageView.setFilter(resource);
            }
        });
        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);

        // Crop results come back through onCropCallback, which writes into whichever page is
        // current when the crop finishes.
        mImageCropFragment.setCallback(onCropCallback);
    }

    private void resetEffect() {
        // Clears mosaic and graffiti, removes all sticker views, sets the filter to none with
        // position 0, and syncs the filter panel so it shows nothing selected.
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentLabelGroup);
        mCurrentPageItem.filterRes = null;
        mCurrentPageItem.filterPos = 0;
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.filterRes);
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterRes, mCurrentPageItem.filterPos);
    }

    private void removeAllStickers(LabelGroup imageView) {
        // Stickers are collected first and removed afterwards, because removing by index inside
        // the first loop would shift later children and skip some of them.
        final List<View> stickerViews = new ArrayList<>();
        int countChildView = imageView.getChildCount();
        for (int i = 0; i < countChildView; i++) {
            View config = imageView.getChildAt(i);
            // 判断是否为贴纸类
            if (config instanceof SinglePointTouchView) {
                stickerViews.add(config);
            }
        }
        for (View view : stickerViews) {
            imageView.removeView(view);
        }
    }

    private void showBottomAdsorbFragment() {
        // Brings back the default panel with an exit animation only; the shared multi bar is
        // hidden, the pen and mosaic panels are left untouched.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);
            // The panel is added only once; later calls just hide the other panel and show this
            // one.
            if (!mBottomAdsorbFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomAdsorbFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void setupViewPager(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        // Pages come from one of three sources, checked in order: the runtime clip bitmap, a
        // single IMAGE_PATH, or the PREVIEW_CHECKED list; a missing list ends setup without
        // creating the adapter.
        boolean isRuntimeBitmap = getArguments().getBoolean("RUNTIME_BITMAP", false);


        String imagePath = getArguments().getString("IMAGE_PATH");
        if (isRuntimeBitmap) {
            PageItem pageItem = new PageItem();
            // A runtime-bitmap page has a bitmap but no MediaImage data, so the draft lookup below
            // skips it.
            pageItem.bitmap = com.taobao.taopai.business.image.Runtime.getClipBitmap();
            mPageItems.add(pageItem);
        } else if (!TextUtils.isEmpty(imagePath)) {
            //只添加一个图片
            PageItem pageItem = new PageItem();
            MediaImage image = new MediaImage();
            image.setPath(imagePath);
            pageItem.data = image;
            mPageItems.add(pageItem);
        } else {
            // Each MediaImage becomes one page in list order, e.g. three checked images give pages
            // 0, 1 and 2.
            List<MediaImage> list = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); ++i) {
                PageItem pageItem = new PageItem();
                pageItem.data = list.get(i);
                mPageItems.add(pageItem);
            }
        }

        //in case for jump from edit picture page -> edit page
        if (mPageItems != null && mPageItems.size() > 0) {
            // Only the first page is checked for a draft id; when the draft executor returns a
            // non-empty original path, that page's image path is replaced by it.
            MediaImage mediaImage = mPageItems.get(0).data;
            String draftId = mediaImage != null ? mediaImage.getDraftId() : null;
            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }
                // Uses slot 0 and the business scene from params together with the draft id; an
                // empty result leaves the current path unchanged.
                String path = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);
                if (!TextUtils.isEmpty(path)) {
                    mediaImage.setPath(path);
                }
            }
        }

        if (mDraftHelper != null) {
            // Whichever of this call and setDraftHelper runs second sizes the draft helper to the
            // final page count.
            mDraftHelper.adjustSize(mPageItems.size());
        }

        // An offscreen limit equal to the page count keeps every page's view alive, so per-page
        // GPU views, label groups and edits are not destroyed when swiping away.
        mViewPager.setOffscreenPageLimit(mPageItems.size());
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems);
        mAdapter.setOnBitmapLoadedListener(this);
        // After the adapter is attached, onPageSelected(0) is called directly, since the pager
        // does not report the initial page to the listener on its own.
        mViewPager.setAdapter(mAdapter);


        //华为手机去掉 ViewPager 底部边距
        if (Utils.isHuawei()) {
            // When the Utils device check returns true, the pager's bottom margin from the layout
            // is set to zero.
            ViewGroup.MarginLayoutParams mViewPagerParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            mViewPagerParams.bottomMargin = 0;
            mViewPager.setLayoutParams(mViewPagerParams);
        }

        // 默认选中第一页
        onPageSelected(0);
    }

    private void showMultipleBarFragment() {
        // Slides the shared multi bar in from the bottom and hides the default panel, adding the
        // bar to bottom_container on first use.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
            if (!mBottomMultipleBarFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
            }
            transaction.hide(mBottomAdsorbFragment).show(mBottomMultipleBarFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showCropFragment() {
        if (getActivity() != null) {
            try {
                // The current page is captured asynchronously; the crop screen opens only inside
                // the callback, once the capture is handed over as its source bitmap.
                mEffectManager.captureBitmap(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                    @Override
                    public void onCaptured(Bitmap bitmap) {
                        mImageCropFragment.setSourceBitmap(bitmap);
                        Bundle arguments = getArguments();
                        // With ratio cutting on, the recommended ratio is preselected only when
                        // checkRatioValid returns a ratio code; -1 (already valid) and -2 (no
                        // bitmap) add nothing.
                        if (params.enableCutRatio) {
                            int selectedRatio = mCurrentPageItem.checkRatioValid();
                            if (selectedRatio >= 0) {
                                arguments.putInt("pissaro_selected_ratio", selectedRatio);
                            }
                        }

                        mImageCropFragment.setArguments(arguments);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                .beginTransaction();
                        // Guards against adding the crop fragment twice when the user taps crop
                        // again before it has closed.
                        if (!mImageCropFragment.isAdded()) {
                            transaction.add(android.R.id.content, mImageCropFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a crop from draft data: the captured bitmap is transformed by the saved matrix,
     * then the saved rectangle is shifted into that bitmap's coordinates and cut out.
     */
    private void cropImage(Matrix matrix, final RectF data) {
        if (getActivity() != null) {
            try {
                mEffectManager.captureBitmap(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                    @Override
                    public void onCaptured(Bitmap bitmap) {
                        Bitmap temp = Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                matrix,
                                true);

                        RectF rectF = new RectF();
                        Rect rect = new Rect();
                        float[] values = new float[9];
                        matrix.getValues(values);
                        // Android matrix values 2 and 5 are the x and y translation, and 0 and 4
                        // the x and y scale; e.g. scale 2 with translate -100 gives cropX = 50.
                        float cropX = -values[2] * (1.0f / values[0]);
                        float cropY = -values[5] * (1.0f / values[4]);

                        Matrix matrix1 = new Matrix();
                        matrix1.postTranslate(cropX, cropY);
                        // Shifts the saved rectangle by the crop offset, e.g. (0, 0, 200, 100)
                        // with cropX 50 and cropY 0 becomes (50, 0, 250, 100).
                        matrix1.mapRect(rectF, data);
                        // 转换成整型
                        rectF.round(rect);

                        // The rounded rectangle selects the sub-image; with the example above that
                        // is a 200 by 100 region starting at x = 50.
                        final Bitmap finalBitmap = Bitmap.createBitmap(temp, rect.left, rect.top, rect.width(), rect.height());

                        // Applied on the view's thread after the capture, and the label group is
                        // realigned in the same runnable so tags match the cropped image.
                        mCurrentFeatureGPUImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentFeatureGPUImageView.setRatio(finalBitmap.getWidth() * 1.0f / finalBitmap.getHeight());
                                mCurrentFeatureGPUImageView.setImage(finalBitmap);

                                Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                                layoutParams.setMargins(rect.left, rect.top, 0, 0);
                                layoutParams.width = rect.width();
                                layoutParams.height = rect.height();
                                mCurrentLabelGroup.setLayoutParams(layoutParams);
                                mCurrentLabelGroup.updateImageRect(rect);

                            }
                        });

                        // Runs before the posted runnable, so earlier edits are cleared before the
                        // cropped image is shown.
                        resetEffect();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPenFragment() {
        // Replaces the multi bar with the pen panel; showing it triggers onHiddenChanged, which
        // locks paging and enters graffiti mode.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
            if (!mBottomPenFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomPenFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomPenFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showMosaicFragment() {
        // Same swap for the mosaic panel; showing it makes onHiddenChanged lock paging and enter
        // mosaic mode.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
            if (!mBottomMosaicFragment.isAdded()) {
                transaction.add(R.id.bottom_container, mBottomMosaicFragment);
            }
            transaction.hide(mBottomMultipleBarFragment).show(mBottomMosaicFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hidePenFragment() {
        // Returns from the pen panel to the multi bar; hiding it makes onHiddenChanged unlock
        // paging and clear the drawing mode.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
            transaction.hide(mBottomPenFragment).show(mBottomMultipleBarFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideMosaicFragment() {
        // Returns from the mosaic panel to the multi bar; hiding it has the same unlocking effect
        // through onHiddenChanged.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
            transaction.hide(mBottomMosaicFragment).show(mBottomMultipleBarFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private int getAddedStickerCount(ViewGroup imageView) {
        // Counts only direct children that are SinglePointTouchView; tags and other children are
        // not counted, so 2 stickers and 3 tags give 2.
        int currentStickerCount = 0;
        int countChildView = imageView.getChildCount();
        for (int i = 0; i < countChildView; i++) {
            View view = imageView.getChildAt(i);
            // 判断是否为贴纸类
            if (view instanceof SinglePointTouchView) {
                currentStickerCount++;
            }
        }
        return currentStickerCount;
    }

    /**
     * Returns null without a bitmap or when detached; otherwise builds an editable sticker centred
     * in the label group, attaches the touch listener and adds it to the group.
     */
    @Nullable
    private SinglePointTouchView addStickerView(LabelGroup imageView, Bitmap bitmap) {
        if (null == bitmap || getContext() == null) {
            return null;
        }

        Point centerPoint;
        // Prefers the layout params size, which the realignment runnables set to the image
        // rectangle, e.g. 600 by 400 gives a centre of (300, 200); the measured size is used only
        // when no params exist.
        if (imageView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            centerPoint = new Point(layoutParams.width / 2, layoutParams.height / 2);
        } else {

            centerPoint = new Point(imageView.getWidth() / 2, imageView.getHeight() / 2);
        }
        final SinglePointTouchView view = new SinglePointTouchView(getContext());
        view.setImageBitmap(bitmap, centerPoint);
        view.setEditable(true);
        view.setOnTouchListener(mSingleTouchViewListener);
        imageView.addStickerView(view);
        // Leaving the detected area turns editing off and entering turns it back on; the guards
        // avoid redundant setEditable calls.
        view.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!view.getEditable()) {
                    view.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (view.getEditable()) {
                    view.setEditable(false);
                }
            }
        });
        return view;
    }

    private void updateActionbarTitle(int positon) {
        // Title is the one-based position over the page count, e.g. position 1 of 5 shows "2/5".
        getActionBar().setTitle((positon + 1) + "/" + mPageItems.size());
    }

    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        // These three getters look the page up by position, so an index outside mPageItems throws.
        return mPageItems.get(position).getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        return mPageItems.get(position).getLabelGroup();
    }

    private TagManager getCurrentTagManager(int position) {
        return mPageItems.get(position).getTagManager();
    }

    /**
     * Detaches the page listener and the bitmap callback so late loads and page events no longer
     * reach this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button asks for confirmation instead of leaving at once; the dialog
        // result reaches onActivityResult with REQUEST_CODE_FINISH.
        if (item.getItemId() == android.R.id.home) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_FINISH)
                    .showAllowingStateLoss(getFragmentManager(), null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Switches every cached mCurrent* reference to the new page, restores that page's filter into
     * the filter panel and shows or hides the bottom bar according to the page's isEditable flag.
     */
    @Override
    public void onPageSelected(int position) {
        updateActionbarTitle(position);
        //切换页面执行的代码块
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        // The flag is set on selection but never cleared here, so it records pages that have been
        // visited at least once.
        mPageItems.get(position).selected = true;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterRes, mCurrentPageItem.filterPos);
        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Walks the direct children of the given GPU view and changes only sticker views whose
     * editable state differs from the requested one.
     */
    private void setStickerEditable(FeatureGPUImageView imageView, boolean isEditable) {
        int countChildView = imageView.getChildCount();
        for (int i = 0; i < countChildView; i++) {
            View view = imageView.getChildAt(i);
            // 判断是否为贴纸类
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView sptv = (SinglePointTouchView) view;
                if (isEditable != sptv.getEditable()) {
                    sptv.setEditable(isEditable);
                }
            }
        }
    }

    /**
     * Reacts only to the mosaic and pen panels; other fragments reporting hide or show are
     * ignored.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomMosaicFragment) {
            // 禁止滑动
            mViewPager.setLocked(!hidden);
            // The pager stays locked while the panel is visible so swipes draw on the image
            // instead of changing page.
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == mBottomPenFragment) {
            // 禁止滑动
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }

    }

    @Override
    public void onClick(final int x, final int y) {

        if (mBottomMultipleBarFragment == null || !mBottomMultipleBarFragment.isHidden()) {
            showBottomAdsorbFragment();
            return;
        }

        // Tags need image tagging enabled in params and an editable current page; otherwise the
        // tap is dropped.
        if (!params.enableImageTag) {
            return;
        }
        if (mCurrentPageItem == null || !mCurrentPageItem.isEditable) {
            return;
        }
        // When the label group and GPU view sizes differ, the group is realigned after layout and
        // the tap is then replayed at the same coordinates; otherwise it is passed on at once.
        if (mCurrentFeatureGPUImageView.getWidth() != mCurrentLabelGroup.getWidth() || mCurrentFeatureGPUImageView.getHeight() != mCurrentLabelGroup.getHeight()) {
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                    mCurrentLabelGroup.performOuterClick(x, y);
                }
            });

        } else {
            mCurrentLabelGroup.performOuterClick(x, y);
        }

    }

    /**
     * One page of the editor: inflates its item view, wires its tag manager and label group, gives
     * its GPU view a compositor and the mosaic and graffiti features, and reports undo
     * availability to the panels.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {

        /**
         * Returned by getTargetSize when a ratio index has no numbers; checkRatioValid also starts
         * its best size from this value, so any valid candidate beats it.
         */
        private static final int GET_TARGET_SIZE_ERROR_CODE = -1;
        public Bitmap bitmap;
        public MediaImage data;
        private TagModel tagModel;
        /**
         * Inflated during field initialisation with the fragment's context, so a PageItem can only
         * be created while the fragment is attached.
         */
        public View itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_multiple_edit_item, null);
        /**
         * filterPos defaults to 0 together with a null resource, which the filter panel treats as
         * the no-filter state.
         */
        FilterRes1 filterRes = null;
        int filterPos = 0;
        public boolean selected = false;
        /**
         * Handed to the draft helper as the original photo path; empty unless something assigns
         * it.
         */
        public String originalPath = "";
        /**
         * Non-editable pages keep the bottom bar hidden, ignore tag taps and are left out of the
         * ratio warning.
         */
        public boolean isEditable = true;

        private LabelGroup labelGroup;
        private View vDeleteBtnAndText;
        /**
         * Listener and label group are linked in the constructor, so changes in this manager are
         * reflected in the page's label group.
         */
        public TagManager tagManager = new TagManager();
        private FeatureGPUImageView gpuImageView;

        public PageItem() {
            // The label group and the tag manager are linked both ways, and the delete control
            // from the item view is given to the group.
            labelGroup = itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            LabelGroup.TagChangedListener changedListener = labelGroup.new TagChangedListener();
            tagManager.setListener(changedListener);
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            labelGroup.setTagManager(tagManager);

            // Each page registers a consumer with the shared tag editor; when prefetched tag data
            // arrives it is stored on that page and a guide label is attempted.
            tagEditFragment.setPreFetchDataConsumer(new PreFetchConsumer<TagModel, Object>() {
                @Override
                public void accept(TagModel tagModel, Object throwable) throws Exception {
                    PageItem.this.tagModel = tagModel;
                    addGuideLabel();
                }
            });

            // The hosting activity must be an ObjectLocator that can supply a SessionBootstrap and
            // a SessionClient; each page gets its own image compositor from them.
            ObjectLocator<?> depot = (ObjectLocator<?>) getActivity();
            SessionBootstrap sessionBootstrap = (SessionBootstrap) depot.locate(null, SessionBootstrap.class);
            SessionClient client = (SessionClient) depot.locate(null, SessionClient.class);
            Compositor compositor = sessionBootstrap.createImageCompositor(client);

            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            gpuImageView.setCompositor(client, compositor);

            // Posted so the image rectangle is available: the label group is sized to it,
            // gpuImageRect is updated, and a guide label is tried on the first page.
            gpuImageView.post(() -> {
                Rect rect = gpuImageView.getImageRect();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                layoutParams.setMargins(rect.left, rect.top, 0, 0);
                layoutParams.width = rect.width();
                layoutParams.height = rect.height();
                labelGroup.setLayoutParams(layoutParams);
                labelGroup.updateImageRect(rect);
                gpuImageRect = rect;

                // By the time this runnable runs, setupViewPager has already added the page to
                // mPageItems, so index 0 exists.
                PageItem firstPageItem = mPageItems.get(0);
                if (firstPageItem != null) {
                    firstPageItem.addGuideLabel();
                }
            });

            itemView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);
            labelGroup.setLabelGroupCallback(mLabelGroupCallback);

            // Each page gets its own mosaic and graffiti feature, and the page listens to both to
            // update the undo buttons.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(mosaicFeature);

            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);

        }

        // -1: 比例符合要求; -2: 无图片; 其他: 推荐的比例
        public int checkRatioValid() {
            // Returns -2 when there is no view or no bitmap, -1 when the bitmap already matches an
            // allowed ratio, otherwise the allowed ratio code with the largest target size.
            if (gpuImageView == null) {
                return -2;
            }
            Bitmap currentBitmap = gpuImageView.getBitmap();
            if (currentBitmap == null) {
                return -2;
            }
            // Width over height, e.g. 1000 by 600 gives about 1.667.
            double ratio = (1.0 * currentBitmap.getWidth()) / currentBitmap.getHeight();

            // Each check allows a tolerance of 0.023 and passes only if params allows the paired
            // code; 1.667 is 0.111 away from 1.778, so the example matches none of them.
            if (Math.abs(ratio - 1.0) < 0.023 && params.hasAspectRatio(2)) {
                return -1;
            }
            if (Math.abs(ratio - 0.5625) < 0.023 && params.hasAspectRatio(1)) {
                return -1;
            }
            if (Math.abs(ratio - 1.7777777777777777) < 0.023 && params.hasAspectRatio(4)) {
                return -1;
            }
            if (Math.abs(ratio - 0.75) < 0.023 && params.hasAspectRatio(8)) {
                return -1;
            }

            int sourceRatio;
            // Buckets the ratio into a source code; the example 1.667 is above 1.389 and gets code
            // 4, while a square bitmap with ratio 1.0 lands on code 2.
            if (ratio > 1.3888888888888888) {
                sourceRatio = 4;
            } else if (ratio > 0.875) {
                sourceRatio = 2;
            } else if (ratio > 0.65625) {
                sourceRatio = 8;
            } else {
                sourceRatio = 1;
            }

            // Starts from the source code, then keeps the allowed candidate with the largest
            // target size; if none is allowed, the source code is returned even though params does
            // not allow it.
            int videoRatio = sourceRatio;
            float maxSize = GET_TARGET_SIZE_ERROR_CODE;
            for (int ratio1 : VideoRatio.getVideoRatioArray()) {
                float targetSize = getTargetSize(sourceRatio, ratio1);
                if (targetSize > maxSize && params.hasAspectRatio(ratio1)) {
                    maxSize = targetSize;
                    videoRatio = ratio1;
                }
            }

            return videoRatio;
        }

        /**
         * Scores fitting a source ratio into a target ratio as an area built from the source's
         * numbers; returns -1 when either index has no numbers and the plain source area when both
         * indices match.
         */
        private float getTargetSize(int sourceIndex, int targetIndex) {

            int[] sourceRatioNum = VideoRatio.getRatioNum(sourceIndex);
            int[] targetRatioNum = VideoRatio.getRatioNum(targetIndex);
            if (sourceRatioNum == null || targetRatioNum == null) {
                return GET_TARGET_SIZE_ERROR_CODE;
            }

            float[] targetSize = new float[]{sourceRatioNum[0], sourceRatioNum[1]};
            //同种比例的
            if (sourceIndex == targetIndex) {
                return targetSize[0] * targetSize[1];
            }


            // Index 0 means the first number is smaller, 1 means it is not; e.g. a pair of 3 and 4
            // gives 0, and 16 and 9 gives 1.
            int sourceSize = sourceRatioNum[0] < sourceRatioNum[1] ? 0 : 1;
            int targetSizeMin = targetRatioNum[0] < targetRatioNum[1] ? 0 : 1;

            // For source 3 by 4 and target 9 by 16, both are 0, so width becomes 3 × 16 / 9 ≈ 5.33
            // and the area 5.33 × 4 ≈ 21.3; for target 16 by 9 the 0/1 branch sets height to 3 × 9
            // / 16 ≈ 1.69, area ≈ 5.06.
            if (sourceSize == 0 && targetSizeMin == 0) {
                targetSize[0] = targetSize[0] *  targetRatioNum[1] / targetRatioNum[0];
            } else if (sourceSize == 1 && targetSizeMin == 1) {
                targetSize[1] = targetSize[1] *  targetRatioNum[0] / targetRatioNum[1];
            } else if (sourceSize == 0 && targetSizeMin == 1) {
                targetSize[1] = targetSize[0] *  targetRatioNum[1] / targetRatioNum[0];

            } else if (sourceSize == 1 && targetSizeMin == 0) {
                targetSize[0] = targetSize[1] *  targetRatioNum[0] / targetRatioNum[1];
            }

            return targetSize[0] * targetSize[1];
        }


        /**
         * Adds a single guide tag from the first prefetched tip; guideTagAdded is a field of the
         * fragment, so at most one guide label is added across all pages.
         */
        public void addGuideLabel() {
            if (tagModel == null || guideTagAdded) {
                return;
            }

            if (!params.enableImageTag) {
                return;
            }
            if (tagModel.anchorTipDOList == null || tagModel.anchorTipDOList.size() <= 0) {
                return;
            }

            // Only the first entry of the tip list is used; an empty tip adds nothing.
            String text = ((TagModel.AnchorTipDO) tagModel.anchorTipDOList.get(0)).tip;
            Context context = getContext();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (getContext() == null || gpuImageRect == null) {
                return;
            }
            // The guide tag points right, sits at 20% of the width and 50% of the height, and uses
            // the same -1 real coordinates that restoreTag assigns.
            Tag firstTag = new Tag();
            firstTag.setDirection("right");
            firstTag.setRealX(-1);
            firstTag.setRealY(-1);
            firstTag.setPosX(0.2f);
            firstTag.setPosY(0.5f);

            firstTag.setTagName(text);
            firstTag.setType(1);
            tagManager.addTag(null, firstTag);
            guideTagAdded = true;
        }

        /**
         * Looks the view up again on each call instead of returning the cached gpuImageView field.
         */
        public FeatureGPUImageView getGPUImageView() {
            return itemView.findViewById(R.id.gpuImage);
        }

        public LabelGroup getLabelGroup() {
            return itemView.findViewById(R.id.labelGroup);
        }

        public TagManager getTagManager() {
            return tagManager;
        }

        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            // Undo looks dimmed at 0.3 alpha when no segments remain and fully opaque otherwise;
            // both panels are shared, so the last page to report sets the value.
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }
    }

    /**
     * Sizes the helper to the pages created so far; setupViewPager sizes it again if it runs after
     * this call.
     */
    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }

    private void onClickRestoreDraft(String draftId) {
        // Restores into slot 0 with this fragment as worker, so the draft executor calls back into
        // the restore methods below; a failed restore toasts and finishes the activity.
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }
        draftExecutor.setDraftWorker(this);

        boolean success = draftExecutor.restorePhotoDraft(0, params.bizScene, draftId);
        if (!success) {
            showDraftErrorToastAndExit();
        }
    }

    // 点击编辑页下一步保存草稿箱
    @Nullable
    private List<SaveDraftResult> onClickSaveDraft() {
        // Collects tags, filter, original path and pasters of every page into the draft helper by
        // page index, completes a Project and saves it; returns null without a helper or context.
        if (mDraftHelper == null) {
            return null;
        }
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem pageItem = mPageItems.get(i);

            TagManager tagManager = pageItem.getTagManager();
            if (tagManager != null) {
                mDraftHelper.setTagDraft(i, tagManager);
            }
            mDraftHelper.setFilterDraft(i, pageItem.filterRes);
            mDraftHelper.saveOriginalPhoto(i, pageItem.originalPath);
            Log.e("draft_debug", "index--->" + i + "originalPath--->" + pageItem.originalPath);
            ViewGroup viewGroup = pageItem.getLabelGroup();
            int countChildView = viewGroup.getChildCount();
            for (int j = 0; j < countChildView; j++) {
                View view = viewGroup.getChildAt(j);
                // 判断是否为贴纸类
                if (view instanceof SinglePointTouchView) {
                    // Only sticker views whose tag object is a Paster are saved, together with
                    // their current scale, rotation and centre point.
                    SinglePointTouchView sptv = (SinglePointTouchView) view;
                    Object pasterObj = sptv.getTag();
                    if (null != pasterObj && pasterObj instanceof Paster) {
                        mDraftHelper.addPasterDraft(i, (Paster) sptv.getTag(),
                                sptv.mCurrentSacle, sptv.mDegree, sptv.mCenterPoint);
                    }

                }
            }


        }
        // complete() is called once, after all pages have been added, to build the Project handed
        // to the draft executor.
        Project project = mDraftHelper.complete();

        List<SaveDraftResult> saveDraftResults = null;
        if (getContext() != null) {
            if (draftExecutor == null) {
                draftExecutor = new com.taobao.taopai.business.draft.NewDraftExecutor(getContext());
            }
            saveDraftResults = draftExecutor.savePhotoDraft(params.bizScene, null, project);
        }
        return saveDraftResults;
    }

    // 复现还原标签

    @Override
    public void restoreTag(int index, List<Tag> tags) {
        // Each restored tag gets -1 real coordinates before it is added to the tag manager of the
        // page at the given index.
        for (Tag tag : tags) {
            tag.setRealX(-1);
            tag.setRealY(-1);
            getCurrentTagManager(index).addTag(null, tag);
        }
    }

    @Override
    public void restoreFilter(int index, FilterRes1 filterRes) {

        // Ignores indices outside mPageItems; only the resource is restored, filterPos stays as it
        // was, which the filter panel later resolves by name.
        if (mPageItems != null && mPageItems.size() > index && mPageItems.get(index) != null) {
            final PageItem pageItem = mPageItems.get(index);
            FeatureGPUImageView fGPUImageView = pageItem.getGPUImageView();
            if (fGPUImageView != null) {
                pageItem.filterRes = filterRes;
                fGPUImageView.setFilter(filterRes);
            }
        }

    }

    @Override
    public void restoreCrop(int index, Matrix matrix, RectF data) {
        // Cropping runs through cropImage on the current page; the index argument is not passed
        // on.
        cropImage(matrix, data);
    }

    @Override
    public void restorePasters(int index, List<PasterTrack> pasterTracks) {
        // Each track becomes a Paster with its source URI and is passed with position, scale and z
        // rotation to addPaster.
        for (PasterTrack track : pasterTracks) {
            Paster paster = new Paster();
            paster.setImgUrl(track.getSourceUri());
            addPaster(paster, track.getPosition(), track.getScale(), track.getRotationZValue());
        }
    }

    @Override
    public void restorePhoto(int index, String filePath) {
        // Replaces the image path of the page at the index; indices at or beyond the page count
        // are ignored.
        if (mPageItems != null && index < mPageItems.size()) {
            PageItem pageItem = mPageItems.get(index);
            pageItem.data.setPath(filePath);
        }
    }

    /**
     * Counts stickers in the current label group and shows the maximum-sticker toast once the
     * configured limit is reached; the other arguments are not read here.
     */
    public void addPaster(Paster data, Point centerPoint, float scale, float rotate) {
        int currentStickerCount = getAddedStickerCount(mCurrentLabelGroup);
        if (currentStickerCount >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {


        // Only the current page controls the bottom bar: it appears once that page's bitmap has
        // loaded.
        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }
        if (mAdapter.getCount() == 1) {
        }

        //if it has result call back than restore data from draft if necessary
        if (list != null && list.size() > 0 && OrangeUtil.getImageDraftEnable()) {
            // When drafts are enabled and the image at this position has a draft id, its path must
            // point at a readable file before restoring; otherwise the error toast shows and the
            // activity finishes.
            MediaImage mediaImage = list.get(position);
            String draftId = mediaImage.getDraftId();
            if (TextUtils.isEmpty(draftId)) {
                return;
            } else {
                //校验一下草稿的photo地址
                if (TextUtils.isEmpty(mediaImage.getPath())) {
                    showDraftErrorToastAndExit();
                } else {
                    File file = new File(mediaImage.getPath());
                    if (file.exists() && file.canRead()) {
                        onClickRestoreDraft(mediaImage.getDraftId());
                    } else {
                        showDraftErrorToastAndExit();
                    }
                }
            }
        }

    }

    @Override
    public void onBitmapLoading(int position) {
        // The bar stays hidden while the current page is loading or after its load failed, so no
        // panel acts on a missing image.
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }


    @Override
    public void onClick(View v) {
        // The ensure button checks ratios first when ratio cutting is enabled; any editable page
        // whose result is not -1, including -2 for no bitmap, blocks the export and is listed in a
        // dialog.
        if (v.getId() == R.id.ensure) {
            ArrayList<Integer> indexs = new ArrayList<>(16);

            //如果需要对比例进行判断, 如果有不符合比例的, 则报错
            if (params.enableCutRatio) {
                for (int i = 0; i < mPageItems.size(); i++) {
                    ImageMultipleEditFragment.PageItem pageItem = mPageItems.get(i);
                    int selectedRatio = pageItem.checkRatioValid();
                    if (-1 != selectedRatio) {
                        if (pageItem.isEditable) {
                            indexs.add(i);
                        }
                    }
                }
                if (indexs.size() > 0) {
                    showCheckRatioDialog(indexs);
                    return;
                }
            }
            // Reached only when no editable page is flagged, or when ratio cutting is off.
            handleEffect();
        }
    }

    private void showCheckRatioDialog(ArrayList<Integer> indexs) {
        Activity activity = getActivity();
        if (activity != null) {
            // Pages are listed one-based and joined with "、", e.g. indices 0 and 2 give "第1、3"
            // followed by the resource string.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("第");
            boolean isFirst = true;
            for (int index : indexs) {
                if (isFirst) {
                    stringBuilder.append(index + 1);
                    isFirst = false;
                } else {
                    stringBuilder.append("、").append(index + 1);
                }
            }
            stringBuilder.append(activity.getResources().getString(R.string.taopai_ratio_not_valid_query));
            new AlertDialogFragment.Builder()
                    .setMessageString(stringBuilder.toString())
                    .setPositiveButton(R.string.taopai_confirm)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_NO_MORE)
                    .showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only for the quit dialogs' code with RESULT_OK; any other result is left to the
        // superclass.
        if (getActivity() != null && requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    /**
     * 通知当前 Fragment 响应返回键
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        // Back closes the tag editor when it is showing, otherwise opens the quit dialog; in both
        // cases the key is reported as handled, while other keys return false.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tagEditFragment != null && tagEditFragment.isShow()) {
                tagEditFragment.dismiss();
                handled = true;
            } else {
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(Window.FEATURE_NO_TITLE)
                        .get(this, REQUEST_CODE_FINISH)
                        .showAllowingStateLoss(getFragmentManager(), null);
                handled = true;
            }
        }
        return handled;
    }


    private void handleEffect() {
        // Export runs only while a progress dialog exists; hideProgress sets it to null, so no new
        // export starts until onViewCreated creates another dialog.
        if (mProgressDialog != null) {
            mProgressDialog.show();
            final long start = System.currentTimeMillis();
            // EffectManager renders every page and reports a list of images, which are either
            // uploaded first or handed straight to finishSession.
            mEffectManager.handle(mPageItems, new EffectManager.OnCompleteListener() {
                @Override
                public void onComplete(List<Image> result) {
                    if (params.syncUpload) {
                        syncUpload(result);
                    } else {
                        finishSession(result);
                    }
                    Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
                }
            });
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // Unwraps one ContextWrapper level to reach the activity; the dialog is dismissed
                // only while that activity is neither finishing nor destroyed.
                Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            // Cleared even when dismiss was skipped, so the dialog is never dismissed twice.
            mProgressDialog = null;
        }
    }


    /**
     * Filled by syncUpload: kept local paths, and file URLs in the order they come back from the
     * zip.
     */
    private List<String> localImageList;
    private List<String> uploadImageList;
    private NewDraftExecutor draftExecutor;

    /**
     * Uploads every image that has a non-empty path, waits for all uploads together, then writes
     * the URLs onto the images and finishes the session.
     */
    private void syncUpload(List<Image> data) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        final ArrayList<Single<ITaskResult>> singles = new ArrayList<>(8);

        DataService ds = DataService.newInstance(null);

        for (Image imageModel : data) {
            // Images without a path are skipped, so localImageList can be shorter than data.
            if (null == imageModel || null == imageModel.getPath() || imageModel.getPath().equals("")) {
                continue;
            }
            localImageList.add(imageModel.getPath());
            final String path = imageModel.getPath();
            // Each upload reports success or failure for its own path to the publish tracker.
            singles.add(ds.sendImage(imageModel.getPath(), null)
                    .onError(e -> PublishModuleTracker.TRACKER.onImageUploadError(e, path))
                    .onSuccess(s -> {
                        PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                    }));
        }

        // Single.zip emits once every upload has succeeded, passing the results in the same order
        // as the singles list; any single failure goes to the error branch.
        Single.zip(singles, objects -> {
            ITaskResult[] arr = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                arr[i] = (ITaskResult) objects[i];
            }
            return arr;
        }).subscribe(data1 -> {
            ITaskResult[] list = data1;
            for (ITaskResult map : list) {
                String url = map.getFileUrl();
                uploadImageList.add(url);
            }
            loadData(localImageList, data);
        }, err -> {
            err.toString();
            // On upload error the session finishes with the rendered images unchanged, without any
            // CDN URLs.
            finishSession(data);
        });
    }

    private void loadData(List<String> localImageList, List<Image> data) {
        // Pairs by index: URL i and local path i are written onto image i, stopping at the shorter
        // of uploadImageList and data.
        for (int i = 0; i < uploadImageList.size(); i++) {
            if (i < data.size()) {
                data.get(i).setCdnURL(uploadImageList.get(i));
                data.get(i).setPath(localImageList.get(i));
            } else {
                break;
            }
        }
        finishSession(data);
    }

    private void finishSession(List<Image> data) {
        // Works only while the activity is alive; it serialises the images to JSON, adds tags and
        // draft ids per page, and returns the array to the caller as the result.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            hideProgress();
            Intent intent = new Intent();
            // Round-trips through a JSON string so each image becomes a mutable JSONObject that
            // can take extra keys.
            JSONArray jsonArray = JSONObject.parseArray(JSON.toJSONString(data));
            List<SaveDraftResult> results = null;
            // Drafts are saved here only when auto-save is on; results are then read by the same
            // index as the images.
            if (params.isOpenDraftAutoSave()) {
                results = onClickSaveDraft();
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null || i == -1) {
                    continue;
                }
                if (mPageItems == null || mPageItems.size() <= i) {
                    continue;
                }
                PageItem pageItem = mPageItems.get(i);
                if (pageItem == null || pageItem.tagManager == null) {
                    continue;
                }
                // Tags are taken from the page at the same index as the image, so the JSON order
                // must match mPageItems.
                JSONArray tags = pageItem.tagManager.saveToJson();

                if (tags != null) {
                    jsonObject.put("tags", tags);
                }
                //补充 draftId
                if (results != null) {
                    // Draft id i is attached to image i when a draft result exists for that index.
                    SaveDraftResult result = results.get(i);
                    if (result != null) {
                        jsonObject.put("draftId", result.draftId);
                    }
                }

                Log.d("ezio", i + ": " + JSON.toJSONString(jsonObject));
            }
            Activity activity = getActivity();
            if (null == activity) {
                return;
            }

            // The whole array goes back under IMAGE_PATH as a JSON string, along with the selected
            // pose id from params.
            intent.putExtra("IMAGE_PATH", JSON.toJSONString(jsonArray));
            if (null != params) {
                intent.putExtra("selected_pose_id", params.selectedPoseId);
            }

            activity.setResult(Activity.RESULT_OK, intent);

            // After setting the result, the controller manager pops all of its screens, passing
            // the same intent.
            final TPControllerManager tpControllerManager = TPControllerManager.getInstance(activity);
            if (tpControllerManager != null) {
                tpControllerManager.popAll(intent);
            }
        }
    }


}
