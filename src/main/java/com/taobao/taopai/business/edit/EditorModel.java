/*
 * Serves as the observable hub of the editor. It owns the Timeline and EffectTrackEditor, keeps
 * the session's Project, and fans player events out to registered EditorModule listeners. The
 * constructor links the effect editor to the timeline. initialize() then loads the project from
 * the session into the model, timeline and effect editor, and setPlayer() shares the player with
 * both and routes its state, progress and completion callbacks to every module. Audio, text and
 * video edits go through ProjectCompat on the project. The audio setters then tell the player
 * which track changed and raise the matching BR id for data binding. Only a few getters guard
 * against a null project, so initialize() has to run before the rest.
 */
package com.taobao.taopai.business.edit;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

public class EditorModel extends BaseObservable {

	private static final String TAG = "EditorModel";

	/**
	 * Modules are notified in the order they were added; adding one twice makes it receive each
	 * event twice.
	 */
	private final ArrayList<EditorModule> modules = new ArrayList<>();

	private final Timeline timeline = new Timeline();

	private final EffectTrackEditor effectTrack = new EffectTrackEditor();

	private final SessionClient session;

	private Project project;

	private CompositingPlayer player;

	private final SessionBootstrap bootstrap;

	private final Thumbnailer thumbnailer;

	/**
	 * This is the last duration reported by the player, compared on each state change to detect a
	 * timeline change; it starts at 0.
	 */
	private int durationMillis = 0;

	public EditorModel(SessionBootstrap bootstrap, SessionClient session) {
		this.session = session;
		this.bootstrap = bootstrap;

		effectTrack.setTimeline(timeline);

		// The thumbnailer is created once per model from the bootstrap, unlike
		// createTimelineThumbnailer, which makes a new one per call.
		this.thumbnailer = bootstrap.createThumbnailer(session);
	}

	public void initialize() {
		project = session.getProject();
		effectTrack.setProject(project);
		timeline.setProject(project);
	}

	public int getWidth() {
		// These getters use fallbacks until initialize() loads a project: 0 for size, and true for
		// whether audio is needed.
		return null == project ? 0 :project.getWidth();
	}

	public int getHeight() {
		return null == project ? 0 :project.getHeight();
	}

	public boolean getNeedAudio(){
		return null == project ? true: ProjectCompat.getNeedAudio(project);
	}

	public void addModule(EditorModule module) {
		this.modules.add(module);
	}

	public void removeModule(EditorModule module) {
		this.modules.remove(module);
	}

	public void save() {
		for (EditorModule module : this.modules)
			module.save();
	}

	public void videoCut() {
		for (EditorModule module : this.modules)
			module.videoCut();
	}

	@Nullable
	public TrackGroup getFontModels() {
		return null == project ? null : ProjectCompat.getTextTrackGroup(project);
	}

	public void addTextLine(TextTrack fontModel) {
		ProjectCompat.addTextTrack(project, fontModel);
	}

	public void removeTextLine(TextTrack fontModel) {
		ProjectCompat.removeTextTrack(project, fontModel);
	}

	public void clearTextLines() {
		ProjectCompat.clearTextTrackGroup(project);
	}

	public void deleteMusicTrack() {
		ProjectCompat.clearAudioTrack(project);
		// The player may not be attached yet, so it is told only when present, while bound views
		// are always notified.
		if (null != player) {
			player.notifyAudioTrackChanged();
		}
		notifyPropertyChanged(BR.audioTrack);
	}

	public Timeline getTimeline() {
		return this.timeline;
	}

	public void onTimeChanged(MediaPlayer2 player, long timeMillis) {
		for (EditorModule module : this.modules)
			module.onTimeChanged(player, timeMillis);
	}

	public void onPlayerStateChange(MediaPlayer2 player) {
		for (EditorModule module : this.modules)
			module.onPlayerStateChange(player);
	}

	public void onTimelineChanged() {
		// The session is notified before the modules, so modules see the session already updated.
		session.notifyTimelineChanged();

		for (EditorModule module : this.modules)
			module.onTimelineChanged();
	}

	public void setPlayer(CompositingPlayer player) {
		this.player = player;
		this.timeline.setPlayer(player);
		this.effectTrack.setPlayer(player);

		// Method references route player callbacks through this model, which then notifies the
		// modules.
		player.setOnStateChangedCallback(this::onPlayerStateChanged);
		player.setOnProgressCallback(this::onPlayerProgress);
		player.setOnCompletionCallback(this::onPrimaryCompletion);
	}

	public EffectTrackEditor getEffectTrack() {
		return this.effectTrack;
	}

	AudioTrack getMusicTrack() {
		return ProjectCompat.getAudioTrack(project);
	}

	@Bindable
	public float getMusicTrackStartTime() {
		return ProjectCompat.getAudioTimeRangeStart(ProjectCompat.getAudioTrack(project));
	}

	public int getMusicTrackStartTimeMillis(){
		// Seconds are converted to milliseconds and truncated; for example, 1.2345 s gives 1234.
		return (int) (getMusicTrackStartTime() * 1000);
	}

	@Bindable
	public boolean isPrimaryTrackMute() {
		return ProjectCompat.isPrimaryTrackAudioMute(project);
	}

	public void setPrimaryTrackMute(boolean primaryTrackMute) {
		// The setters here write and notify only on an actual change, so setting the same value
		// twice raises no second binding event.
		if (isPrimaryTrackMute() != primaryTrackMute) {

			ProjectCompat.setPrimaryTrackAudioMute(project, primaryTrackMute);

			if (null != player) {
				// Mute and primary volume affect the primary track's audio, so the player gets the
				// primary-audio notification; music changes use notifyAudioTrackChanged instead.
				player.notifyPrimaryTrackAudioChanged();
			}

			notifyPropertyChanged(BR.primaryTrackMute);
		}
	}

