/*
 * Lays out a group of child runs and answers caret queries over them. Drawing goes through the
 * parent class inside a saved and restored graphics state. Both locate methods first move screen
 * coordinates into the group's space by subtracting its x and y. They then scan from getRoot along
 * getNext for the first child whose isSelectedAt accepts the limit offset. From there, a child
 * result of zero or more is the answer and a negative one means keep looking. The four walkers
 * used by moveCaretTo step to getPrevious on -1 and to getNext on other negatives, while
 * locatePosition fixes its direction from type and direction before it starts.
 */
package emo.text.layout;

import android.graphics.Canvas;

import emo.text.font.DecoratedGraphics;
import unnamed.Graphics;
import unnamed.GraphicsState;

public abstract class RunGroup extends AbstractLayoutNode {
    /**
     * A value other than zero makes the walkers ask only their starting child; locatePosition
     * treats 2 as its single-child case.
     */
    private byte mode;

    /**
     * Passes the caller's x but each child's own y. Each later child receives the previous child's
     * negative answer as its limit. Example: the first child answers -2, so the walk moves to
     * getNext; that child answers 17, which is returned. If every child answers negative, the last
     * negative answer is returned. A null start returns limit unchanged.
     */
    private long walkRunsVertical(long limit, boolean strict, boolean[] flag, byte direction, float x,
                                  float y, boolean barrier, TextRun child, boolean check) {
        if (this.mode != 0 && child != null) {
            long pos = child.locateWithMetrics(limit, strict, flag, direction, x, child.getY(), barrier, check);
            if (pos >= 0) {
                limit = pos;
            }
        } else {
            long pos = limit;
            TextRun run = child;
            while (true) {
                if (run == null) {
                    break;
                }
                pos = run.locateWithMetrics(limit, strict, flag, direction, x, run.getY(), barrier, check);
                if (pos >= 0) {
                    limit = pos;
                    break;
                }
                run = pos == -1 ? run.getPrevious() : run.getNext();
                limit = pos;
            }
            limit = pos;
        }
        return limit;
    }

    /**
     * Same walk as walkRunsVertical, except each child gets its own x together with the caller's
     * y.
     */
    private long walkRunsHorizontal(long limit, boolean strict, boolean[] flag, byte direction, float x,
                                    float y, boolean barrier, TextRun child, boolean check) {
        if (this.mode != 0 && child != null) {
            long pos = child.locateWithMetrics(limit, strict, flag, direction, child.getX(), y, barrier, check);
            if (pos >= 0) {
                limit = pos;
            }
        } else {
            long pos = limit;
            TextRun run = child;
            while (true) {
                if (run == null) {
                    break;
                }
                pos = run.locateWithMetrics(limit, strict, flag, direction, run.getX(), y, barrier, check);
                if (pos >= 0) {
                    limit = pos;
                    break;
                }
                run = pos == -1 ? run.getPrevious() : run.getNext();
                limit = pos;
            }
            limit = pos;
        }
        return limit;
    }

    /**
     * Same body as walkRunsHorizontal: each child's own x is paired with the caller's y.
     */
    private long walkRunsReverseHorizontal(long limit, boolean strict, boolean[] flag, byte direction, float x,
                                           float y, boolean barrier, TextRun child, boolean check) {
        if (this.mode != 0 && child != null) {
            long pos = child.locateWithMetrics(limit, strict, flag, direction, child.getX(), y, barrier, check);
            if (pos >= 0) {
                limit = pos;
            }
        } else {
            long pos = limit;
            TextRun run = child;
            while (true) {
                if (run == null) {
                    break;
                }
                pos = run.locateWithMetrics(limit, strict, flag, direction, run.getX(), y, barrier, check);
                if (pos >= 0) {
                    limit = pos;
                    break;
                }
                run = pos == -1 ? run.getPrevious() : run.getNext();
                limit = pos;
            }
            limit = pos;
        }
        return limit;
    }

