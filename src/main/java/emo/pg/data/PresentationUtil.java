package emo.pg.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.color.ColorSpace;
import com.android.java.awt.geom.AffineTransform;
import com.syrotro.office.base.R;

import emo.chart.palette.GradientPaint;
import emo.core.settings.Settings2;
import emo.core.fieldcodes.FieldNameTables;
import emo.dialog.PathUtil;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.edit.ShapeFlipper;
import app.text.warp.ShapeUtils;
import app.text.warp.ShapeAttributeUndo;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.MainSSResourceObjectCons;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.main.MainTool;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.pg.render.CellAttribute;
import emo.pg.render.SlideThumbnail;
import emo.pg.undo.BoundsEdit;
import emo.pg.undo.CellPairEdit;
import emo.pg.undo.ObjectStateEdit;
import emo.pg.undo.ShapeEdit;
import emo.pg.undo.StyleEdit2;
import emo.pg.undo.ViewRefreshEdit;
import emo.pg.undo.ViewStateCommand;
import emo.pg.view.PGControl;
import emo.pg.view.PresentationView;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.formula.DateFunctions;
import emo.ss.model.ShareObject;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.font.AndroidTextTarget;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.UndoableEditor;
import emo.text.handler.WpEditView;
import emo.url.HyperLink;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.layout.ObjectFactory;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.SetSectionAttributeEdit;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import unnamed.GradientPaint2;
import unnamed.Graphics2D;
import unnamed.BaseImage;
import unnamed.Paint2;
import unnamed.RenderingHints;
import unnamed.AffineTransformOp;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.ByteLookupTable;
import unnamed.ColorConvertOp;
import unnamed.LookupOp;
import unnamed.BitmapPaint;

/**
 * 演示文稿工具类
 * 包含演示文稿相关的各种工具方法和工具函数
 * 提供颜色转换、图片处理、页面操作等功能
 */
public class PresentationUtil {
    /**
     * Level handed out by getCurrentLevel, which reports 0 instead whenever word-processing mode
     * is on; only setCurrentLevel writes it.
     */
    private static int currentLevel; // 当前层级
    public static int pageIndex; // 页面索引

    // 标题相关属性
    public static Color titleColor; // 标题颜色
    /**
     * The watermark text, size and boldness are written together with titleColor by setTitleStyle;
     * createWatermarkImage reads the text, size and color, so setTitleStyle must run before it.
     */
    public static String titleText; // 标题文本
    public static int titleFontSize; // 标题字体大小
    public static boolean titleBold; // 标题是否加粗
    /**
     * Cleared by releaseView only when the view being released is this one.
     */
    private static PresentationView activeView; // 当前活动的演示文稿视图

    // 共享渲染器
    private static SlideThumbnail sharedRenderer; // 屏幕渲染器实例

    // 灰度相关
    public static ColorConvertOp grayOp; // 灰度操作实例

    // 预定义颜色
    public static final Color shadowColor = ShareObject.getColor(0, 0, 0, 128); // 阴影颜色
    /**
     * Both colors carry alpha 128 of 255, about half opacity; shadowColor is black and dimColor a
     * mid gray.
     */
    public static final Color dimColor = ShareObject.getColor(120, 120, 120, 128); // 暗色

    // 状态标志
    private static boolean initialized; // 是否已初始化
    /**
     * Set true by setTitleStyle once the watermark fields hold a full style.
     */
    public static boolean titleReady = false; // 标题是否就绪
    private static boolean loading; // 是否正在加载
    /**
     * Written by setSuppressed and read back by isSuppressed.
     */
    private static boolean suppressed; // 是否被抑制
    private static float titleScale = 1.0F; // 标题缩放比例
    public static boolean previewEnabled; // 预览是否启用
    private static boolean enabled = true; // 是否启用

    // 颜色空间和灰度滤镜
    public static ColorSpace grayColorSpace = ColorSpace.getInstance(1003); // 灰度颜色空间
    /**
     * Gray converter for applyGrayFilter, built on first use; applyGray keeps its own converter in
     * grayOp, so the two methods use separate instances.
     */
    private static ColorConvertOp alphaOp; // 灰度转换实例

    // 缓存相关
    private static BitmapCanvas cachedBitmap; // 缓存的位图
    private static boolean dirty = false; // 是否脏标记
    /**
     * Formatted texts per category, keyed by the category number. resetFontCache creates the map
     * at its start and drops it at its end, so getCachedFontNames reuses results only within that
     * one pass and formats afresh on every other call.
     */
    private static HashMap<Integer, String[]> fontNameCache; // 格式化文本缓存

    /**
     * 将页面绘制到给定位图上
     *
     * @param bitmap 目标位图
     * @param model 演示文稿模型
     * @param pageIndex 页面索引
     * @return 成功返回0，页面不存在返回-1
     */
    public static int drawPageInto(Bitmap bitmap, PresentationModel model, int pageIndex) {
        SlideLayout page = model.getPageAt(pageIndex);
        int result;

        if (page != null) {
            SlideThumbnail renderer = getSharedRenderer();

            // The renderer is one shared instance: setTable and paint must run under its lock as
            // one unit, or another render could swap the page between them.
            synchronized(renderer) {
                renderer.setTable(page);

                // Drawing goes through an Android Canvas wrapped around the caller's bitmap, so
                // the page lands directly in that bitmap, covering its full width and height from
                // its top-left corner.
                Canvas canvas = new Canvas(bitmap);
                DecoratedGraphics graphics = ObjectFactory.getFont(MainTool.getContext(), canvas);
                graphics.setRenderMode(2);

                renderer.paint(
                        graphics,
                        0.0F, 0.0F,
                        bitmap.getWidth(), bitmap.getHeight(),
                        0.0F,
                        -1,
                        1.0F, 1.0F,
                        true, 0, true
                );

                graphics.dispose();
                result = 0;
            }
        } else {
            result = -1;
        }

        return result;
    }

    public static BitmapCanvas getCachedBitmap() {
        return cachedBitmap;
    }

    /**
     * 将颜色转换为灰度
     *
     * @param color 原始颜色
     * @return 灰度颜色
     */
    public static Color toGrayscale(Color color) {
        // Weighted sum whose weights add to 1.0, with green counting most: pure red (255, 0, 0)
        // gives 0.2125 × 255 = 54.19, cut to 54 by the cast, which truncates rather than rounds.
        // Alpha passes through unchanged.
        int gray = (int)(0.2125F * (float)color.getRed() + 0.7154F * (float)color.getGreen() + 0.0721F * (float)color.getBlue());
        return ShareObject.getColor(gray, gray, gray, color.getAlpha());
    }

    /**
     * 反转颜色（用于黑白打印等场景）
     *
     * @param paint 颜色或填充对象
     * @return 反转后的颜色或填充对象
     */
    public static final Paint2 invertColor(Paint2 paint) {
        // Each branch builds a new paint; any other Paint2 subclass falls through every test and
        // null is returned, so callers must be ready for null.
        Paint2 result = null;

        if (paint instanceof Color) {
            Color color = (Color)paint;
            // Each channel becomes 255 minus itself while alpha stays: (30, 144, 255, 200) becomes
            // (225, 111, 0, 200).
            result = ShareObject.getColor(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha());

        } else if (paint instanceof BitmapPaint) {
            // Image paints invert through invertBitmap, which works on a copy of the image, and
            // keep their anchor rectangle.
            BitmapCanvas bitmap = invertBitmap(((BitmapPaint)paint).getCanvas());
            result = new BitmapPaint(bitmap, ((BitmapPaint)paint).getAnchorRect());

        } else if (paint instanceof GradientPaint) {
            GradientPaint gradient = (GradientPaint)paint;
            Color[] colors = gradient.getColors();

            // Only the stop colors change: color space, cycle method, bounds and fractions are
            // passed straight from the source gradient, so stop i of the new gradient is the
            // inverse of stop i of the old one at the same position.
            Color[] invertedColors = new Color[colors.length];

            for (int i = invertedColors.length - 1; i >= 0; --i) {
                invertedColors[i] = ShareObject.getColor(
                        255 - colors[i].getRed(),
                        255 - colors[i].getGreen(),
                        255 - colors[i].getBlue(),
                        colors[i].getAlpha()
                );
            }

            result = new GradientPaint(
                    gradient.getColorSpace(),
                    gradient.getCycleMethod(),
                    gradient.getBounds(),
                    gradient.getFractions(),
                    invertedColors
            );

        } else if (paint instanceof GradientPaint2) {
            // Two-color gradients invert both end colors and keep both end points where they were.
            GradientPaint2 pattern = (GradientPaint2)paint;

            // 反转第一种颜色
            Color fg = pattern.getColor1();
            Color invertedFg = ShareObject.getColor(
                    255 - fg.getRed(),
                    255 - fg.getGreen(),
                    255 - fg.getBlue(),
                    fg.getAlpha()
            );

            // 反转第二种颜色
            Color bg = pattern.getColor2();
            Color invertedBg = ShareObject.getColor(
                    255 - bg.getRed(),
                    255 - bg.getGreen(),
                    255 - bg.getBlue(),
                    bg.getAlpha()
            );

            result = new GradientPaint2(
                    pattern.getPoint1(),
                    invertedFg,
                    pattern.getPoint2(),
                    invertedBg
            );
        }

        return result;
    }

    /**
     * 获取形状插槽的边界矩形
     *
     * @param model 演示文稿模型
     * @param layout 页面布局
     * @param type 插槽类型
     * @return 边界矩形
     */
    public static final Bounds getSlotBounds(PresentationModel model, SlideLayout layout, int type) {
        if (getLevelCount(type) < 0) return null;

        Bounds bounds = null;
        // The layout's source slide supplies the placeholder geometry; the fallback fractions
        // scale with the fitted page size, so they hold for any page size.
        GroupShape groupShape = layout.getSourceSlide();
        double width = model.getPageDimensionFitted().width;
        double height = model.getPageDimensionFitted().height;

        // Type 0 uses the source slide's placeholder of kind 3 (getElementAt), unless the source is a root group (type code 0:
        // its handles stand at 1 and 2, GroupShape.getFirstHandle) or that shape is missing. In those cases fixed fractions are used: on a 960 x 540 page they give about x
        // 72.2, y 167.8, width 816.4 and height 115.7.
        if (type == 0) {
            if (groupShape.getTypeCode() == 0) {
                bounds = new Bounds.Insets2(
                        0.07519684731960297D * width,
                        0.3107611835002899D * height,
                        0.8503937125205994D * width,
                        0.21417322754859924D * height
                );
            } else {
                ShapeObject slot = groupShape.getElementAt(3);
                if (slot != null) {
                    bounds = new Bounds.Insets2(
                            slot.getX(),
                            slot.getY(),
                            slot.getWidth(),
                            slot.getHeight()
                    );
                } else {
                    bounds = new Bounds.Insets2(
                            0.07519684731960297D * width,
                            0.3107611835002899D * height,
                            0.8503937125205994D * width,
                            0.21417322754859924D * height
                    );
                }
            }
        } else if (type == 1 || type == 7 || type == 8 || type == 9 || type == 10 || type == 14) {
            // Types 1, 7, 8, 9, 10 and 14 take the placeholder of kind 1; without it the fallback
            // on a 960 x 540 page is about x 48, y 21.5, width 864.4 and height 90.1, a strip
            // across the top.
            ShapeObject slot = groupShape.getElementAt(1);
            if (slot != null) {
                bounds = new Bounds.Insets2(
                        slot.getX(),
                        slot.getY(),
                        slot.getWidth(),
                        slot.getHeight()
                );
            } else {
                bounds = new Bounds.Insets2(
                        0.05000000074505806D * width,
                        0.039895012974739075D * height,
                        0.9003937244415283D * width,
                        0.16692914068698883D * height
                );
            }
        }

        // Types 17 and 18 ignore the source slide and use a tall column on the right: on a 960 x
        // 540 page about x 696.2, y 21.5, width 216.2 and height 460.9, beside the left column
        // getTitleRect gives those types. Types handled by no branch, such as 11, 12, 13 or 15,
        // leave the result null.
        if (type == 17 || type == 18) {
            bounds = new Bounds.Insets2(
                    0.7251968383789062D * width,
                    0.039895012974739075D * height,
                    0.22519683837890625D * width,
                    0.8535433411598206D * height
            );
        }

        return bounds;
    }

