package emo.fc.oox.compose;

import app.strings.OoxNamespaces;

import emo.common.constants.tables.FormatTables;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.binary.ppt.RecordReader;
import emo.fc.oox.drawing.PptxShapeWriter;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.MergeRowObject;
import emo.pg.render.AnimatedShape;
import emo.pg.render.MediaElement;
import emo.shape.CurvePath;
import emo.sheet.CellOps;
import emo.unit.UnitUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.ShapePathIterator;

/**
 * Writes the p:timing of a slide (or master) from its animations: the inverse of ShapeImporter's
 * parseTiming, parseSequence and parseEffectNode. The page's MergeManager holds the effects: its
 * row object those started by clicks in the main sequence (each with the cell index of its target
 * shape as row index), its cell table the triggered ones (row [i][0] is the cell index of the
 * trigger shape). Targets are named by the cNvPr ids the shape writer gave the page's shapes, so
 * the writer runs after the part's shape tree; effects whose shape was not written are left out.
 * Each effect is one p:par (presetClass/presetID/presetSubtype from the binary reader's mappers,
 * inverted) whose behaviours carry what the model holds, in the elements the reader reads them
 * from.
 */
public class AnimationWriter {

    private static final String[] PRESET_CLASSES = {"entr", "emph", "exit", "path", "mediacall"};
    /** The presetClass codes of ShapeImporter.parseEffectNode (entr 1, exit 2, emph 3, path 4, mediacall 5) by animation type. */
    private static final int[] PRESET_CLASS_CODES = {1, 3, 2, 4, 5};
    /** The presetSubtype values RecordReader.convertStyleCode maps to a variant. */
    private static final int[] SUBTYPES = {1, 2, 3, 4, 5, 6, 8, 9, 12, 16, 20, 21, 32, 36, 37, 42, 272, 288, 528, 544};

    private PresentationWriter writer;
    /** The next cTn id within the timing being written (1 is the root). */
    private int nextId;
    /** The shapes that got a build entry (bldLst), by spid. */
    private HashSet<Integer> built = new HashSet<Integer>();
    private Element bldLst;
    private Element timing;

    public AnimationWriter(PresentationWriter writer) {
        this.writer = writer;
    }

