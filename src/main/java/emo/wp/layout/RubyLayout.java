/*
 * Lays out a ruby block: a chain of runs reached from getRoot through getNext, plus an optional
 * text fragment that layoutContent places beside them. Layout first lines the runs up with
 * alignRuns, which sets maxAbove and the block's width and height. alignFragment then positions
 * the fragment against the block and its root run; orientations 0 and 1 use the three-argument
 * versions, other values the two-argument ones. findOffset and getBoundsAt convert between local
 * and parent coordinates by the block's x and y, and release hands the block to
 * ObjectFactory.aqPool once.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;

public class RubyLayout extends ParagraphBlock {
    /**
     * Set and read through setRubyGap and getRubyGap; newInstance does not set it on the copy.
     */
    private float rubyGap;
    /**
     * The largest part of the runs above the shared line (alignRuns and its vertical twin set it
     * while lining the runs up).
     */
    private float maxAbove;

    public RubyLayout(DocElement docElement) {
        super(docElement);
    }

    // Lines the runs up on the largest top offset and computes the height and width of the block.
    private void alignRuns(RunAttributes runAttributes, TextFragment textFragment) {
        boolean first = true;
        getRoot();
        this.maxAbove = 0.0F;
        this.height = 0.0F;
        for (TextRun root = getRoot(); root != null; root = root.getNext()) {
            // A run's part above the shared line is its descent3 plus its top; the largest becomes
            // maxAbove.
            float above = ((ParagraphBlock) root).getDescent3() + root.getTop();
            if (above > this.maxAbove) {
                this.maxAbove = above;
            }
            // The part below is the run's vertical extent less its part above; the largest is kept
            // in height for now.
            float below = root.getDescentOf((byte) 1) - above;
            if (below > this.height) {
                this.height = below;
            }
        }
        // Example: parts above of 3 and 5 with parts below of 10 and 8 give maxAbove 5 and height
        // 10 + 5 = 15.
        this.height += this.maxAbove;
        if (this.maxAbove != 0.0F) {
            for (TextRun root = getRoot(); root != null; root = root.getNext()) {
                // Each run moves by how much less room it has above than the tallest: in the
                // example the run with 3 above moves by 2, the other by 0.
                float shift = this.maxAbove - ((ParagraphBlock) root).getDescent3() - root.getTop();
                root.setEndX(root.getTop() + shift);
                root.setLeft(root.getY() + shift);
                // The fragment moves by the first run's shift only, keeping its place relative to
                // that run.
                if (first) {
                    if (textFragment != null) {
                        textFragment.setEndX(textFragment.getTop() + shift);
                        textFragment.setLeft(shift + textFragment.getY());
                    }
                    first = false;
                }
            }
        }
        TextRun root;
        // Width comes from duplicate() when underlineStyle is 0 and from the root run otherwise:
        // that run's x plus its horizontal extent.
        if (runAttributes.underlineStyle == 0) {
            root = duplicate();
        } else {
            root = getRoot();
        }
        if (root != null) {
            float left = root.getX();
            this.width = root.getExtent((byte) 0) + left;
        }
    }

    // Same as above for the given orientation; orientation 0 aligns on the start, otherwise on the ascent.
    private void alignRuns(RunAttributes runAttributes, TextFragment textFragment, short orientation) {
        boolean first = true;
        getRoot();
        this.maxAbove = 0.0F;
        this.width = 0.0F;
        TextRun root = getRoot();
        // Orientation 0 measures the part before the shared line from each run's span, other
        // orientations from its descent; both add descent3.
        boolean horizontal = orientation == 0;
        for (; root != null; root = root.getNext()) {
            float descent3 = ((ParagraphBlock) root).getDescent3();
            float above = (horizontal ? root.getSpan() : root.getDescent()) + descent3;
            if (above > this.maxAbove) {
                this.maxAbove = above;
            }
            float below = root.getDescentOf((byte) 0) - above;
            if (below > this.width) {
                this.width = below;
            }
        }
        // As in the two-argument version, the extent becomes the largest part after the line plus
        // maxAbove, here in width.
        this.width += this.maxAbove;
        TextRun current = getRoot();
        if (horizontal) {
            // Horizontal runs move only when maxAbove is not 0; startX and baseline move by the
            // same shift.
            if (this.maxAbove != 0.0F) {
                for (; current != null; current = current.getNext()) {
                    float shift = this.maxAbove - ((ParagraphBlock) current).getDescent3() - current.getSpan();
                    current.setStartX(current.getSpan() + shift);
                    current.setBaseline(current.getX() + shift);
                    if (first) {
                        if (textFragment != null) {
                            textFragment.setStartX(textFragment.getSpan() + shift);
                            textFragment.setBaseline(shift + textFragment.getX());
                        }
                        first = false;
                    }
                }
            }
        } else {
            // Other orientations always shift each run's ascent and set its start to width minus
            // its descent minus its extent, so it ends that far from the far edge.
            for (; current != null; current = current.getNext()) {
                float shift = this.maxAbove - ((ParagraphBlock) current).getDescent3() - current.getDescent();
                current.setAscent(current.getDescent() + shift);
                float start = this.width - current.getDescent() - current.getExtent((byte) 0);
                current.setBaseline(start);
                current.setStartX(start);
                if (first) {
                    if (textFragment != null) {
                        textFragment.setAscent(shift + textFragment.getDescent());
                        float fragmentStart = this.width - textFragment.getDescent() - textFragment.getExtent((byte) 0);
                        textFragment.setBaseline(fragmentStart);
                        textFragment.setStartX(fragmentStart);
                    }
                    first = false;
                }
            }
        }
        // Height is the anchor's y plus its vertical size, with the root run as anchor for
        // orientation 0 and duplicate() otherwise.
        TextRun anchor;
        if (horizontal) {
            anchor = getRoot();
        } else {
            anchor = duplicate();
        }
        if (anchor != null) {
            float top = anchor.getY();
            this.height = anchor.getSheetIndex() + top;
        }
    }

    /**
     * With underlineStyle 0 the fragment goes before the block: its horizontal extent back from
     * the block's x, then moved by the root run's x; otherwise it starts at its span past the
     * block's x, then past the root run's right edge. Example for the first case: extent 20, block
     * x 100 and root x 5 give 80, then 85.
     */
    private void alignFragment(RunAttributes runAttributes, TextFragment textFragment) {
        if (textFragment != null) {
            TextRun root = getRoot();
            if (runAttributes.underlineStyle == 0) {
                textFragment.setBaseline((-textFragment.getDescentOf((byte) 0)) + getX());
                if (root != null) {
                    textFragment.setBaseline(textFragment.getX() + root.getX());
                    return;
                }
                return;
            }
            textFragment.setBaseline(textFragment.getSpan() + getX());
            if (root != null) {
                textFragment.setBaseline((textFragment.getX() + root.getX()) + root.getExtent((byte) 0));
            }
        }
    }

    /**
     * Places the fragment vertically. For orientation 1, underlineStyle 0 puts it above (its
     * vertical extent back from the block's y, then moved by the root's y); any other style puts
     * it below the root run (its top past the block's y, then past the root's y and height). For
     * any orientation other than 1 the two choices are swapped.
     */
    private void alignFragment(RunAttributes runAttributes, TextFragment textFragment, short orientation) {
        if (textFragment != null) {
            TextRun root = getRoot();
            if (orientation == 1) {
                if (runAttributes.underlineStyle == 0) {
                    textFragment.setLeft((-textFragment.getDescentOf((byte) 1)) + getY());
                    if (root != null) {
                        textFragment.setLeft(textFragment.getY() + root.getY());
                        return;
                    }
                    return;
                }
                textFragment.setLeft(textFragment.getTop() + getY());
                if (root != null) {
                    textFragment.setLeft((textFragment.getY() + root.getY()) + root.getSheetIndex());
                    return;
                }
                return;
            } else if (runAttributes.underlineStyle == 0) {
                textFragment.setLeft(textFragment.getTop() + getY());
                if (root != null) {
                    textFragment.setLeft((textFragment.getY() + root.getY()) + root.getSheetIndex());
                    return;
                }
                return;
            } else {
                textFragment.setLeft((-textFragment.getDescentOf((byte) 1)) + getY());
                if (root != null) {
                    textFragment.setLeft(textFragment.getY() + root.getY());
                    return;
                }
                return;
            }
        }
    }

    // Picks the run under the point (or the nearest one in a gap) and asks it for the offset.
    @Override
    public long findOffset(float pointX, float pointY, boolean[] flags, boolean flag) {
        // Coordinates become local to the block, and the chosen run receives the local values.
        float localX = pointX - this.x;
        float localY = pointY - this.y;
        float width = this.width;
        float height = this.height;
        TextRun run;
        // Types 0 and 1 hit-test along x from the root forward, type 2 along y from the root
        // forward, and any other type along y from duplicate() backward through getPrevious.
        if (this.type != 0 && this.type != 1) {
            if (this.type == 2) {
                // Points at or above the block's top go to the root run, points below its height
                // to duplicate().
                if (localY <= 0.0F) {
                    run = getRoot();
                } else if (!(localY > height)) {
                    TextRun next;
                    for (run = getRoot(); run != null; run = next) {
                        float top = run.getY();
                        float bottom = top + run.getSheetIndex();
                        next = run.getNext();
                        // A point strictly inside a run's span picks that run; in the gap before
                        // the neighbouring run the nearer one wins, with ties kept on the current
                        // run.
                        if (localY < bottom && localY > top) {
                            break;
                        }
                        if (next != null) {
                            float gapToNext = next.getY() - localY;
                            float gapFromRun = localY - bottom;
                            if (gapFromRun >= 0.0F && gapToNext >= 0.0F) {
                                if (!(gapFromRun <= gapToNext)) {
                                    run = next;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    run = duplicate();
                }
                // If the walk runs off the chain without a match, duplicate() is used instead.
                if (run == null) {
                    run = duplicate();
                }
            } else {
                // Reversed ends: at or above the top picks duplicate(), below the height picks the
                // root.
                if (localY <= 0.0F) {
                    run = duplicate();
                } else if (!(localY > height)) {
                    TextRun previous;
                    for (run = duplicate(); run != null; run = previous) {
                        float top = run.getY();
                        float bottom = top + run.getSheetIndex();
                        previous = run.getPrevious();
                        if (localY < bottom && localY > top) {
                            break;
                        }
                        if (previous != null) {
                            float gapToPrevious = previous.getY() - localY;
                            float gapFromRun = localY - bottom;
                            if (gapFromRun >= 0.0F && gapToPrevious >= 0.0F) {
                                if (!(gapFromRun <= gapToPrevious)) {
                                    run = previous;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    run = getRoot();
                }
                if (run == null) {
                    run = duplicate();
                }
            }
        } else if (localX <= 0.0F) {
            run = getRoot();
        } else if (!(localX > width)) {
            TextRun next;
            for (run = getRoot(); run != null; run = next) {
                float left = run.getX();
                float right = left + run.getExtent((byte) 0);
                next = run.getNext();
                if (localX < right && localX > left) {
                    break;
                }
                if (next != null) {
                    float gapToNext = next.getX() - localX;
                    // Example: a run ending at 40, the next starting at 50 and a point at 46 give
                    // gaps of 6 and 4, so the next run is chosen.
                    float gapFromRun = localX - right;
                    if (gapFromRun >= 0.0F && gapToNext >= 0.0F) {
                        if (!(gapFromRun <= gapToNext)) {
                            run = next;
                        }
                        break;
                    }
                }
            }
            if (run == null) {
                run = duplicate();
            }
        } else {
            run = duplicate();
        }
        // With no run at all the offset is 0.
        return run == null ? 0L : run.findOffset(localX, localY, flags, flag);
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean flag, FloatRectangle floatRectangle) {
        // Bounds come from the run ending at the offset, moved by the block's x and y into the
        // parent's space; with no such run the rectangle passed in is returned untouched.
        TextRun runEndingAt = getRunEndingAt(offset, flag);
        FloatRectangle floatRectangle2 = floatRectangle;
        if (runEndingAt != null) {
            FloatRectangle boundsAt = runEndingAt.getBoundsAt(offset, flag, floatRectangle);
            boundsAt.left += this.x;
            boundsAt.top += this.y;
            floatRectangle2 = boundsAt;
        }
        return floatRectangle2;
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float left, float top, float scale) {
        // Delegates to drawContent with the last flag false.
        drawContent(canvas, decoratedGraphics, left, top, scale, false);
    }

    @Override
    public void layoutContent(LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttributes, TextFragment textFragment, float available, short orientation, boolean flag) {
        // Runs are aligned before the fragment, since alignFragment reads the root run's position
        // that alignRuns has just set.
        if (orientation == 0 || orientation == 1) {
            alignRuns(runAttributes, textFragment, orientation);
            alignFragment(runAttributes, textFragment, orientation);
            return;
        }
        alignRuns(runAttributes, textFragment);
        alignFragment(runAttributes, textFragment);
    }

    @Override
    public void release() {
        // active blocks a second release into its pool (ObjectFactory.aqPool). It is set only after the block has been
        // handed to the pool.
        if (!this.active) {
            ObjectFactory.aqPool.release(this);
            this.active = true;
        }
    }

    public void setRubyGap(float rubyGap) {
        this.rubyGap = rubyGap;
    }

    @Override
    public int getPageCount() {
        return 2;
    }

    public float getRubyGap() {
        return this.rubyGap;
    }

    @Override
    public Object newInstance() {
        // The copy is built on the same text model, and copyStateTo carries over the shared state.
        RubyLayout rubyLayout = new RubyLayout(this.textModel);
        copyStateTo(rubyLayout);
        return rubyLayout;
    }
}
