/*
 * Edits the effect track as a time-ordered list of non-overlapping EffectTrack spans.
 * beginEffect() builds a preview group in which the chosen effect runs from the current time to
 * the timeline's end. It sets that group as the project's overlay and plays without looping.
 * endEffect() trims that effect to the current time and pushes a fresh group holding it onto the
 * project. It then clears the overlay and restores looping. insert() does the splice for both: it
 * keeps spans that end before the new one, cuts spans that straddle its edges, and merges touching
 * spans of the same effect. Project, player and timeline are set by EditorModel, and an effect can
 * begin only once all three are set.
 */
package com.taobao.taopai.business.edit;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class EffectTrackEditor extends BaseObservable {

	private static final String TAG = "EffectTrackEditor";

	private Project project;

	private Timeline timeline;

	private CompositingPlayer player;

	/**
	 * This is the preview group shown while an effect is held; it is non-null only between a
	 * successful beginEffect and endEffect.
	 */
	private TrackGroup effectTrackOverlay;

	private boolean isReady() {
		return project != null && player != null && timeline != null;
	}

	@Bindable
	@Nullable
	public TrackGroup getEffectTrack() {
		return project != null ? ProjectCompat.getEffectTrack(project) : null;
	}

	@Bindable
	@Nullable
	public TrackGroup getEffectTrackOverlay() {
		return this.effectTrackOverlay;
	}

	/**
	 * @return true if action success
	 * */
	public boolean beginEffect(int effect) {
		boolean result = false;

		if (!isReady()) {
			Log.w(TAG, "editor not ready");
		}
		else {
			player.setShardMask(-458753);

			Document document = project.getDocument();

			TrackGroup effectTrack = ProjectCompat.getEffectTrack(project);

			float start = timeline.getCurrentTime();

			// The preview runs to the timeline's end, because where the effect stops is only known
			// when endEffect reads the current time.
			this.effectTrackOverlay = insert(document, effectTrack, effect, start, timeline.getDuration());

			// set the effect overlay mask
			{
				this.effectTrackOverlay.setShardMask(524288);
				ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);
				player.notifyEffectTrackChanged();
			}

			this.timeline.setLoop(false);

			timeline.play();

			notifyChange();

			result = true;
		}

		return result;
	}

	public void endEffect() {
		if (player != null) {
			// The player mask is reset even when the editor is not ready, before the ready check.
			player.setShardMask(-196609);
		}

		if (!isReady()) {
			Log.e(TAG, "effect track not ready");
			TPUTUtil.VideoEdit.bug("EffectEnd/NotReady");
		}
		else {
			timeline.setLoop(true);

			if (effectTrackOverlay != null && effectTrackOverlay.hasChildNodes()) {

				Document document = project.getDocument();

				// The new effect is the last span of the overlay, since it runs to the timeline's
				// end. If it merged with a touching span of the same effect, its in point is that
				// earlier span's.
				EffectTrack newEffect = (EffectTrack)effectTrackOverlay.getLastChild();

				float end = timeline.getCurrentTime();

				// A zero-length hold (end equal to the in point) commits nothing but still clears
				// the overlay.
				if (end > newEffect.getInPoint()) {
					TrackGroup previousEffectTrack = ProjectCompat.getEffectTrack(project);
					TrackGroup effectTrack = insert(document, previousEffectTrack, newEffect.getEffect(), newEffect.getInPoint(), end);
					ProjectCompat.pushEffectTrack(project, effectTrack);
				}
				else if (end < newEffect.getInPoint()) {
					Log.e(TAG, "ui bug");
					TPUTUtil.VideoEdit.bug("EffectEnd/EarlyOut");
				}
				this.effectTrackOverlay = null;
				ProjectCompat.setEffectTrackOverlay(project, null);

				player.notifyEffectTrackChanged();

				timeline.play();

				notifyChange();
			}
			else {
				Log.e(TAG, "no effect track overlay");
				TPUTUtil.VideoEdit.bug("EffectEnd/NoOverlay");
			}
		}
	}

	public void undo() {
		ProjectCompat.popEffectTrack(project);

		player.notifyEffectTrackChanged();

		notifyChange();
	}

	public float getDuration() {
		return timeline == null ? 0 : this.timeline.getDuration();
	}

	void setPlayer(CompositingPlayer player) {
		this.player = player;
	}

	void setProject(Project project) {
		this.project = project;
		notifyChange();
	}

	void setTimeline(Timeline timeline) {
		this.timeline = timeline;
	}

	public static TrackGroup insert(
		@NonNull Document document,
		@Nullable TrackGroup track,
		int newEffect,
		float start,
		float end
	) {
		EffectTrack[] effects = null;
		if (null != track) {
			// The existing spans are read into an array so the result can be built as a new group
			// node by node.
			effects = (EffectTrack[])ProjectCompat.toArrayCloned(track, new EffectTrack[0]);
		}

		TrackGroup result = document.createNode(TrackGroup.class);

		if (null != effects) {
			int index = 0;

			// add unaffected effects
			for (; index < effects.length; ++index) {
				EffectTrack effect = effects[index];
				if (effect.getOutPoint() > start) {
					break;
				}
				result.appendChild(effect);
			}

			// cut out
			for (; index < effects.length; ++index) {
				EffectTrack effect = effects[index];
				final EffectTrack cutFinal = cutOut(document, effect, start);
				if (null == cutFinal) {
					break;
				}
				result.appendChild(cutFinal);
			}

			// new effect
			final EffectTrack cutFirst = newNode(document, newEffect, start, end);
			// append merges C into the previous span when that span has the same effect and
			// reaches C's in point.
			append(document, result, cutFirst);

			// skip effects covered by the new effect
			if (index > 0) {
				// Steps back one so a span split by the cut-out pass is looked at again and can
				// also yield its part after end.
				--index;
			}

			// Spans ending at or before end lie under the new effect and are skipped; in the
			// example, B[3,6) ends after 5 and stops the loop.
			for (; index < effects.length; ++index) {
				EffectTrack effect = effects[index];
				if (effect.getOutPoint() > end) {
					break;
				}
			}

			// cut in
			for (; index < effects.length; ++index) {
				EffectTrack effect = effects[index];
				final EffectTrack cutFinal = cutIn(document, effect, end);
				if (null == cutFinal) {
					break;
				}
				append(document, result, cutFinal);
			}

			// add unaffected effects
			for (; index < effects.length; ++index) {
				EffectTrack effect = effects[index];
				result.appendChild(effect);
			}
		}
		else {
			final EffectTrack head = newNode(document, newEffect, start, end);
			result.appendChild(head);
		}

		// A result that fails validation is reported but still returned.
		if (!validate(result)) {
			TPUTUtil.VideoEdit.bug("EffectInsert/Validation");
		}

		return result;
	}

	/**
	 * 在新建effect时调用
	 * */
	static void append(Document doc, TrackGroup track, EffectTrack effect) {
		// Appending goes through merge so that a new span touching the previous one with the same
		// effect becomes a single span.
		if (!track.hasChildNodes()) {
			track.appendChild(effect);
		}
		else {
			EffectTrack tail = (EffectTrack)track.getLastChild();
			EffectTrack merged = merge(doc, tail, effect);
			if (null == merged) {
				track.appendChild(effect);
			}
			else {
				track.replaceChild(merged, tail);
			}
		}
	}

	static EffectTrack cutIn(Document document, EffectTrack effect, float start) {
		// This keeps the part of a span at or after start: the whole span if it begins there or
		// later, null if it ends by then, or otherwise a new node from start to its out point.
		if (effect.getInPoint() >= start) {
			// keep as-is
		}
		else if (effect.getOutPoint() <= start) {
			effect = null; // discard
		}
		else {
			effect = newNode(document, effect.getEffect(), start, effect.getOutPoint());
		}
		return effect;
	}

	static EffectTrack cutOut(Document document, EffectTrack effect, float end) {
		// This mirrors cutIn for the part before end: the whole span if it ends by then, null if
		// it begins at or after end, or otherwise a new node from its in point to end.
		if (effect.getOutPoint() <= end) {
			// keep as-is
		}
		else if (effect.getInPoint() >= end) {
			effect = null; // discard
		}
		else {
			effect = newNode(document, effect.getEffect(), effect.getInPoint(), end);
		}
		return effect;
	}

	static EffectTrack newNode(Document doc, int effect, float inPoint, float outPoint) {
		EffectTrack en = doc.createNode(EffectTrack.class);
		en.setEffect(effect);
		en.setInPoint(inPoint);
		en.setOutPoint(outPoint);
		return en;
	}

	static EffectTrack merge(Document doc, EffectTrack a, EffectTrack b) {
		EffectTrack result;
		// Spans merge only when they share an effect and a reaches b's in point; for example,
		// effect 3 over [1,4) and [4,6) gives [1,6).
		if (a.getOutPoint() >= b.getInPoint() && a.getEffect() == b.getEffect()) {
			float inPoint = Math.min(a.getInPoint(), b.getInPoint());
			float outPoint = Math.max(a.getOutPoint(), b.getOutPoint());
			result = newNode(doc, a.getEffect(), inPoint, outPoint);
		}
		else {
			result = null; // unable
		}
		return result;
	}

	static boolean validate(TrackGroup list) {
		// This checks that spans are in order with no overlap and positive length. Touching spans,
		// where the last out point equals the next in point, pass the check.
		float lastOut = Float.NEGATIVE_INFINITY;
		for (Node n : list.getChildNodes()) {
			EffectTrack effect = (EffectTrack)n;
			if (
				lastOut > effect.getInPoint()
				|| effect.getOutPoint() <= effect.getInPoint()
			) {
				return false;
			}
			lastOut = effect.getOutPoint();
		}
		return true;
	}

}