    /** Adds p:timing to part (a p:sld or master root) when page has effects on written shapes. */
    public void writeAnimation(Element part, MergeManager manager) {
        if (manager == null || writer == null || writer.shapeWriter == null) {
            return;
        }
        PptxShapeWriter shapes = writer.shapeWriter;
        List<AnimatedShape> clicks = new ArrayList<AnimatedShape>();
        List<Integer> clickKinds = new ArrayList<Integer>();
        MergeRowObject row = manager.getOrCreateRowObject();
        int count = row != null ? row.getCellCount() : 0;
        for (int i = 0; i < count; i++) {
            AnimatedShape effect = row.getCell(i);
            if (effect != null && shapes.getShapeId(row.getRowIndex(i)) >= 0) {
                clicks.add(effect);
                clickKinds.add(row.getRowIndex(i));
            }
        }
        int[][] triggers = manager.getMergeData();
        boolean anyTriggered = false;
        if (triggers != null) {
            for (int i = 0; i < triggers.length && !anyTriggered; i++) {
                if (triggers[i] != null && shapes.getShapeId(triggers[i][0]) >= 0) {
                    for (int j = 0; j < manager.getColumnSpan(i); j++) {
                        AnimatedShape effect = manager.getCellAt(i, j);
                        if (effect != null && shapes.getShapeId(effect.getTargetIndex()) >= 0) {
                            anyTriggered = true;
                        }
                    }
                }
            }
        }
        List<ShapeObject> media = new ArrayList<ShapeObject>();
        for (ShapeObject shape : shapes.getWrittenShapes()) {
            if (shape.getContent() instanceof MediaElement) {
                MediaElement element = (MediaElement) shape.getContent();
                if (element.isLoop() || element.isRewind() || element.getVolume() > 0) {
                    media.add(shape);
                }
            }
        }
        if (clicks.isEmpty() && !anyTriggered && media.isEmpty()) {
            return;
        }
        nextId = 1;
        built.clear();
        timing = part.addElement(pml("timing"));
        bldLst = null;
        Element rootCTn = timing.addElement(pml("tnLst")).addElement(pml("par")).addElement(pml("cTn"));
        rootCTn.addAttribute("id", Integer.toString(nextId++));
        rootCTn.addAttribute("dur", "indefinite");
        rootCTn.addAttribute("restart", "never");
        rootCTn.addAttribute("nodeType", "tmRoot");
        Element rootList = rootCTn.addElement(pml("childTnLst"));

        if (!clicks.isEmpty()) {
            Element seq = rootList.addElement(pml("seq"));
            seq.addAttribute("concurrent", "1");
            seq.addAttribute("nextAc", "seek");
            Element seqCTn = seq.addElement(pml("cTn"));
            int seqId = nextId++;
            seqCTn.addAttribute("id", Integer.toString(seqId));
            seqCTn.addAttribute("dur", "indefinite");
            seqCTn.addAttribute("nodeType", "mainSeq");
            writeGroups(seqCTn.addElement(pml("childTnLst")), clicks, clickKinds, seqId, shapes, false);
            Element prev = seq.addElement(pml("prevCondLst")).addElement(pml("cond"));
            prev.addAttribute("evt", "onPrev");
            prev.addAttribute("delay", "0");
            prev.addElement(pml("tgtEl")).addElement(pml("sldTgt"));
            Element next = seq.addElement(pml("nextCondLst")).addElement(pml("cond"));
            next.addAttribute("evt", "onNext");
            next.addAttribute("delay", "0");
            next.addElement(pml("tgtEl")).addElement(pml("sldTgt"));
        }

        if (anyTriggered) {
            for (int i = 0; i < triggers.length; i++) {
                if (triggers[i] == null) {
                    continue;
                }
                int trigger = shapes.getShapeId(triggers[i][0]);
                if (trigger < 0) {
                    continue;
                }
                List<AnimatedShape> effects = new ArrayList<AnimatedShape>();
                List<Integer> kinds = new ArrayList<Integer>();
                for (int j = 0; j < manager.getColumnSpan(i); j++) {
                    AnimatedShape effect = manager.getCellAt(i, j);
                    // a triggered effect names its target by getTargetIndex (parseSequence)
                    if (effect != null && shapes.getShapeId(effect.getTargetIndex()) >= 0) {
                        effects.add(effect);
                        kinds.add(effect.getTargetIndex());
                    }
                }
                if (effects.isEmpty()) {
                    continue;
                }
                Element seq = rootList.addElement(pml("seq"));
                seq.addAttribute("concurrent", "1");
                seq.addAttribute("nextAc", "seek");
                Element seqCTn = seq.addElement(pml("cTn"));
                int seqId = nextId++;
                seqCTn.addAttribute("id", Integer.toString(seqId));
                // restart="whenNotActive" is what the reader takes for a triggered sequence
                seqCTn.addAttribute("restart", "whenNotActive");
                seqCTn.addAttribute("fill", "hold");
                seqCTn.addAttribute("evtFilter", "cancelBubble");
                seqCTn.addAttribute("nodeType", "interactiveSeq");
                Element cond = seqCTn.addElement(pml("stCondLst")).addElement(pml("cond"));
                cond.addAttribute("evt", "onClick");
                cond.addAttribute("delay", "0");
                cond.addElement(pml("tgtEl")).addElement(pml("spTgt")).addAttribute("spid", Integer.toString(trigger));
                Element endSync = seqCTn.addElement(pml("endSync"));
                endSync.addAttribute("evt", "end");
                endSync.addAttribute("delay", "0");
                endSync.addElement(pml("rtn")).addAttribute("val", "all");
                writeGroups(seqCTn.addElement(pml("childTnLst")), effects, kinds, seqId, shapes, true);
                Element next = seq.addElement(pml("nextCondLst")).addElement(pml("cond"));
                next.addAttribute("evt", "onClick");
                next.addAttribute("delay", "0");
                next.addElement(pml("tgtEl")).addElement(pml("spTgt")).addAttribute("spid", Integer.toString(trigger));
            }
        }
        for (ShapeObject shape : media) {
            writeMedia(rootList, shape, shapes.getShapeId(shape.getKind()));
        }
        timing = null;
        bldLst = null;
    }

