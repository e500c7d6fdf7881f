/*
 * Collects the animated shapes for a view, splits them into frames, and for one frame at a time
 * works out each shape's timing, layout and per-slide cell entries. The constructor gathers the
 * shapes and their ids from the current selection or from row objects, and records where each
 * frame starts. loadRows then picks the rows of one frame plus any carried-over entries, times and
 * lays out each shape through drawObject, and hands the rows to buildCells. buildCells runs
 * placeObject and placeCell over them, which fill cellMap and rewrite cellData, and then sorts the
 * touched slide indexes. cellData and cellInfo are shared arrays that these steps both read and
 * change in place.
 */
package emo.animatic;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.GraphicState;
import emo.pg.layout.TextLayoutUtils;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds;

public class TimelineCells
{
    /**
     * Static list the constructor takes as-is instead of building shapes from the selection; the
     * end of every construction sets it back to null.
     */
    private static Vector<AnimatedShape> cachedObjects;
    /**
     * Static flag shared by all instances; it is only set and read through setReuseObjects and
     * isReuseObjects.
     */
    private static boolean reuseObjects;
    /**
     * Shapes from the last loadRows call, one per returned row and in the same order, so
     * buildCells can pair placedObjects.get(k) with rows[k].
     */
    Vector<AnimatedShape> placedObjects;
    /**
     * Slide indexes that got a placement, with each key mapped to itself; sortKeys reads only the
     * keys.
     */
    Hashtable<Integer, Integer> indexMap;
    /**
     * Rows added to every loadRows call besides the frame's own rows, in the same eight-int
     * layout: frame, slide index, position in frame, color index, a marker in slot 4, a slot that
     * stays zero, spread and text index.
     */
    private Vector<int[]> extraEntries;
    /**
     * One shape built on first use and added once for every row whose slot 4 is 100, so the same
     * instance can appear several times in placedObjects.
     */
    private AnimatedShape spareObject;
    /**
     * Per slide index, an array with one entry per ten-int level of cellData; each level array
     * holds a style at 0, an order count at 1 and the orders from 2 on.
     */
    private Hashtable<Integer, int[][]> cellMap;
    private int[] sortedKeys;
    private Table view;
    private AuxSheet model;
    private AnimaticController context;
    /**
     * Per slide index; drawObject reads slots 6 and 7 as an x and y shift and slots 15, 1 and 3 as
     * flags, and updateColor also checks slots 1 and 3.
     */
    private int[][] cellInfo;
    /**
     * Per slide index, blocks of ten ints: slot 0 of a block is a style, slot 3 a mode, slots 4
     * and 5 colors, and slots 8 and 9 an x and y shift read by drawObject.
     */
    private int[][] cellData;
    private Rectangle bounds;
    private double scaleX, scaleY;
    /**
     * Keyed by slide index; drawObject shifts these rectangles by the slide's offset.
     */
    private Hashtable<Integer, Rectangle> cellBounds;
    /**
     * Keyed by slide index for the slide's own area and by ((slideIndex + 1) << 16) + line for
     * each text line.
     */
    private Hashtable<Integer, Rectangle> subBounds;
    /**
     * Parallel to objectIds: entry k's id is that shape's getTimeShift value.
     */
    private Vector<AnimatedShape> objects;
    private int[] objectIds;
    /**
     * Rows whose slot 0 is skipped: getObject reads column c from slot c + 1, and getCellCount
     * reports the length minus one.
     */
    private int[][] cellTable;
    /**
     * Built once in the constructor and never changed afterwards; loadRows reads entries frame and
     * frame + 1.
     */
    private Vector<Integer> frameIndexes;

