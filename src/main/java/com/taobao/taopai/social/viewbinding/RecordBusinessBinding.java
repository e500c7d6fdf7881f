/*
 * Binds the record screen's business controls (filter, sticker, music and goods entries, plus a
 * customizable side-button area) to their managers and to the shared recorder state. The injected
 * constructor runs customInit first, so the customizer and entrance descriptors exist. It then
 * runs initView to look up the views, and only after that do initFilter, initPaster and initMusic
 * set visibility from TaopaiParams. Clicks open the filter or sticker panes and disable recorder
 * touch through the RecordActionCallback, and each pane's dismiss listener re-enables it. Music
 * goes either straight to a dialog or through a separate activity whose result must be forwarded
 * to onActivityResult, and the chosen music is written back into the Project.
 */
package com.taobao.taopai.social.viewbinding;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.EntranceDescriptor;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as the click listener for the four entry views registered in initView, dispatching on
 * view id.
 */
public class RecordBusinessBinding extends BasicViewBinding implements View.OnClickListener {
    /**
     * Created in initPaster; onDestory calls destroy on it, so it must not be used after that.
     */
    private PasterManager mPasterManager;

    private final TaopaiParams mTaopaiParams;

    private final FilterManager mFilterManager;

    private TextView mFilterTV;
    private TextView mMusicTV;
    private TextView mPasterTV;
    private ImageView mGoodsImageView;
    private LinearLayout mGoodsLayout;

    private final Project mProject;
    private RecorderModel mRecorderModel;

    /**
     * Set to null by onDestory; entrance updates after that pass a null inflater to the
     * customizer.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Container whose children are swapped by updateBtnSideEntrance; it is hidden when updateState
     * receives record_state_cap_start.
     */
    private RelativeLayout mBtnSideEntranceLayout;
    private EntranceDescriptor mBtnSideVideoModeDesc;
    private EntranceDescriptor mBtnSidePicModeDesc;
    private EntranceDescriptor mToolSetTopPicModeDesc;
    private EntranceDescriptor mToolSetTopVideoModeDesc;
    /**
     * Descriptor currently shown in mBtnSideEntranceLayout; it is compared by reference, so
     * reselecting the same mode does not rebuild the view.
     */
    private EntranceDescriptor mCurrentBtnSideDesc;
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    private final FaceTemplateManager mFaceTemplateManager;
    private final BeautyFilterManager mBeautyFilterManager;

    private RecordActionCallback mRecordActionCallback;
    private CameraClient mCameraClient;

    /**
     * Stays null unless the registered customizer is a MediaCaptureToolCustomizer; every entrance
     * method checks it before use.
     */
    private MediaCaptureToolCustomizer mBizCustomizer;

    @Inject
    public RecordBusinessBinding(
        View view,
        TaopaiParams taopaiParams,
        Project project,
        RecorderModel recorderModel,
        CameraClient cameraClient,
        RecordActionCallback recordActionCallback,
        FilterManager filterManager,
        FaceTemplateManager faceTemplateManager,
        BeautyFilterManager beautyFilterManager) {
        super(view.getContext(), view);
        this.mTaopaiParams = taopaiParams;
        this.mFilterManager = filterManager;
        this.mProject = project;
        this.mRecorderModel = recorderModel;
        mCameraClient = cameraClient;
        mRecordActionCallback=recordActionCallback;
        this.mFaceTemplateManager = faceTemplateManager;
        this.mBeautyFilterManager = beautyFilterManager;
        this.mLayoutInflater = LayoutInflater.from(view.getContext());
        // Order matters: customInit must precede anything reading mBizCustomizer, and initView
        // must precede the init steps because they toggle visibility on the views it looks up.
        customInit();
        initView();
        initFilter();
        initPaster();
        initMusic();
    }