    public void dispose() {
        writer = null;
        built.clear();
        timing = null;
        bldLst = null;
    }

    /**
     * The three par levels parseSequence walks: a click group for each effect started on click
     * (loop 0; the first group also when the sequence starts with a with/after effect), a step
     * group for each after-previous effect (loop 2) timed at the end of the step before, and the
     * effect itself. In a triggered sequence the trigger's click starts the first group at once.
     */
    private void writeGroups(Element list, List<AnimatedShape> effects, List<Integer> kinds, int seqId,
            PptxShapeWriter shapes, boolean interactive) {
        Element clickList = null;
        Element stepList = null;
        float stepStart = 0;
        float stepEnd = 0;
        for (int i = 0; i < effects.size(); i++) {
            AnimatedShape effect = effects.get(i);
            int loop = effect.getLoop();
            if (clickList == null || loop == 0) {
                Element cTn = list.addElement(pml("par")).addElement(pml("cTn"));
                cTn.addAttribute("id", Integer.toString(nextId++));
                cTn.addAttribute("fill", "hold");
                Element stCondLst = cTn.addElement(pml("stCondLst"));
                boolean first = clickList == null;
                stCondLst.addElement(pml("cond")).addAttribute("delay", interactive && first ? "0" : "indefinite");
                if (loop != 0 && !interactive) {
                    // a sequence opening with a with/after effect starts with the sequence itself
                    Element begin = stCondLst.addElement(pml("cond"));
                    begin.addAttribute("evt", "onBegin");
                    begin.addAttribute("delay", "0");
                    begin.addElement(pml("tn")).addAttribute("val", Integer.toString(seqId));
                }
                clickList = cTn.addElement(pml("childTnLst"));
                stepList = null;
                stepStart = 0;
                stepEnd = 0;
            }
            if (stepList == null || loop == 2) {
                stepStart = stepEnd;
                Element cTn = clickList.addElement(pml("par")).addElement(pml("cTn"));
                cTn.addAttribute("id", Integer.toString(nextId++));
                cTn.addAttribute("fill", "hold");
                cTn.addElement(pml("stCondLst")).addElement(pml("cond")).addAttribute("delay", toMillis(stepStart));
                stepList = cTn.addElement(pml("childTnLst"));
            }
            int kind = kinds.get(i).intValue();
            writeEffect(stepList, effect, shapes.getShapeId(kind), shapes.getShapeByKind(kind));
            float length = getLength(effect);
            stepEnd = Math.max(stepEnd, stepStart + effect.getEffectiveStart() + (length > 0 ? length : 0));
        }
    }