    /**
     * 反转位图
     *
     * @param source 源位图
     * @return 反转后的位图
     */
    public static final BitmapCanvas invertBitmap(BaseImage source) {
        BitmapCanvas result;

        // A null image, or one with no width or height, yields null instead of an empty bitmap.
        if (source == null || source.getWidth(null) <= 0 || source.getHeight(null) <= 0) {
            result = null;
        } else {
            // The source is first drawn into a fresh bitmap of type 2, so the inversion works on
            // that copy and the source image is left as it was.
            result = new BitmapCanvas(source.getWidth(null), source.getHeight(null), 2);
            result.getGraphics().drawImage(source, 0, 0, null);

            // Entry i holds 255 - i, so a channel value of 200 becomes 55 and 0 becomes 255; the
            // table offset of 0 makes entry i apply to value i.
            byte[] lookup = new byte[256];
            for (int i = 0; i < 256; i++) {
                lookup[i] = (byte)(255 - i);
            }

            ByteLookupTable table = new ByteLookupTable(0, lookup);
            LookupOp op = new LookupOp(table, null);
            // Source and destination are the same copy, so the lookup rewrites it in place.
            op.convert(result, result);
        }

        return result;
    }

    /**
     * 缩放图片
     *
     * @param source 源图片
     * @param scaleX X方向缩放比例
     * @param scaleY Y方向缩放比例
     * @return 缩放后的图片
     */
    public static final BitmapCanvas scaleImage(BaseImage source, double scaleX, double scaleY) {
        // source must not be null: its size is read before any check.
        int width = source.getWidth(null);
        int height = source.getHeight(null);
        BitmapCanvas result;

        if (width <= 0 || height <= 0) {
            result = null;
        } else {
            // The output size uses the absolute scale, so a mirroring factor still gives a
            // positive size: 100 x 50 at scales 1.5 and -2 gives 150 x 100, each product cut
            // toward zero.
            result = new BitmapCanvas((int)((double)width * Math.abs(scaleX)), (int)((double)height * Math.abs(scaleY)), 2);
            // The source is first copied into a same-size bitmap of type 2, drawn with dithering
            // and antialiasing hints, and the scale transform then runs on that copy into the
            // preallocated result.
            BitmapCanvas tempBitmap = new BitmapCanvas(width, height, 2);

            Graphics2D g2d = (Graphics2D)tempBitmap.getGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.drawImage(source, 0, 0, null);
            g2d.dispose();

            AffineTransform transform = AffineTransform.getScaleInstance(scaleX, scaleY);
            AffineTransformOp op = new AffineTransformOp(transform, 2);
            result = op.convert(tempBitmap, result);
        }

        return result;
    }

    /**
     * 应用灰度滤镜
     *
     * @param source 源图片（可空）
     * @param target 目标图片（可空）
     * @return 处理后的图片
     */
    public static BitmapCanvas applyGrayFilter(BaseImage source, BitmapCanvas target) {
        BitmapCanvas result = null;

        // A null source gives null even when a target is passed.
        if (source != null) {
            // Without a target, a copy of the source is made and converted. A supplied target is
            // converted as it stands: the source is then only checked for null and is not drawn
            // into it.
            if (target == null) {
                target = new BitmapCanvas(source.getWidth(null), source.getHeight(null), 2);
                target.getGraphics().drawImage(source, 0, 0, null);
            }

            if (alphaOp == null) {
                alphaOp = new ColorConvertOp(ColorSpace.getInstance(1003), null);
            }

            // The conversion reads and writes the same bitmap, so the returned image is the target
            // itself after conversion.
            result = alphaOp.convert(target, target);
        }

        return result;
    }

    /**
     * 应用灰度操作
     *
     * @param source 源位图
     * @param target 目标位图
     * @param param 参数
     * @return 处理后的位图
     */
    public static final BitmapCanvas applyGray(BitmapCanvas source, BitmapCanvas target, boolean param) {
        // Built once and reused for every call; source is converted into target, which is also
        // what is returned, so target must be supplied by the caller.
        if (grayOp == null) {
            grayOp = new ColorConvertOp(ColorSpace.getInstance(1003), null);
        }

        grayOp.convert(source, target);
        return target;
    }

    /**
     * 创建布局形状的编辑操作
     *
     * @param model 演示文稿模型
     * @param layout 页面布局
     * @param shape 形状对象
     * @return 可撤销编辑
     */
    public static emo.sheet.undo.UndoableEdit layoutShapeEdit(PresentationModel model, Table layout, ShapeObject shape) {
        // A null shape, or a shape with type code 0, is not moved and produces no edit. The type
        // code is the placeholder's kind (16002: 13, 15 and 17 the titles, as the slide layouts'
        // cells give them), not the content type.
        if (shape != null && shape.getSmallValue() != 0) {
            // The returned edit records the bounds from before the move; it exists only when
            // isFlagOne is true, so for other shapes the move still happens but null is returned.
            Bounds previousBounds = null;
            BoundsEdit boundsEdit = null;
            int shapeType = shape.getSmallValue();
            Bounds slotBounds;
            int slotIndex;
            // Kind 12 is placed from the master; every other kind is placed from the layout named
            // by the slide's owner element index.
            if (shapeType != 12) {
                if (shape.isFlagOne()) {
                    previousBounds = (Bounds)shape.getBoundsRect(true).clone();
                    boundsEdit = new BoundsEdit(shape, previousBounds, true, false);
                }

                // slotIndex here is the layout type, fed to getSlotBounds, getTitleRect and
                // getLevelCount; further down the same variable holds the shape's span index, and
                // on the kind-12 path the page width.
                slotIndex = layout.getOwnerElementIndex();
                slotBounds = getSlotBounds(model, (SlideLayout)layout, slotIndex);
                Bounds titleBounds = getTitleRect(model, (SlideLayout)layout, slotIndex);
                int slotCount = getLevelCount(slotIndex);
                Bounds[] subRects = null;

                // Sub-rectangles are computed only for layouts with more than two placeholders,
                // the only case that indexes them.
                if (slotCount > 2) {
                    subRects = getSubRects(model, (SlideLayout)layout);
                }

                // While outline events are suspended the shape is unlocked for the move and locked
                // again afterwards, so in that case it always ends locked.
                if (PGControl.isOutlineEventSuspended()) {
                    shape.setLocked2(false);
                }

                // Title kinds (13, 15, 17) always go to the slot rectangle, whatever the layout's
                // count; a null slot leaves them where they are.
                if (isSpecialType(shapeType)) {
                    if (slotBounds != null) {
                        shape.setBoundsWithGuide(
                                (float)slotBounds.getX(),
                                (float)slotBounds.getY(),
                                (float)slotBounds.getWidth(),
                                (float)slotBounds.getHeight(),
                                model.getListenerHost()
                        );
                    }
                } else if (slotCount == 2) {
                    // With two placeholders the non-title shape goes to the area from
                    // getTitleRect; a text-only shape with content gets translate with the area's
                    // corner instead of the full bounds call.
                    if (titleBounds != null) {
                        if (shape.isTextOnly() && shape.hasContent()) {
                            shape.translate((float)titleBounds.getX(), (float)titleBounds.getY());
                        } else {
                            shape.setBoundsWithGuide(
                                    (float)titleBounds.getX(),
                                    (float)titleBounds.getY(),
                                    (float)titleBounds.getWidth(),
                                    (float)titleBounds.getHeight(),
                                    model.getListenerHost()
                            );
                        }
                    }
                } else if (slotCount > 2) {
                    // Span indexes start at 1: span 1 takes subRects[0] and span 2 takes
                    // subRects[1]. A span of -1 leaves the shape where it is.
                    slotIndex = shape.getSpanIndex();
                    if (slotIndex != -1 && subRects[slotIndex - 1] != null) {
                        if (shape.isTextOnly() && shape.hasContent()) {
                            shape.translate(
                                    (float)subRects[slotIndex - 1].getX(),
                                    (float)subRects[slotIndex - 1].getY()
                            );
                        } else {
                            shape.setBoundsWithGuide(
                                    (float)subRects[slotIndex - 1].getX(),
                                    (float)subRects[slotIndex - 1].getY(),
                                    (float)subRects[slotIndex - 1].getWidth(),
                                    (float)subRects[slotIndex - 1].getHeight(),
                                    model.getListenerHost()
                            );
                        }
                    }
                }

                if (PGControl.isOutlineEventSuspended()) {
                    shape.setLocked2(true);
                }

                // The visible flag is cleared after every placement except kind 12, including when
                // no target rectangle was found.
                shape.setVisibleFlag(false);
            } else {
                // Kind 12 copies the bounds of the master's element of kind 5 when both exist.
                ConnectorShape template = model.createMasterPage();
                Bounds frame;

                if (template != null && template.getElementAt(5) != null) {
                    frame = template.getElementAt(5).getBoundsRect(true);
                    shape.setBoundsWithGuide(
                            (float)frame.getX(),
                            (float)frame.getY(),
                            (float)frame.getWidth(),
                            (float)frame.getHeight(),
                            model.getListenerHost()
                    );
                } else {
                    frame = null;
                }

                // Without that element the fallback is a lower box: on a 960 x 540 page x 128, y
                // 256.5, width 704 and height 243.
                if (frame == null) {
                    slotIndex = model.getPageDimensionFitted().width;
                    int slotIndex1 = model.getPageDimensionFitted().height;

                    shape.setBoundsWithGuide(
                            (float)(0.13333334F * (float)slotIndex),
                            (float)(0.475F * (float)slotIndex1),
                            (float)(0.73333335F * (float)slotIndex),
                            (float)((float)slotIndex1 * 0.45F),
                            model.getListenerHost()
                    );
                }
            }

            // Kind 12 never produces an edit, since boundsEdit stays null on that path.
            return boundsEdit;
        } else {
            return null;
        }
    }