    private void initView() {

        // Built once and reused for each entrance view added to the side container, pinning it to
        // the container's bottom edge.
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtnSideEntranceLayout = (RelativeLayout) findViewById(R.id.ly_btn_side_entrance);
        mFilterTV = (TextView) findViewById(R.id.taopai_recorder_filter_text);
        mMusicTV = (TextView) findViewById(R.id.img_add_music);
        mPasterTV = (TextView) findViewById(R.id.img_add_paster);
        mGoodsLayout = (LinearLayout) findViewById(R.id.taopai_social_goods_layout);
        mGoodsImageView = (ImageView) findViewById(R.id.taopai_social_goods_imageview);
        Context context = getContext();
        Resources resources = context.getResources();
        // Rounded corners at the filter item radius, applied to the goods thumbnail that
        // updateGoods loads later.
        ImageOptions imageOptions = new ImageOptions.Builder()
            .setBorderRadius(resources, R.dimen.taopai_item_filter_corner_radius)
            .setAutoScale(true).build();
        ImageSupport.setImageOptions(mGoodsImageView,imageOptions);
        mFilterTV.setOnClickListener(this);
        mPasterTV.setOnClickListener(this);
        mMusicTV.setOnClickListener(this);
        mGoodsLayout.setOnClickListener(this);
    }

    private void initFilter() {
        setFilterVisibility(mTaopaiParams.hasRecordFilterEntry());

        // Pushes the current beauty and face-shape settings into the recorder and enables both
        // effects, so recording starts with the template already applied.
        BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = mFaceTemplateManager.getShapeData();
        mRecorderModel.setFaceBeautifier(beautyData);
        mRecorderModel.setFaceBeautifierEnable(true);
        mRecorderModel.setFaceShaper(shapeData);
        mRecorderModel.setFaceShaperEnable(true);
        findViewById(R.id.pane_filter);
        // Closing the filter window restores recorder touch, which onClick turned off when opening
        // it.
        mBeautyFilterManager.setWindowDismissListener(() -> updateTouchEnable(true));
    }

    private void initPaster() {
        // The flag is negative: pasterEntryOff true hides the sticker entry; recordMusicOff in
        // initMusic works the same way.
        setPasterVisibility(!mTaopaiParams.pasterEntryOff);
        View stickerRootView = findViewById(R.id.pane_sticker);

        // The manager builds its pane inside pane_sticker and browses stickers through the
        // recorder model's catalog navigation.
        mPasterManager = new PasterManager(stickerRootView,
            mRecorderModel.getStickerCatalogNavigation(),
            mTaopaiParams);
        mPasterManager.setWindowDismissListener(() -> updateTouchEnable(true));
        // Each chosen sticker is reported to the host as a record_action_changepaster action;
        // without a callback nothing is reported.
        mPasterManager.setStickerChosenListener(sticker -> {
            if (null != mRecordActionCallback) {
                mRecordActionCallback.onAction("record_action_changepaster", sticker);
            }
        });
    }

    private void initMusic() {
        setMusicVisibility(!mTaopaiParams.recordMusicOff);
    }

