/*
 * Lets the user pick a notification ring for a group conversation, previews each ring through a
 * SoundPool, and saves the choice when the screen is destroyed. onCreate needs a Conversation in
 * the intent and finishes without one. loadRings fetches the ring list, and populateRings builds
 * the header (the default-ring row), the footer and the adapter. Tapping a ring selects it in the
 * adapter and plays it, downloading and loading it the first time and caching the sound id by
 * media id. onDestroy compares the adapter's selection with the starting groupRingId. If they
 * differ, it broadcasts the new id, writes it to the conversation extension and saves it remotely,
 * then releases the pool.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.GroupRingAdapter;
import unnamed.GroupRingDownloader;
import unnamed.GroupRingListener;
import unnamed.GroupRingManager;
import unnamed.GroupRingManager2;
import unnamed.MainHandler2;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class GroupRingSettingActivity extends IMBaseActivity {

    private ListView ringListView;
    private RelativeLayout defaultRingLayout;
    private IconFontTextView defaultSelectIcon;
    private Conversation conversation;

    /**
     * The ring id in effect when the screen opened. An empty value means the default ring, and
     * onDestroy compares against it to detect a change.
     */
    private String groupRingId;
    private GroupRingAdapter ringAdapter;
    private View ringHeaderView;
    private View ringFooterView;

    private SoundPool soundPool;
    /**
     * Maps a media id to the sound id returned by soundPool.load. Those ids only work with the
     * pool that created them, so the map is cleared whenever the pool is released.
     */
    private HashMap<String, Integer> soundIdCache = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.layout_group_ring_setting);
        if (actionBar != null) {
            actionBar.setTitle(getString(AppResources11.string.dt_im_group_sound_title));
        }
        ringListView = (ListView) findViewById(AppResources11.id.list_view);
        if (getIntent() != null) {
            groupRingId = getIntent().getStringExtra("intent_key_group_ring_id");
            // A failed cast or deserialization is logged, leaving conversation null so the screen
            // finishes.
            try {
                conversation = (Conversation) getIntent().getSerializableExtra("conversation");
            } catch (Exception e) {
                TraceLogger2.logError("im", null, "group ring param error:" + e.getMessage());
            }
        }
        if (conversation == null) {
            finish();
        } else {
            loadRings();
        }
    }

    @Override
    public String getPageName() {
        return "Chat_DetailSet_GroupRing";
    }

    @Override
    public String getPageSpm() {
        return "a2o5v.12296625";
    }

    private void loadRings() {
        GroupRingManager2.getInstance().fetchRingList(this, new DataListener2<List<GroupRingObject>>() {
            @Override
            public void onDataReceived(List<GroupRingObject> objs) {
                populateRings(objs);
            }

            @Override
            public void onProgress(Object groupRingObjects, int progress) {
                //ignore
            }

            @Override
            public void onException(String error, String message) {
                ToastUtils5.showError(error, message);
            }
        });
    }

    private void populateRings(final List<GroupRingObject> ringList) {
        View headerView = LayoutInflater.from(GroupRingSettingActivity.this)
                .inflate(AppResources11.layout.layout_group_ring_header, null);
        defaultRingLayout = (RelativeLayout) headerView.findViewById(AppResources11.id.rl_ring_default);
        defaultSelectIcon = (IconFontTextView) headerView.findViewById(AppResources11.id.icon_default_select);
        View footerView = LayoutInflater.from(GroupRingSettingActivity.this)
                .inflate(AppResources11.layout.layout_group_ring_footer, null);
        // The default row's check mark starts visible only when no ring is set.
        if (TextUtils.isEmpty(groupRingId)) {
            defaultSelectIcon.setVisibility(View.VISIBLE);
        }
        defaultRingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the default stores "" as the adapter selection, which onDestroy then
                // saves as the new ring id.
                if (ringAdapter != null) {
                    ringAdapter.setSelectedRingId("");
                    ringAdapter.notifyDataSetChanged();
                }
                defaultSelectIcon.setVisibility(View.VISIBLE);
            }
        });
        // Code for a repeat call: if populateRings runs again, the old pool and its cached sound
        // ids are dropped before a new pool is created.
        if (soundPool != null) {
            soundPool.release();
            soundIdCache.clear();
        }
        // Up to 10 simultaneous streams on the music stream. The last argument is the sample-rate
        // quality, which SoundPool ignores.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        ringAdapter = new GroupRingAdapter(GroupRingSettingActivity.this);
        ringAdapter.setSelectedRingId(groupRingId);
        ringAdapter.setListener(new GroupRingListener() {
            @Override
            public void onGroupRingResult(final GroupRingObject object) {
                // The default check mark is hidden before the null checks, so it goes away even if
                // the selection cannot be applied.
                if (defaultSelectIcon != null) {
                    defaultSelectIcon.setVisibility(View.GONE);
                }
                if (ringAdapter == null || object == null) {
                    return;
                }
                ringAdapter.setSelectedRingId(object.ringId);
                ringAdapter.notifyDataSetChanged();

                final String mediaId = object.mediaId;
                // Sound ids are cached per mediaId, so each ring is downloaded and loaded only
                // once per pool.
                if (soundIdCache.containsKey(mediaId)) {
                    // Plays at full left and right volume, priority 0, no looping and normal rate.
                    soundPool.play(soundIdCache.get(mediaId).intValue(), 1, 1, 0, 0, 1);
                } else {
                    GroupRingDownloader.getInstance().download(GroupRingSettingActivity.this, mediaId, ArtifactLocator.getEventButler().newCallback(new DataListener2<String>() {
                        @Override
                        public void onDataReceived(String path) {
                            onRingDownloaded(path);
                        }

                        @Override
                        public void onProgress(Object str, int progress) {
                            //ignore
                        }

                        @Override
                        public void onException(String error, String message) {
                            TraceLogger2.logError("im", null, TextHelper.concat("download ring fail s:", error, "s1:", message));
                        }

                        public void onRingDownloaded(String path) {
                            // SoundPool loads asynchronously, so playback is posted 500 ms later
                            // instead of running at once. It is skipped if the activity is no
                            // longer alive, because onDestroy releases the pool.
                            final int soundId = soundPool.load(path, 1);
                            soundIdCache.put(object.mediaId, soundId);
                            MainHandler2.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ToastUtils5.isActivityAlive(GroupRingSettingActivity.this)) {
                                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                                    }
                                }
                            }, 500);
                        }
                    }, DataListener2.class, GroupRingSettingActivity.this));
                }
            }
        });
        ringAdapter.setItems(ringList);
        // On a repeat call, the old header, footer and adapter are detached so the list does not
        // gain duplicate rows.
        if (ringHeaderView != null) {
            ringListView.removeHeaderView(ringHeaderView);
            ringListView.removeFooterView(ringFooterView);
            ringListView.setAdapter(null);
        }
        ringHeaderView = headerView;
        ringFooterView = footerView;
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        ringListView.addHeaderView(headerView);
        ringListView.addFooterView(footerView);
        ringListView.setAdapter(ringAdapter);
    }

    @Override
    public void onDestroy() {
        if (ringAdapter != null) {
            // Saves only when the selection differs from the starting id. A null selection is sent
            // as "" in the broadcast and extension, but passed unchanged to setGroupRing.
            if (!TextUtils.equals(groupRingId, ringAdapter.getSelectedRingId())) {
                Intent intent = new Intent("action_group_ring_change");
                intent.putExtra("intent_key_group_ring_id",
                        ringAdapter.getSelectedRingId() == null ? "" : ringAdapter.getSelectedRingId());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                conversation.updateExtension("groupRingId",
                        ringAdapter.getSelectedRingId() == null ? "" : ringAdapter.getSelectedRingId());
                GroupRingManager.getInstance().setGroupRing(conversation.conversationId(),
                        ringAdapter.getSelectedRingId(), ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
                            @Override
                            public void onDataReceived(Void aVoid) {
                                onRingSaved(aVoid);
                            }

                            @Override
                            public void onProgress(Object aVoid, int progress) {
                                //ignore
                            }

                            // A failed remote save is ignored; the broadcast and the local
                            // extension have already been updated by this point.
                            @Override
                            public void onException(String error, String message) {
                                //ignore
                            }

                            public void onRingSaved(Void aVoid) {
                                // ignore the result.
                            }
                        }, DataListener2.class, this));
            }
        }
        // Released after the save logic so no preview keeps playing, and set to null so later
        // reads see it as gone.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
}