    public TimelineCells(Table view, AnimaticController context, int[][] cellInfo, int[][] cellData, Rectangle bounds,
            double scaleX, double scaleY, Hashtable<Integer, Rectangle> cellBounds,
            Hashtable<Integer, Rectangle> subBounds, boolean fromSelection, int presetId, int presetType) {
        this.view = view;
        this.model = view.getSheet();
        this.context = context;
        this.cellInfo = cellInfo;
        this.cellData = cellData;
        this.bounds = bounds;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.cellBounds = cellBounds;
        this.subBounds = subBounds;
        this.objects = null;
        this.objectIds = null;
        // Type code 4 views take shapes either from the selected objects or from both the source
        // slide and the view's own row objects; any other view reads only its own row object.
        if (view.getTypeCode() == 4) {
            if (fromSelection) {
                if (cachedObjects == null) {
                    this.objects = new Vector<>();
                    ShapeObject[] selectedObjects = view.getDocument4().getListenerHost().getSelectedObjects();
                    int length = selectedObjects.length;
                    AuxSheet sheet = view.getSheet();
                    for (int k = 0; k < length; k++) {
                        AnimatedShape shape = new AnimatedShape(sheet);
                        shape.setTypeAndId(presetType, presetId);
                        shape.setSpeedPreset(3);
                        shape.setSpread(0);
                        shape.setExtraDistance(1.0F);
                        // Only the first selected shape gets loop 0, so unless the context's state
                        // map marks others, all the selected shapes end up in a single frame.
                        shape.setLoop(k == 0 ? 0 : 1);
                        shape.setTimeShift(selectedObjects[k].getKind());
                        // Preset 41 starts at color index 0 with spread 2 and text index 1, where
                        // every other preset uses color index -1 and text index 0.
                        if (presetId == 41) {
                            shape.setColorIndex(0);
                            shape.setSpread(2);
                            shape.setTextIndex(1);
                        } else {
                            shape.setColorIndex(-1);
                            shape.setTextIndex(0);
                        }
                        this.objects.add(shape);
                    }
                } else {
                    this.objects = cachedObjects;
                }
                // Ids come from each shape's time shift, which for selection-built shapes is the
                // selected object's kind.
                int size = this.objects.size();
                this.objectIds = new int[size];
                for (int k = 0; k < size; k++) {
                    this.objectIds[k] = this.objects.get(k).getTimeShift();
                }
            } else {
                ShapeBase sourceSlide = ((SlideLayout) view).getSourceSlide();
                MergeRowObject sourceRows = sourceSlide != null ? sourceSlide.getLockHelper().getRowObject(0) : null;
                if (sourceRows != null && sourceRows.getCellCount() > 0) {
                    // Source-slide shapes come first, so their ids take the front of objectIds
                    // when the slide's own shapes are appended below.
                    this.objects = sourceRows.filterCells(context);
                    if (this.objects != null) {
                        int size = this.objects.size();
                        this.objectIds = new int[size];
                        for (int k = 0; k < size; k++) {
                            this.objectIds[k] = this.objects.get(k).getTimeShift();
                        }
                    }
                }
                MergeRowObject slideRows = view.getLockHelper().getRowObject(0);
                if (slideRows != null && slideRows.getCellCount() > 0) {
                    if (this.objects == null) {
                        this.objects = slideRows.filterCells(context);
                        if (this.objects != null) {
                            int size = this.objects.size();
                            this.objectIds = new int[size];
                            for (int k = 0; k < size; k++) {
                                this.objectIds[k] = this.objects.get(k).getTimeShift();
                            }
                        }
                    } else {
                        // objectIds is non-null here, since it was set together with objects from
                        // the source slide.
                        Vector<AnimatedShape> added = slideRows.filterCells(context);
                        if (added != null) {
                            this.objects.addAll(added);
                            int size = added.size();
                            int[] addedIds = new int[size];
                            for (int k = 0; k < size; k++) {
                                addedIds[k] = added.get(k).getTimeShift();
                            }
                            // Keeps ids in the same order as objects: source ids first, then the
                            // added ones, so objectIds[k] still matches objects.get(k).
                            int[] merged = new int[addedIds.length + this.objectIds.length];
                            System.arraycopy(this.objectIds, 0, merged, 0, this.objectIds.length);
                            System.arraycopy(addedIds, 0, merged, this.objectIds.length, addedIds.length);
                            this.objectIds = merged;
                        }
                    }
                }
                int[][] sourceTable;
                if (sourceSlide != null) {
                    sourceTable = sourceSlide.getCellTable();
                } else {
                    sourceTable = null;
                }
                int[][] slideTable = view.getCellTable();
                int sourceLength;
                if (sourceTable != null) {
                    sourceLength = sourceTable.length;
                } else {
                    sourceLength = 0;
                }
                int slideLength;
                if (slideTable != null) {
                    slideLength = slideTable.length;
                } else {
                    slideLength = 0;
                }
                // The combined table lists source-slide rows before the view's rows; when both are
                // empty, cellTable stays null and getObject and getCellCount treat every row as
                // missing.
                if (sourceLength + slideLength > 0) {
                    this.cellTable = new int[sourceLength + slideLength][];
                    if (sourceTable != null) {
                        System.arraycopy(sourceTable, 0, this.cellTable, 0, sourceLength);
                    }
                    if (slideTable != null) {
                        System.arraycopy(slideTable, 0, this.cellTable, sourceLength, slideLength);
                    }
                }
            }
        } else {
            MergeRowObject rows = view.getLockHelper().getRowObject(0);
            if (rows != null) {
                this.objects = rows.filterCells(context);
                if (this.objects != null) {
                    int size = this.objects.size();
                    this.objectIds = new int[size];
                    for (int k = 0; k < size; k++) {
                        this.objectIds[k] = this.objects.get(k).getTimeShift();
                    }
                }
            }
        }

        // A frame starts at index 0 and at every later shape whose loop is 0 or whose index has a
        // state map entry, and the list ends with the shape count. For example, loops 0, 1, 1, 0,
        // 2 give 0, 3, 5: two frames covering shapes 0–2 and 3–4.
        this.frameIndexes = new Vector<>();
        if (this.objects == null) {
            this.objects = new Vector<>();
        }
        int size = this.objects.size();
        // With no shapes the list is just [0], so getFrameCount returns 0.
        if (size > 0) {
            this.frameIndexes.add(Integer.valueOf(0));
        }
        Hashtable<Integer, Integer> stateMap = context.getStateMap();
        for (int k = 1; k < size; k++) {
            if (this.objects.get(k).getLoop() == 0 || stateMap != null && stateMap.get(k) != null) {
                this.frameIndexes.add(Integer.valueOf(k));
            }
        }
        this.frameIndexes.add(Integer.valueOf(this.objects.size()));
        // Consumes the static list so a later instance rebuilds its shapes.
        cachedObjects = null;
    }