	@Bindable
	public float getPrimaryTrackAudioVolume() {
		return ProjectCompat.getPrimaryTrackAudioVolume(project);
	}

	public void setPrimaryTrackAudioVolume(float volume) {
		float current = ProjectCompat.getPrimaryTrackAudioVolume(project);
		if (current != volume) {
			ProjectCompat.setPrimaryTrackAudioVolume(project, volume);

			if (null != player) {
				player.notifyPrimaryTrackAudioChanged();
			}

			notifyPropertyChanged(BR.primaryTrackAudioVolume);
		}
	}

	@Bindable
	public float getMusicTrackAudioVolume() {
		return ProjectCompat.getMusicTrackAudioVolume(project);
	}

	public void setMusicTrackAudioVolume(float volume) {
		float current = ProjectCompat.getMusicTrackAudioVolume(project);
		if (current != volume) {
			ProjectCompat.setMusicTrackAudioVolume(project, volume);

			if (null != player) {
				player.notifyAudioTrackChanged();
			}

			notifyPropertyChanged(BR.externalTrackAudioVolume);
		}
	}

	public boolean isMusicTrackEmpty() {
		AudioTrack musicInfo = getMusicTrack();
		return ProjectCompat.isEmpty(musicInfo);
	}

	public long getDurationMillis() {
		return ProjectCompat.getDurationMillis(project);
	}

	public float getDuration() {
		return getDurationMillis() / 1000.f;
	}

	public int getMusicTrackDurationMillis() {
		AudioTrack musicTrack = ProjectCompat.getAudioTrack(project);
		if (null == musicTrack) {
			return 0;
		}

		int contentDuration = ProjectCompat.getContentDurationMillis(musicTrack);

		// The length returned is a multiple of the music's content length. When the music is
		// shorter than the timeline, it covers the timeline's repeat count plus two more. For
		// example, 30000 ms of music on a 70000 ms timeline gives ceil(2.33)=3, plus 2 is 5, so
		// 150000 ms. Music at least as long as the timeline is doubled, so 80000 ms becomes 160000
		// ms.
		final int timelineDuration = getTimeline().getDurationMillis();

		if (contentDuration < timelineDuration) {
			contentDuration *= ((int) Math.ceil((float) timelineDuration / contentDuration) + 2);
		}
		else {
			contentDuration *= 2;
		}

		return contentDuration;
	}

	public String getMusicTrackDisplayName() {
		AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
		return null == audioTrack ? null : audioTrack.getName();
	}

	public void setMusicTrack(MusicInfo music) {
		ProjectCompat.setAudioTrack(project, music);

		if (null != player) {
			player.notifyAudioTrackChanged();
		}

		notifyPropertyChanged(BR.audioTrack);
	}

	public void setMusicTrackStartTimeMillis(float start, float end,float scroll) {
		AudioTrack musicTrack = ProjectCompat.getAudioTrack(project);
		if (null != musicTrack) {
			ProjectCompat.setAudioTimeRangeMillis(musicTrack, start, end);
			ProjectCompat.setScrollMillis(musicTrack,scroll);
			player.notifyAudioTrackChanged();
			notifyPropertyChanged(BR.audioTrackStartTime);
		}
	}

	private void onPlayerStateChanged(MediaPlayer2 mp, int newState, int oldState) {
		int duration = mp.getDuration();
		// A duration change reported with a state change is treated as a timeline change and sent
		// to the modules before the state change itself.
		if (this.durationMillis != duration) {
			this.durationMillis = duration;

			// the duration changed: notify modules of the timeline change
			onTimelineChanged();
		}

		onPlayerStateChange(mp);
		notifyPropertyChanged(BR.stateChanged);
	}

	private void onPlayerProgress(MediaPlayer2 mp, long timeMillis) {
		onTimeChanged(mp, timeMillis);
	}

	private void onPrimaryCompletion(MediaPlayer2 mp) {
		for (EditorModule module : this.modules)
			module.onPrimaryCompletion();
	}

	@NonNull
	public TrackGroup getVideoTrackGroup() {
		// The group is read from the session's current project rather than the cached field, so
		// this works before initialize().
		final Project project = session.getProject();
		return ProjectCompat.getVideoTrackGroup(project);
	}

	public void setVideoTrack(boolean cut) {
		ProjectCompat.setCutDelete(project, cut);
	}

	@Nullable
	public Thumbnailer getThumbnailer() {
		return this.thumbnailer;
	}

	public TimelineThumbnailer createTimelineThumbnailer() {
		return bootstrap.createTimelineThumbnailer(session);
	}

	public TextTrack createTextTrack() {
		return ProjectCompat.createTextTrack(project);
	}

	public boolean setVideoTimeRangeMillis(long startMillis, long endMillis) {
		TixelDocument document = project.getDocument();
		TrackGroup group = getVideoTrackGroup();
		ProjectCompat.setVideoTimeRangeMillis(document, group, startMillis, endMillis);

		// Each remaining video track's in point, out point and start time is logged after the
		// range is applied.
		for (Node node : group.getChildNodes()) {
			VideoTrack v = (VideoTrack)node;
			Log.fe(TAG, "[%.3f -> %.3f) startTime=%.2f",
				v.getInPoint(), v.getOutPoint(),
				v.getStartTime()
			);
		}
		// The return value tells whether any video track remains; only then is the project marked
		// as cut.
		boolean result = group.hasChildNodes();
		if (result) {
			setVideoTrack(true);
		}
		return result;
	}

}
