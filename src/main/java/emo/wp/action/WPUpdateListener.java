/*
 * Queues an editor's insert, remove and change events and replays them to its views when flushed.
 * The queue merges events whose offsets share the high 32 bits into a single widened range per
 * area. Only update mode 0 queues or replays anything. Events in area 0x5000000000000000 are
 * dropped unless the editor fires events for text boxes. The queue is flushed only from setEnabled
 * and not while the editor pauses events. Structure and full updates bypass the queue and go to
 * ViewCache when the editor needs a manager, or else straight to the UI selection.
 */
package emo.wp.action;

import emo.draw.shape.ShapeObject;
import emo.text.handler.DocumentListener;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Objects;

public class WPUpdateListener implements DocumentListener {
    private WpEditView editor;
    /**
     * 0 queues and replays events; 1 is accepted by insert and remove but does nothing; other
     * values make every switch a no-op.
     */
    private int updateMode;
    private EventQueue queue = new EventQueue();
    private boolean enabled = true;

    public WPUpdateListener(WpEditView editor, int mode) {
        this.editor = editor;
        this.updateMode = mode;
    }

    private void onEditApplied(WpEditView host, ElementInfo event) {
    }

    private void enqueue(ElementInfo event) {
        this.queue.addOrMerge(event);
    }

    private void onEditUndone(WpEditView host, ElementInfo event) {
    }

    private void syncCaret(WpEditView host, ElementInfo event) {
        // The word document's own text views share their document: the document's view (the one
        // ViewCache has for it), when another view edits, keeps its caret at its place.
        if (EditOps.isWordComponent(host.getComponentType())) {
            WpEditView primary = ViewCache.findView(host.getDocument());
            if (primary != null && !primary.isActive()) {
                WPCaret handler = (WPCaret)primary.getCaret();
                long dot = handler.getCurrentPosition();
                long mark = handler.getMark();
                if (event.getOffset() != dot && mark != dot) {
                    handler.setDot(dot);
                }
            }
        }

    }