    /**
     * Combines the level's current style bits, the cell's own style and the shape's mode, type and
     * mirroring into a new bit mask, returning fallback when no case matches. This happens for
     * example with mode above 4, or with mode below 3 and a type other than 0 or 2. Worked cases:
     * current -1, cellStyle -1, mode 1, type 0, not mirrored gives 14; current 5 with the same
     * inputs gives 5 | 14 = 15; current 13, mode 4, type 2 gives 13 & 3 = 1.
     */
    private int resolveStyle(int current, int cellStyle, int mode, int type, int fallback, boolean mirrored) {
        if (cellStyle == -1) {
            if (current == -1) {
                if (mode < 3) {
                    if (type == 0) {
                        return mirrored ? 2 : 14;
                    }
                    if (type == 2) {
                        return mirrored ? 15 : 3;
                    }
                } else {
                    if (mode == 3) {
                        return type != 0 ? 3 : 2;
                    }
                    if (mode == 4) {
                        if (type == 0) {
                            return mirrored ? 2 : 6;
                        }
                        return 7;
                    }
                }
            } else if (mode < 3) {
                if (type == 2) {
                    return current & (mirrored ? 15 : 3);
                }
                if (type == 0) {
                    return (mirrored ? 2 : 14) | current;
                }
            } else {
                if (mode == 3) {
                    return current & 3;
                }
                if (mode == 4) {
                    if (type == 2) {
                        return current & 3;
                    }
                    return current & 7;
                }
            }
        } else if (current == -1) {
            if (mode < 3) {
                if (type == 0) {
                    if (mirrored) {
                        return (cellStyle & 8) != 0 ? 14 : 2;
                    }
                    return 14;
                }
                if (type == 2) {
                    if ((cellStyle & 8) == 0) {
                        return 0;
                    }
                    return mirrored ? 15 : 3;
                }
                return (cellStyle & 8) != 0 ? 15 : 0;
            }
            if (mode == 3) {
                if (type != 0) {
                    return (cellStyle & 8) != 0 ? 3 : 0;
                }
                return 2;
            }
            if (mode == 4) {
                if (type == 0) {
                    if (mirrored) {
                        return (cellStyle & 8) != 0 ? 6 : 2;
                    }
                    return 6;
                }
                if (type == 2) {
                    return (cellStyle & 8) != 0 ? 3 : 0;
                }
                return (cellStyle & 8) != 0 ? 7 : 0;
            }
        } else if (mode < 3) {
            if (type == 2) {
                if (mirrored) {
                    return (current & 8) != 0 ? 15 : 0;
                }
                return current & 3;
            }
            if (type == 0) {
                if (mirrored) {
                    return (current & 8) != 0 ? 15 : 2;
                }
                return current | 0xe;
            }
        } else {
            if (mode == 3) {
                return current & 3;
            }
            if (mode == 4) {
                if (type == 2) {
                    return current & 3;
                }
                if (mirrored) {
                    return (current & 8) != 0 ? 7 : 2;
                }
                return current & 7;
            }
        }
        return fallback;
    }

    public static void setReuseObjects(boolean reuse) {
        reuseObjects = reuse;
    }

    /**
     * Writes the shape's mode and color into the ten-int block at offset for one slide. Modes 0
     * and 1 store a palette or direct color in slot 5. Other modes apart from 2 store the mode
     * only. Mode 2 instead resets slot 3 to 2 and copies slot 5 into slot 4, but only when slot 3
     * was unset or above 2.
     */
    private void updateColor(AnimatedShape shape, int slideIndex, int offset) {
        int color = 0;
        int mode = shape.getMode();
        if (mode != 2) {
            this.cellData[slideIndex][offset + 3] = mode;
            boolean hasColor;
            if (mode == 0) {
                color = shape.getPaletteColor(this.view);
                hasColor = true;
            } else if (mode == 1) {
                color = shape.getColor();
                hasColor = true;
            } else {
                hasColor = false;
            }
            if (hasColor) {
                ShapeObject slide = this.context.getSlides()[slideIndex];
                // With no slide object at this index the mode is already written but the color is
                // not, leaving slot 5 as it was.
                if (slide != null) {
                    SheetData2 document = slide.getDocument2();
                    int typeCode = slide.getTypeCodeB();
                    int kind = slide.getKindA();
                    // When the fill mode is -1, a nonzero transparency percentage becomes the
                    // color's alpha: 40 gives (100 - 40) / 100 × 255 = 153.
                    if (ShapeFillKit.getFillMode(document, typeCode, kind) == -1) {
                        int transparency = ShapeFillKit.getTransparencyPercent(document, typeCode, kind);
                        if (transparency != 0) {
                            Color base = new Color(color);
                            color = new Color(base.getRed(), base.getGreen(), base.getBlue(),
                                    (int) ((100 - transparency) / 100.0F * 255.0F)).getRGB();
                        }
                    }
                    // Block 1 of a slide whose cellInfo slots 1 and 3 are both -1 gets the
                    // constant 721 instead of the computed color.
                    if (offset == 10 && this.cellInfo[slideIndex][1] == -1 && this.cellInfo[slideIndex][3] == -1) {
                        this.cellData[slideIndex][offset + 5] = 721;
                    } else {
                        this.cellData[slideIndex][offset + 5] = color;
                    }
                }
            }
        } else if (this.cellData[slideIndex][offset + 3] == -1 || this.cellData[slideIndex][offset + 3] > 2) {
            this.cellData[slideIndex][offset + 3] = 2;
            this.cellData[slideIndex][offset + 4] = this.cellData[slideIndex][offset + 5];
        }
    }

    public static boolean isReuseObjects() {
        return reuseObjects;
    }

    /**
     * Returns null when there is no cell table or the row is past its end; column c reads slot c +
     * 1 of the row and looks it up as a cell object of kind 76.
     */
    public AnimatedShape getObject(int row, int column) {
        return this.cellTable != null && row < this.cellTable.length
                ? (AnimatedShape) this.model.getCellObject(76, this.cellTable[row][column + 1]) : null;
    }

    public Hashtable<Integer, int[][]> getCellMap() {
        return this.cellMap;
    }

    /**
     * Rebuilds cellMap and indexMap from scratch, so earlier placements are dropped; rows must
     * line up with placedObjects index for index, which loadRows guarantees.
     */
    public Hashtable<Integer, int[][]> buildCells(int[][] rows) {
        int size = this.placedObjects.size();
        this.cellMap = new Hashtable<>();
        this.indexMap = new Hashtable<>();
        for (int k = 0; k < size; k++) {
            int slideIndex = rows[k][1];
            this.placeObject(this.placedObjects.get(k), slideIndex, k);
        }
        this.sortKeys();
        return this.cellMap;
    }