    /** One effect: p:par/p:cTn with the preset, timing and the behaviours the model holds. */
    private void writeEffect(Element list, AnimatedShape effect, int spid, ShapeObject target) {
        int type = effect.getType();
        if (type < 0 || type >= PRESET_CLASSES.length) {
            type = 0;
        }
        int presetClass = PRESET_CLASS_CODES[type];
        Element cTn = list.addElement(pml("par")).addElement(pml("cTn"));
        cTn.addAttribute("id", Integer.toString(nextId++));
        int presetId = getPresetId(presetClass, effect.getEffectId());
        if (presetId >= 0) {
            cTn.addAttribute("presetID", Integer.toString(presetId));
        }
        cTn.addAttribute("presetClass", PRESET_CLASSES[type]);
        cTn.addAttribute("presetSubtype", Integer.toString(getSubtype(presetClass, presetId, effect.getVariant())));
        int repeat = effect.getRepeat();
        if (repeat == 6 || repeat == 7) {
            cTn.addAttribute("repeatCount", "indefinite");
        } else if (repeat >= 1 && repeat <= 5) {
            cTn.addAttribute("repeatCount", new String[] {"2000", "3000", "4000", "5000", "10000"}[repeat - 1]);
        } else if (repeat == -1 && effect.getRepeatDuration() > 0) {
            // a repeat count the table does not hold, kept in seconds
            cTn.addAttribute("repeatCount", toMillis(effect.getRepeatDuration()));
        }
        if (effect.isAccelerate()) {
            cTn.addAttribute("accel", "50000");
        }
        if (effect.isDecelerate()) {
            cTn.addAttribute("decel", "50000");
        }
        if (effect.isAutoReverse()) {
            cTn.addAttribute("autoRev", "1");
        }
        cTn.addAttribute("fill", effect.isRemoveAfter() ? "remove" : "hold");
        cTn.addAttribute("grpId", "0");
        int loop = effect.getLoop();
        cTn.addAttribute("nodeType", loop == 1 ? "withEffect" : loop == 2 ? "afterEffect" : "clickEffect");
        cTn.addElement(pml("stCondLst")).addElement(pml("cond")).addAttribute("delay", toMillis(effect.getEffectiveStart()));
        // an indefinite repeat (6) or speed (5) that ends on the next click
        if (repeat == 6 || effect.getPreset() == 5) {
            Element end = cTn.addElement(pml("endCondLst")).addElement(pml("cond"));
            end.addAttribute("evt", "onNext");
            end.addAttribute("delay", "0");
            end.addElement(pml("tgtEl")).addElement(pml("sldTgt"));
        }
        int spread = effect.getSpread();
        if (spread == 1 || spread == 2) {
            Element iterate = cTn.addElement(pml("iterate"));
            iterate.addAttribute("type", spread == 1 ? "wd" : "lt");
            if (effect.getSpacing() > 0) {
                iterate.addElement(pml("tmAbs")).addAttribute("val", toMillis(effect.getSpacing()));
            } else {
                iterate.addElement(pml("tmPct")).addAttribute("val", Integer.toString(Math.round(effect.getSpacingPercent() * 1000)));
            }
        }
        Element children = cTn.addElement(pml("childTnLst"));
        String dur = getDurationText(effect);
        writeBehaviours(children, effect, type, spid, target, dur);
        writeAfterEffect(cTn, effect, spid);
        writeBuild(effect, spid, target);
    }