    /**
     * Drains only as many entries as were queued when the flush began. An entry with a negative
     * start or an empty span is polled and thrown away.
     */
    private void flushQueue() {
        if (!this.editor.isPauseEvent()) {
            int length = this.queue.size();

            for(int i = 0; i < length; ++i) {
                PendingEvent pending = this.queue.poll();
                if (pending != null) {
                    long start = pending.getStartOffset();
                    long length2 = pending.getSpan();
                    if (start >= 0L && length2 > 0L) {
                        WPDocument document = (WPDocument)this.editor.getDocument();
                        ElementInfo element = pending.getEvent();
                        // Merged events have lost their original event and are rebuilt from the merged range.
                        if (pending.isEventNull()) {
                            emo.wp.model.WPDocument.DefaultModelEvent modelEvent = Objects.requireNonNull(document).new DefaultModelEvent(document, start, length2, pending.getEventType(), pending.layoutObjs);
                            element = modelEvent;
                        }

                        switch(this.updateMode) {
                            case 0:
                                // The text object is marked as edit pending before any view is
                                // updated.
                                if (this.editor.getTextObject() != null) {
                                    this.editor.getTextObject().setEditPending(true);
                                }

                                if (this.editor.isNeedManager()) {
                                    this.onEditApplied(this.editor, element);
                                    ViewCache.updateSelection(this.editor, document, element);
                                } else {
                                    this.editor.getUI().getSelection().setListener(element);
                                }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void fireFullUpdate() {
        WPDocument document = (WPDocument)this.editor.getDocument();
        long length = document.getLength(0L);
        emo.wp.model.WPDocument.DefaultModelEvent modelEvent = Objects.requireNonNull(document).new DefaultModelEvent(document, 0L, length, 8, 0);
        switch(this.updateMode) {
            case 0:
                if (this.editor.isNeedManager()) {
                    this.onEditApplied(this.editor, modelEvent);
                    ViewCache.updateSelection(this.editor, document, modelEvent);
                } else {
                    this.editor.getUI().getSelection().setListener(modelEvent);
                }
        }

    }

    /**
     * The call is ignored only when disabling an already disabled listener. Every other call, on
     * or off, stores the flag and flushes. For example, from enabled: false flushes, a second
     * false does nothing, and true flushes again.
     */
    @Override
    public void setEnabled(boolean b) {
        if (b || this.enabled) {
            this.enabled = b;
            if (this.enabled) {
                this.flushQueue();
            } else {
                this.flushQueue();
            }
        }
    }

    @Override
    public void reset() {
        this.queue.clear();
    }

    @Override
    public void dispose() {
        this.editor = null;
        if (this.queue != null) {
            this.queue.release();
            this.queue.clear();
            this.queue = null;
        }
    }

    @Override
    public void changedUpdate(ElementInfo event) {
        // The read lock is held only while queueing, and finally releases it on the early return
        // for empty events too. Change events do not sync the caret.
        if (this.editor.isFireEventForTB() || MUtilities.getEditArea(event.getOffset()) != 5764607523034234880L) {
            DocumentModel document = this.editor.getDocument();
            document.readLock();

            try {
                if (event.getLength() <= 0L) {
                    return;
                }

                switch(this.updateMode) {
                    case 0:
                        this.enqueue(event);
                }
            } finally {
                document.readUnlock();
            }

        }
    }

    @Override
    public void insertUpdate(ElementInfo event) {
        if (this.editor.isFireEventForTB() || MUtilities.getEditArea(event.getOffset()) != 5764607523034234880L) {
            DocumentModel document = this.editor.getDocument();
            document.readLock();

            try {
                if (event.getLength() <= 0L) {
                    return;
                }

                switch(this.updateMode) {
                    case 0:
                        // The caret of the document's own view is adjusted before the event joins
                        // the queue.
                        this.syncCaret(this.editor, event);
                        this.enqueue(event);
                        break;
                    case 1:
                        if (this.editor.isActive()) {
                            ;
                        }
                        break;
                }
            } finally {
                document.readUnlock();
            }

        }
    }

    @Override
    public void removeUpdate(ElementInfo event) {
        if (this.editor.isFireEventForTB() || MUtilities.getEditArea(event.getOffset()) != 5764607523034234880L) {
            DocumentModel document = this.editor.getDocument();
            document.readLock();

            try {
                if (event.getLength() <= 0L) {
                    return;
                }

                switch(this.updateMode) {
                    case 0:
                        this.syncCaret(this.editor, event);
                        this.enqueue(event);
                        break;
                    case 1:
                        if (this.editor.isActive()) {
                            ;
                        }
                        break;
                }
            } finally {
                document.readUnlock();
                // Runs after the unlock on every path past the area filter, including empty events
                // and mode 1.
                ViewCache.adjustCaret(this.editor);
            }

        }
    }

    @Override
    public void updateStructure(ElementInfo event) {
        if (this.editor.isFireEventForTB() || MUtilities.getEditArea(event.getOffset()) != 5764607523034234880L) {
            switch (this.updateMode) {
                case 0:
                    if (this.editor.isNeedManager()) {
                        this.onEditUndone(this.editor, event);
                        ViewCache.applySelection(this.editor.getDocument(), event);
                    } else {
                        this.editor.getUI().getSelection().updateRange(event);
                    }
            }
        }
    }

    /**
     * Pending ranges in arrival order, except that the ordering in addSorted holds back entries in
     * area 0x5000000000000000. addOrMerge creates an entry only when no entry shares the event's
     * high 32 bits, so each of those areas has at most one pending entry.
     */
    static final class EventQueue {
        private ArrayList<PendingEvent> pending = new ArrayList<>(5);

        private EventQueue() {
        }

        // Events outside the 0x5000000000000000 edit area are placed before those inside it.
        private final void addSorted(PendingEvent event) {
            int place;
            int length;
            if (MUtilities.getEditArea(event.getStartOffset()) != 5764607523034234880L) {
                place = this.pending.size();

                // The new entry goes before the first 0x5000000000000000 entry, so the other
                // entries keep their order.
                for(length = 0; length < place; ++length) {
                    if (MUtilities.getEditArea(this.pending.get(length).getStartOffset()) == 5764607523034234880L) {
                        this.pending.add(length, event);
                        break;
                    }
                }

                if (length == place) {
                    this.pending.add(event);
                }
            } else {
                this.pending.add(event);
            }

        }

        final int size() {
            return this.pending.size();
        }

        final void addOrMerge(ElementInfo event) {
            int length = this.pending.size();

            int i;
            // Stops at the first entry that accepts the merge; i reaching length means none did.
            for(i = 0; i < length && !this.pending.get(i).merge(event); ++i) {
                ;
            }

            if (i == length) {
                this.addSorted(new PendingEvent(event));
            }

        }

        final synchronized PendingEvent poll() {
            // Returns null when empty instead of throwing.
            return this.size() <= 0 ? null : this.pending.remove(0);
        }

        final void clear() {
            if (this.pending != null) {
                this.pending.clear();
            }

        }

        /**
         * A non-empty list has each entry's state cleared and is then dropped, so a later size()
         * would throw NullPointerException. An empty list is left in place.
         */
        public void release() {
            if (this.pending != null && this.pending.size() != 0) {
                for(int i = 0; i < this.pending.size(); ++i) {
                    this.pending.get(i).clearState();
                }

                this.pending.clear();
                this.pending = null;
            }

        }

        @Override
        public String toString() {
            return "size: " + this.pending.size() + this.pending.toString();
        }
    }

    /**
     * One queued range, from startOffset up to endOffset with the end not included, plus its event
     * type. It keeps its event while unmerged and collects the layout link objects of events
     * merged into it.
     */
    static final class PendingEvent {
        private long startOffset;
        private long endOffset;
        private int eventType;
        private ElementInfo event;
        private ShapeObject[] layoutObjs;

        PendingEvent(ElementInfo event) {
            this.startOffset = event.getOffset();
            this.endOffset = event.getOffset() + event.getLength();
            int type = event.getType();
            // Types 16, 32 and 64 are kept as they are. Any other type is combined through
            // mergeType starting from 0, which needs the event to be a DefaultModelEvent.
            if (type != 16 && type != 32 && type != 64) {
                this.eventType = ((WPDocument.DefaultModelEvent)event).mergeType(this.eventType);
            } else {
                this.eventType = type;
            }

            this.event = event;
        }

        final long getStartOffset() {
            return this.startOffset;
        }

        // The high 32 bits of an offset select its edit area.
        final boolean sameArea(ElementInfo event) {
            long offset = event.getOffset();
            return (this.startOffset & -4294967296L) == (offset & -4294967296L);
        }

        final long getSpan() {
            return this.endOffset - this.startOffset;
        }

        /**
         * Widens the range to cover the event when their offsets share the high 32 bits. From [10,
         * 20), an event at 5 with length 3 gives [5, 20).
         */
        final boolean merge(ElementInfo event) {
            boolean sameArea = this.sameArea(event);
            if (sameArea) {
                long offset = event.getOffset();
                long length = event.getLength();
                int type = event.getType();
                long eoffset = offset + length;
                if (offset < this.startOffset) {
                    this.startOffset = offset;
                }

                if (eoffset >= this.endOffset) {
                    this.endOffset = eoffset;
                }

                ShapeObject[] layoutLinkObject = event.getLayoutLinkObject();
                if (layoutLinkObject != null) {
                    if (this.layoutObjs == null) {
                        this.layoutObjs = layoutLinkObject;
                    } else {
                        // Keeps the earlier objects first, then appends the new event's objects.
                        ShapeObject[] newLayoutObjForLink = new ShapeObject[layoutLinkObject.length + this.layoutObjs.length];
                        System.arraycopy(this.layoutObjs, 0, newLayoutObjForLink, 0, this.layoutObjs.length);
                        System.arraycopy(layoutLinkObject, 0, newLayoutObjForLink, this.layoutObjs.length, layoutLinkObject.length);
                        this.layoutObjs = newLayoutObjForLink;
                    }
                }
                // A type 1 event also adds its length to the end, on top of the union. From [10,
                // 20), a type 1 event at 15 with length 4 ends at 20 + 4 = 24.
                if (type == 1) {
                    this.endOffset += length;
                }

                type = event.getType();
                // Unlike the constructor, type 32 goes through mergeType here.
                if (type != 16 && type != 64) {
                    this.eventType = ((WPDocument.DefaultModelEvent)event).mergeType(this.eventType);
                } else {
                    this.eventType = type;
                }

                // Once merged, the entry has no single event, so flushQueue builds a new
                // DefaultModelEvent from the merged range, type and layout objects.
                this.event = null;
            }

            return sameArea;
        }

        final int getEventType() {
            return this.eventType;
        }

        final ElementInfo getEvent() {
            return this.event;
        }

        final boolean isEventNull() {
            return this.event == null;
        }

        public void clearState() {
            this.layoutObjs = null;
            this.event = null;
        }

        @Override
        public String toString() {
            return "startOffset: " + this.startOffset + " endOffset: " + this.endOffset + " eventType: " + this.eventType + "area: " + (this.startOffset & -4294967296L) + " layoutObjForLink: " + this.layoutObjs;
        }
    }
}
