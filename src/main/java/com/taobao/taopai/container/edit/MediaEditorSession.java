/*
 * Ties one project to a compositing player and four media editors, and relays what happens in them
 * to registered observers as string state names. The constructor builds the audio, video, effect
 * and decoration editors over the same project and player, keeps a clone of the project, and hooks
 * the player's state, completion and progress callbacks plus one property-change callback on each
 * editor. Player and editor events reach observers through deliverPlayerStateChange and
 * deliverEditorDataChange, while plugin commands sent by postCommand or runCommand come back
 * through deliverCommandResponse. commit and rollback hand either the live project or the clone to
 * the data operation callback.
 */
package com.taobao.taopai.container.edit;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Observable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.IMediaEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.util.CloneUtils;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class MediaEditorSession extends BaseObservable {
    /**
     * Wrapper used for registering player callbacks; the raw CompositingPlayer taken from it in
     * the constructor is the one shared by every editor and the controller.
     */
    private CompositingPlayerWrap mPlayer;
    private List<IPlugin> pluginList;
    private List<IObserver> observerList;
    //编辑器列表，一般来说，不同的组件对应一种编辑器，负责各自部分的业务逻辑
    private List<IMediaEditor> mediaEditorList;
    private AudioEditor audioEditor;
    private VideoEditor videoEditor;
    private EffectEditor effectEditor;
    private DecorationEditor decorationEditor;
    private PlayerController playerController;
    private Project project;
    /**
     * Copy taken once in the constructor, so rollback always hands back the project as it was when
     * the session was created, not as of the last commit.
     */
    private Project cloneProject;
    /**
     * Set through setDataOperationCallback; while null, commit still commits every editor but
     * nobody receives the project, and rollback does nothing.
     */
    IDataOperationCallback dataOperationCallback;

    public MediaEditorSession(final Context context, final SessionClient sessionClient, final Project project, final CompositingPlayerWrap player, final List<IPlugin> pluginList) {
        this.mPlayer = player;
        CompositingPlayer tPlayer = player.getPlayer();
        this.pluginList = pluginList;
        observerList = new ArrayList<>();
        mediaEditorList = new ArrayList<>();
        audioEditor = new AudioEditor(project, tPlayer);
        mediaEditorList.add(audioEditor);
        videoEditor = new VideoEditor(context, sessionClient, project, tPlayer);
        mediaEditorList.add(videoEditor);
        effectEditor = new EffectEditor(project, tPlayer);
        mediaEditorList.add(effectEditor);
        decorationEditor = new DecorationEditor(project, tPlayer);
        mediaEditorList.add(decorationEditor);
        playerController = new PlayerController(tPlayer, project);
        this.project = project;
        // Must come after project is assigned, since it clones that field.
        this.cloneProject = CloneUtils.clone(this.project);
        //------player 的状态监听
        player.addOnStateChangedCallback((player1, newState, oldState) -> onPlayerStateChanged(player1, newState, oldState));
        player.addOnCompletionCallback(player1 -> onPrimaryCompletion(player1));
        player.addOnProgressCallback(((player1, timeMillis) -> onPlayerProgress(player1, timeMillis)));
        //------编辑器子控制器的状态监听
        audioEditor.addOnPropertyChangedCallback(onPropertyChanged);
        videoEditor.addOnPropertyChangedCallback(onPropertyChanged);
        decorationEditor.addOnPropertyChangedCallback(onPropertyChanged);
        effectEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    public VideoEditor getVideoEditor() {
        return videoEditor;
    }

    public AudioEditor getAudioEditor() {
        return audioEditor;
    }

    public EffectEditor getEffectEditor() {
        return effectEditor;
    }

    public DecorationEditor getDecorationEditor() {
        return decorationEditor;
    }

    public PlayerController getPlayController() {
        return playerController;
    }

    public void addObserver(IObserver observer) {
        observerList.add(observer);
    }

    public void removeObserver(IObserver observer) {
        observerList.remove(observer);
    }

    /**
     * 释放全部持有资源
     */
    public void destroy() {
        // Once the list is null, the deliver methods return early, so events arriving after
        // destroy reach no observer.
        if (observerList != null) {
            observerList.clear();
            observerList = null;
        }
        if (onPropertyChanged != null && videoEditor != null) {
            videoEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && audioEditor != null) {
            audioEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && decorationEditor != null) {
            decorationEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && effectEditor != null) {
            effectEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        mPlayer.removeOnStateChangedCallback((player, newState, oldState) -> onPlayerStateChanged(player, newState, oldState));
        mPlayer.removeOnCompletionCallback(player -> onPrimaryCompletion(player));
        mPlayer.removeOnProgressCallback(((player, timeMillis) -> onPlayerProgress(player, timeMillis)));
    }

    /**
     * Each editor commits before the callback is told, so the callback receives the live project
     * with all editor changes applied.
     */
    public void commit() {
        for (IMediaEditor editor : mediaEditorList) {
            editor.commit();
        }
        if (dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(project);
        }
    }

    /**
     * Editors are not touched here; only the stored clone is passed to the callback.
     */
    public void rollback() {
        if (dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(cloneProject);
        }
    }

    /**
     * The plugin runs on an io scheduler thread and each non-null value it reports becomes one
     * response on the Android main thread; an unknown command does nothing.
     */
    public void postCommand(final String command, final Object params) {
        final IPlugin plugin = checkPlugin(command);
        if (plugin != null) {
            io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                plugin.excute(params, callback -> {
                    if (callback != null) {
                        emitter.onNext(callback);
                    }
                });
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object result) {
                    deliverCommandResponse(command, result);
                }
            }, throwable -> {
            });
        }
    }

    /**
     * Unlike postCommand, the plugin runs on the calling thread and responses are delivered on
     * whatever thread the plugin invokes its callback from.
     */
    public void runCommand(final String command, final Object params) {
        final IPlugin plugin = checkPlugin(command);
        if (plugin != null) {
            plugin.excute(params, new IPlugin.PluginCallback() {
                @Override
                public void callback(Object result) {
                    if (result != null) {
                        deliverCommandResponse(command, result);
                    }
                }
            });
        }
    }

    /**
     * Scans every plugin without stopping, so if several share the command name the last one wins;
     * returns null when none matches.
     */
    private IPlugin checkPlugin(String command) {
        IPlugin retPlugin = null;
        for (IPlugin plugin : pluginList) {
            if (plugin.getName().equals(command))
                retPlugin = plugin;
        }
        return retPlugin;
    }

    /**
     * The state ints are ignored; the name depends only on whether the player reports it is
     * playing.
     */
    private void onPlayerStateChanged(final MediaPlayer2 player, int newState, int oldState) {
        String playstate = "state_player_play";
        if (!player.isPlaying())
            playstate = "state_player_pause";
        deliverPlayerStateChange(playstate, null);
    }

    /**
     * Completion is reported to observers under "state_player_prepare".
     */
    private void onPrimaryCompletion(MediaPlayer2 mediaPlayer) {
        deliverPlayerStateChange("state_player_prepare", null);
    }

    /**
     * The timeMillis argument is not used; times are read from the player for indexes 0 and 1 and
     * sent as video and audio progress in that order.
     */
    private void onPlayerProgress(MediaPlayer2 mediaPlayer, long timeMillis) {
        CompositingPlayer tixelPlayer = (CompositingPlayer) mediaPlayer;
        int vt = tixelPlayer.getCurrentTimeMillis(0);
        deliverPlayerStateChange("state_player_video_progress", vt);
        int at = tixelPlayer.getCurrentTimeMillis(1);
        deliverPlayerStateChange("state_player_audio_progress", at);
    }

    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable observable, int i) {
            // Any property id not listed here is dropped without notifying observers.
            switch (i) {
                case 6:
                    deliverEditorDataChange("state_data_internalvolume");
                    break;
                case 7:
                    deliverEditorDataChange("state_data_externalvolume");
                    break;
                case 8:
                    deliverEditorDataChange("state_data_videocut");
                    break;
                case 9:
                    deliverEditorDataChange("state_data_filterchange");
                    break;
                case 10:
                    deliverEditorDataChange("state_data_speffectchange");
                    break;
                case 11:
                    deliverEditorDataChange("state_data_fontchange");
                    break;
                case 12:
                    deliverEditorDataChange("state_data_imagechange");
                    break;
                case 1:
                    deliverEditorDataChange("state_data_externalsource");
                    break;
                case 14:
                    deliverEditorDataChange("state_data_stickerchange");
                    break;
            }
        }
    };

    /**
     * The null check covers calls after destroy; an empty list simply skips the loop.
     */
    private void deliverCommandResponse(String command, Object result) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onCommandResponse(command, result);
            }
        }
    }

    private void deliverPlayerStateChange(String state, Object result) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onPlayStateChanged(state, result);
            }
        }
    }

    private void deliverEditorDataChange(String state) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onEditorDataChanged(state);
            }
        }
    }

    /**
     * 设置编辑操作回调
     */
    public void setDataOperationCallback(IDataOperationCallback dataOperationCallback) {
        this.dataOperationCallback = dataOperationCallback;
    }

    /**
     * Receives the project chosen by commit (live) or rollback (the constructor-time clone).
     */
    public interface IDataOperationCallback {

        void onDataOperationChange(Project project);
    }
}
