/*
 * Renders a slide-like Table into a thumbnail rectangle on a Graphics2D, for a table with or
 * without shapes of its own. Each render entry point (paint, renderPage, renderAt and toImage
 * through paint) first stores the pixel origin, pixel size and scale factors in fields, clips to
 * that box and calls paintPage. paintPage paints the white frame, the table background, an
 * optional watermark, the master or layout shapes the slide inherits and the placeholder labels;
 * the entry point then paints the table's own shapes and restores the saved graphics state. The
 * helpers read the shared fields shapes, location, scaleX, scaleY and mode instead of parameters,
 * so each render must set them before painting. kind decides how the object records itself in its
 * sheet, and dispose drops every reference.
 */
package emo.pg.render;

import android.util.Log;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.view.AbstractSlideView;
import emo.pg.view.PageViewport;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;

import emo.image.ImageRenderer;
import emo.image.Picture;
import emo.main.MainApp;

import emo.unit.UnitUtil;

import java.util.Vector;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;

/**
 * 幻灯片缩略图的渲染器。负责把 <code>Table</code>（幻灯片 / 母版）和它持有的形状
 * 渲染成缩略图尺寸的图形。
 */
public final class  SlideThumbnail   extends AbstractAttr implements Disposable, ObjectEditor {
    /**
     * Starts as true in every constructor.
     */
    transient boolean visible;
    /**
     * Starts as -1. A value of 0 makes isPrimary true and makes the constructor record the sheet
     * index and sheet ID. A value of 1 makes bindTable register the table in the sheet and makes
     * clone attach the copy to the destination sheet.
     */
    private int kind;

    /**
     * Refilled by fetchShapes at the start of every render call. dispose nulls each entry before
     * dropping the array.
     */
    protected transient ShapeObject[] shapes;
    private transient Table table;
    /**
     * Detached from its presentation and cleared in dispose, and cleared in non-flag-3 clones.
     */
    private transient PageViewport viewport;
    /**
     * Lazily created and resized by getFrameRect from the last render's pixel box.
     */
    private transient Rectangle frameRect;
    /**
     * Pixels per page unit. paint and renderPage compute it from the target size; renderAt takes
     * it as given.
     */
    private transient float scaleX;
    private transient float scaleY;
    /**
     * Pixel top-left of the thumbnail box, taken from the current render call.
     */
    private transient int originX;
    private transient int originY;
    private transient int widthPx;
    private transient int heightPx;
    /**
     * Set to 1 only while renderAt runs with newMode 1, and reset to 0 afterwards. In paintPage it
     * forces the background pass and selects render theme 0.
     */
    private transient int mode;
    private transient Rectangle scratchRect;
    private transient AuxSheet sheet;
    /**
     * The origin as a reusable point, updated by each render call and passed to every paint
     * helper. dispose sets it to null, so nothing may be rendered after dispose.
     */
    private transient Point2D location;


    /**
     * For kind 1 the table is also stored in the sheet's cell-object slot 73, and the returned
     * index is kept under key 16274 in others. This needs a non-null sheet, from the constructor,
     * setSheet or clone.
     */
    public void bindTable(Table table) {
        this.table = table;
        if (this.kind == 1) {
            int i = sheet.setCellObject(73, table);
            others = CellOps.setIntEntryNoFlags(others, 16274, i, false);
        }
    }

    /**
     * Left empty; canEdit returns false, so no editor is ever started for a thumbnail.
     */
    @Override
    public void beginEdit(View view, float x, float y, float w, float h, double scaleW, float scaleH) {

    }

    public boolean isPrimary() {
        return kind == 0;
    }

    @Override
    public boolean canEdit() {
        return false;
    }