    /** The behaviour elements: the first one's cBhvr carries the duration (parseDuration reads it). */
    private void writeBehaviours(Element list, AnimatedShape effect, int type, int spid, ShapeObject target,
            String dur) {
        short[] others = effect.getOthers();
        if (type == 3 && target != null && target.getMotionPathShape() != null) {
            ShapeObject pathShape = target.getMotionPathShape();
            String path = getPathText(pathShape);
            if (path != null) {
                Element motion = list.addElement(pml("animMotion"));
                motion.addAttribute("origin", "layout");
                motion.addAttribute("path", path);
                motion.addAttribute("pathEditMode", effect.isPathLocked() ? "fixed" : "relative");
                motion.addAttribute("rAng", Integer.toString(Math.round(pathShape.getRotation() * 60000)));
                motion.addAttribute("ptsTypes", "");
                Element cBhvr = writeBehaviour(motion, effect, spid, dur, null);
                if (pathShape.isBorderless()) {
                    // a reversed path (ShapeImporter reads speed -100000 so)
                    cBhvr.element(pml("cTn")).addAttribute("spd", "-100000");
                }
                Element names = cBhvr.addElement(pml("attrNameLst"));
                names.addElement(pml("attrName")).setText("ppt_x");
                names.addElement(pml("attrName")).setText("ppt_y");
                return;
            }
        }
        if (type == 1) {
            int colorIndex = effect.getTargetColorIndex();
            int rgb = effect.getTargetRgb();
            boolean scaled = CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16119));
            boolean amount = CellOps.isValidFloat(CellOps.getFloatEntry(others, 16118));
            if (colorIndex != -1 || rgb != -1) {
                Element animClr = list.addElement(pml("animClr"));
                animClr.addAttribute("clrSpc", "rgb");
                Element cBhvr = writeBehaviour(animClr, effect, spid, dur, null);
                cBhvr.addElement(pml("attrNameLst")).addElement(pml("attrName")).setText("fillcolor");
                writeColor(animClr.addElement(pml("to")), colorIndex, rgb);
                return;
            }
            if (scaled) {
                // parseScaleBy's inverse: the amount in percent on the axes of the scale mode
                Element animScale = list.addElement(pml("animScale"));
                writeBehaviour(animScale, effect, spid, dur, null);
                int percent = Math.round(effect.getEffectAmount() * 100) * 1000;
                int mode = effect.getScaleMode();
                Element by = animScale.addElement(pml("by"));
                by.addAttribute("x", Integer.toString(mode == 1 ? 100000 : percent));
                by.addAttribute("y", Integer.toString(mode == 0 ? 100000 : percent));
                return;
            }
            if (amount) {
                // parseRotationEffect's inverse: degrees, direction 1 turning back
                Element animRot = list.addElement(pml("animRot"));
                int by = Math.round(effect.getEffectAmount() * 60000);
                animRot.addAttribute("by", Integer.toString(effect.getDirection() == 1 ? -by : by));
                Element cBhvr = writeBehaviour(animRot, effect, spid, dur, null);
                cBhvr.addElement(pml("attrNameLst")).addElement(pml("attrName")).setText("r");
                return;
            }
            int preset = effect.getAmountPreset();
            if (preset >= 0 && preset <= 3) {
                // a transparency (its amount is only the preset): 25, 50, 75, 100 percent
                Element animEffect = list.addElement(pml("animEffect"));
                animEffect.addAttribute("prLst", "opacity: " + (1.0F - (preset + 1) * 0.25F));
                writeBehaviour(animEffect, effect, spid, dur, null);
                return;
            }
        }
        if (type == 4) {
            // a media call: the command the media plays by is not held, only its timing and target
            Element cmd = list.addElement(pml("cmd"));
            cmd.addAttribute("type", "call");
            writeBehaviour(cmd, effect, spid, dur, null);
            return;
        }
        // entrance and exit (and effects whose behaviour the model does not hold): the visibility
        // the effect sets, over the effect's duration
        Element set = list.addElement(pml("set"));
        Element cBhvr = writeBehaviour(set, effect, spid, dur, null);
        cBhvr.addElement(pml("attrNameLst")).addElement(pml("attrName")).setText("style.visibility");
        String value = effect.getPropertyText();
        if (value == null) {
            value = type == 2 ? "hidden" : "visible";
        }
        set.addElement(pml("to")).addElement(pml("strVal")).addAttribute("val", value);
    }

    /** p:cBhvr with its cTn (duration) and the target (spTgt, a paragraph as txEl/pRg). */
    private Element writeBehaviour(Element behaviour, AnimatedShape effect, int spid, String dur, String masterRel) {
        Element cBhvr = behaviour.addElement(pml("cBhvr"));
        Element cTn = cBhvr.addElement(pml("cTn"));
        cTn.addAttribute("id", Integer.toString(nextId++));
        cTn.addAttribute("dur", dur);
        cTn.addAttribute("fill", "hold");
        if (masterRel != null) {
            cTn.addAttribute("masterRel", masterRel);
        }
        Element spTgt = cBhvr.addElement(pml("tgtEl")).addElement(pml("spTgt"));
        spTgt.addAttribute("spid", Integer.toString(spid));
        int paragraph = effect.getColorIndex();
        if (paragraph >= 0) {
            Element pRg = spTgt.addElement(pml("txEl")).addElement(pml("pRg"));
            pRg.addAttribute("st", Integer.toString(paragraph));
            pRg.addAttribute("end", Integer.toString(paragraph));
        }
        return cBhvr;
    }

    /**
     * p:subTnLst: stop the playing sound (cmd onstopaudio), dim to a colour after the effect (mode
     * 0 scheme colour, 1 RGB; animClr) or hide it after the effect (3) or on the next click (4).
     */
    private void writeAfterEffect(Element cTn, AnimatedShape effect, int spid) {
        int mode = effect.getMode();
        boolean stop = effect.getStopSound() == 1;
        if (!stop && mode != 0 && mode != 1 && mode != 3 && mode != 4) {
            return;
        }
        Element list = cTn.addElement(pml("subTnLst"));
        if (stop) {
            Element cmd = list.addElement(pml("cmd"));
            cmd.addAttribute("type", "call");
            cmd.addAttribute("cmd", "onstopaudio");
            Element cBhvr = cmd.addElement(pml("cBhvr"));
            Element inner = cBhvr.addElement(pml("cTn"));
            inner.addAttribute("id", Integer.toString(nextId++));
            inner.addAttribute("dur", "1");
            inner.addAttribute("fill", "hold");
            cBhvr.addElement(pml("tgtEl")).addElement(pml("sldTgt"));
        }
        if (mode == 0 || mode == 1) {
            Element animClr = list.addElement(pml("animClr"));
            animClr.addAttribute("clrSpc", "rgb");
            animClr.addAttribute("dir", "cw");
            Element cBhvr = writeBehaviour(animClr, effect, spid, "1", "nextClick");
            cBhvr.addElement(pml("attrNameLst")).addElement(pml("attrName")).setText("style.color");
            writeColor(animClr.addElement(pml("to")), mode == 0 ? effect.getPaletteIndex() : -1,
                    mode == 1 ? effect.getColor() : -1);
        } else if (mode == 3 || mode == 4) {
            Element set = list.addElement(pml("set"));
            Element cBhvr = writeBehaviour(set, effect, spid, "1", mode == 3 ? "sameClick" : "nextClick");
            cBhvr.addElement(pml("attrNameLst")).addElement(pml("attrName")).setText("style.visibility");
            set.addElement(pml("to")).addElement(pml("strVal")).addAttribute("val", "hidden");
        }
    }

    /**
     * p:bldP of a text shape (content type 7), once per shape: the inverse of parseTiming's build
     * list (text index 1 all at once, 2..6 by paragraph levels 1..5, else the whole shape).
     */
    private void writeBuild(AnimatedShape effect, int spid, ShapeObject target) {
        if (target == null || built.contains(spid)) {
            return;
        }
        ObjectEditor content = target.getContent();
        if (content == null || content.getContentType() != 7) {
            return;
        }
        built.add(spid);
        if (bldLst == null) {
            bldLst = timing.addElement(pml("bldLst"));
        }
        Element bldP = bldLst.addElement(pml("bldP"));
        bldP.addAttribute("spid", Integer.toString(spid));
        bldP.addAttribute("grpId", "0");
        int build = effect.getTextIndex();
        if (build == 1) {
            bldP.addAttribute("build", "allAtOnce");
        } else if (build >= 2 && build <= 6) {
            bldP.addAttribute("build", "p");
            if (build > 2) {
                bldP.addAttribute("bldLvl", Integer.toString(build - 1));
            }
        } else {
            bldP.addAttribute("build", "whole");
        }
        if (effect.isReverseOrder()) {
            bldP.addAttribute("rev", "1");
        }
        if (effect.isAnimateBackground()) {
            bldP.addAttribute("animBg", "1");
        }
        if (effect.isAutoAdvance()) {
            bldP.addAttribute("advAuto", toMillis(effect.getAdvanceTime()));
        }
    }

    /**
     * p:audio (content kind 2) or p:video with the media settings parseTiming reads from
     * p:cMediaNode: vol, repeatCount indefinite for a looping media, fill remove for one that
     * rewinds.
     */
    private void writeMedia(Element list, ShapeObject shape, int spid) {
        MediaElement element = (MediaElement) shape.getContent();
        Element node = list.addElement(pml(element.getContentKind() == 2 ? "audio" : "video"))
                .addElement(pml("cMediaNode"));
        if (element.getVolume() > 0) {
            node.addAttribute("vol", Integer.toString(element.getVolume()));
        }
        Element cTn = node.addElement(pml("cTn"));
        cTn.addAttribute("id", Integer.toString(nextId++));
        if (element.isLoop()) {
            cTn.addAttribute("repeatCount", "indefinite");
        }
        cTn.addAttribute("fill", element.isRewind() ? "remove" : "hold");
        cTn.addAttribute("display", "0");
        cTn.addElement(pml("stCondLst")).addElement(pml("cond")).addAttribute("delay", "indefinite");
        node.addElement(pml("tgtEl")).addElement(pml("spTgt")).addAttribute("spid", Integer.toString(spid));
    }

    /** a:schemeClr for a palette slot the writer names, else a:srgbClr. */
    private void writeColor(Element to, int paletteIndex, int rgb) {
        String scheme = paletteIndex >= 0 ? writer.getColorClrByIndex(paletteIndex) : null;
        if (scheme != null && scheme.length() > 0) {
            to.addElement(new QName("schemeClr", OoxNamespaces.DML)).addAttribute("val", scheme);
        } else {
            to.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val", toHex(rgb));
        }
    }

    /**
     * The motion path as animMotion path text (EdgeRenderer.createFromPath's inverse): absolute
     * M/L/C/Z in fractions of the slide, ending with E. The reader turns the curve back by the
     * shape's rotation (rAng), so the points are turned forward by it about the path's centre.
     */
    private String getPathText(ShapeObject pathShape) {
        if (!(pathShape.getGeometry() instanceof CurvePath)) {
            return null;
        }
        PathBuilder path = ((CurvePath) pathShape.getGeometry()).getPath();
        if (path == null) {
            return null;
        }
        PresentationModel presentation = writer.presentation;
        if (presentation == null) {
            return null;
        }
        double width = presentation.getPageWidth() / 1000 * UnitUtil.pixelScale;
        double height = presentation.getPageHeight() / 1000 * UnitUtil.pixelScale;
        if (width <= 0 || height <= 0) {
            return null;
        }
        double radians = Math.toRadians(pathShape.getRotation());
        Bounds bounds = path.getBounds2D();
        double cx = bounds.getCenterX();
        double cy = bounds.getCenterY();
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        StringBuilder text = new StringBuilder();
        float[] coords = new float[6];
        float lastX = 0;
        float lastY = 0;
        for (ShapePathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int segment = it.currentSegment(coords);
            int points;
            switch (segment) {
                case ShapePathIterator.SEG_MOVETO:
                    text.append("M");
                    points = 1;
                    break;
                case ShapePathIterator.SEG_LINETO:
                    text.append("L");
                    points = 1;
                    break;
                case ShapePathIterator.SEG_QUADTO:
                    // a quadratic segment as the cubic through the same points
                    float qx = coords[0];
                    float qy = coords[1];
                    float ex = coords[2];
                    float ey = coords[3];
                    coords[0] = lastX + 2F / 3F * (qx - lastX);
                    coords[1] = lastY + 2F / 3F * (qy - lastY);
                    coords[2] = ex + 2F / 3F * (qx - ex);
                    coords[3] = ey + 2F / 3F * (qy - ey);
                    coords[4] = ex;
                    coords[5] = ey;
                    text.append("C");
                    points = 3;
                    break;
                case ShapePathIterator.SEG_CUBICTO:
                    text.append("C");
                    points = 3;
                    break;
                default:
                    text.append("Z ");
                    points = 0;
                    break;
            }
            for (int i = 0; i < points; i++) {
                double x = coords[i * 2];
                double y = coords[i * 2 + 1];
                if (radians != 0) {
                    double dx = x - cx;
                    double dy = y - cy;
                    x = cx + dx * cos - dy * sin;
                    y = cy + dx * sin + dy * cos;
                }
                text.append(' ').append(formatFraction(x / width)).append(' ').append(formatFraction(y / height));
            }
            if (points > 0) {
                lastX = coords[points * 2 - 2];
                lastY = coords[points * 2 - 1];
                text.append(' ');
            }
        }
        if (text.length() == 0) {
            return null;
        }
        return text.append('E').toString();
    }

    private static String formatFraction(double value) {
        String s = Double.toString(Math.round(value * 100000.0) / 100000.0);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * The effect's duration as cTn dur (milliseconds): "indefinite" for speeds 5 and 6 (until the
     * next click / the end), a speed 0..4 from the effect's own table as parseDuration reads it
     * (the common 5, 3, 2, 1, 0.5 s else), a custom speed (-1) from the effect's length.
     */
    private static String getDurationText(AnimatedShape effect) {
        int preset = effect.getPreset();
        if (preset == 5 || preset == 6) {
            return "indefinite";
        }
        float seconds = getLength(effect);
        if (seconds <= 0) {
            seconds = 0.5F;
        }
        return toMillis(seconds);
    }

    /** The effect's length in seconds (see getDurationText); 0 when it holds none. */
    private static float getLength(AnimatedShape effect) {
        int preset = effect.getPreset();
        if (preset >= 0 && preset <= 4) {
            return getSpeedTable(effect.getType(), effect.getEffectId())[preset];
        }
        if (preset == -1) {
            float length = effect.getEnd() - effect.getStart();
            if (length > 0) {
                return length;
            }
            return effect.getDuration() > 0 ? effect.getDuration() : 0;
        }
        return 0;
    }

    /** The durations of speeds 0..4 by animation type and effect id (ShapeImporter.parseDuration's tables). */
    private static float[] getSpeedTable(int type, int effectId) {
        if ((type == 0 && effectId == 34) || (type == 1 && effectId == 23)) {
            return new float[] {0.5F, 0.3F, 0.2F, 0.1F, 0.05F};
        }
        if (type == 0 && effectId == 35) {
            return new float[] {4.555F, 2.733F, 1.822F, 0.911F, 0.456F};
        }
        if (type == 2 && effectId == 35) {
            return new float[] {4.555F, 2.733F, 1.822F, 0.911F, 0.455F};
        }
        if ((type == 0 || type == 2) && effectId == 36) {
            return new float[] {1.925F, 1.155F, 0.77F, 0.385F, 0.193F};
        }
        if (type == 0 && effectId == 42) {
            return new float[] {2.275F, 1.365F, 0.91F, 0.455F, 0.228F};
        }
        if ((type == 0 && (effectId == 37 || effectId == 43)) || (type == 2 && effectId == 43)
                || (type == 1 && (effectId == 13 || effectId == 14 || effectId == 24 || effectId == 25 || effectId == 27))) {
            return new float[] {2.5F, 1.5F, 1.0F, 0.5F, 0.25F};
        }
        if (type == 1 && effectId == 26) {
            return new float[] {4.75F, 2.85F, 1.9F, 0.95F, 0.475F};
        }
        if (type == 2 && effectId == 34) {
            return new float[] {3.0F, 1.8F, 1.2F, 0.6F, 0.3F};
        }
        if ((type == 0 || type == 2) && effectId == 38) {
            return new float[] {4.0F, 2.4F, 1.6F, 0.8F, 0.4F};
        }
        return new float[] {5.0F, 3.0F, 2.0F, 1.0F, 0.5F};
    }

    /**
     * presetID: RecordReader.lookupIndex's inverse (the FormatTables code of the effect id; a
     * mediacall's id is effect id + 1) and the motion path ids parseEffectNode maps itself (0, 55,
     * 62). -1 when the table does not hold the effect.
     */
    private static int getPresetId(int presetClass, int effectId) {
        if (presetClass == 4) {
            if (effectId == 64) {
                return 0;
            } else if (effectId == 26) {
                return 55;
            } else if (effectId == 34) {
                return 62;
            }
        }
        if (presetClass == 5) {
            return effectId >= 0 ? effectId + 1 : -1;
        }
        int[] codes = presetClass == 1 ? FormatTables.firstCodes : presetClass == 2 ? FormatTables.secondCodes
                : presetClass == 3 ? FormatTables.thirdCodes : presetClass == 4 ? FormatTables.fourthCodes : null;
        return codes != null && effectId >= 0 && effectId < codes.length ? codes[effectId] : -1;
    }

    /** presetSubtype: the subtype RecordReader.convertStyleCode maps to the variant (0 for none). */
    private static int getSubtype(int presetClass, int presetId, int variant) {
        if (variant <= 0 || presetId < 0) {
            return 0;
        }
        for (int subtype : SUBTYPES) {
            if (RecordReader.convertStyleCode(presetClass, presetId, subtype) == variant) {
                return subtype;
            }
        }
        return 0;
    }

    private static String toMillis(float seconds) {
        return Integer.toString(Math.round(seconds * 1000));
    }

    private static String toHex(int rgb) {
        return String.format("%06X", rgb & 0xFFFFFF);
    }

    private static QName pml(String name) {
        return new QName(name, OoxNamespaces.PML);
    }
}