    // Cell data holds one block of ten ints per level.
    public void placeObject(AnimatedShape shape, int slideIndex, int order) {
        // Created on demand so placeObject also works when called outside buildCells.
        if (this.cellMap == null) {
            this.cellMap = new Hashtable<>();
        }
        if (this.indexMap == null) {
            this.indexMap = new Hashtable<>();
        }
        int colorMode = shape.computeTargetMode();
        if (this.indexMap.get(slideIndex) == null) {
            this.indexMap.put(slideIndex, slideIndex);
        }
        int colorIndex = shape.getColorIndex();
        // A color index must leave room for its block: with a 50-int slide entry there are 5
        // levels, so indexes from 3 up mark the shape invalid and nothing is placed.
        if (colorIndex >= this.cellData[slideIndex].length / 10 - 2) {
            shape.setInvalid(true);
        } else {
            int cellOffset;
            // Without a color index the block follows the target mode (mode 1 uses offset 10);
            // with one, the block is index + 2, so index 0 uses offset 20.
            if (colorIndex == -1) {
                cellOffset = colorMode * 10;
            } else {
                cellOffset = (colorIndex + 2) * 10;
            }
            int level;
            if (colorMode == 1) {
                level = 1;
            } else if (colorMode == 2) {
                level = colorIndex + 2;
            } else {
                level = 0;
            }
            int levelCount = this.cellData[slideIndex].length / 10;
            if (colorMode == 0) {
                // An unsmoothed mode-0 shape is placed in every level from 2 up; the offset (k -
                // 2) * 10 + 20 is just k * 10.
                if (!shape.isSmoothed()) {
                    for (int k = 2; k < levelCount; k++) {
                        this.placeCell(shape, order, slideIndex, k, (k - 2) * 10 + 20);
                    }
                } else if (shape.getSpread() <= 0 && shape.getRenderType() != 2) {
                    // A negative spread here places nothing; spread 0 places at the shape's level
                    // and only refreshes colors in block 1 and each later block.
                    if (shape.getSpread() == 0) {
                        this.placeCell(shape, order, slideIndex, level, cellOffset);
                        this.updateColor(shape, slideIndex, 10);
                        for (int k = 2; k < levelCount; k++) {
                            this.updateColor(shape, slideIndex, (k - 2) * 10 + 20);
                        }
                    }
                } else {
                    this.placeCell(shape, order, slideIndex, level, cellOffset);
                    this.placeCell(shape, order, slideIndex, 1, 10);
                    for (int k = 2; k < levelCount; k++) {
                        this.placeCell(shape, order, slideIndex, k, (k - 2) * 10 + 20);
                    }
                    // Each placeCell call raised the level-0 count, so lowering it by one makes
                    // the next level-0 placement overwrite the last order written there.
                    int[][] cells = this.cellMap.get(slideIndex);
                    if (cells != null && cells[0] != null) {
                        cells[0][1]--;
                        if (!shape.isSmoothed() && cells[1] != null) {
                            cells[1][1]--;
                        }
                    }
                }
            } else {
                int style = this.cellData[slideIndex][0];
                // A level-0 style that is set, is not 65280 or 61440, and has bit 8 clear is
                // pushed into every later block whose style is unset. It is then cleared from both
                // cellMap and cellData before this shape is placed.
                if (style != -1 && style != 65280 && style != 61440 && (style & 8) == 0) {
                    for (int k = 1; k < levelCount; k++) {
                        int offset = k * 10;
                        if (this.cellData[slideIndex][offset] == -1) {
                            this.cellData[slideIndex][offset] = style;
                        }
                    }
                    int[][] cells = this.cellMap.get(slideIndex);
                    if (cells != null && cells[0] != null) {
                        cells[0][0] = -1;
                    }
                    this.cellData[slideIndex][0] = -1;
                }
                this.placeCell(shape, order, slideIndex, level, cellOffset);
            }
        }
    }

    /**
     * Appends order to the slide's level list and stores a new style for that level. The style
     * comes from resolveStyle, fed with the level's current style, or level 0's when the level is
     * empty, and with 15 as fallback when the slide has no cells yet. Color data is written
     * through updateColor first.
     */
    public void placeCell(AnimatedShape shape, int order, int slideIndex, int level, int offset) {
        int colorMode = shape.computeTargetMode();
        int current = -1;
        int[][] cells = this.cellMap.get(slideIndex);
        int fallback = 15;
        if (cells != null) {
            if (cells[level] != null) {
                fallback = cells[level][0];
                current = fallback;
            } else if (cells[0] != null) {
                fallback = cells[0][0];
                current = fallback;
            }
        }
        int cellValue = this.cellData[slideIndex][offset];
        // A cell value with any bit of 0xff00 set counts as no style, so 65280 and 61440 both
        // become -1.
        int cellStyle = (0xff00 & cellValue) != 0 ? -1 : cellValue;
        int type = shape.getType();
        int style = this.resolveStyle(current, cellStyle, shape.getMode(), type, fallback, shape.isMirrored());
        this.updateColor(shape, slideIndex, offset);
        int levelCount = this.cellData[slideIndex].length / 10;
        if (cells == null) {
            cells = new int[levelCount][];
        }
        // A new level array has room for five orders after the style and count slots.
        if (cells[level] == null) {
            cells[level] = new int[7];
        }
        int length = cells[level].length;
        // Grows by four before the write that would overflow: with length 7 and count 5, the array
        // becomes 11 long, and the sixth order goes to index 7.
        if (cells[level][1] >= length - 2) {
            int[] grown = new int[length + 4];
            System.arraycopy(cells[level], 0, grown, 0, length);
            cells[level] = grown;
        }
        cells[level][0] = style;
        cells[level][1]++;
        cells[level][cells[level][1] + 1] = order;
        if (colorMode == 0) {
            // A mode-0 shape with spread 0 and render type below 2 masks every level from 1 up
            // with its style, so those levels keep only bits it shares.
            if (shape.getSpread() == 0 && shape.getRenderType() < 2) {
                for (int k = 1; k < levelCount; k++) {
                    if (cells[k] != null) {
                        cells[k][0] &= style;
                    }
                }
            }
            int[] data = this.cellData[slideIndex];
            int dataLength = data.length;
            // When block 0 holds mode 0 or 1, its mode and colors are copied into every later
            // block that is unset or in mode 2.
            if (data[3] < 2 && data[3] != -1) {
                for (int k = 10; k < dataLength; k += 10) {
                    if (data[k + 3] == -1 || data[k + 3] == 2) {
                        data[k + 3] = data[3];
                        data[k + 4] = data[4];
                        data[k + 5] = data[5];
                    }
                }
            }
        }
        this.cellMap.put(slideIndex, cells);
    }