    /**
     * Unless getFlag(flags) gives 3, the copy drops its render caches and gets its own fresh
     * location point, so it never shares that Point2D with the source. A kind-1 copy is also moved
     * to destSheet and loses its table until bindTable is called again.
     */
    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet destSheet, int destIndex, int flags) {
        SlideThumbnail copy = (SlideThumbnail) super.clone(srcSheet, srcIndex, destSheet, destIndex, flags);
        if (getFlag(flags) != 3) {
            copy.shapes = null;
            copy.viewport = null;
            copy.location = new Point2D.Float(0.0F, 0.0F);
            copy.frameRect = null;
            copy.scratchRect = null;
            if (kind == 1) {
                copy.sheet = destSheet;
                copy.table = null;
            }
        }
        return copy;
    }

    /**
     * Without a table, isBlank stays true until setTable or bindTable is called.
     */
    public SlideThumbnail() {
        this.kind = -1;
        this.location = new Point2D.Float(0, 0);
        this.visible = true;
    }

    public SlideThumbnail(Table table) {
        // Uses kind -1, so the thumbnail is neither primary nor registered through bindTable.
        this(table, -1);
    }

    /**
     * For kind 0 the table must have a sheet, because the sheet's ID is read without the null
     * check that guards the sheet field above.
     */
    public SlideThumbnail(Table table, int kind) {
        this.kind = -1;
        this.location = new Point2D.Float(0, 0);
        this.visible = true;
        this.table = table;
        this.kind = kind;
        if (table.getSheet() != null) {
            sheet = table.getSheet();
        }
        if (kind == 0) {
            setOthersAttr16275(table.getSheetIndexCopy());
            setOthersAttr16276(table.getSheet().getID());
        }
    }

    /**
     * Releases everything the thumbnail holds. Because location becomes null, any later paint,
     * renderPage or renderAt call fails, so dispose must be the last call.
     */
    @Override
    public void dispose() {
        if (shapes != null) {
            for (int i = 0, length = shapes.length; i < length; ++i ) {
                shapes[i] = null;
            }
            shapes = null;
        }
        if (viewport != null) {
            viewport.setPresentation((PresentationModel) null);
            viewport = null;
        }
        location = null;
        frameRect = null;
        scratchRect = null;
        table = null;
        sheet = null;
    }

    @Override
    public void fireAttrChange(int i) {
    }

    @Override
    public int getAttrType() {
        return -1;
    }

    /**
     * Nothing is written for this object; it always returns null.
     */
    @Override
    public byte[] getBytes(AuxSheet auxSheet, int i) {
        return null;
    }

    @Override
    public int getContentType() {
        return 11;
    }

    @Override
    public int getDoorsObjectType() {
        return 0x240000;
    }

    @Override
    public View getEditor() {
        return null;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    /** No slide is bound yet (bindTable/setTable not called): the image shows nothing. */
    public boolean isBlank() {
        return table == null;
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    /**
     * Converts the box from document units to pixels. For example, w = 100 and resX = 2 give
     * widthPx 200, and with the fallback page width of 960 scaleX becomes 200 / 960, about 0.208.
     * The table's own shapes are painted through paintShapeArrayPlain, which adds no sign-view
     * overlay.
     */
    @Override
    public void paint(Graphics g, float x, float y, float w, float h, float lineW, int index, float resX, float resY, boolean flush, int theme, boolean noGrid) {

        // Only one subtraction is made, so theme 5 becomes 1 but theme 9 becomes 5.
        if (theme >= 4) {
            theme -= 4;
        }
        shapes = fetchShapes();
        originX = (int) (x * resX);
        originY = (int) (y * resY);
        widthPx = (int) (w * resX);
        heightPx = (int) (h * resY);
        // Image tables scale both axes by the fitted page width, so the aspect ratio is kept.
        // Other tables scale each axis separately against the page size in pixels.
        if(!(table instanceof ImageShape)) {
            scaleX = (float) widthPx / getPageWidth();
            scaleY = (float) heightPx / getPageHeight();
        }
        else{
            scaleX = (float) widthPx / table.getDocument().getPageDimensionFitted().width;
            scaleY = scaleX;
        }
        location.setLocation(originX, originY);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The state is saved before clipping, so restore removes this thumbnail's clip again for
        // the caller.
        Object saved = GraphicsState.save(g);
        g2.clipRect(originX, originY, widthPx, heightPx);
        paintPage(g2, scaleX, scaleY, location, theme, noGrid);
        // A zero or negative resolution still paints the page from paintPage but skips the table's
        // own shapes.
        if (shapes != null && resX > 0) {
            paintShapeArrayPlain(g2, shapes, scaleX, scaleY, location, theme, index, noGrid);
        }
        GraphicsState.restore(g2, saved);
    }

    @Override
    public void stopEdit(View view) {
    }

    @Override
    public void resetSize(float w, float h) {
    }

    @Override
    public void resetSize(float w, float h, float scalW, float scalH, double rotation) {
    }

    @Override
    public void setSolidObject(Object obj) {
    }

    /**
     * Measures the text in a fixed 12-point font and scales the size linearly so the text spans
     * the rectangle's width. For example, a 300-wide rectangle and a text 150 wide at 12 points
     * give 300 * 12 / 150 = 24. The width product is a double, so an empty text, whose width is 0,
     * divides to infinity and casts to Integer.MAX_VALUE.
     */
    private int fitFontSize(Rectangle rect, String text) {
        Log.i("rect", rect.getWidth() + "");
        int size = 12;
        Font font = TextFontCache.getFontWithSize("\u5b8b\u4f53", 0, 12.0F);
        FontMetrics metrics = TextFontCache.getFontMetrics(font);
        return (int) (rect.getWidth() * size / metrics.stringWidth(text));
    }

    /**
     * Paints in layers: a white frame under its own clip, then the background (when the table has
     * a document), then the inherited shapes and labels, then the filter labels. The background
     * pass runs when the document's cached index equals PresentationUtil.pageIndex or is 3, when
     * mode is 1, or when theme is 0. Its render theme is 1 for cached index 3, otherwise 0 in mode
     * 1, otherwise the given theme.
     */
    private void paintPage(Graphics2D g2d, double scaleX, double scaleY, Point2D origin, int theme, boolean noGrid) {
        Color saved1 = Color.white;
        Rectangle r = getFrameRect();
        // The white fill gets its own save and restore, so its extra clip does not narrow the
        // later layers.
        Object saved2 = GraphicsState.save(g2d);
        g2d.clip(r);
        g2d.setPaint(saved1);
        g2d.fill(r);
        GraphicsState.restore(g2d, saved2);
        // Without a table or document only the white frame shows.
        if (table == null || table.getDocument() == null) {
            return;
        }
        int newLevel = table.getDocument().getCachedIndex();
        if (table.getDocument().getCachedIndex() == PresentationUtil.pageIndex || mode == 1 || newLevel == 3 || theme == 0) {
            int type = table.getOwnerAttr();
            // Owner types 0, 1 and above 2 get a background sized to the scaled page at (0,0),
            // painted after translating to the thumbnail origin. Type 2 and negative types render
            // straight into the frame rectangle.
            if (type != 2 && type >= 0) {
                g2d.translate(origin.getX(), origin.getY());
                try {
                    // The lock is always released in the finally block, even if createRender or
                    // fill throws.
                    table.acquireLock();
                    g2d.setPaint(table.createRender(new Rectangle(0, 0, (int) (table.getDocument().getPageDimensionFitted().width * scaleX), (int) (table.getDocument().getPageDimensionFitted().height * scaleY)), newLevel == 3 ? 1 : (mode == 1 ? 0 : theme)));
                    g2d.fill(r);
                    g2d.translate(-origin.getX(), -origin.getY());
                } finally {
                    table.releaseLock();
                }
            } else {
                g2d.setPaint(table.createRender(r, newLevel == 3 ? 1 : (mode == 1 ? 0 : theme)));
                g2d.fill(r);
            }
            // The watermark is drawn only when titleReady is set. titleBold chooses the image
            // form; otherwise the title text is drawn.
            if (emo.pg.data.PresentationUtil.titleReady) {

                if (emo.pg.data.PresentationUtil.titleBold) {
                    // The watermark image is scaled by the page scale factors and used as a
                    // texture anchored at (0,0), with alpha 50 and a 0.5 alpha composite. The
                    // previous composite is put back after the fill.
                    int w = emo.pg.data.PresentationUtil.createWatermarkImage().getPixelWidth();
                    int h = emo.pg.data.PresentationUtil.createWatermarkImage().getPixelHeight();
                    BitmapPaint texture = new BitmapPaint(emo.image.ImageRenderer.getZoomImage(PresentationUtil.createWatermarkImage(), (int)(w * scaleX), (int)(h * scaleY)), new Rectangle(0, 0, (int)(w * scaleX), (int)(h * scaleY)));
                    texture.setAlpha(50);
                    g2d.setPaint(texture);
                    Composite composite = ((DecoratedGraphics)g2d).getComposite();
                    ((DecoratedGraphics)g2d).setComposite(CompositeFactory.alphaComposite(6, 0.5f));
                    g2d.fill(r);
                    g2d.setComposite(composite);
                }
                else {
                    // The text form draws titleText half-transparent through the delegate's
                    // composite. It is rotated and centred by drawRotatedText, at the size
                    // fitFontSize picks for the frame width.
                    g2d.setColor(emo.pg.data.PresentationUtil.titleColor);
                    Composite composite = ((DecoratedGraphics)g2d).getDelegate().getComposite();
                    ((DecoratedGraphics)g2d).getDelegate().setComposite(CompositeFactory.alphaComposite(6, 0.5f));
                    drawRotatedText(g2d, emo.pg.data.PresentationUtil.titleText, new Font(emo.ebeans.Theme.fontFallbackChain[0], 0, fitFontSize(r, emo.pg.data.PresentationUtil.titleText)), r);
                    ((DecoratedGraphics)g2d).getDelegate().setComposite(composite);
                }
            }
        }
        // Black becomes the default paint for the shapes drawn next.
        g2d.setPaint(Color.black);
        // Inherited shapes are painted only when both table flags are off. Type code 4 adds layout
        // labels and type code 5 adds image labels.
        if (!table.isFlagOn() && !table.isFlagFalse()) {
            paintTableShapes(g2d, table, scaleX, scaleY, origin, theme, noGrid);
            if (table.getTypeCode() == 4) {
                paintLayoutLabels(g2d, (SlideLayout) table, scaleX, scaleY, origin, theme, noGrid);
            } else if (table.getTypeCode() == 5) {
                paintImageLabels(g2d, (ImageShape) table, table.getDocument().createMasterPage(), scaleX, scaleY, origin, theme, noGrid);
            }
        }
        // Filter tables also get their labels, whatever the flags are.
        if (table.isCellType()) {
            paintFilterLabels(g2d, (ObjectFilter) table, scaleX, scaleY, origin, noGrid);
        }
        Picture.deleteBackPic();
    }

    /**
     * Draws one shape with PresentationUtil suppressed. Afterwards it writes the document's cached
     * index into the text edit state taken before drawing, if the shape holds text. Nothing is
     * drawn without a table or document.
     */
    private void paintShape(Graphics2D g2d, ShapeObject shape, double scaleX, double scaleY, Point2D origin, int theme, int index, boolean flag) {
        FlowLayoutBlock info;
        if (shape == null || table == null || table.getDocument() == null) {
            return;
        }
        int type = table.getDocument().getCachedIndex();
        if (shape.getContent() instanceof ShapeTextObject) {
            info = ((ShapeTextObject) shape.getContent()).getEditState();
        } else {
            info = null;
        }
        PresentationUtil.setSuppressed(true);
        // The sixth argument is true except in sign view.
        shape.drawShapeClipped(g2d, scaleX, scaleY, origin, false, !MainApp.getInstance().isSignView(), -1, theme, flag);
        PresentationUtil.setSuppressed(false);
        if (info != null && shape.getContent() instanceof ShapeTextObject) {
            info.setLayoutIndex(type);
        }
    }

    /**
     * Paints the shapes of the page this slide inherits from: a layout's source slide for type
     * code 4, otherwise the document's master page. Only shapes with shared attribute 0 and
     * vertical scale style 1 are considered, and only those for which isValidShape is false and
     * whose transformed bounds meet the clip are drawn. Without noGrid each shape is drawn at
     * once; with noGrid, text boxes are queued and drawn in batches.
     */
    private void paintTableShapes(Graphics2D g2d, Table table, double scaleX, double scaleY, Point2D origin, int theme, boolean noGrid) {
        ShapeBase shape;
        ShapeObject[] shapes;
        String[] details;
        if (!noGrid) {
            if (table.isFlagFalse()) {
                return;
            }
            if (table.getTypeCode() == 4) {
                shape = ((SlideLayout) table).getSourceSlide();
            } else {
                shape = table.getDocument().createMasterPage();
            }
            if (shape == null || table.isFlagOn()) {
                return;
            }
            shapes = shape.getCellElements();
            Shape2 clip = g2d.getClip();
            if (shapes == null) {
                return;
            }
            // The details array holds the alt text (if linked), the text (if wrapped), the slide
            // number and the label. paintWithUndo uses it for text shapes. For example, page index
            // 2 with first slide number 1 gives "3". Tables of neither kind pass null.
            if (table.isTableType()) {
                details = new String[]{table.isLinked() ? table.getAltText() : "", table.isWrapped() ? table.getText() : "",
                        String.valueOf(table.getDocument().indexOfPage(table) + table.getDocument().getFirstSlideNumber()), ""};
            } else if (table.isNestedTable()) {
                ConnectorShape connector = ((ImageShape) table).getSourceShape();
                details = new String[]{connector.isLinked() ? connector.getAltText() : "", connector.isWrapped() ? connector.getText() : "",
                        String.valueOf(connector.getDocument().indexOfPage(table) + connector.getDocument().getFirstSlideNumber()),
                        connector.isSplit() ? connector.getLabel() : ""};
            } else {
                details = null;
            }
            for (int i = 0; i < shapes.length; ++i) {
                if (shapes[i] != null && !(shapes[i].getSharedAttr() != 0) && !(shapes[i].getVerticalScaleStyle() != 1)) {
                    // Each candidate is passed to refreshShape with this table before it is tested
                    // and drawn, and with the source page afterwards, whether or not it was drawn.
                    PresentationUtil.refreshShape(shapes[i], table);
                    // The bounds at level 1 are scaled and moved by the origin before the clip
                    // test, so shapes outside the thumbnail box are skipped. A null clip accepts
                    // everything.
                    if (!(shapes[i] == null || PresentationUtil.isValidShape(shapes[i])) && (clip == null
                            || clip.intersects(GeometryUtil.transform((Shape2) shapes[i].getBoundsAt(1), scaleX, scaleY, origin).getBounds()))) {
                        PresentationUtil.setSuppressed(true);
                        PresentationUtil.refreshShape(shapes[i], table);
                        // Shapes with text content go through paintWithUndo so the details can
                        // fill them. Every other shape is drawn directly.
                        if (!((shapes[i].getContent() == null) || !(shapes[i].getContent() instanceof ShapeTextObject))) {
                            AbstractSlideView.paintWithUndo(g2d, shapes[i], details, scaleX, scaleY, origin, theme, noGrid);
                        }
                        else {
                            shapes[i].drawShapeClipped(g2d, scaleX, scaleY, origin, false, true, -1, theme, noGrid);
                        }
                        PresentationUtil.refreshShape(shapes[i], shape);
                        PresentationUtil.setSuppressed(false);
                    }
                    PresentationUtil.refreshShape(shapes[i], shape);
                }
            }
        }
        else {
            // Same selection as the branch above, but text boxes are queued in tBShapes so runs of
            // them can be drawn together and still keep their stacking order against other shapes.
            if (table.isFlagFalse()) {
                return;
            }
            if (table.getTypeCode() == 4) {
                shape = ((SlideLayout) table).getSourceSlide();
            } else {
                shape = table.getDocument().createMasterPage();
            }
            if (shape == null || table.isFlagOn()) {
                return;
            }
            shapes = shape.getCellElements();
            Shape2 clip = g2d.getClip();
            // Text boxes are collected and drawn together as one rendered image.
            java.util.Vector tBShapes = new Vector(0);
            if (shapes == null) {
                return;
            }
            if (table.isTableType()) {
                details = new String[]{table.isLinked() ? table.getAltText() : "", table.isWrapped() ? table.getText() : "",
                        String.valueOf(table.getDocument().indexOfPage(table) + table.getDocument().getFirstSlideNumber()), ""};
            } else if (table.isNestedTable()) {
                ConnectorShape connector = ((ImageShape) table).getSourceShape();
                details = new String[]{connector.isLinked() ? connector.getAltText() : "", connector.isWrapped() ? connector.getText() : "",
                        String.valueOf(connector.getDocument().indexOfPage(table) + connector.getDocument().getFirstSlideNumber()),
                        connector.isSplit() ? connector.getLabel() : ""};
            } else {
                details = null;
            }
            for (int i = 0; i < shapes.length; ++i) {
                if (shapes[i] != null && !(shapes[i].getSharedAttr() != 0) && !(shapes[i].getVerticalScaleStyle() != 1)) {
                    // The shape's own holder is saved before refreshShape ties the shape to this
                    // table. This branch hands the shape back to that holder, not to the source
                    // page.
                    Table tempTable = shapes[i].getPathHolderA();
                    PresentationUtil.refreshShape(shapes[i], table);
                    if (!(shapes[i] == null || PresentationUtil.isValidShape(shapes[i])) && (clip == null
                            || clip.intersects(GeometryUtil.transform((Shape2) shapes[i].getBoundsAt(1), scaleX, scaleY, origin).getBounds()))) {
                        PresentationUtil.setSuppressed(true);
                        // A queued text box ends suppression and goes back to its holder at once,
                        // so when the queue is drawn later it is no longer tied to this table.
                        if (shapes[i].isTextBox()) {
                            tBShapes.add(shapes[i]);
                            PresentationUtil.setSuppressed(false);
                            PresentationUtil.refreshShape(shapes[i], tempTable);
                            continue;
                        }
                        // A shape that is not a text box flushes the queued text boxes first, so
                        // they stay below it. With 1 to 9 queued, each is painted on its own:
                        // type-22 boxes as a single-element rendered image, the rest by
                        // drawShapeClipped.
                        if (tBShapes != null && tBShapes.size() < 10 && tBShapes.size() > 0) {
                            ShapeObject[] temp1 = null;
                            for (int j = 0; j < tBShapes.size(); j++) {
                                ShapeObject shapeObject = (ShapeObject) tBShapes.elementAt(j);
                                if (shapeObject.isTypeTwentyTwo()) {
                                    if (temp1 == null) {
                                        temp1 = new ShapeObject[]{shapeObject};
                                    } else {
                                        temp1[0] = shapeObject;
                                    }
                                    BaseImage image = GeometryUtil.renderShapes(temp1, true);
                                    Rectangle rectangle = temp1[0].getRenderBounds().getBounds();
                                    for (int k = 1; k < temp1.length; k++) {
                                        Rectangle.union(rectangle, temp1[k].getRenderBounds().getBounds(), rectangle);
                                    }
                                    g2d.drawImage(image, (int) (rectangle.getX() * scaleX + origin.getX()), (int) (rectangle.getY() * scaleY + origin.getY()), (int) (rectangle.width * scaleX), (int) (rectangle.height * scaleY), null);
                                } else {
                                    ((ShapeObject) tBShapes.elementAt(j)).drawShapeClipped(g2d, scaleX, scaleY, origin, false, true, -1, theme, noGrid);
                                }
                            }
                            tBShapes.clear();
                        } else if (tBShapes != null && tBShapes.size() >= 10) {
                            ShapeObject[] temp2 = new ShapeObject[tBShapes.size()];
                            tBShapes.toArray(temp2);
                            BaseImage image = GeometryUtil.renderShapes(temp2, true);
                            Rectangle rectangle = temp2[0].getRenderBounds().getBounds();
                            for (int k = 1; k < temp2.length; k++) {
                                Rectangle.union(rectangle, temp2[k].getRenderBounds().getBounds(), rectangle);
                            }
                            g2d.drawImage(image, (int) (rectangle.getX() * scaleX + origin.getX()), (int) (rectangle.getY() * scaleY + origin.getY()), (int) (rectangle.width * scaleX), (int) (rectangle.height * scaleY), null);
                            tBShapes.clear();
                        }
                        // The current non-text-box shape is drawn only after the queue is flushed,
                        // so it lands above those boxes.
                        if (!((shapes[i].getContent() == null) || !(shapes[i].getContent() instanceof ShapeTextObject))) {
                            AbstractSlideView.paintWithUndo(g2d, shapes[i], details, scaleX, scaleY, origin, theme, noGrid);
                        } else {
                            shapes[i].drawShapeClipped(g2d, scaleX, scaleY, origin, false, true, -1, theme, noGrid);
                        }
                        PresentationUtil.setSuppressed(false);
                    }
                    PresentationUtil.refreshShape(shapes[i], tempTable);
                }
            }
            // Text boxes left after the last other shape are drawn as one image, whatever their
            // count, so they end on top.
            if (tBShapes != null && tBShapes.size() > 0) {
                ShapeObject[] temp3 = new ShapeObject[tBShapes.size()];
                tBShapes.toArray(temp3);
                BaseImage image = GeometryUtil.renderShapes(temp3, true);
                Rectangle rectangle = temp3[0].getRenderBounds().getBounds();
                for (int k = 1; k < temp3.length; k++) {
                    Rectangle.union(rectangle, temp3[k].getRenderBounds().getBounds(), rectangle);
                }
                g2d.drawImage(image, (int) (rectangle.getX() * scaleX + origin.getX()), (int) (rectangle.getY() * scaleY + origin.getY()), (int) (rectangle.width * scaleX), (int) (rectangle.height * scaleY), null);
                tBShapes.clear();
            }
        }
    }

    /**
     * Fills placeholder elements 6, 7 and 8 of a filter table with the master page's text and alt
     * text. Each element needs its master setting on, a non-empty detail string and bounds that
     * meet the clip, and is painted by paintObjectText.
     */
    private void paintFilterLabels(Graphics2D g2d, ObjectFilter filter, double scaleX, double scaleY, Point2D pt, boolean flag) {
        Shape2 clip = g2d.getClip();
        ConnectorShape conn = filter.getDocument().createMasterPage();
        String[] details = new String[4];
        details[3] = "";
        details[0] = conn.isLinked() ? conn.getAltText() : "";
        details[1] = conn.isWrapped() ? conn.getText() : "";
        if (conn.isMergeable()) {
            details[2] = "";
        } else {
            details[2] = "";
        }
        // Element 6 shows the wrapped text and is skipped when that text is empty.
        if (conn.isWrapped() && details[1].length() > 0) {
            ShapeObject sh = filter.getElement(6);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    AbstractSlideView.paintObjectText(g2d, sh, details, scaleX, scaleY, pt);
                }
            }
        }
        if (conn.isMergeable() && details[2].length() > 0) {
            ShapeObject sh = filter.getElement(7);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    AbstractSlideView.paintObjectText(g2d, sh, details, scaleX, scaleY, pt);
                }
            }
        }
        // Element 8 shows the alt text and is skipped when that text is empty.
        if (conn.isLinked() && details[0].length() > 0) {
            ShapeObject sh = filter.getElement(8);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    AbstractSlideView.paintObjectText(g2d, sh, details, scaleX, scaleY, pt);
                }
            }
        }
    }

    /**
     * Paints the layout's placeholder elements 6, 7 and 8 from its source slide, for the wrapped,
     * mergeable and linked settings in that order. Each drawn element is tied to the layout while
     * it is painted, then handed back to the source slide.
     */
    private void paintLayoutLabels(Graphics2D g2d, SlideLayout tab, double scaleX, double scaleY, Point2D pt, int theme, boolean noGrid) {
        PresentationModel doc = tab.getDocument();
        GroupShape shape = tab.getSourceSlide();
        // A title slide (layout type 1) shows them only when the presentation says so.
        if (tab.getOwnerElementIndex() == 1 && !doc.isCurrentVisible()) {
            return;
        }
        Shape2 clip = g2d.getClip();
        String[] details = new String[4];
        details[3] = "";
        String linkedName = tab.isLinked() ? tab.getAltText() : "";
        details[0] = linkedName;
        String wrappedText = tab.isWrapped() ? tab.getText() : "";
        details[1] = wrappedText;
        // A page the document cannot find (index -1) gets an empty number. Otherwise index 4 with
        // first slide number 1 gives "5".
        int tableIndex = doc.indexOfPage(tab);
        if (tableIndex != -1) {
            int pageNumber;
            pageNumber = tableIndex + tab.getDocument().getFirstSlideNumber();
            details[2] = pageNumber + "";
        } else {
            details[2] = "";
        }
        if (tab.isWrapped()) {
            ShapeObject sh = shape.getElementAt(6);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, tab);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, noGrid);
                    PresentationUtil.refreshShape(sh, shape);
                }
            }
        }
        if (tab.isMergeable()) {
            ShapeObject sh = shape.getElementAt(7);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, tab);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, noGrid);
                    PresentationUtil.refreshShape(sh, shape);
                }
            }
        }
        if (tab.isLinked()) {
            ShapeObject sh = shape.getElementAt(8);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, tab);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, noGrid);
                    PresentationUtil.refreshShape(sh, shape);
                }
            }
        }
    }

    /**
     * Used by renderPage. Like paintShapeArrayPlain, but in sign view a shape with mode value 7
     * also gets an overlay from ContentTypes after it is drawn. Null, empty and shared-attribute
     * shapes are skipped.
     */
    private void paintShapeArray(Graphics2D g2d, ShapeObject[] shapes, double scaleX, double scaleY, Point2D pt, int theme, int index, boolean flag) {
        if (shapes == null || shapes.length == 0) {
            return;
        }
        for (int i = 0; i < shapes.length; ++i) {
            if (shapes[i] != null && shapes[i].getSharedAttr() == 0) {
                paintShape(g2d, shapes[i], scaleX, scaleY, pt, theme, index, flag);
                if (!MainApp.getInstance().isSignView() || shapes[i].getModeValue() != 7) {
                    continue;
                }
                ContentTypes.paintOverlay(shapes[i], g2d, scaleX, scaleY, pt);
            }
        }
    }

    /**
     * Used by paint and renderAt. It skips null shapes and shapes with a non-zero shared
     * attribute, and adds no overlay.
     */
    private void paintShapeArrayPlain(Graphics2D g2d, ShapeObject[] shapes, double scaleX, double scaleY, Point2D point2D, int theme, int index, boolean flag) {
        if (shapes == null || shapes.length == 0) {
            return;
        }
        for (int i = 0; i < shapes.length; ++i) {
            if (shapes[i] != null && shapes[i].getSharedAttr() == 0) {
                paintShape(g2d, shapes[i], scaleX, scaleY, point2D, theme, index, flag);
            }
        }
    }

    /**
     * Page width in pixels: document width / 1000 * pixelScale. For example, 10000 with pixelScale
     * 96 gives 960. Without a table or document it falls back to 960, which pairs with the 720
     * height for a 4:3 page.
     */
    private int getPageWidth() {
        if (table != null && table.getDocument() != null) {
            return (int) (table.getDocument().getPageWidth() / 1000 * UnitUtil.pixelScale);
        }
        return 960;
    }

    private int getPageHeight() {
        if (table != null && table.getDocument() != null) {
            return (int) (table.getDocument().getPageHeight() / 1000 * UnitUtil.pixelScale);
        }
        return 720;
    }

    /**
     * Filter tables show their filtered objects; all others show their cell elements. The result
     * is also stored in the shapes field, and it is null when no table is bound.
     */
    private ShapeObject[] fetchShapes() {
        if (table == null) {
            return null;
        }
        if (table.isCellType()) {
            shapes = ((ObjectFilter) table).getFilteredObjects();
        } else {
            shapes = table.getCellElements();
        }
        return shapes;
    }

    /**
     * Built from the last render's origin and pixel size, plus half a pixel in width and height.
     * The same instance is returned and rewritten on every call, so callers must not keep it
     * across renders.
     */
    public Rectangle getFrameRect() {
        if (frameRect == null) {
            frameRect = new Rectangle(originX, originY, widthPx, heightPx);
        }
        frameRect.setFrame(originX, originY, widthPx + 0.5, heightPx + 0.5);
        return frameRect;
    }

    public void setOthersAttr16275(int attr) {
        others = CellOps.setIntEntryNoFlags(others, 16275, attr, false);
    }

    /**
     * Same pixel and scale setup as paint, but the table's own shapes are painted through
     * paintShapeArray, which adds the sign-view overlay.
     */
    public void renderPage(Graphics g, float x, float y, float width, float height, float scaleW, int index, float resX, float resY, boolean flushClip, int theme, boolean noGrid) {
        if (theme >= 4) {
            theme -= 4;
        }
        shapes = fetchShapes();
        originX = (int) (x * resX);
        originY = (int) (y * resY);
        widthPx = (int) (width * resX);
        heightPx = (int) (height * resY);
        if(!(table instanceof ImageShape)) {
            scaleX = (float) widthPx / getPageWidth();
            scaleY = (float) heightPx / getPageHeight();
        }
        else{
            scaleX = (float) widthPx / table.getDocument().getPageDimensionFitted().width;
            scaleY = scaleX;
        }
        location.setLocation(originX, originY);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Object saved = GraphicsState.save(g);
        g2.clipRect(originX, originY, widthPx, heightPx);
        paintPage(g2, scaleX, scaleY, location, theme, noGrid);
        if (shapes != null && resX > 0) {
            paintShapeArray(g2, shapes, scaleX, scaleY, location, theme, index, noGrid);
        }
        GraphicsState.restore(g2, saved);
    }

    /**
     * Takes pixel coordinates and scale factors directly, with no unit conversion. The sheet's
     * three must-save flags are read first and written back at the end, so any change the painting
     * makes to them is undone. Because the sheet comes from table.getSheet(), a bound table must
     * have a sheet.
     */
    public void renderAt(Graphics g, int x, int y, int width, int height, float lineWidth, int index, float newScaleX, float newScaleY, boolean flush, int newMode) {
        boolean mustSave;
        boolean mustSave1;
        boolean isMSMustSave;
        AuxSheet sheet;
        if (table != null) {
            sheet = table.getSheet();
            mustSave = sheet.isMustSave();
            mustSave1 = sheet.getAuxSheet().isMustSave();
            isMSMustSave = sheet.isMSMustSave();
        } else {
            sheet = null;
            isMSMustSave = false;
            mustSave1 = false;
            mustSave = false;
        }
        shapes = fetchShapes();
        originX = x;
        originY = y;
        widthPx = width;
        heightPx = height;
        scaleX = newScaleX;
        scaleY = newScaleY;
        location.setLocation(originX, originY);
        mode = newMode;
        Graphics2D g2 = (Graphics2D) g;
        Object saved = GraphicsState.save(g);
        g2.clipRect(originX, originY, widthPx, heightPx);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // newMode 1, or no table, gives theme 0; otherwise the document's cached index is used as
        // the theme. Page and shapes are painted with noGrid false, so text boxes are not batched.
        int newLevel = newMode == 1 || table == null ? 0 : table.getDocument().getCachedIndex();
        paintPage(g2, scaleX, scaleY, location, newLevel, false);
        if (shapes != null && newScaleX > 0) {
            paintShapeArrayPlain(g2, shapes, scaleX, scaleY, location, newLevel, index, false);
        }
        // mode goes back to 0, not to its earlier value, so later paint and renderPage calls never
        // see mode 1.
        mode = 0;
        GraphicsState.restore(g2, saved);
        if (sheet != null) {
            sheet.mustSave(mustSave);
            sheet.getAuxSheet().mustSave(mustSave1);
            sheet.mSMustSave(isMSMustSave);
        }
    }

    /**
     * Fills the placeholders of an image table. Element 9 comes from the master page (if split);
     * elements 6, 8 and 7 come from conn (if wrapped, linked and mergeable on the master). Each is
     * tied to the image while painted, then handed back to conn. The slide number comes from the
     * image's notes slide position plus the first slide number.
     */
    protected void paintImageLabels(Graphics2D g2d, ImageShape image, ConnectorShape conn, double scaleX, double scaleY, Point2D pt, int theme, boolean flag) {
        ShapeObject sh;
        ConnectorShape mConn = table.getDocument().createMasterPage();
        Shape2 clip = g2d.getClip();
        String[] details = new String[4];
        details[3] = mConn.getLabel();
        details[1] = mConn.getText();
        details[0] = mConn.isLinked() ? mConn.getAltText() : "";
        int tableIndex = table.getDocument().indexOfPage(image.getNotesSlide());
        int it = tableIndex + table.getDocument().getFirstSlideNumber();
        details[2] = it + "";
        if (mConn.isSplit()) {
            sh = mConn.getElement(9);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, image);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, flag);
                    PresentationUtil.refreshShape(sh, conn);
                }
            }
        }
        if (mConn.isWrapped()) {
            sh = conn.getElement(6);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, image);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, flag);
                    PresentationUtil.refreshShape(sh, conn);
                }
            }
        }
        if (mConn.isLinked()) {
            sh = conn.getElement(8);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, image);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, flag);
                    PresentationUtil.refreshShape(sh, conn);
                }
            }
        }
        if (mConn.isMergeable()) {
            sh = conn.getElement(7);
            if (sh != null) {
                boolean inClip = true;
                if (clip != null) {
                    Rectangle r = GeometryUtil.transform((Shape2) sh.getBoundsAt(1), scaleX, scaleY, pt).getBounds();
                    inClip = clip.intersects(r);
                }
                if (inClip) {
                    PresentationUtil.refreshShape(sh, image);
                    AbstractSlideView.paintWithUndo(g2d, sh, details, scaleX, scaleY, pt, theme, flag);
                    PresentationUtil.refreshShape(sh, conn);
                }
            }
        }
    }

    /**
     * Centres the string in bounds, then rotates it 45 degrees counterclockwise on screen about
     * the centre. For example, bounds (0,0,400,300), text width 200, line height 20 and ascent 15
     * give the baseline start (100, 140 + 15 + 1 = 156). The caller's transform is restored
     * afterwards.
     */
    public void drawRotatedText(Graphics2D g, String str, Font font, Rectangle bounds) {
        AffineTransform transform = g.getTransform();
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics(font);
        int ascent = metrics.getAscent();
        int lineHeight = metrics.getHeight();
        int textWidth = metrics.stringWidth(str);
        double angle = Math.PI / 4.0;
        g.rotate(-angle, bounds.getCenterX(), bounds.getCenterY());
        g.drawString(str, (int) bounds.x + (int) (bounds.width - textWidth) / 2, (int) bounds.y + (int) (bounds.height - lineHeight) / 2 + ascent + 1);
        g.setTransform(transform);
    }

    public void setSheet(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Unlike bindTable, this never registers the table in the sheet, whatever kind is.
     */
    public void setTable(Table table) {
        if (table != this.table) {
            this.table = table;
        }
    }

    /**
     * Renders at half the table's width and height (for example 1920x1080 becomes 960x540) onto a
     * new canvas, at origin (0,0), resolution 1 and theme 0. A table must be bound.
     */
    public BaseImage toImage() {
        int width = table.getWidth() / 2;
        int height = table.getHeight() / 2;
        BitmapCanvas image = new BitmapCanvas(width, height, 2);
        paint(image.getGraphics(), 0.0f, 0.0f, width, height, 0.0f, -1, 1.0f, 1.0f, true, 0, false);
        return image;
    }

    public void setOthersAttr16276(int code) {
        others = CellOps.setIntEntryNoFlags(others, 16276, code, false);
    }
}
