/*
 * Manages two kinds of effect in a project: special effects, kept as a stack of effect track
 * groups, and a single filter. addEffect either previews a special effect as a temporary overlay
 * or commits it by pushing a new group, and undo pops the last pushed group. The overlay group is
 * cached in effectTrackOverlay and exposed to views through bindable getters. After the player is
 * notified, special-effect changes raise property 10 and filter changes raise property 9.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class EffectEditor extends BaseObservable implements IMediaEditor {
    /**
     * Last overlay built for a preview; it is null after a committed effect. getEffects for
     * special effects overwrites it with the current effect track group.
     */
    private TrackGroup effectTrackOverlay;
    private Project project;
    private CompositingPlayer player;

    public EffectEditor(Project project, CompositingPlayer player) {
        this.project = project;
        this.player = player;
    }

    public EffectTrack createEffectTrack() {
        return (EffectTrack) project.getDocument().createNode(EffectTrack.class);
    }

    /**
     * For a filter, data must be a FilterRes1 or the call does nothing. A filter with show set to
     * false is stored without telling the player, though property 9 still fires.
     */
    public void addEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                addSpEffect(effect);
                break;
            case Effect.TYPE_FILTER:
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    if (effect.show) {
                        player.notifyFilterTrackChanged();
                    }
                    notifyPropertyChanged(9);
                }
                break;
            default:
                break;
        }
    }

    /**
     * data must be an EffectTrack. Its effect and its in and out points are passed to
     * EffectTrackEditor.insert along with the current effect track, which yields the new group.
     */
    private void addSpEffect(Effect effect) {
        TixelDocument tixelDocument = project.getDocument();
        TrackGroup effectTrack = ProjectCompat.getEffectTrack(project);
        EffectTrack et = (EffectTrack) effect.data;
        // A virtual effect is a preview: the new group becomes the overlay only, nothing is
        // pushed, and playback runs once without looping. A real effect pushes the group so undo
        // can pop it, clears the overlay, and plays in a loop.
        if (effect.virtual) {
            effectTrackOverlay = EffectTrackEditor.insert(
                    tixelDocument,
                    effectTrack,
                    et.getEffect(),
                    et.getInPoint(),
                    et.getOutPoint());
            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);
            player.notifyEffectTrackChanged();
            player.setLoop(false);
            player.play();
        } else {
            effectTrackOverlay = null;
            TrackGroup trackGroup = EffectTrackEditor.insert(
                    tixelDocument,
                    effectTrack,
                    et.getEffect(),
                    et.getInPoint(),
                    et.getOutPoint());
            ProjectCompat.pushEffectTrack(project, trackGroup);
            ProjectCompat.setEffectTrackOverlay(project, null);
            player.notifyEffectTrackChanged();
            player.setLoop(true);
            player.play();
        }
        notifyPropertyChanged(10);
    }

    public void removeEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_FILTER:
                break;
            default:
                break;
        }
    }

    public void clearEffect(String type) {
        switch (type) {
            case Effect.TYPE_FILTER:
                ProjectCompat.setFilter(project, null);
                player.notifyFilterTrackChanged();
                notifyPropertyChanged(9);
                break;
            default:
                break;
        }
    }

    /**
     * Only special effects can be undone, and each call pops one pushed group. A filter or an
     * unknown type does nothing.
     */
    public void undo(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                ProjectCompat.popEffectTrack(project);
                player.notifyEffectTrackChanged();
                notifyPropertyChanged(10);
                break;
            default:
                break;
        }
    }

    public List<Effect> getEffects(String type) {
        List<Effect> effects = new ArrayList<>();
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                // Side effect: the overlay field now holds the current effect track group, which
                // getEffectTrackOverlay then returns.
                effectTrackOverlay = ProjectCompat.getEffectTrack(project);
                if (effectTrackOverlay != null) {
                    // Creates one Effect per child track, with show and virtual left at their
                    // defaults of true and false.
                    for (Node node : effectTrackOverlay.getChildNodes()) {
                        EffectTrack et = (EffectTrack) node;
                        Effect effect = new Effect();
                        effect.type = Effect.TYPE_SPEFFECT;
                        effect.data = et;
                        effects.add(effect);
                    }
                }
                break;
            case Effect.TYPE_FILTER:
                FilterRes1 filterRes = ProjectCompat.getFilter(project);
                if (filterRes != null) {
                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_FILTER;
                    effect.data = filterRes;
                    effects.add(effect);
                }
                break;
            default:
                break;
        }
        return effects;
    }


    @Bindable
    public @Nullable
    TrackGroup getEffectTrackOverlay() {
        return effectTrackOverlay;
    }

    @Bindable
    public @Nullable
    TrackGroup getEffectTrack() {
        // This getter returns null for a null project instead of calling ProjectCompat.
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }

    @Override
    public String getType() {
        return EffectEditor.class.getName();
    }

    @Override
    public void commit() {

    }


    public void setEffectRenderable(Effect effect, boolean renderable) {

    }


    public static class Effect {
        public static final String TYPE_SPEFFECT = "type_speffect";
        public static final String TYPE_FILTER = "type_filter";

        /**
         * One of TYPE_SPEFFECT or TYPE_FILTER; every switch in this editor ignores other values.
         */
        public String type;
        // EffectTrack or FilterRes1
        public Object data;
        public boolean show = true;
        /**
         * True for a preview overlay; false commits the effect onto the undo stack.
         */
        public boolean virtual = false;
    }
}