    /**
     * Resets the shape and lays it out inside the slide's cell and sub rectangles, both shifted by
     * cellInfo slots 6 and 7. What the shape lays out depends on its color and text index. Color
     * index -1 with text index -1 uses the whole shape, and color index -1 with text index 0 uses
     * every text line. A color index of 0 or more uses that one line. Other combinations skip
     * layout but still reach arrangeChildren.
     */
    public void drawObject(AnimatedShape shape, int slideIndex, ShapeObject slide, boolean flag) {
        // Read before clear so the render type chosen below is the one the shape had on entry.
        int renderType = shape.getRenderType();
        shape.clear();
        Rectangle cell = this.cellBounds.get(slideIndex);
        Rectangle sub = this.subBounds.get(slideIndex);
        int dx = this.cellInfo[slideIndex][6];
        int dy = this.cellInfo[slideIndex][7];
        Rectangle cellRect = new Rectangle(cell.x + dx, cell.y + dy, cell.width, cell.height);
        Rectangle subRect = new Rectangle(sub.x + dx, sub.y + dy, sub.width, sub.height);
        int colorIndex = shape.getColorIndex();
        if (colorIndex >= this.cellData[slideIndex].length / 10 - 2) {
            shape.setInvalid(true);
        } else {
            // The transform is marked cached only when cellInfo slot 15 is 1 and slots 1 and 3 are
            // both -1.
            shape.setTransformCached(this.cellInfo[slideIndex][15] == 1 && this.cellInfo[slideIndex][1] == -1
                    && this.cellInfo[slideIndex][3] == -1);
            int spread = shape.getSpread();
            int textIndex = shape.getTextIndex();
            if (colorIndex == -1 && textIndex == -1) {
                shape.layout(cellRect, subRect, this.bounds, this.scaleX, this.scaleY, this.view, slide, null, null,
                        null, flag);
            } else if (colorIndex == -1 && textIndex == 0) {
                int lineCount = TextLayoutUtils.getLineCount(slide);
                // A flagged slide is treated as having no lines, so area stays null and layout
                // runs without a child area.
                if (slide.isFlagged()) {
                    lineCount = -1;
                }
                Rectangle area = null;
                if (lineCount > 0) {
                    Vector<GraphicState[]> lines = new Vector<>();
                    Rectangle[] lineRects = new Rectangle[lineCount];
                    int total;
                    if (spread == 0) {
                        if (renderType != 2) {
                            if (shape.isSmoothed()) {
                                total = 0;
                                area = cellRect;
                            } else {
                                int right = 0;
                                int left = Integer.MAX_VALUE;
                                for (int k = 0; k < lineCount; k++) {
                                    lineRects[k] = this.subBounds.get((slideIndex + 1 << 16) + k);
                                    right = lineRects[k].x + lineRects[k].width > right
                                            ? lineRects[k].width + lineRects[k].x : right;
                                    left = lineRects[k].x < left ? lineRects[k].x : left;
                                }
                                // Height runs from the first line's top to the last line's bottom.
                                area = new Rectangle(left, lineRects[0].y, right - left,
                                        lineRects[lineCount - 1].y + lineRects[lineCount - 1].height - lineRects[0].y);
                                total = 0;
                            }
                        } else if (renderType == 2) {
                            total = 0;
                            for (int k = 0; k < lineCount; k++) {
                                GraphicState[] runs = TextLayoutUtils.getRuns(slide, k, this.context.isReady());
                                if (runs != null) {
                                    total += runs.length;
                                }
                                lines.add(runs);
                            }
                        } else {
                            total = 0;
                        }
                    } else if (spread == 1) {
                        total = 0;
                        for (int k = 0; k < lineCount; k++) {
                            GraphicState[] runs = TextLayoutUtils.getSegments(slide, k, flag);
                            if (runs != null) {
                                total += runs.length;
                            }
                            lines.add(runs);
                        }
                    } else if (spread == 2) {
                        total = 0;
                        for (int k = 0; k < lineCount; k++) {
                            GraphicState[] runs = TextLayoutUtils.getRuns(slide, k, this.context.isReady());
                            if (runs != null) {
                                total += runs.length;
                            }
                            lines.add(runs);
                        }
                    } else {
                        total = 0;
                    }
                    // Flattens all lines' runs into one array and records each line's [start, end)
                    // span in ranges. For example, lines with 3 and 2 runs give spans [0, 3) and
                    // [3, 5).
                    if (total > 0) {
                        GraphicState[] allRuns = new GraphicState[total];
                        int position = 0;
                        int size = lines.size();
                        Hashtable<Integer, int[]> ranges = new Hashtable<>();
                        for (int line = 0; line < size; line++) {
                            GraphicState[] lineRuns = lines.get(line);
                            if (lineRuns != null) {
                                int length = lineRuns.length;
                                if (length > 0) {
                                    ranges.put(line, new int[]{position, position + length});
                                    for (int k = 0; k < length; k++) {
                                        // Shift slots base + 28 and base + 29 are slots 8 and 9 of
                                        // block rowIndex + 2, the same block numbering placeObject
                                        // uses for color indexes.
                                        int base = lineRuns[k].getRowIndex() * 10;
                                        float shiftX = this.cellData[slideIndex][base + 28];
                                        float shiftY = this.cellData[slideIndex][base + 29];
                                        // Only each line's first run is marked ready and carries
                                        // the shift itself; all runs get shifted mins and frames.
                                        if (k == 0) {
                                            lineRuns[0].setReady(true);
                                            lineRuns[0].setShift(shiftX, shiftY);
                                        }
                                        lineRuns[k].setMinX(lineRuns[k].getOriginX() + shiftX);
                                        lineRuns[k].setMinY(lineRuns[k].getOriginY() + shiftY);
                                        Bounds frame = lineRuns[k].getBounds();
                                        frame.setFrame(shiftX + frame.getX(), shiftY + frame.getY(), frame.getWidth(),
                                                frame.getHeight());
                                    }
                                    System.arraycopy(lineRuns, 0, allRuns, position, lineRuns.length);
                                    position = lineRuns.length + position;
                                }
                            }
                        }
                        double maxWidth = 0.0;
                        double maxHeight = 0.0;
                        for (int k = 0; k < total; k++) {
                            double width = allRuns[k].getBounds().getWidth();
                            double height = allRuns[k].getBounds().getHeight();
                            // Written as a negated test so a NaN width or height leaves the
                            // running maximum unchanged.
                            if (!(width > maxWidth)) {
                                width = maxWidth;
                            }
                            if (!(height > maxHeight)) {
                                height = maxHeight;
                            }
                            maxHeight = height;
                            maxWidth = width;
                        }
                        shape.setChildren(allRuns);
                        shape.setIndexMap(ranges);
                        // The child area is the largest single run's size scaled by the view's
                        // scale factors, placed at the origin.
                        area = new Rectangle(0, 0, (int) (this.scaleX * maxWidth), (int) (maxHeight * this.scaleY));
                    }
                }
                if (area == null) {
                    shape.layout(cellRect, subRect, this.bounds, this.scaleX, this.scaleY, this.view, slide, null,
                            this.cellData[slideIndex], null, this.context.isReady());
                } else {
                    shape.layout(cellRect, subRect, this.bounds, this.scaleX, this.scaleY, this.view, slide, area,
                            this.cellData[slideIndex], null, this.context.isReady());
                }
            } else if (colorIndex > -1) {
                Rectangle area = null;
                Rectangle lineRect = this.subBounds.get((slideIndex + 1 << 16) + colorIndex);
                GraphicState[] runs;
                // Spread 0 with render type below 2 lays out against the line rectangle itself;
                // render type 2 uses runs; any higher render type gets neither, and the child area
                // becomes an empty rectangle.
                if (spread == 0) {
                    if (renderType < 2) {
                        area = lineRect;
                        runs = null;
                    } else if (renderType == 2) {
                        runs = TextLayoutUtils.getRuns(slide, colorIndex, this.context.isReady());
                    } else {
                        runs = null;
                    }
                } else {
                    runs = spread == 1 ? TextLayoutUtils.getSegments(slide, colorIndex, flag)
                            : TextLayoutUtils.getRuns(slide, colorIndex, this.context.isReady());
                }
                double maxWidth = 0.0;
                double maxHeight = 0.0;
                if (runs != null && runs.length > 0) {
                    int length = runs.length;
                    // The shift comes from block colorIndex + 2, slots 8 and 9.
                    int base = colorIndex * 10;
                    float shiftX = this.cellData[slideIndex][base + 28];
                    float shiftY = this.cellData[slideIndex][base + 29];
                    runs[0].setReady(true);
                    runs[0].setShift(shiftX, shiftY);
                    for (int k = 0; k < length; k++) {
                        runs[k].setMinX(runs[k].getOriginX() + shiftX);
                        runs[k].setMinY(runs[k].getOriginY() + shiftY);
                        Bounds frame = runs[k].getBounds();
                        double width = frame.getWidth();
                        double height = frame.getHeight();
                        frame.setFrame(frame.getX() + shiftX, frame.getY() + shiftY, width, height);
                        if (!(width > maxWidth)) {
                            width = maxWidth;
                        }
                        if (!(height > maxHeight)) {
                            height = maxHeight;
                        }
                        maxHeight = height;
                        maxWidth = width;
                    }
                    shape.setChildren(runs);
                }
                // Without runs the maxima stay 0, so the child area is a 0-by-0 rectangle.
                Rectangle childArea = area == null
                        ? new Rectangle(0, 0, (int) (maxWidth * this.scaleX), (int) (this.scaleY * maxHeight))
                        : area;
                Rectangle lineArea = new Rectangle(lineRect.x + dx, lineRect.y + dy, lineRect.width, lineRect.height);
                shape.layout(cellRect, subRect, this.bounds, this.scaleX, this.scaleY, this.view, slide, childArea,
                        this.cellData[slideIndex], lineArea, this.context.isReady());
            }
            shape.arrangeChildren();
        }
    }