    /**
     * 创建形状对象
     *
     * @param layout 页面布局
     * @param shapeType 形状类型
     * @param flag 标志
     * @return 形状对象
     */
    public static ShapeObject createShape(SlideLayout layout, int shapeType, boolean flag) {
        PresentationModel model = layout.getDocument();
        AuxSheet sheet = model.getSheet();
        ShapeObject shape;

        // Title kinds (13, 15, 17) are tied to a title section of the outline text that
        // ensureTitleSection provides for this slide's position, and take the source slide's
        // corner points as attribute indexes; body kinds take its edge points.
        if (isSpecialType(shapeType)) {
            int slideIndex = model.indexOfPage(layout);
            int[] attrIndexes = layout.getSourceSlide().getCornerPoints();
            AuxSheet auxSheet = model.getSheet();
            ComposeElement textElement = SlideLayoutUtils.ensureTitleSection(model, slideIndex, flag);
            ShapeTextObject textObject = new ShapeTextObject(
                    textElement, null,
                    auxSheet.getParent().getEditor(),
                    auxSheet, 10, (byte)0
            );

            // The shape takes the kind of the master's title placeholder (13), 1 without one.
            int layoutType = 1;
            ShapeObject titleHolder = layout.getSourceSlide().getElementAt(13);
            if (titleHolder != null) {
                layoutType = titleHolder.getShapeType();
            }

            shape = new ShapeObject(sheet, textObject, layoutType, attrIndexes, model.getListenerHost());

            // Kind 17 always gets text flow 1 and realigned paragraphs; other title kinds realign
            // only when the section's text direction differs from the flow stored on the shape.
            if (shapeType == 17) {
                shape.setAttrIntA(SpacingAttr.setTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), 1));
                textObject.refreshParagraphAlignment();

            } else if (model.getDocument5().getAttributeStyleManager().getTextDirection(textElement) != SpacingAttr.getTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex())) {
                textObject.refreshParagraphAlignment();
            }

            textObject.setSolidObject(shape);
            shape.setOthers16002(shapeType);
            // A format index of -1 on the layout means it has none of its own, so the source
            // slide's index is used instead.
            int formatIndex = layout.getFormatIndex();

            if (formatIndex == -1) {
                formatIndex = layout.getSourceSlide().getFormatIndex();
            }

            DocumentModel docModel = textObject.getEditorView().getDocument();
            SlideLayoutUtils.setFontColorScheme(textElement, formatIndex, docModel);
            // The color change is reported to the document as one undoable section-attribute edit
            // covering a length of 1 from the section's start offset.
            docModel.fireUndoableEditUpdate(SetSectionAttributeEdit.getSetSectionAttributeEdit(
                    (WPDocument) docModel,
                    textElement.getStartOffset(docModel),
                    1L,
                    textElement
            ));

        } else if (isAltType(shapeType)) {
            int[] attrIndexes = layout.getSourceSlide().getEdgePoints();
            AuxSheet auxSheet = model.getSheet();
            // Kind 16 passes 1 as the text object's last constructor argument; kinds 14 and 18
            // pass 2. No outline element is passed for body kinds.
            ShapeTextObject textObject = new ShapeTextObject(
                    null, null,
                    auxSheet.getParent().getEditor(),
                    auxSheet, 10, (byte)(shapeType == 16 ? 1 : 2)
            );

            // The shape takes the kind of the master's body placeholder (14), 1 without one.
            int layoutType = 1;
            ShapeObject bodyHolder = layout.getSourceSlide().getElementAt(14);
            if (bodyHolder != null) {
                layoutType = bodyHolder.getShapeType();
            }

            shape = new ShapeObject(sheet, textObject, layoutType, attrIndexes, model.getListenerHost());
            textObject.setSolidObject(shape);
            shape.setOthers16002(shapeType);
            // Body kinds take the source slide's page style before their font colors are set.
            SlideLayoutUtils.applyPageStyle(auxSheet, shape, layout.getSourceSlide());

            if (shapeType == 18) {
                shape.setAttrIntA(SpacingAttr.setTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), 1));
                textObject.refreshParagraphAlignment();
            }

            int formatIndex = layout.getFormatIndex();

            if (formatIndex == -1) {
                formatIndex = layout.getSourceSlide().getFormatIndex();
            }

            DocumentModel docModel = textObject.getEditorView().getDocument();
            SlideLayoutUtils.setFontColorScheme(textObject.getElement(), formatIndex, docModel);

            // The direction check runs after the color scheme, on the text object's own element,
            // and realigns only on a mismatch.
            if (docModel.getAttributeStyleManager().getTextDirection(textObject.getElement()) != SpacingAttr.getTextFlow(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex())) {
                textObject.refreshParagraphAlignment();
            }

        } else if (shapeType == 22) {
            int[] attrIndexes = layout.getSourceSlide().getEdgePoints();
            Picture picture = new Picture();
            picture.setISheet(sheet);
            // Kind 22 wraps an empty Picture, linked to the sheet, as its content, then sets
            // column index 0.
            shape = new ShapeObject(sheet, picture, 1, attrIndexes, model.getListenerHost());
            shape.setColIndex(0);

        } else if (shapeType == 24) {
            int[] attrIndexes = layout.getSourceSlide().getEdgePoints();
            // Kind 24 lets the constructor make content of kind 6 and then links the resulting
            // Picture to the sheet when there is one.
            shape = new ShapeObject(sheet, 6, 1, attrIndexes, model.getListenerHost());
            Picture picture = (Picture)shape.getContent();
            if (picture != null) {
                picture.setISheet(sheet);
            }

        } else if (shapeType == 21) {
            int[] attrIndexes = layout.getSourceSlide().getEdgePoints();
            // Kind 21 is built on the sheet's auxiliary sheet, unlike the other kinds.
            shape = new ShapeObject(sheet.getAuxSheet(), 13, 1, attrIndexes, layout.getDocument().getListenerHost());
            SheetData2 doc = shape.getDocument2();
            int typeCodeF = shape.getTypeCodeF();
            // Each SpacingAttr setter takes an attribute index and returns a new one, so the
            // innermost call applies first: double line on, auto spacing on, keep-together off,
            // then left, right, top and bottom margins of 1.0 each.
            int spacing = SpacingAttr.setMarginBottom(doc, typeCodeF,
                    SpacingAttr.setMarginTop(doc, typeCodeF,
                    SpacingAttr.setMarginRight(doc, typeCodeF,
                    SpacingAttr.setMarginLeft(doc, typeCodeF,
                    SpacingAttr.setKeepTogether(doc, typeCodeF, SpacingAttr.setAutoSpacing(doc, typeCodeF, SpacingAttr.setDoubleLine(doc, typeCodeF, shape.getAutoShapeIndex(), true), true), false), 1.0F),
                    1.0F), 1.0F), 1.0F);
            // the kind-13 object marked a text box, as ObjectEditUtils marks the text box it
            // builds after the same spacing chain (DrawingShapeWriter writes such a kind-13 shape
            // as text)
            shape.setTextBox(true);
            shape.setAttrIntA(spacing);

        } else if (shapeType == 20) {
            int[] attrIndexes = layout.getSourceSlide().getEdgePoints();
            shape = new ShapeObject(sheet, 14, 1, attrIndexes, layout.getDocument().getListenerHost());

        } else {
            // Any other kind gets a bare ShapeObject.
            shape = new ShapeObject();
        }

        // Every path ends by setting the kind again and wrap mode 2, so even the bare shape
        // carries the requested kind.
        shape.setOthers16002(shapeType);
        shape.setWrapMode((byte)2);
        return shape;
    }

    /**
     * 获取共享的渲染器，不存在时创建
     *
     * @return 渲染器实例
     */
    public static final SlideThumbnail getSharedRenderer() {
        // Built on first use and kept until releaseView disposes it; each page render in this
        // class locks this instance around its setTable and paint.
        if (sharedRenderer == null) {
            sharedRenderer = new SlideThumbnail();
        }

        return sharedRenderer;
    }

    /**
     * 将组形状复制到指定表格
     *
     * @param source 源组形状
     * @param sheet 目标表格
     * @param index 新的对象编号
     * @return 复制后的组形状
     */
    public static GroupShape copyGroupShape(GroupShape source, AuxSheet sheet, int index) {
        // Masters are the doors units of row Settings2.defaultLimit, as ClipboardHelper copies them.
        GroupShape copy = (GroupShape)CellOps.copyDoorsUnitCell(source.getSheet(), Settings2.defaultLimit, source.getSheetIndex(), sheet, Settings2.defaultLimit, index, 0);
        // The copy is renumbered to index, so it does not carry the source's sheet index.
        copy.setSheetIndex(index);
        return copy;
    }

    /**
     * 根据名称查找母版
     *
     * @param model 演示文稿模型
     * @param name 母版名称
     * @return 母版或null
     */
    public static GroupShape findSlideByName(PresentationModel model, String name) {
        // Masters are searched in order and the first case-insensitive title match wins, so
        // "Title" finds a master titled "TITLE". name must not be null, as it is the receiver of
        // the comparison; a master with a null title simply does not match.
        int masterCount = model.getMasterCount();

        for (int i = 0; i < masterCount; ++i) {
            GroupShape master = model.getPage(i);
            if (name.equalsIgnoreCase(master.getTitle())) {
                return master;
            }
        }

        return null;
    }

    /**
     * 获取演示文稿模型
     *
     * @param sheet 辅助表格
     * @return 演示文稿模型或null
     */
    public static PresentationModel getPresentation(AuxSheet sheet) {
        PresentationModel presentation = null;

        try {
            // Only app type 2 is looked up; the doors unit at (100, 0) is cast, and a unit of
            // another class makes the cast fail, which is caught and leaves null.
            if (sheet.getAppType() == 2) {
                presentation = (PresentationModel)sheet.getDoorsUnit(100, 0);
            }
        } catch (ClassCastException ex) {
            // 不是演示文稿时返回null
        }

        return presentation;
    }

    /**
     * 获取按当前日期格式化后的文本
     *
     * @param index 格式表类别
     * @param type 格式表中的位置
     * @return 格式化后的文本或null
     */
    public static String getFontName(int index, int type) {
        String result = null;

        // Categories 0 and 1 index the table directly, so type must lie inside it; category 2
        // gives null for an empty table or a type past its end; any other category gives null.
        switch (index) {
            case 0:
            case 1:
                String[] names1 = getCachedFontNames(index, -1);
                result = names1[type];
                break;
            case 2:
                String[] names = getCachedFontNames(index, -1);
                if (names != null && names.length != 0 && type < names.length) {
                    result = names[type];
                }
                break;
        }

        return result;
    }

    /**
     * 绘制旋转文本
     *
     * @param g2d 2D图形上下文
     * @param text 文本内容
     * @param font 字体
     * @param bounds 边界矩形
     */
    public static void drawRotatedText(Graphics2D g2d, String text, Font font, Rectangle bounds) {
        // The font is set on g2d before its metrics are read, and the rotation below is left in
        // place on g2d when the method returns, so callers that draw more afterwards must restore
        // the transform themselves.
        g2d.setFont(font);

        FontMetrics metrics = g2d.getFontMetrics(font);
        int ascent = metrics.getAscent();
        int height = metrics.getHeight();
        int width = metrics.stringWidth(text);

        // Turns by -π/4, that is 45 degrees, about the box's center, so the centered text turns
        // about its own middle.
        g2d.rotate(-0.7853981633974483D, bounds.getCenterX(), bounds.getCenterY());

        int x = bounds.x;
        int y = bounds.y;
        // Centered inside the unrotated box: for a 200 x 200 box at the origin, text 120 wide,
        // line height 20 and ascent 16, x is 40 and the baseline y is 90 + 16 + 1 = 107.
        g2d.drawString(
                text,
                (bounds.width - width) / 2 + x,
                y + (bounds.height - height) / 2 + ascent + 1
        );
    }

    /**
     * 缩放形状对象
     *
     * @param shape 形状对象
     * @param scaleX X方向缩放比例
     * @param scaleY Y方向缩放比例
     * @param editor 对象编辑器
     */
    public static void scaleShape(ShapeObject shape, float scaleX, float scaleY, ObjectEditor editor) {
        // Scales of exactly 1 on both axes leave the shape untouched; any other pair goes to
        // scaleShapeRotated.
        if (scaleX != 1.0F || scaleY != 1.0F) {
            if (!shape.isTypeTwentyTwo()) {
                scaleShapeRotated(shape, scaleX, scaleY, editor);
            } else {
                scaleShapeRotated(shape, scaleX, scaleY, editor);
            }
        }
    }

    /**
     * 按页面尺寸和比例将形状放置到预设区域
     *
     * @param shape 形状对象
     * @param layout 页面布局
     */
    public static void drawSelectionFrame(ShapeObject shape, Table layout) {
        PresentationModel model = layout.getDocument();
        int width = model.getPageDimensionFitted().width;
        int height = model.getPageDimensionFitted().height;
        // The frame top is at 7.5% and the frame height is 37.5% of the page height. The width
        // follows the slide's aspect (slide width to height).
        float frameTop = (float)height * 0.075F;
        float frameHeight = 0.375F * (float)height;
        float frameWidth = frameHeight * ((float)model.getSlideWidth() / model.getSlideHeight());
        // frameLeft reduces to width / 2 - frameWidth / 2, which centers the frame: on a 960 x 540
        // page with a 960 x 540 slide, frameTop is 40.5, frameHeight 202.5, frameWidth 360 and
        // frameLeft 300.
        float frameLeft = (float)width * 0.6666667F / 2.0F + 0.16666667F * (float)width - frameWidth / 2.0F;
        shape.isResized();
        // The first adjustBounds moves the top-left corner by its distance to the frame's corner;
        // the second then reads the moved right and bottom edges, so this order is needed for the
        // far corner to land on frameLeft + frameWidth and frameTop + frameHeight.
        shape.adjustBounds(frameLeft - shape.getX(), frameTop - shape.getY(), 0.0F, 0.0F, 2);
        shape.adjustBounds(0.0F, 0.0F, frameLeft + frameWidth - shape.getRight(), frameTop + frameHeight - shape.getBottom(), 2);
        shape.refreshView(model.getListenerHost());
    }

    /**
     * 刷新所有形状
     *
     * @param layout 页面布局
     */
    public static void refreshShapes(Table layout) {
        // Each cell's level is reset to its kind; for a group only its child shapes are reset, not
        // the group cell itself.
        int cellCount = layout.getCellCount();
        for (int i = 0; i < cellCount; ++i) {
            ShapeObject shape = layout.getElement(i);
            if (shape.isGrouped3()) {
                ShapeObject[] children = shape.getChildShapes();

                for (int j = 0; j < children.length; ++j) {
                    children[j].setLevel(children[j].getKind());
                }
            } else {
                shape.setLevel(shape.getKind());
            }
        }
    }

    /**
     * 导出页面到文件
     *
     * @param layout 页面布局
     * @param width 宽度
     * @param height 高度
     * @param bitmap 位图
     * @param filePath 文件路径
     */
    public static void exportPageToFile(Table layout, int width, int height,
                                        BitmapCanvas bitmap, String filePath) {
        // A null layout writes nothing and no file is created.
        if (layout != null) {
            SlideThumbnail renderer = getSharedRenderer();
            synchronized(renderer) {
                renderer.setTable(layout);

                // Without a bitmap one of type 1 is made at width by height; a supplied bitmap is
                // used at whatever size it has, while the paint still covers width by height.
                if (bitmap == null) {
                    bitmap = new BitmapCanvas(width, height, 1);
                }

                renderer.paint(
                        bitmap.getGraphics(),
                        0.0F, 0.0F,
                        width, height,
                        0.0F,
                        -1,
                        1.0F, 1.0F,
                        true, 0, false
                );

                ImageToFile.imageToFile(bitmap, filePath);
            }
        }
    }

    /**
     * 获取形状的属性索引
     *
     * @param shape 形状对象
     * @return 属性索引数组
     */
    public static int[] getShapeAttributes(ShapeObject shape) {
        if (shape == null) {
            return null;
        } else {
            // The slot order is fixed: solid, fill, shadow, 3D attribute, shared, auto-shape and
            // 3D indexes; updateShapeAttrs writes the same seven slots in the same order.
            int[] attrIndexes = new int[]{
                    shape.getSolidIndex(),
                    shape.getFillIndex(),
                    shape.getShadowIndex(),
                    shape.getThreeDAttrIndex(),
                    shape.getSharedAttrIndex(),
                    shape.getAutoShapeIndex(),
                    shape.getThreeDIndex()
            };
            return attrIndexes;
        }
    }

    /**
     * 更新形状属性到幻灯片
     *
     * @param groupShape 组形状
     * @param shape 形状对象
     */
    public static void updateShapeAttrs(GroupShape groupShape, ShapeObject shape) {
        // shape must not be null, as its indexes are read at once.
        PresentationModel model = groupShape.getDocument();
        int[] newAttrs = getShapeAttributes(shape);
        newAttrs[0] = shape.getSolidIndex();
        newAttrs[1] = shape.getFillIndex();
        newAttrs[2] = shape.getShadowIndex();
        newAttrs[3] = shape.getThreeDAttrIndex();
        newAttrs[4] = shape.getSharedAttrIndex();
        newAttrs[5] = shape.getAutoShapeIndex();
        newAttrs[6] = shape.getThreeDIndex();

        // Modes 1, 3 and 4 store the array as the group's corner points and modes 2, 5 and 10 as
        // its edge points, the two arrays createShape hands to new title and body shapes.
        if (isDirectType(shape.getModeValue())) {
            groupShape.setCornerPoints(newAttrs);

        } else if (isIndirectType(shape.getModeValue())) {
            groupShape.setEdgePoints(newAttrs);
        }

        // Every page built on this group, matched by its layout number, gets the same indexes on
        // its title cell or its primary cell, so existing slides follow the change.
        for (int i = 0; i < model.getPageCountValue(); ++i) {
            SlideLayout layout = model.getPageAt(i);
            if (layout.getSlideIndex() == groupShape.getLayoutNumber()) {
                ShapeObject targetShape = null;

                if (isDirectType(shape.getModeValue())) {
                    targetShape = layout.findTitleCell();

                } else if (isIndirectType(shape.getModeValue())) {
                    targetShape = layout.findPrimaryCell();
                }

                // A page without a matching cell is skipped; modes outside both lists change
                // neither the group nor any page.
                if (targetShape != null) {
                    targetShape.setAttrIndexes(newAttrs);
                }
            }
        }
    }

    /**
     * 按当前日期重新生成页面和页眉中的格式化文本
     *
     * @param model 演示文稿模型
     */
    public static void resetFontCache(PresentationModel model) {
        // A fresh cache makes every getFontName call in this pass reuse one formatted table per
        // category, so all pages get text built from a single reading of the current date per
        // category.
        fontNameCache = new HashMap<>();
        int pageCount = model.getPageCountValue();

        for (int i = 0; i < pageCount; ++i) {
            SlideLayout layout = model.getPageAt(i);
            if (layout.isLocked()) {
                // The same text Table.getText generates for an empty date field (category and
                // format from getCellIndex and getAutoTextType), stored back with setText.
                String fontName = getFontName(layout.getCellIndex(), layout.getAutoTextType());
                if (fontName != null) {
                    layout.setText(fontName);
                }
            }
        }

        // When isNumberFirst is true the header text is rebuilt the same way, from the footer
        // index and first slide number.
        if (model.isNumberFirst()) {
            String fontName = getFontName(model.getFooterIndex(), model.getFirstSlideNumber());
            if (fontName != null) {
                model.setHeaderText(fontName);
            }
        }

        // The cache is emptied and dropped, so later calls outside this method format afresh every
        // time.
        fontNameCache.clear();
        fontNameCache = null;
    }

    /**
     * 计算页面位图
     *
     * @param model 演示文稿模型
     * @param pageIndex 页面索引
     * @return 页面位图或null
     */
    public static Bitmap renderPageBitmap(PresentationModel model, int pageIndex) {
        Bitmap result = null;
        // A collection is requested before a full-page bitmap is allocated.
        System.gc();
        SlideLayout page = model.getPageAt(pageIndex);

        if (page != null) {
            SlideThumbnail renderer = getSharedRenderer();

            synchronized(renderer) {
                renderer.setTable(page);

                // The bitmap is always made at the fitted page size, not at a size the caller
                // picks.
                Dimension dimension = model.getPageDimensionFitted();
                int width = dimension.width;
                int height = dimension.height;

                BitmapCanvas tempBitmap = new BitmapCanvas(width, height, 1);

                DecoratedGraphics graphics = ObjectFactory.getFont(MainTool.getContext(), tempBitmap.getCanvas());
                graphics.setRenderMode(2);

                renderer.renderPage(
                        graphics,
                        0.0F, 0.0F,
                        width, height,
                        (float)height,
                        -1,
                        1.0F, 1.0F,
                        true, 0, false
                );

                graphics.dispose();
                // The Android bitmap is taken out before the BitmapCanvas is released, and that
                // bitmap is what the caller receives.
                result = tempBitmap.getBitmap();
                tempBitmap.release();
            }
        }

        return result;
    }

    /**
     * 绘制页面到位图
     *
     * @param model 演示文稿模型
     * @param pageIndex 页面索引
     * @param targetBitmap 目标位图
     */
    public static void drawPageOnto(PresentationModel model, int pageIndex, android.graphics.Bitmap targetBitmap) {
        SlideLayout page = model.getPageAt(pageIndex);

        if (page != null) {
            SlideThumbnail renderer = getSharedRenderer();

            synchronized(renderer) {
                renderer.setTable(page);

                Dimension dimension = model.getPageDimensionFitted();
                int width = dimension.width;
                int height = dimension.height;

                // Drawing happens only into a live bitmap of exactly the fitted page size;
                // anything else is skipped silently, with no return value to signal it.
                if (targetBitmap != null &&
                        targetBitmap.getWidth() == width &&
                        targetBitmap.getHeight() == height &&
                        !targetBitmap.isRecycled()) {

                    Canvas canvas = new Canvas(targetBitmap);
                    DecoratedGraphics graphics = ObjectFactory.getFont(MainTool.getContext(), canvas);
                    graphics.setRenderMode(2);

                    renderer.renderPage(
                            graphics,
                            0.0F, 0.0F,
                            width, height,
                            (float)height,
                            -1,
                            1.0F, 1.0F,
                            true, 0, false
                    );

                    // The canvas is detached from the bitmap before the graphics wrapping it is
                    // disposed.
                    canvas.setBitmap(null);
                    graphics.dispose();
                }
            }
        }
    }

    /**
     * 释放视图资源
     *
     * @param view 演示文稿视图
     */
    public static final void releaseView(PresentationView view) {
        // The renderer is disposed under its own lock, so a render already holding that lock
        // finishes first; the field is then cleared, so the next getSharedRenderer call makes a
        // new instance.
        if (sharedRenderer != null) {
            SlideThumbnail renderer = sharedRenderer;
            synchronized(renderer) {
                renderer.dispose();
                sharedRenderer = null;
            }
        }

        // activeView is cleared only for the view that matches it; other views leave it as it was.
        if (view == activeView) {
            activeView = null;
        }
    }

    /**
     * 设置标题样式
     *
     * @param text 标题文本
     * @param color 标题颜色
     * @param fontSize 字体大小
     * @param bold 是否加粗
     */
    public static void setTitleStyle(String text, Color color, int fontSize, boolean bold) {
        // The color passes through applyTransparency with 50 before it is stored; the stored
        // values feed createWatermarkImage.
        titleColor = ShapeUtils.applyTransparency(color, 50);
        titleText = text;
        titleFontSize = fontSize;
        titleBold = bold;
        titleReady = true;
    }

    /**
     * 设置编辑模式
     *
     * @param editing 是否编辑模式
     */
    public static void setEditingMode(boolean editing) {
        EditOps.setEditingMode(editing);
    }

    /**
     * 重置形状
     *
     * @param shapes 形状数组
     */
    public static void resetShapes(ShapeObject[] shapes) {
        // A null array does nothing; only the shapes ContentTypes.filterVisible returns are
        // changed.
        if (shapes != null) {
            ShapeObject[] resetShapes = ContentTypes.filterVisible(shapes);
            if (resetShapes != null && resetShapes.length > 0) {
                for (ShapeObject shape : resetShapes) {
                    // A pasted shape leaves any diagram layout it was part of (ShapeObject.clearLayout,
                    // as the sheet's paste does with its pasted shapes), then takes its own level.
                    shape.clearLayout();
                    shape.setLevel(shape.getKind());
                }
            }
        }
    }

    /**
     * 检查是否为流程类型
     *
     * @param type 形状类型
     * @return 是否为流程类型
     */
    public static final boolean isFlowType(int type) {
        boolean isFlow = false;

        // Kinds 13 to 18, the ones isSpecialType and isAltType accept, give true; every other
        // value gives false.
        switch(type) {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                isFlow = true;
            default:
                return isFlow;
        }
    }

    /**
     * 判断形状是否可编辑
     *
     * @param shape 形状对象
     * @return 是否可编辑
     */
    public static final boolean isEditable(ShapeObject shape) {
        // A null shape is not editable.
        boolean editable = true;
        if (shape == null) {
            editable = false;
        } else {
            int type = shape.getModeValue();
            // For types 6 to 9, the presentation's view type (getRuler) 0 or 9 makes the shape not
            // editable (the view types SlideView also tests together). This is checked before the
            // type list.
            if (type == 9 || type == 6 || type == 7 || type == 8) {
                int viewType = shape.getContainer().getDocument().getRuler();

                if (viewType == 0 || viewType == 9) {
                    editable = false;
                    return editable;
                }
            }

            // Only modes 1, 2, 3, 5, 6 to 10, 12 and 13 to 18 can be editable; of those, a solid
            // fill at the 3D index still makes the shape not editable.
            if (type != 13 && type != 15 && type != 17 && type != 14 && type != 16 && type != 18 && type != 1 && type != 3 && type != 2 && type != 10 && type != 9 && type != 6 && type != 7 && type != 8 && type != 5 && type != 12) {
                editable = false;
            } else if (ShapeFillKit.isFillSolid(shape.getDocument2(), shape.getTypeCodeB(), shape.getThreeDIndex())) {
                editable = false;
            }

        }
        return editable;
    }

    /**
     * 检查形状是否有文本内容
     *
     * @param shape 形状对象
     * @param texts 默认文本数组
     * @return 是否有文本内容
     */
    public static final boolean hasTextContent(ShapeObject shape, String[] texts) {
        boolean hasContent = true;

        // A solid fill at either the solid index or the 3D index counts as content; only when
        // neither is solid is the default text checked.
        if (!ShapeFillKit.isFillSolid(shape.getDocument2(), shape.getTypeCodeB(), shape.getSolidIndex()) &&
                !ShapeFillKit.isFillSolid(shape.getDocument2(), shape.getTypeCodeB(), shape.getThreeDIndex())) {

            int type = shape.getModeValue();
            String text = null;

            // Modes 6, 8, 7 and 9 read texts[1], texts[0], texts[2] and texts[3], so texts needs
            // at least four entries for them; any other mode counts as having content.
            if (type == 6) {
                text = texts[1];
            } else if (type == 8) {
                text = texts[0];
            } else if (type == 7) {
                text = texts[2];
            } else {
                if (type != 9) {
                    return hasContent;
                }

                text = texts[3];
            }

            // A null or empty default text means no content.
            if (text == null || text.length() <= 0) {
                hasContent = false;
            }
        }

        return hasContent;
    }

    /**
     * 处理幻灯片动作
     *
     * @param view 演示文稿视图
     * @param link 超链接
     * @return 是否处理成功
     */
    public static boolean handleSlideAction(PresentationView view, HyperLink link) {
        boolean handled = false;
        PresentationModel model = view.getPresentation();

        if (model != null) {
            // Link type 0 jumps to a slide; type 2 runs a navigation action; any other type
            // returns false.
            int linkType = link.getLinkType();

            if (linkType == 0) {
                int slideId = link.getSlideId();
                SlideLayout[] layouts = model.getPageArray();
                int i1 = 0;

                // Looks for the page whose sheet index equals the link's slide id; i1 ends as that
                // page's position, or -1 when none matches or the page array is null.
                for (int i2 = -1;; ++i1) {
                    if (layouts == null || i1 > layouts.length - 1) {
                        i1 = i2;
                        break;
                    }

                    if (slideId == layouts[i1].getSheetIndex()) {
                        break;
                    }
                }

                // With no id match the id itself is tried as a page position, then the first page;
                // false comes back only when even page 0 is missing.
                if (i1 == -1) {
                    if (model.getPageAt(slideId) != null) {
                        view.getManager().selectSlide(slideId);
                        return true;
                    }

                    if (model.getPageAt(0) != null) {
                        view.getManager().selectSlide(0);
                        handled = true;
                    }

                    return handled;
                }

                view.getManager().selectSlide(i1);
                return true;

            } else if (linkType == 2) {
                int action = link.getAction();

                // Action 2 goes to the first slide, actions 3 and 5 to the last, 0 to the next and
                // 1 to the previous; with no current page (-1) both next and previous go to slide
                // 0. Any other action returns false.
                if (action == 2) {
                    view.getManager().selectSlide(0);
                    handled = true;

                } else if (action != 3 && action != 5) {
                    int currentIndex2;
                    if (action == 0) {
                        currentIndex2 = model.getCurrentIndex();
                        if (currentIndex2 == -1) {
                            view.getManager().selectSlide(0);
                        } else {
                            view.getManager().selectSlide(currentIndex2 + 1);
                        }

                        handled = true;

                    } else if (action == 1) {
                        currentIndex2 = model.getCurrentIndex();

                        if (currentIndex2 == -1) {
                            view.getManager().selectSlide(0);
                        } else {
                            view.getManager().selectSlide(currentIndex2 - 1);
                        }

                        handled = true;
                    }

                } else {
                    // The last slide is the page count minus 1, so with 10 pages it is index 9.
                    view.getManager().selectSlide(model.getPageCountValue() - 1);
                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * 检查线程是否为加载线程
     *
     * @param thread 线程对象
     * @return 是否为加载线程
     */
    public static boolean isLoadThread(Thread thread) {
        // Only the exact, case-sensitive name "LoadThread" matches; a null thread or a null name
        // gives false.
        if (thread != null) {
            String name = thread.getName();
            if (name != null && name.equals("LoadThread")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查是否为同一幻灯片组
     *
     * @param layouts 页面布局数组
     * @return 是否为同一幻灯片组
     */
    public static boolean isSameSlideGroup(SlideLayout[] layouts) {
        boolean same = true;
        // Null or empty input gives false and a single layout gives true.
        if (layouts != null && layouts.length != 0) {
            if (layouts.length == 1) {
                return same;
            } else {
                GroupShape groupShape = layouts[0].getSourceSlide();

                for (int i = 1; i < layouts.length; ++i) {
                    GroupShape group = layouts[i].getSourceSlide();
                    // Each later layout's source slide must be the first layout's source slide or
                    // that slide's parent; the check runs one way only, so a first layout whose
                    // source is the parent of the others' sources does not match.
                    if (group != groupShape && group != groupShape.getParent()) {
                        return false;
                    }
                }

                return same;
            }
        } else {
            return false;
        }
    }

    /**
     * 计算子矩形
     *
     * @param itemCount 区域数量
     * @param layoutType 版式类型
     * @param bounds 边界矩形
     * @param pageWidth 页面宽度
     * @param pageHeight 页面高度
     * @return 子矩形数组或null
     */
    public static final Bounds[] computeSubRects(int itemCount, int layoutType,
                                              Bounds bounds,
                                              int pageWidth,
                                              int pageHeight) {
        // Layouts with fewer than three placeholders have no parts and give null.
        if (getLevelCount(layoutType) < 3) {
            return null;
        } else {
            Bounds[] subRects = null;
            // The gap g between parts is 0.017172524247306604 times the page size over
            // UnitUtil.pixelScale, horizontal gaps from the width and vertical ones from the
            // height; each cut keeps g clear on each side, 2g in all.
            double unitX = (double)pageWidth / emo.unit.UnitUtil.pixelScale;
            double uinyY = (double)pageHeight / emo.unit.UnitUtil.pixelScale;

            // itemCount counts the title too, so a count of 3 gives two parts, 4 gives three and 5
            // gives four; counts of 2 or less return null.
            if (itemCount > 2) {
                subRects = new Bounds[itemCount - 1];
                double x;
                double y;
                for (int i = 0; i < itemCount - 1; i++) {
                    subRects[i] = new Bounds.Insets2();
                }

                // A null rectangle leaves every part as an empty Insets2, and the array is still
                // returned.
                if (bounds != null) {
                    switch (layoutType) {
                        case 8:
                            // Side by side: with width 864 and g 10 each half is 422 wide and the
                            // second starts 442 past the left edge, so together they fill the
                            // width exactly.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX,
                                    bounds.getHeight());
                            x = subRects[0].getX() + subRects[0].getWidth() +
                                    2.0 * 0.017172524247306604 * unitX;
                            subRects[1].setFrame(x, bounds.getY(),
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight());
                            break;

                        case 9:
                            // Stacked: a top half, a gap of 2g, then a bottom half of the same
                            // height.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth(),
                                    bounds.getHeight() / 2.0 - 0.017172524247306604 * uinyY);
                            y = subRects[0].getY() + subRects[0].getHeight() +
                                    2.0 * 0.017172524247306604 * uinyY;
                            subRects[1].setFrame(bounds.getX(), y,
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight());
                            break;

                        case 10:
                            // A full-height left half, with the right half split into top and
                            // bottom parts.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX,
                                    bounds.getHeight());
                            x = subRects[0].getX() + subRects[0].getWidth() +
                                    2.0 * 0.017172524247306604 * unitX;
                            subRects[1].setFrame(x, bounds.getY(),
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight() / 2.0 -
                                            0.017172524247306604 * uinyY);
                            y = subRects[1].getY() + subRects[1].getHeight() +
                                    2.0 * 0.017172524247306604 * uinyY;
                            subRects[2].setFrame(subRects[1].getX(), y,
                                    subRects[1].getWidth(),
                                    subRects[1].getHeight());
                            break;

                        case 11:
                            // The left half split into top and bottom parts, and a full-height
                            // right half.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX,
                                    bounds.getHeight() / 2.0 -
                                            0.017172524247306604 * uinyY);
                            y = subRects[0].getY() + subRects[0].getHeight() +
                                    2.0 * 0.017172524247306604 * uinyY;
                            subRects[1].setFrame(bounds.getX(), y,
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight());
                            x = subRects[0].getX() + subRects[1].getWidth() +
                                    2.0 * 0.017172524247306604 * unitX;
                            subRects[2].setFrame(x, bounds.getY(),
                                    subRects[1].getWidth(),
                                    bounds.getHeight());
                            break;

                        case 12: {
                            // A full-width top half, with the bottom half split into left and
                            // right parts, each W / 2 - g wide.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth(),
                                    bounds.getHeight() / 2.0 - 0.017172524247306604 * uinyY);
                            y = bounds.getY() + subRects[0].getHeight() +
                                    2.0 * 0.017172524247306604 * uinyY;
                            double halfWidth = bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX;
                            subRects[1].setFrame(bounds.getX(), y, halfWidth,
                                    subRects[0].getHeight());
                            x = subRects[1].getX() + subRects[1].getWidth() +
                                    2.0 * 0.017172524247306604 * unitX;
                            subRects[2].setFrame(x, subRects[1].getY(), halfWidth,
                                    subRects[1].getHeight());
                            break;
                        }

                        case 13:
                            // The top half split into left and right quarters, and a full-width
                            // bottom half.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX,
                                    bounds.getHeight() / 2.0 -
                                            0.017172524247306604 * uinyY);
                            x = bounds.getX() + bounds.getWidth() / 2.0 +
                                    0.017172524247306604 * unitX;
                            subRects[1].setFrame(x, bounds.getY(),
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight());
                            y = bounds.getY() + bounds.getHeight() / 2.0 +
                                    0.017172524247306604 * uinyY;
                            subRects[2].setFrame(bounds.getX(), y,
                                    bounds.getWidth(),
                                    subRects[0].getHeight());
                            break;

                        case 14:
                            // Four quarters, each W / 2 - g by H / 2 - g, in the order top-left,
                            // top-right, bottom-left, bottom-right.
                            x = bounds.getWidth() / 2.0 - 0.017172524247306604 * unitX;
                            y = bounds.getHeight() / 2.0 -
                                    0.017172524247306604 * uinyY;
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    x, y);
                            subRects[1].setFrame(bounds.getX() +
                                            bounds.getWidth() / 2.0 +
                                            0.017172524247306604 * unitX,
                                    bounds.getY(), x, y);
                            subRects[2].setFrame(bounds.getX(),
                                    bounds.getY() + bounds.getHeight() / 2.0 +
                                            0.017172524247306604 * uinyY,
                                    x, y);
                            subRects[3].setFrame(subRects[1].getX(),
                                    subRects[2].getY(), x, y);
                            break;

                        case 18:
                            // The same stacking as type 9, top half then bottom half.
                            subRects[0].setFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth(),
                                    bounds.getHeight() / 2.0 -
                                            0.017172524247306604 * uinyY);
                            y = subRects[0].getY() + subRects[0].getHeight() +
                                    2.0 * 0.017172524247306604 * uinyY;
                            subRects[1].setFrame(bounds.getX(), y,
                                    subRects[0].getWidth(),
                                    subRects[0].getHeight());
                    }
                }
            }

            return subRects;
        }
    }

    /**
     * 获取子矩形
     *
     * @param model 演示文稿模型
     * @param layout 页面布局
     * @return 子矩形数组
     */
    public static final Bounds[] getSubRects(PresentationModel model, SlideLayout layout) {
        // The slide's own layout (its SlideLayout2, whose
        // placeholders' span indexes index these pieces), as layoutShapeEdit reads it.
        int layoutType = layout.getOwnerElementIndex();
        // getTitleRect gives the area that is split; where it gives null the parts come back as
        // empty rectangles.
        Bounds bounds = getTitleRect(model, layout, layoutType);
        Bounds[] subRects = computeSubRects(
                // The layout type's placeholder count (getLevelCount: the title and the parts).
                getLevelCount(layoutType),
                layoutType,
                bounds,
                model.getPageDimensionFitted().width,
                model.getPageDimensionFitted().height
        );

        return subRects;
    }

    /**
     * 获取对象数量
     *
     * @param sheet 辅助表格
     * @return 对象数量
     */
    public static int getObjectCount(AuxSheet sheet) {
        // Counts the rows of the parent's cell grid, 0 when there is no grid; entries inside a row
        // are not counted.
        Object[][] objects = sheet.getParent().getCellGrid();
        int count = 0;

        if (objects != null) {
            count += objects.length;
        }

        return count;
    }

    /**
     * 加载Logo位图
     *
     * @return Logo位图或null
     */
    public static final android.graphics.Bitmap loadLogoBitmap() {
        // BitmapFactory.decodeResource gives null when the resource cannot be decoded, and that
        // null is returned as is.
        Resources resources = MainTool.getContext().getResources();
        return BitmapFactory.decodeResource(resources, R.drawable.pg_2506_64_2);
    }

    /**
     * 将颜色转换为白色（保留透明度）
     *
     * @param color 原始颜色
     * @return 白色颜色（保留原始透明度）
     */
    public static Color whiteWithAlpha(Color color) {
        // (10, 20, 30, 77) becomes (255, 255, 255, 77).
        return ShareObject.getColor(255, 255, 255, color.getAlpha());
    }

    /**
     * 获取标题矩形区域
     *
     * @param model 演示文稿模型
     * @param layout 页面布局
     * @param type 类型
     * @return 标题矩形区域
     */
    public static final Bounds getTitleRect(PresentationModel model, SlideLayout layout, int type) {
        // Types with fewer than two placeholders, 7, 15 and any type getLevelCount does not list,
        // have no such area and give null.
        if (getLevelCount(type) < 2) {
            return null;
        } else {
            Bounds bounds = null;
            GroupShape shape = layout.getSourceSlide();
            double pageWidth = model.getPageDimensionFitted().width;
            double pageHeight = model.getPageDimensionFitted().height;

            if (type == 0) {
                // Type 0 reads the source slide's placeholder of kind 10, with a fixed fallback. On a 960 x 540
                // page the fallback is x 144, y 306.1, width 672.4 and height 138.0. A root group
                // (type code 0) keeps its second handle at 2, not 10 (GroupShape.getSecondHandle).
                if (shape.getTypeCode() == 0) {
                    bounds = new Bounds.Insets2(
                            0.15000000596046448D * pageWidth,
                            0.5669291615486145D * pageHeight,
                            0.7003937363624573D * pageWidth,
                            0.2556430399417877D * pageHeight
                    );
                } else {
                    ShapeObject title = shape.getElementAt(10);
                    if (title != null) {
                        bounds = new Bounds.Insets2(
                                title.getX(),
                                title.getY(),
                                title.getWidth(),
                                title.getHeight()
                        );
                    } else {
                        bounds = new Bounds.Insets2(
                                0.15000000596046448D * pageWidth,
                                0.5669291615486145D * pageHeight,
                                0.7003937363624573D * pageWidth,
                                0.2556430399417877D * pageHeight
                        );
                    }
                }
            } else if (type != 1 && type != 8 && type != 9 && type != 10 && type != 14 && type != 13) {
                // Types 17 and 18 use a wide left column: on a 960 x 540 page about x 48, y 21.5,
                // width 632.3 and height 460.9, ending about 16 units left of the column
                // getSlotBounds gives them. Types 11 and 12 also reach this branch and give null.
                if (type == 17 || type == 18) {
                    bounds = new Bounds.Insets2(
                            0.05000000074505806D * pageWidth,
                            0.039895012974739075D * pageHeight,
                            0.658661425113678D * pageWidth,
                            0.8535433411598206D * pageHeight
                    );
                }
            } else {
                // Types 1, 8, 9, 10, 13 and 14 read the placeholder of kind 2. The fallback starts at 5% and spans
                // 90.04% of the width, leaving a right margin of about 4.96%.
                ShapeObject title = shape.getElementAt(2);
                if (title != null) {
                    bounds = new Bounds.Insets2(
                            title.getX(),
                            title.getY(),
                            title.getWidth(),
                            title.getHeight()
                    );
                } else {
                    // On a 960 x 540 page the fallback is about x 48, y 126.1, width 864.4 and
                    // height 356.6, below the strip getSlotBounds gives the same types.
                    bounds = new Bounds.Insets2(
                            0.05000000074505806D * pageWidth,
                            0.2335958033800125D * pageHeight,
                            0.9003937244415283D * pageWidth,
                            0.660367488861084D * pageHeight
                    );
                }
            }

            return bounds;
        }
    }

    /**
     * 创建删除编辑
     *
     * @param shape 形状对象
     * @return 可撤销的删除编辑
     */
    public static final emo.sheet.undo.UndoableEdit createDeleteEdit(ShapeObject shape) {
        // All steps go into one compound edit: first the view state, then the per-kind state
        // change, link clearing, any outline text removal and finally the refresh edit from
        // createRefreshEdit.
        emo.sheet.undo.CompoundEdit cpe = new emo.sheet.undo.CompoundEdit();
        PresentationModel model = shape.getContainer().getDocument();
        cpe.addEdit(new ViewStateCommand(model.getViewPane()));
        // The view pane's active edit is cleared before any change is made.
        model.getViewPane().getUndoManager().clearActiveEdit();

        // Media placeholder kinds (isBitmapShape) are emptied in place; mode 12 gets its edit from
        // ContentTypes; any other shape only gets the refresh edit.
        if (isBitmapShape(shape)) {
            shape.setFillColor(null);

            int type;
            if (shape.getModeValue() == 22) {
                Picture picture = (Picture)shape.getContent();

                // An unassigned span or an empty picture leaves nothing to delete and the method
                // returns null, so callers must handle null.
                if (shape.getSpanIndex() == -1 || picture == null || !picture.hasContent()) {
                    return null;
                }

                // Each ObjectStateEdit is created before the shape is changed.
                ObjectStateEdit undoableEdit = new ObjectStateEdit(shape);
                shape.setOther16021(-1);
                cpe.addEdit(undoableEdit);

            } else if (shape.getModeValue() == 20) {
                ObjectStateEdit undoableEdit = new ObjectStateEdit(shape);
                type = 14;
                // Kind 20 gets column index 14 and its content removed.
                shape.setColIndex(type);
                shape.setOther16021(-1);
                shape.setContent((emo.draw.shape.ObjectEditor) null);
                cpe.addEdit(undoableEdit);

            } else if (shape.getModeValue() == 24) {
                ObjectStateEdit undoableEdit = new ObjectStateEdit(shape);
                shape.setOther16021(-1);
                cpe.addEdit(undoableEdit);

            } else if (shape.getModeValue() == 21) {
                ObjectStateEdit undoableEdit = new ObjectStateEdit(shape);
                shape.setOther16021(-1);
                cpe.addEdit(undoableEdit);
                type = 13;
                // Kind 21 gets column index 13 after its edit is added.
                shape.setColIndex(type);
            }

            SlideLayout slideLayout = (SlideLayout)shape.getContainer();
            emo.sheet.undo.UndoableEdit clearEdit = createClearEdit(shape);
            if (clearEdit != null) {
                cpe.addEdit(clearEdit);
            }

            // Text placeholders also lose their text in the outline document: the range from the
            // element's start offset to its end offset is removed.
            if (shape.getContent() instanceof ShapeTextObject) {
                DocElement element = ((ShapeTextObject)shape.getContent()).getElement();
                WpEditView wpView = model.getViewPane().getOutlinePane();
                // Pending edits in the outline view are committed before the document changes.
                wpView.commitEdit();

                DocumentModel document = model.getDocument5();
                boolean directType = isSpecialType(shape.getModeValue());

                long start = element.getStartOffset(document);
                long length = element.getEndOffset(document) - start;

                // Title kinds remove one character less than the element spans, so the element's
                // last character stays; body kinds first take the source slide's page style.
                if (directType) {
                    length -= 1L;
                } else {
                    SlideLayoutUtils.applyPageStyle(model.getSheet(), shape, slideLayout.getSourceSlide());
                }

                UndoableEditor undoManager = wpView.getUndoManager();
                // Edits raised from here until endCollectEdit(2) are gathered into one compound,
                // which is then added to the ShapeEdit.
                undoManager.startCollectEdit(2);
                int pageIndex = model.indexOfPage(slideLayout);
                emo.sheet.undo.CompoundEdit compoundEdit = new ShapeEdit(model, shape);

                if (!directType) {
                    // Body kinds record view refreshes for this page and the next before the
                    // removal, and one more for this page after it.
                    compoundEdit.addEdit(new ViewRefreshEdit(model, pageIndex, true));
                    compoundEdit.addEdit(new ViewRefreshEdit(model, pageIndex + 1, true));
                }

                SlideLayoutUtils.syncOutline(model);
                ((WPDocument)document).mremove(start, length);

                // Title kinds run bulkUpdate before refreshing the outline view; body kinds
                // refresh first.
                if (directType) {
                    SlideLayoutUtils.bulkUpdate(model);
                    wpView.refreshDocument();
                } else {
                    wpView.refreshDocument();
                    SlideLayoutUtils.bulkUpdate(model);
                }

                if (!directType) {
                    document.fireUndoableEditUpdate(new ViewRefreshEdit(model, pageIndex, false));
                }

                emo.sheet.undo.CompoundEdit wpEdit = undoManager.endCollectEdit(2);
                wpEdit.end();
                compoundEdit.addEdit(wpEdit);
                compoundEdit.end();
                cpe.addEdit(compoundEdit);
            }
        } else if (shape.getModeValue() == 12) {
            cpe.addEdit(ContentTypes.createEdit(shape, model));
        }

        // Every path but the early null return ends with the refresh edit, which resets the
        // shape's attributes and places it back in its layout slot.
        cpe.addEdit(createRefreshEdit(shape));
        cpe.end();
        return cpe;
    }

    /**
     * 缩放旋转形状
     *
     * @param shape 形状对象
     * @param scaleX X方向缩放比例
     * @param scaleY Y方向缩放比例
     * @param editor 对象编辑器
     */
    public static void scaleShapeRotated(ShapeObject shape, float scaleX, float scaleY,
                                         ObjectEditor editor) {
        if (scaleX != 1.0F || scaleY != 1.0F) {
            float x = shape.getX();
            float y = shape.getY();
            float width = shape.getWidth();
            float height = shape.getHeight();
            float newX = x * scaleX;
            float newWidth = width * scaleX;
            float newY = y * scaleY;
            float newHeight = height * scaleY;
            // Only the size is swapped for quarter-turned shapes; the position is always scaled by
            // scaleX and scaleY.
            double angle = shape.getTotalRotation();

            // Angles from 45 up to 135 and from 225 up to 315 count as sideways: the shape's own
            // width lies along the page's vertical, so its width takes scaleY and its height
            // scaleX. A 100 x 50 shape at 90 degrees scaled by 2 and 1 becomes 100 x 100. Angles
            // are compared as given, with no reduction into 0 to 360.
            if (!(angle >= 45.0 && angle < 135.0) &&
                    !(angle >= 225.0 && angle < 315.0)) {
                shape.setBoundsWithGuide(newX, newY, newWidth, newHeight, editor);
            } else {
                newHeight = shape.getHeight() * scaleX;
                newWidth = shape.getWidth() * scaleY;
                shape.setBoundsWithGuide(newX, newY, newWidth, newHeight, editor);
            }
        }
    }

    /**
     * 刷新形状
     *
     * @param shape 形状对象
     * @param layout 页面布局
     */
    public static void refreshShape(ShapeObject shape, Table layout) {
        // A null shape or layout does nothing; a grouped shape's children are moved to the layout
        // too, so they share their parent's container.
        if (shape != null && layout != null) {
            shape.setContainer(layout);

            if (shape.isGrouped3()) {
                ShapeObject[] children = shape.getChildShapes();
                for (int i = 0; i < children.length; ++i) {
                    children[i].setContainer(layout);
                }
            }
        }
    }

    /**
     * 页面改变事件处理
     *
     * @param layout 页面布局
     */
    public static void onPageChanged(Table layout) {
    }

    /**
     * 设置抑制标志
     *
     * @param suppressed 是否抑制
     */
    public static void setSuppressed(boolean suppressed) {
        PresentationUtil.suppressed = suppressed;
    }

    /**
     * Whether the flag setSuppressed sets is on (while SlideThumbnail paints a shape through
     * another page): the slide views ignore the state events of that time.
     */
    public static boolean isSuppressed() {
        return suppressed;
    }

    /**
     * 检查类型是否为特殊类型
     *
     * @param type 形状类型
     * @return 是否为特殊类型
     */
    public static final boolean isSpecialType(int type) {
        // Kinds 13, 15 and 17 are the kinds createLayoutTemplate puts in cell 0 of each template
        // that has cells; isAltType holds the body kinds 14, 16 and 18.
        return type == 13 || type == 15 || type == 17;
    }

    /**
     * 获取按当前日期格式化后的文本数组（带缓存）
     *
     * @param category 格式表类别
     * @param param 额外参数
     * @return 格式化后的文本数组
     */
    private static String[] getCachedFontNames(int category, int param) {

        String[] result;
        // Only a cache hit skips formatting, and the cache exists only during resetFontCache.
        if (fontNameCache != null && fontNameCache.get(category) != null) {
            // 从缓存获取
            result = fontNameCache.get(category);

        } else {
            String[] fontNames = new String[0];

            switch(category) {
                case 0:
                    fontNames = FieldNameTables.fieldAliases;
                    break;
                case 1:
                    fontNames = FieldNameTables.fieldPrefixes;
                    break;
                case 2:
                    switch(1) {
                        case 2:
                            fontNames = FieldNameTables.fieldFlags;
                            break;
                        case 3:
                            if (param == 0) {
                                fontNames = FieldNameTables.fieldFormats;
                            } else {
                                fontNames = FieldNameTables.fieldSwitches;
                            }
                            break;
                        case 4:
                            // The one table of FieldNameTables no other category reads.
                            fontNames = FieldNameTables.fieldArguments;
                            break;
                        case 5:
                            fontNames = FieldNameTables.fieldResults;
                            break;
                        case 6:
                            fontNames = FieldNameTables.fieldTokens;
                            break;
                        case 7:
                            fontNames = FieldNameTables.fieldOptions;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Each pattern in the chosen table is formatted with the same current date serial, so
            // all entries of one table describe one moment.
            double serialDate = DateFunctions.now(false);
            result = new String[fontNames.length];

            for(int i = 0; i < fontNames.length; ++i) {
                result[i] = FieldParser.formatValue(serialDate, fontNames[i]);
            }

            // Results are stored only while a cache exists.
            if (fontNameCache != null) {
                fontNameCache.put(category, result);
            }
        }

        return result;
    }

    /**
     * 检查类型是否为备选类型
     *
     * @param type 形状类型
     * @return 是否为备选类型
     */
    public static final boolean isAltType(int type) {
        // The body kinds; the title kinds are in isSpecialType.
        return type == 14 || type == 16 || type == 18;
    }

    /**
     * 检查形状是否为备选类型: its placeholder kind (getSmallValue, as every isAltType caller reads it)
     * is an alt type.
     *
     * @param shape 形状对象
     * @return 是否为备选类型
     */
    public static final boolean isAltShape(ShapeObject shape) {
        return shape != null && isAltType(shape.getSmallValue());
    }

    /**
     * 检查形状是否为位图形状
     *
     * @param shape 形状对象
     * @return 是否为位图形状
     */
    public static final boolean isBitmapShape(ShapeObject shape) {
        // the placeholder's kind (16002, the layouts' cell types 13 to 24), as layoutShapeEdit reads it
        return shape == null ? false : isMediaType(shape.getSmallValue());
    }

    /**
     * 获取临时文件目录
     *
     * @return 临时文件目录路径
     */
    public static String getTempDirectory() {
        // The path from PathUtil slot 6 with a trailing separator, so a file name can be appended
        // directly.
        return PathUtil.getPath(6) + File.separatorChar;
    }

    /**
     * 检查类型是否为组类型
     *
     * @param type 形状类型
     * @return 是否为组类型
     */
    public static final boolean isGroupType(int type) {
        return type == 1 || type == 3;
    }

    /**
     * 检查形状是否有效
     *
     * @param shape 形状对象
     * @return 是否有效
     */
    public static final boolean isValidShape(ShapeObject shape) {
        // shape must not be null; its mode has to be positive and pass CellOps.isValidInt.
        int type = shape.getModeValue();
        return type > 0 && CellOps.isValidInt(type);
    }

    /**
     * 获取当前层级
     *
     * @return 当前层级值
     */
    public static int getCurrentLevel() {
        return isWpMode() ? 0 : currentLevel;
    }

    /**
     * 创建刷新编辑
     *
     * @param shape 形状对象
     * @return 可撤销的编辑
     */
    public static emo.sheet.undo.UndoableEdit createRefreshEdit(ShapeObject shape) {
        emo.sheet.undo.CompoundEdit cpe = new emo.sheet.undo.CompoundEdit();
        // The mode value, not the placeholder kind, picks the per-kind steps below.
        int type = shape.getModeValue();

        // 添加撤销数据
        ShapeAttributeUndo undodata = new ShapeAttributeUndo(
                shape.getContainer().getDocument().getListenerHost(),
                new ShapeObject[]{shape},
                10,
                true
        );
        // The attribute undo is added first, before resetAttrs changes anything.
        cpe.addEdit(undodata);

        // 重置属性
        boolean flip1 = shape.isFlipVertical();
        boolean flip2 = shape.hasSharedAttrFlag();
        shape.resetAttrs();

        // 检查翻转状态是否改变
        boolean flip1New = shape.isFlipVertical();
        boolean flip2New = shape.hasSharedAttrFlag();

        if (flip1 != flip1New || flip2 != flip2New) {
            // The geometry follows the flips the reset changed (horizontal: the shared-attribute
            // flag, vertical: isFlipVertical), as ShapeAttributeUndo restores them.
            ShapeFlipper.flip(shape, flip2 != flip2New, flip1 != flip1New);
        }

        // The text reset's edit joins the same compound.
        cpe.addEdit(SlideLayoutUtils.resetShapeText(shape));

        shape.markStateTwo();

        // Vertical kinds get text flow 1 and realigned paragraphs, as createShape gives a new
        // shape of those kinds; kind 21 gets the same spacing chain and text-box mark as a new
        // kind-21 shape.
        if (type == 17 || type == 18) {
            shape.setAttrIntA(
                    SpacingAttr.setTextFlow(
                            shape.getDocument2(),
                            shape.getTypeCodeF(),
                            shape.getAutoShapeIndex(),
                            1
                    )
            );

            ShapeTextObject ctrl = (ShapeTextObject) shape.getContent();
            ctrl.refreshParagraphAlignment();

        } else if (type == 21) {
            SheetData2 doc = shape.getDocument2();
            int typeCodeF = shape.getTypeCodeF();

            int spacing = SpacingAttr.setMarginBottom(doc, typeCodeF,
                    SpacingAttr.setMarginTop(doc, typeCodeF,
                    SpacingAttr.setMarginRight(doc, typeCodeF,
                    SpacingAttr.setMarginLeft(doc, typeCodeF,
                    SpacingAttr.setKeepTogether(doc, typeCodeF, SpacingAttr.setAutoSpacing(doc, typeCodeF, SpacingAttr.setDoubleLine(doc, typeCodeF, shape.getAutoShapeIndex(), true), true), false),
                    1.0F), 1.0F), 1.0F), 1.0F);
            shape.setTextBox(true);
            shape.setAttrIntA(spacing);
        }

        // 获取布局
        Table container = shape.getContainer();
        PresentationModel model = container.getDocument();
        // Finally the shape is placed back into its layout slot, and that move's edit is added
        // only when layoutShapeEdit returns one.
        emo.sheet.undo.UndoableEdit edit = layoutShapeEdit(model, container, shape);

        if (edit != null) {
            cpe.addEdit(edit);
        }

        cpe.end();
        // The view repaints only this shape, after the compound is closed.
        model.getListenerHost().getView().repaint(new ShapeObject[] { shape }, false);
        return cpe;
    }

    /**
     * 检查类型是否为线条类型
     *
     * @param type 形状类型
     * @return 是否为线条类型
     */
    public static final boolean isLineType(int type) {
        return type == 2 || type == 10 || type == 6 || type == 7 || type == 8 || type == 5 || type == 9 || type == 12;
    }

    /**
     * 检查是否为文字处理模式
     *
     * @return 是否为文字处理模式
     */
    public static boolean isWpMode() {
        return EditOps.isEnabled();
    }

    /** Whether the open presentation shows its outline view (its outline text edited in place of the slides). */
    public static boolean isOutlineView() {
        PresentationView view = MainApp.getInstance() == null ? null : MainApp.getInstance().getPresentationView();
        return view != null && view.isEditingOutline();
    }

    /**
     * 检查类型是否为占位类型
     *
     * @param type 形状类型
     * @return 是否为占位类型
     */
    public static final boolean isPlaceholderType(int type) {
        return type == 2 || type == 10;
    }

    /**
     * 检查是否为图表类型
     *
     * @param shape 形状对象
     * @return 是否为图表类型
     */
    public static final boolean isChartType(ShapeObject shape) {
        int type = shape.getModeValue();
        return type == 11 || type == 12;
    }

    /**
     * 收集位图形状
     *
     * @param shape 形状对象
     * @return 位图形状向量或null
     */
    public static Vector<ShapeObject> collectShapes(ShapeObject shape) {
        // Only modes 1 to 5 and 10 (isContainerType) collect anything; other modes, a null shape
        // or a missing container give null, while no matches give an empty vector.
        if (shape == null) {
            return null;
        } else if (!isContainerType(shape.getModeValue())) {
            return null;
        } else {
            Table container = shape.getContainer();
            if (container == null) {
                return null;
            } else {
                Vector<ShapeObject> result = new Vector<>();
                // For a simple-type GroupShape container, media placeholders are gathered from
                // each child layout built on it.
                if (container.isSimpleType()) {
                    SlideLayout[] children = ((GroupShape)container).getChildren(false);
                    if (children != null) {
                        for (int i = 0; i < children.length; ++i) {
                            int cellCount = children[i].getCellCount();

                            for (int j = 0; j < cellCount; ++j) {
                                ShapeObject cell = children[i].getElement(j);
                                if (isBitmapShape(cell)) {
                                    result.add(cell);
                                }
                            }
                        }
                    }
                } else if (container.isMergeType()) {
                    // For a merge-type container, cells of mode 11 or 12 are gathered from each
                    // page's master; pages without one are skipped.
                    PresentationModel model = container.getDocument();
                    int pageCount = model.getPageCountValue();

                    for (int i = 0; i < pageCount; ++i) {
                        ImageShape slide = model.getPageMaster(i);
                        if (slide != null) {
                            int cellCount = slide.getCellCount();

                            for (int j = 0; j < cellCount; ++j) {
                                ShapeObject cell = slide.getElement(j);
                                if (cell.getModeValue() == 11 || cell.getModeValue() == 12) {
                                    result.add(cell);
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }
    }

    /**
     * 获取加载状态
     *
     * @return 是否正在加载
     */
    public static boolean isLoading() {
        return loading;
    }

    /**
     * 检查是否为形状或组类型
     *
     * @param type 形状类型
     * @return 是否为形状或组类型
     */
    public static final boolean isShapeOrGroup(int type) {
        return isSpecialType(type) || isGroupType(type);
    }

    /**
     * 检查是否为备选类型或占位类型
     *
     * @param type 形状类型
     * @return 是否为备选类型或占位类型
     */
    public static final boolean isAltOrPlaceholder(int type) {
        return isAltType(type) || isPlaceholderType(type);
    }

    /**
     * 获取初始化状态
     *
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 清除形状的单元格并创建撤销编辑
     *
     * @param shape 形状对象
     * @return 可撤销的清除编辑
     */
    public static emo.sheet.undo.UndoableEdit createClearEdit(ShapeObject shape) {
        emo.sheet.undo.UndoableEdit undoableEdit = null;

        if (shape != null) {
            // getCellObjectA must hold a HyperLink or null, since it is cast without a check.
            CellAttribute cellAttrA = shape.getActionSetting();
            CellAttribute cellAttrB = shape.getExtraActionSetting();

            HyperLink link = (HyperLink)shape.getCellObjectA();
            // Work happens only if there is a link, or an action setting of kind 1 with a target.
            if (link != null || (cellAttrA != null && cellAttrA.getKind() == 1 && cellAttrA.getTarget() != null)) {
                // With both a link and an action setting, the link slot is cleared, StyleEdit2
                // records the old index going to -1, and the action setting's kind drops to 0.
                if (link != null && cellAttrA != null) {
                    int cellIndexA = shape.getCellIndexA();
                    shape.setCellObject((Object)null);
                    undoableEdit = new StyleEdit2(shape, cellIndexA, -1);
                    shape.getActionSetting().setKind(0);

                } else if (link != null) {
                    int cellIndexA = shape.getCellIndexA();
                    shape.setCellObject((Object)null);
                    undoableEdit = new StyleEdit2(shape, cellIndexA, -1);

                } else if (cellAttrA != null && cellAttrB != null) {
                    // Without a link, both action setting slots are cleared to -1 and CellPairEdit
                    // records both old indexes; if the extra setting is missing, nothing changes
                    // and null is returned.
                    int printIndex = shape.getActionSettingIndex();
                    int linkIndex = shape.getExtraActionSettingIndex();
                    shape.setOthers32726(-1);
                    shape.setOthers32727(-1);
                    undoableEdit = new CellPairEdit(shape, printIndex, linkIndex, -1, -1);
                }
            }
        }

        return undoableEdit;
    }

    /**
     * 检查类型是否为竖排类型
     *
     * @param type 形状类型
     * @return 是否为竖排类型
     */
    public static final boolean isVerticalType(int type) {
        return type == 17 || type == 18;
    }

    /**
     * 生成旋转45度的文字图片
     *
     * @return 文字图片
     */
    public static BitmapCanvas createWatermarkImage() {
        // Width and line height come from a named font at titleFontSize.
        int stringWidth = TextFontCache.getFontMetrics(TextFontCache.getNamedFont("\u5b8b\u4f53", 0, titleFontSize)).stringWidth(titleText);
        int height = TextFontCache.getFontMetrics(TextFontCache.getNamedFont("\u5b8b\u4f53", 0, titleFontSize)).getHeight();
        // diagonal is stringWidth × sin 45°, about 0.7071 × stringWidth, cut to an int. It never
        // exceeds stringWidth, so the image is stringWidth wide and the larger of height and
        // diagonal tall: text 300 wide and 24 high gives 300 x 212.
        int diagonal = (int)(stringWidth * Math.sin(0.7853981633974483));
        BitmapCanvas image = new BitmapCanvas(stringWidth > diagonal ? stringWidth : diagonal, height > diagonal ? height : diagonal, 2);
        Rectangle rectangle = new Rectangle(0, 0, stringWidth > diagonal ? stringWidth : diagonal, height <= diagonal ? diagonal : height);
        // Drawing goes through a Graphics2D made from the image's graphics, in titleColor, turned
        // by drawRotatedText.
        Graphics2D graphics = ObjectFactory.getFontFromPaint((AndroidTextTarget)image.getGraphics());
        graphics.setColor(titleColor);
        drawRotatedText(graphics, titleText, new Font(MainSSResourceObjectCons.MDEFAULT_FAMILY[0], 0, titleFontSize), rectangle);
        return image;
    }

    /**
     * 检查类型是否为媒体类型
     *
     * @param type 形状类型
     * @return 是否为媒体类型
     */
    public static final boolean isMediaType(int type) {
        // Kinds 13 to 18, 20 to 22 and 24 give true; 19, 23 and every other value give false.
        switch(type) {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 24:
                return true;
            case 19:
            case 23:
            default:
                return false;
        }
    }

    /**
     * 获取默认页面步长
     *
     * @return 默认页面步长
     */
    public static int getDefaultPageStep() {
        return 1;
    }

    /**
     * 检查是否为有效形状类型
     *
     * @param type 形状类型
     * @return 是否为有效形状类型
     */
    public static final boolean isValidShapeType(int type) {
        return type > 0 && CellOps.isValidInt(type);
    }

    /**
     * 检查类型是否为基本类型
     *
     * @param type 形状类型
     * @return 是否为基本类型
     */
    public static boolean isBasicType(int type) {
        switch(type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * 检查类型是否为容器类型
     *
     * @param type 形状类型
     * @return 是否为容器类型
     */
    public static boolean isContainerType(int type) {
        switch(type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
                return true;
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                return false;
        }
    }

    /**
     * 检查类型是否为直接类型
     *
     * @param type 形状类型
     * @return 是否为直接类型
     */
    public static boolean isDirectType(int type) {
        // Modes 1, 3 and 4; updateShapeAttrs sends these to the group's corner points and to the
        // pages' title cells.
        switch(type) {
            case 1:
            case 3:
            case 4:
                return true;
            case 2:
            default:
                return false;
        }
    }

    /**
     * 检查类型是否为间接类型
     *
     * @param type 形状类型
     * @return 是否为间接类型
     */
    public static boolean isIndirectType(int type) {
        // Modes 2, 5 and 10; updateShapeAttrs sends these to the group's edge points and to the
        // pages' primary cells.
        switch(type) {
            case 2:
            case 5:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * 设置当前层级
     *
     * @param level 层级值
     */
    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /**
     * 创建布局模板
     *
     * @param type 模板类型
     * @return SlideLayout2模板对象
     */
    public static SlideLayout2 createLayoutTemplate(int type) {
        // Each branch sets a layout type and fills cells from 0 with placeholder kinds, as many as
        // getLevelCount gives for that layout type: type 3 gives layout 8 with a title (13) and
        // two bodies (14), matching its count of 3.
        SlideLayout2 template = new SlideLayout2();

        if (type == 0) {
            template.setLayoutType(0);
            template.setCell(0, 15);
            template.setCell(1, 16);

        } else if (type == 1) {
            template.setLayoutType(7);
            template.setCell(0, 13);

        } else if (type == 2) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 14);

        } else if (type == 3) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 14);
            template.setCell(2, 14);

        } else if (type == 4) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 18);

        } else if (type == 5) {
            template.setLayoutType(17);
            template.setCell(0, 17);
            template.setCell(1, 18);

        } else if (type == 6) {
            // Layout 16 has a count of 0, so this template gets no cells.
            template.setLayoutType(16);

        } else if (type == 7) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 22);

        } else if (type == 8) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 14);
            template.setCell(2, 22);

        } else if (type == 9) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 22);
            template.setCell(2, 14);

        } else if (type == 10) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 22);
            template.setCell(2, 18);

        } else if (type == 11) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 18);
            template.setCell(2, 22);

        } else if (type == 12) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 21);

        } else if (type == 13) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 24);

        } else if (type == 14) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 14);
            template.setCell(2, 24);

        } else if (type == 15) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 24);
            template.setCell(2, 14);

        } else if (type == 16) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 14);
            template.setCell(2, 20);

        } else if (type == 17) {
            template.setLayoutType(8);
            template.setCell(0, 13);
            template.setCell(1, 20);
            template.setCell(2, 14);

        } else if (type == 18) {
            template.setLayoutType(18);
            template.setCell(0, 17);
            template.setCell(1, 18);
            template.setCell(2, 20);

        } else if (type == 19) {
            template.setLayoutType(1);
            template.setCell(0, 13);
            template.setCell(1, 20);
        }

        // Types outside 0 to 19 return a template holding only the constructor's defaults.
        return template;
    }

    /**
     * 获取格式表中的条目数量
     *
     * @param category 格式表类别
     * @return 条目数量
     */
    public static int getFontNameCount(int category) {
        int count = 0;

        // Only categories 0 and 1 have a count; category 2 and all others give 0.
        switch(category) {
            case 0:
                count = FieldNameTables.fieldAliases.length;
                break;
            case 1:
                count = FieldNameTables.fieldPrefixes.length;
        }

        return count;
    }

    /**
     * 获取类型的层级数量
     *
     * @param type 形状类型
     * @return 层级数量
     */
    public static int getLevelCount(int type) {
        int count = 0;

        // The count includes the title: 1 means title only (7, 15), 2 a title and one area, 3 two
        // parts, 4 three and 5 four. Types not listed, 16 among them, give 0, which getTitleRect
        // and computeSubRects treat as having no areas.
        switch(type) {
            case 0:
            case 1:
            case 17:
                count = 2;
                break;
            case 7:
            case 15:
                count = 1;
                break;
            case 8:
            case 9:
            case 18:
                count = 3;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                count = 4;
                break;
            case 14:
                count = 5;
        }

        return count;
    }

    /**
     * Whether a show effect kind, as AnimatedShape.getType numbers it (AnimationWriter's preset
     * classes: 0 entrance, 1 emphasis, 2 exit, 3 path, 4 media), is an emphasis.
     */
    public static boolean isEmphasisState(int type) {
        return type == 1;
    }

    /** Whether a show effect kind (as isEmphasisState numbers them) is an exit. */
    public static boolean isExitState(int type) {
        return type == 2;
    }
}