    /**
     * Sends record_action_update_state with a map holding state record_state_touch_enable and the
     * flag under data, for example false while a pane is open and true once it closes. Does
     * nothing without a callback.
     */
    private void updateTouchEnable(boolean enabled) {
        if (null != mRecordActionCallback) {
            Map<String, Object> msg = new ArrayMap<>();
            msg.put("state", "record_state_touch_enable");
            msg.put("data", enabled);
            mRecordActionCallback.onAction("record_action_update_state", msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id not matched below falls through and is ignored.
        int viewId = v.getId();
        if (viewId == R.id.taopai_recorder_filter_text) {
            // Touch stays off while the pane is shown; the dismiss listener set in initFilter
            // turns it back on.
            mBeautyFilterManager.showFilter();
            updateTouchEnable(false);
            SocialRecordTracker.onFilterClick(this.mTaopaiParams);
        } else if (viewId == R.id.img_add_paster) {
            mPasterManager.showPaster();
            updateTouchEnable(false);
        } else if (viewId == R.id.img_add_music) {
            // Opens the dialog when the project already holds a simple music track; otherwise the
            // music page.
            handleMusicLogic();
            SocialRecordTracker.onMusicClick(mTaopaiParams);
        } else if (viewId == R.id.taopai_social_goods_layout) {
            // Asks the host to add the goods_weex container; the tracking call below runs even
            // when there is no callback.
            if(null!= mRecordActionCallback) mRecordActionCallback.onAction("record_action_addcontainer","goods_weex");
            SocialRecordTracker.exportItem(mTaopaiParams);
        }
    }

    private void handleMusicLogic() {
        // A project whose audio track is not simple music takes the activity path below.
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(mProject);
        if (ProjectCompat.isSimpleMusic(audioTrack)) {
            final MusicInfo musicInfo = ProjectCompat.toMusicInfo(audioTrack);
            showMusicDialog(musicInfo);
        } else {
            // No music yet: the music page chooses one and answers onActivityResult (request 5).
            Intent intent = new Intent(getActivity(), TPSelectOtherMusicActivity.class)
                    .putExtra(TaopaiParams.KEY_ENTER_PARAM, mTaopaiParams);
            // The host activity receives the result, so it has to pass it to onActivityResult for
            // the dialog to appear.
            getActivity().startActivityForResult(intent, 5);
        }
    }

    private void showMusicDialog(MusicInfo mMusicInfo) {
        TPMusicDialogFragment tpMusicDialogFragment = new TPMusicDialogFragment();
        tpMusicDialogFragment.show(((AppCompatActivity)getActivity()).getSupportFragmentManager(), "tp");
        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_PARAMS, mTaopaiParams);
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, mMusicInfo);
        tpMusicDialogFragment.setArguments(bundle);
        // Each confirmation from the dialog replaces the project's audio track with the chosen
        // music and its begin, end and scroll positions.
        tpMusicDialogFragment.registerTpMusicFragment((musicInfo, category, mMusicBeginS, mMusicEndS, scrollS) -> {
            ProjectCompat.setAudioTrack(mProject, musicInfo, mMusicBeginS, mMusicEndS, scrollS);
        });
    }
    /**
     * Only the music-page request is handled: a null Intent, a result other than RESULT_OK or any
     * other request code changes nothing. On success the returned music opens the same dialog used
     * when the project already holds music.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data == null) {
            return;
        }
        switch (requestCode) {
            case 5:
                if(resultCode == Activity.RESULT_OK) {
                    final MusicInfo musicInfo = TPBusinessUtil.getSelectedMusic(data);
                    showMusicDialog(musicInfo);
                    RecordPageTracker.TRACKER.onMusicEditPanel(mTaopaiParams);
                }
                break;

            default:
                break;
        }
    }

    public void setFilterVisibility(boolean visibility){
        setVisibility(mFilterTV,visibility);
    }

    public void setPasterVisibility(boolean visibility){
        setVisibility(mPasterTV,visibility);
    }

    public void setMusicVisibility(boolean visibility){
        setVisibility(mMusicTV,visibility);
    }

    public void setGoodVisibility(boolean visibility){
        setVisibility(mGoodsLayout,visibility);
    }

    /**
     * Touches the entrance view only when the current side descriptor is named onionPose; the
     * exposure event is tracked whenever visibility is true, even if no view was changed.
     */
    public void setTempletePoseVisibility(boolean visibility){
        if(mBizCustomizer != null && mCurrentBtnSideDesc != null && "onionPose".equals(mCurrentBtnSideDesc.entranceName)){
            mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater).setVisibility(visibility?View.VISIBLE: View.GONE);
        }
        if (visibility){
            SocialRecordTracker.exposurePoseButton(mTaopaiParams);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden entries give up their layout space.
     */
    private void setVisibility(View view, boolean visibility){
        view.setVisibility(visibility? View.VISIBLE:View.GONE);
    }

    /**
     * After this call the inflater is null and the paster manager is destroyed, so the paster
     * entry must not be opened again.
     */
    public void onDestory() {
        mLayoutInflater = null;
        mPasterManager.destroy();

    }

    public FilterManager getFilterManager() {
        return this.mFilterManager;
    }

    /**
     * Only record_state_cap_start is acted on, hiding the side entrance area; other states leave
     * the views as they are.
     */
    public final void updateState(String state, Object data) {

        switch (state) {
            case "record_state_cap_start":
                mBtnSideEntranceLayout.setVisibility(View.GONE);
                break;
        }

    }

    public final void setBtnSideEntranceVisibility(boolean visible) {
        mBtnSideEntranceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the image, sets the selection background and plays a 750 ms bounce in which each axis
     * scales 0.7, 1, 0.8, 1, 0.9, 1, so the dips shrink toward rest, under an accelerating
     * interpolator.
     */
    public void updateGoods(String imgUrl) {
        ImageSupport.setImageUrl(mGoodsImageView,imgUrl);
        mGoodsImageView.setBackgroundResource(R.drawable.shape_background_selectgoods);
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1, 0.8f, 1, 0.9f, 1);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1, 0.8f, 1, 0.9f, 1);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolder1, propertyValuesHolder2);
        // The listener is what applies both scales to the view, reading each value by the name
        // given to its holder.
        valueAnimator.addUpdateListener(animation -> {
            float x = (float)animation.getAnimatedValue("scaleX");
            float y = (float)animation.getAnimatedValue("scaleY");
            mGoodsImageView.setScaleX(x);
            mGoodsImageView.setScaleY(y);
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(750);
        valueAnimator.setTarget(mGoodsImageView);
        valueAnimator.start();
    }

    /**
     * Passes the mode to the customizer, then swaps the side entrance to the matching descriptor;
     * other mode strings only reach the customizer, and without a customizer nothing happens.
     */
    public final void updateCaptureMode(String modes) {
        if(mBizCustomizer != null) {
            mBizCustomizer.changeCaptureMode(modes);
            if("record_mode_pic".equals(modes)){
                updateBtnSideEntrance(mBtnSidePicModeDesc);
            }else if("record_mode_video".equals(modes)){
                updateBtnSideEntrance(mBtnSideVideoModeDesc);
            }
        }
    }

    private void updateBtnSideEntrance(EntranceDescriptor btnSideDesc) {
        // For example, calling updateCaptureMode("record_mode_pic") twice rebuilds the view only
        // once; switching to a mode whose descriptor is null still clears the old views.
        if(mCurrentBtnSideDesc != btnSideDesc){
            mCurrentBtnSideDesc = btnSideDesc;
            mBtnSideEntranceLayout.removeAllViews();
            View view = mBizCustomizer.getEntranceView(btnSideDesc, mLayoutInflater);
            // A null view leaves the area empty while still recording the descriptor as current.
            if(view != null){
                view.setVisibility(View.VISIBLE);
                mBtnSideEntranceLayout.addView(view, mEntranceViewLayoutParams);
            }
        }
    }

    private void customInit() {
        // Only a MediaCaptureToolCustomizer is kept; a customizer of another type, or none, leaves
        // mBizCustomizer null and skips the scan.
        TaopaiCustomizer taopaiCustomizer = CustomManager.getInstance().getCustomizer(1);
        if(taopaiCustomizer instanceof MediaCaptureToolCustomizer){
            mBizCustomizer = (MediaCaptureToolCustomizer)taopaiCustomizer;
        }
        if(mBizCustomizer != null){

            Collection<EntranceDescriptor> entranceDescriptors = mBizCustomizer.getEntranceDescriptors();
            // A descriptor may carry several types and fill several fields; when descriptors share
            // a type, the last one iterated wins.
            for (EntranceDescriptor entranceDescriptor : entranceDescriptors) {
                // types: 0 video side button, 1 picture side button, 3 picture tool set top, 2 video tool set top
                if(entranceDescriptor.isContainsType(0)) {
                    mBtnSideVideoModeDesc = entranceDescriptor;
                }
                if(entranceDescriptor.isContainsType(1)) {
                    mBtnSidePicModeDesc = entranceDescriptor;
                }
                if(entranceDescriptor.isContainsType(3)) {
                    mToolSetTopPicModeDesc = entranceDescriptor;
                }
                if(entranceDescriptor.isContainsType(2)) {
                    mToolSetTopVideoModeDesc = entranceDescriptor;
                }
            }
        }
    }
}