    /**
     * Each slide index becomes a row marked 100 in slot 4 with -1 as frame and position; loadRows
     * turns such rows into the spare shape.
     */
    public void addEntries(Vector<Integer> slideIndexes) {
        if (slideIndexes != null) {
            int size = slideIndexes.size();
            if (this.extraEntries == null) {
                this.extraEntries = new Vector<>();
            }
            for (int k = 0; k < size; k++) {
                this.extraEntries.add(new int[]{-1, slideIndexes.get(k).intValue(), -1, -1, 100, 0, -1, -1});
            }
        }
    }

    /**
     * Drops an entry whose frame and position match one already kept, so repeated loadRows calls
     * do not pile up the same carried-over shape.
     */
    public void addEntry(int[] entry) {
        if (this.extraEntries != null) {
            int size = this.extraEntries.size();
            for (int k = 0; k < size; k++) {
                int[] existing = this.extraEntries.get(k);
                if (existing[0] == entry[0] && existing[2] == entry[2]) {
                    return;
                }
            }
        } else {
            this.extraEntries = new Vector<>();
        }
        this.extraEntries.add(entry);
    }

    /**
     * Returns the rows for one frame, or null when there are no slides or the frame has no shapes.
     * Carried-over entries come first, then the frame's own shapes in order. Every returned row
     * gets exactly one shape in placedObjects, and cellMap is rebuilt from them. frame must be
     * below getFrameCount, since frameIndexes.get(frame + 1) is read.
     */
    public int[][] loadRows(int frame) {
        int start = this.frameIndexes.get(frame).intValue();
        int count = this.frameIndexes.get(frame + 1).intValue() - start;
        ShapeObject[] slides = this.context.getSlides();
        int[][] rows;
        if (slides != null && count >= 1) {
            int extraCount;
            if (this.extraEntries == null) {
                extraCount = 0;
            } else {
                extraCount = this.extraEntries.size();
            }
            int[][] allRows = new int[count + extraCount][];
            int skipped = 0;
            Hashtable<Integer, Integer> keptFrames = new Hashtable<>();
            if (this.extraEntries != null) {
                for (int k = 0; k < extraCount; k++) {
                    int[] entry = this.extraEntries.get(k);
                    int[] data = this.cellData[entry[1]];
                    // Marker rows stay only when block 1's style is unset, equals 61440, has bit 0
                    // set with bit 5 clear, or has bits 3 and 5 both set; other marker rows are
                    // dropped and counted.
                    if (data != null && entry[4] == 100) {
                        int style = data[10];
                        if (style != -1 && style != 61440 && (style & 0x21) != 1 && (style & 0x28) != 40) {
                            skipped++;
                        } else {
                            allRows[k] = this.extraEntries.get(k);
                            // Frames of kept carried-over rows are remembered so shapes from those
                            // frames are drawn reversed below.
                            keptFrames.put(entry[0], entry[0]);
                        }
                    } else {
                        allRows[k] = this.extraEntries.get(k);
                        keptFrames.put(entry[0], entry[0]);
                    }
                }
            }
            for (int k = 0; k < count; k++) {
                // Shapes whose id does not map to a slide leave a null row, which the check after
                // this block counts as skipped.
                Integer mapped = this.context.mapKeyCode(this.objectIds[k + start]);
                int slideIndex;
                if (mapped != null) {
                    slideIndex = mapped;
                } else {
                    slideIndex = -1;
                }
                if (slideIndex != -1) {
                    AnimatedShape shape = this.objects.get(k + start);
                    int colorIndex = shape.getColorIndex();
                    // The continue skips the null check after this block, so this shape is counted
                    // once and not twice.
                    if (colorIndex > -1 && this.cellData[slideIndex] != null
                            && colorIndex >= this.cellData[slideIndex].length / 10 - 2) {
                        skipped++;
                        continue;
                    }
                    allRows[extraCount + k] = new int[]{frame, slideIndex, k, colorIndex, 0, 0, shape.getSpread(),
                            shape.getTextIndex()};
                    // Shapes with easing 7 or preset 6 are also stored as carried-over rows, so
                    // later frames keep drawing them.
                    if (shape.getEasing() == 7 || shape.getPreset() == 6) {
                        if (this.extraEntries == null) {
                            this.extraEntries = new Vector<>();
                        }
                        this.addEntry(new int[]{frame, slideIndex, k, colorIndex, 0, 0, shape.getSpread(),
                                shape.getTextIndex()});
                    }
                }
                skipped = allRows[extraCount + k] == null ? skipped + 1 : skipped;
            }
            // Compacts out the null rows, keeping order; the skipped count matches the nulls, so
            // every slot of the new array is filled.
            if (skipped > 0) {
                int length = allRows.length;
                rows = new int[length - skipped][];
                int next = 0;
                for (int k = 0; k < length; k++) {
                    if (allRows[k] != null) {
                        rows[next] = allRows[k];
                        next++;
                    }
                }
            } else {
                rows = allRows;
            }
            if (this.placedObjects == null) {
                this.placedObjects = new Vector<>();
            } else {
                this.placedObjects.clear();
            }
            // Start and end time of the current group of objects.
            float startTime = 0.0F;
            float endTime = 0.0F;
            int length = rows.length;
            int currentIndex = this.context.getCurrentIndex();
            for (int k = 0; k < length; k++) {
                // Marker rows reuse one spare shape; its frames use the page count only while the
                // context is playing, and 0 otherwise.
                if (rows[k][4] == 100) {
                    if (this.spareObject == null) {
                        this.spareObject = new AnimatedShape(this.view.getSheet());
                        this.spareObject.setSpeedPreset(0);
                        this.spareObject.setKind(7);
                    }
                    this.spareObject.computeFrames(currentIndex, false,
                            this.context.isPlaying() ? this.context.getPageCount() : 0);
                    this.placedObjects.add(this.spareObject);
                } else {
                    AnimatedShape shape;
                    float nextEnd;
                    // A non-negative slot 0 is a frame number: rows of the current frame index
                    // from start, and rows from an earlier frame index from that frame's entry in
                    // frameIndexes.
                    if (rows[k][0] >= 0) {
                        if (rows[k][0] == frame) {
                            shape = this.objects.get(rows[k][2] + start);
                        } else {
                            shape = this.objects.get(this.frameIndexes.get(rows[k][0]).intValue() + rows[k][2]);
                        }
                        shape.prepare();
                        int slideIndex = rows[k][1];
                        // Shapes from remembered frames have their frames computed in reverse and
                        // do not move the group start or end times.
                        if (keptFrames.get(rows[k][0]) != null) {
                            shape.setReversed(true);
                            shape.computeFrames(currentIndex, this.context.isFinished(), this.context.getPageCount());
                            shape.setReversed(false);
                            this.placedObjects.add(shape);
                            this.drawObject(shape, slideIndex, slides[slideIndex], this.context.isReady());
                            continue;
                        }
                        // A loop-2 shape starts at the current group's end and opens a new group.
                        // Other shapes start with the group and can only push its end later. For
                        // example, A ending at 2.0, then a loop-1 B ending at 1.5, then a loop-2 C
                        // give offsets 0, 0 and 2.0, leaving start 2.0 and end at C's position.
                        if (shape.getLoop() == 2) {
                            shape.setOffset(endTime);
                            shape.computeFrames(currentIndex, this.context.isFinished(), this.context.getPageCount());
                            this.drawObject(shape, slideIndex, slides[slideIndex], this.context.isReady());
                            nextEnd = shape.computePosition();
                        } else {
                            shape.setOffset(startTime);
                            shape.computeFrames(currentIndex, this.context.isFinished(), this.context.getPageCount());
                            this.drawObject(shape, slideIndex, slides[slideIndex], this.context.isReady());
                            nextEnd = shape.computePosition();
                            // Whichever branch runs, endTime is reset to startTime and nextEnd
                            // becomes the larger of the old end and this shape's position, so the
                            // assignments below keep the start and raise the end.
                            if (nextEnd > endTime) {
                                endTime = startTime;
                            } else {
                                nextEnd = endTime;
                                endTime = startTime;
                            }
                        }
                    } else {
                        // A negative slot 0 is a cell-table row: -1 maps to row 0, and slot 2
                        // negated gives the column, so -3 reads cellTable[0][4]. These shapes
                        // leave both times as they were.
                        shape = this.getObject(-(rows[k][0] + 1), -rows[k][2]);
                        int slideIndex = rows[k][1];
                        this.drawObject(shape, slideIndex, slides[slideIndex], this.context.isReady());
                        nextEnd = endTime;
                        endTime = startTime;
                    }
                    this.placedObjects.add(shape);
                    startTime = endTime;
                    endTime = nextEnd;
                }
            }
            // Runs after the loop so placedObjects holds exactly one shape per row.
            this.cellMap = this.buildCells(rows);
        } else {
            rows = null;
        }
        return rows;
    }