    /**
     * Same body as walkRunsVertical: the caller's x is paired with each child's own y.
     */
    private long walkRunsReverseVertical(long limit, boolean strict, boolean[] flag, byte direction, float x,
                                         float y, boolean barrier, TextRun child, boolean check) {
        if (this.mode != 0 && child != null) {
            long pos = child.locateWithMetrics(limit, strict, flag, direction, x, child.getY(), barrier, check);
            if (pos >= 0) {
                limit = pos;
            }
        } else {
            long pos = limit;
            TextRun run = child;
            while (true) {
                if (run == null) {
                    break;
                }
                pos = run.locateWithMetrics(limit, strict, flag, direction, x, run.getY(), barrier, check);
                if (pos >= 0) {
                    limit = pos;
                    break;
                }
                run = pos == -1 ? run.getPrevious() : run.getNext();
                limit = pos;
            }
            limit = pos;
        }
        return limit;
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float x, float y, float scale) {
        // Saving before super.draw and restoring afterwards keeps any state the children change on
        // the graphics from reaching later drawing.
        Object state = GraphicsState.save((Graphics) decoratedGraphics);
        super.draw(canvas, decoratedGraphics, x, y, scale);
        GraphicsState.restore(decoratedGraphics, state);
    }

    @Override
    public long locatePosition(long limit, boolean strict, boolean[] flag, byte direction, float screenX,
                               float screenY, boolean barrier, boolean check) {
        long result;
        boolean forward;
        TextRun run = getRoot();
        // If no child accepts the limit, run ends as null and the result is limit unchanged.
        while (run != null && !run.isSelectedAt(limit, strict)) {
            run = run.getNext();
        }
        float x = screenX - this.x;
        float y = screenY - this.y;
        if (this.mode != 2) {
            // The walk goes forward along getNext for type 2 with direction 1, type 1 with 0, type
            // 0 with 2 and type 3 with 3, and backward along getPrevious for every other pairing.
            if ((this.type == 2 && direction == 1) || ((this.type == 1 && direction == 0) || ((this.type == 0 && direction == 2) || (this.type == 3 && direction == 3)))) {
                forward = true;
            } else {
                forward = false;
            }
            long lastPos = limit;
            TextRun textRun = run;
            while (true) {
                if (textRun == null) {
                    // Running out of runs returns the last negative answer, or limit if no child
                    // was asked.
                    result = lastPos;
                    break;
                }
                long pos = textRun.locateWithMetrics(limit, strict, flag, direction, x, y, barrier, check);
                if (pos >= 0) {
                    result = pos;
                    break;
                }
                textRun = forward ? textRun.getNext() : textRun.getPrevious();
                lastPos = pos;
            }
        } else if (run != null) {
            long pos = run.locateWithMetrics(limit, strict, flag, direction, x, y, barrier, check);
            if (pos >= 0) {
                result = pos;
            } else {
                result = limit;
            }
        } else {
            result = limit;
        }
        return result;
    }

    @Override
    public long moveCaretTo(long limit, boolean strict, boolean[] flag, byte direction, float screenX,
                            float screenY, boolean barrier, boolean check) {
        float x = screenX - this.x;
        float y = screenY - this.y;
        long result;
        TextRun run;
        if (limit < 0) {
            // A limit of -1 hands the whole query to the run from duplicate, and any other
            // negative limit hands it to the root. If that run is null, the normal search below
            // runs with the negative limit.
            if (limit == -1) {
                run = duplicate();
            } else {
                run = getRoot();
            }
            if (run != null) {
                result = run.locateWithMetrics(limit, strict, flag, direction, x, y, barrier, check);
                return result;
            }
        }
        TextRun root = getRoot();

        while (root != null && !root.isSelectedAt(limit, strict)) {
            root = root.getNext();
        }
        // 2 and 1 are matched explicitly, 0 goes to walkRunsReverseHorizontal and every other type
        // to walkRunsReverseVertical.
        if (this.type == 2) {
            result = walkRunsVertical(limit, strict, flag, direction, x, y, barrier, root, check);
        } else if (this.type == 1) {
            result = walkRunsHorizontal(limit, strict, flag, direction, x, y, barrier, root, check);
        } else if (this.type == 0) {
            result = walkRunsReverseHorizontal(limit, strict, flag, direction, x, y, barrier, root, check);
        } else {
            result = walkRunsReverseVertical(limit, strict, flag, direction, x, y, barrier, root, check);
        }
        return result;
    }

    @Override
    public void getEndPos() {
        super.getEndPos();
    }
}
