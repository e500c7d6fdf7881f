/*
 * Shows the session's recorded clips as a thumbnail strip and plays the selected clip in a surface
 * preview. The user can delete clips unless the launching intent hides the delete button. onCreate
 * builds a VideoListModel from the session project and connects it to the list adapter and the
 * CompositingPlayer. A property callback on the model pushes each new selection into the player.
 * The player's page hooks follow the activity lifecycle, and both exit paths end in
 * commitAndFinish, which returns the raw indexes of the remaining tracks for callers to read back
 * through getSelection.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.databinding.Observable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.ClipListAdapter;
import com.taobao.taopai.business.record.VideoListModel;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.SimpleDividerItemDecoration;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

public class LivePreviewActivity extends BaseActivity {
    private static final String TAG = "LivePreview";
    private static final String KEY_SELECTION = "selection";

    /**
     * The extra key written here is the one onCreate reads; a missing extra reads back as false,
     * the same value the one-argument overload passes.
     */
    public static Intent newIntent(Context context, boolean isHideDeleteButton) {
        return new Intent(context, LivePreviewActivity.class).putExtra("HIDE_DELETE_BUTTON",isHideDeleteButton);
    }

    public static Intent newIntent(Context context) {
        return newIntent(context,false);
    }

    private CompositingPlayer compositingPlayer;
    private Thumbnailer thumbnailer;
    private SurfaceView svPreview;
    private AspectRatioBinding bindingAspectRatio;
    private VideoListModel videoListModel;
    private TextView removeVideo;

    private boolean mIsHideDeleteButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taopai_activity_live_preview);

        mIsHideDeleteButton = getIntent().getBooleanExtra("HIDE_DELETE_BUTTON",false);

        View vSurfaceParent = findViewById(R.id.taopai_preview_surface_parent);
        bindingAspectRatio = new AspectRatioBinding(vSurfaceParent);

        svPreview = findViewById(R.id.taopai_preview_surface);

        RecyclerView rvThumbList = findViewById(R.id.taopai_thumb_list);
        // With no item animator, list changes redraw without animation; the view cache keeps up to
        // 32 off-screen thumbnail rows bound.
        rvThumbList.setItemAnimator(null);
        rvThumbList.setItemViewCacheSize(32);

        {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.taopai_icon_preview_thumb_sep, this.getTheme());
            SimpleDividerItemDecoration decor = new SimpleDividerItemDecoration(drawable);
            rvThumbList.addItemDecoration(decor);
        }

        // The player is created before the broken-session check, so when onCreate finishes early
        // the field is still set and onDestroy can close it.
        compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        compositingPlayer.setShardMask(-0x20001);

        // A broken session finishes at once, and the model, adapter and listeners below are then
        // never set up.
        if (session.isBroken()) {
            finish();
            return;
        }

        Project project = session.getProject();

        bindingAspectRatio.setAspectRatio(ProjectCompat.getAspectRatio(project));

        videoListModel = new VideoListModel(project);

        thumbnailer = bootstrap.createThumbnailer(session);

        ClipListAdapter adapter = new ClipListAdapter(videoListModel, thumbnailer);
        rvThumbList.setAdapter(adapter);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAndFinish();
            }
        });

        removeVideo = (TextView) findViewById(R.id.btn_remove_item);

        removeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // Deletion goes through the model only; the player learns of a selection change
                // solely through the property callback registered below.
                videoListModel.removeSelected();
            }
        });

        // Registered before selectLast, so a selection change raised by selectLast reaches
        // onItemSelected and loads the last clip into the player.
        videoListModel.addOnPropertyChangedCallback(onPropertyChanged);

        videoListModel.selectLast();

        // With exactly one clip, onItemSelected is also called directly, so that clip reaches the
        // player even if selectLast raised no callback.
        if (1 == videoListModel.getItemCount()) {
            onItemSelected();
        }

        // GONE also removes the button's layout space; its click listener stays attached.
        if(mIsHideDeleteButton){
            removeVideo.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // On the way up the player's page hooks run after super, and on the way down (onPause,
        // onStop) they run before super.
        compositingPlayer.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compositingPlayer.onPageResume();
    }

    @Override
    protected void onPause() {
        compositingPlayer.onPagePause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        compositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and releases the player created in onCreate; the player is
        // not touched after this.
        compositingPlayer.close();
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handler and returns RESULT_OK with the current selection, just
        // like the exit button.
        commitAndFinish();
    }

    /**
     * Reads the tracks from the session project, not from the model, keeping the group's child
     * order: a group holding tracks with raw indexes 0, 2 and 3 gives [0, 2, 3], and an empty
     * group gives an empty array.
     */
    private void commitAndFinish() {
        TrackGroup list = ProjectCompat.getVideoTrackGroup(session.getProject());
        NodeList children = list.getChildNodes();
        int[] selection = new int[children.getLength()];

        for (int i = 0; i < selection.length; ++i) {
            // Every child is cast to Track; a child of another type would throw ClassCastException
            // here.
            Track child = (Track) children.item(i);
            selection[i] = ProjectCompat.getRawIndex(child);
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_SELECTION, selection);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaves the player unchanged when the index is negative or the model returns no item;
     * otherwise it loads the whole session project into the player, focused on the selected track.
     */
    private void onItemSelected() {
        int index = videoListModel.getCurrentIndex();
        if (index >= 0) {
            VideoTrack video = videoListModel.getCurrentItem();
            if (null != video) {
                compositingPlayer.setProject(session.getProject(), video);
            }
        }
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                // binding id of the model's current index
                case 13:
                    onItemSelected();
                    break;
            }
        }
    };

    /**
     * Reads the array that commitAndFinish put in the result intent; yields null when the intent
     * has no such extra.
     */
    public static int[] getSelection(Intent intent) {
        return intent.getIntArrayExtra(KEY_SELECTION);
    }
}