    public int getCellCount(int row) {
        return this.cellTable != null && row < this.cellTable.length ? this.cellTable[row].length - 1 : 0;
    }

    public void setCellInfo(int[][] cellInfo) {
        this.cellInfo = cellInfo;
    }

    public int[] getSortedKeys() {
        return this.sortedKeys;
    }

    /**
     * Leaves the previous sortedKeys in place when indexMap is null; the count comes from size(),
     * so every key is read once before sorting ascending.
     */
    public void sortKeys() {
        if (this.indexMap != null) {
            int size = this.indexMap.size();
            Enumeration<Integer> keys = this.indexMap.keys();
            this.sortedKeys = new int[size];
            for (int k = 0; k < size; k++) {
                this.sortedKeys[k] = keys.nextElement().intValue();
            }
            Arrays.sort(this.sortedKeys);
        }
    }

    public void setCellData(int[][] cellData) {
        this.cellData = cellData;
    }

    /**
     * Counts frames as the boundaries minus the closing one.
     */
    public int getFrameCount() {
        return this.frameIndexes != null ? this.frameIndexes.size() - 1 : 0;
    }

    public Vector<AnimatedShape> getRenderedObjects() {
        return this.placedObjects;
    }

    public int[][] getCellTable() {
        return this.cellTable;
    }

    public int getCellTableLength() {
        return this.cellTable != null ? this.cellTable.length : 0;
    }

    public void release() {
    }

    public Vector<AnimatedShape> getObjects() {
        return this.objects;
    }

    /**
     * Where each frame's objects start in getObjects, closed by the object count (the frames the
     * constructor splits them into, as loadRows reads them): frame f is the objects from entry f up
     * to entry f + 1.
     */
    public Vector<Integer> getFrameIndexes() {
        return this.frameIndexes;
    }

    public int[] getObjectIds() {
        return this.objectIds;
    }

    /**
     * Collections are emptied before the references are dropped, so anyone still holding the same
     * vectors or tables sees them empty. cellMap is emptied but kept.
     */
    public void clear() {
        this.model = null;
        this.cellTable = null;
        this.view = null;
        this.spareObject = null;
        this.context = null;
        this.cellInfo = null;
        this.cellData = null;
        this.bounds = null;
        this.objectIds = null;
        if (this.extraEntries != null) {
            this.extraEntries.clear();
            this.extraEntries = null;
        }
        if (this.frameIndexes != null) {
            this.frameIndexes.clear();
            this.frameIndexes = null;
        }
        if (this.objects != null) {
            this.objects.clear();
            this.objects = null;
        }
        if (this.cellBounds != null) {
            this.cellBounds.clear();
            this.cellBounds = null;
        }
        if (this.cellMap != null) {
            this.cellMap.clear();
        }
        this.sortedKeys = null;
        if (this.indexMap != null) {
            this.indexMap.clear();
            this.indexMap = null;
        }
    }
}
