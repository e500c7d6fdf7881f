/*
 * Turns one drawing shape's model data into DrawingML XML elements with dom4j.
 * writeShapeProperties creates the spPr (or grpSpPr) element and fills it in a fixed order:
 * transform, geometry, fill, line, then shadow. Geometry is written either as custom paths in a
 * 21600 by 21600 space, or as a preset name plus avLst guides; the guides convert the model's
 * 0..21600 adjust values into mostly 100000-based values. Images are copied into a media folder by
 * exportImage, which numbers them with a per-instance counter, registers a content type and adds a
 * relationship on the rels chosen by docType, so slide or master relationships must be set before
 * images are exported for those document types. Geometry values are also kept per shape id in
 * pictureInfos, and release drops every reference the writer holds.
 */
package emo.fc.oox.drawing;

import com.android.java.awt.Color;

import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.fc.drawing.PictureRecord;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.CellFormatUtil;
import app.strings.OOXHost;
import app.strings.OoxNamespaces;
import app.strings.OoxTables;
import app.strings.Relationships;
import emo.fc.vml.ParseUtil;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.ShapeBinder;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.shape.ArcShape;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.image.IMetedata;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.image.PictureUtil;
import emo.pg.layout2.ColorPalette;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.dom4j.Element;
import org.dom4j.QName;

import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.BaseImage;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

/**
 * OOX图形单体写入类。
 */
public class DrawingShapeWriter {

    /**
     * Source of the app folder, the OOX handle (content types and relationships), scheme colours
     * and the shared attribute library; release sets it to null, so the writer cannot be used
     * after that call.
     */
    protected OOXHost exportContext;
    /**
     * Starts at 0 and is only advanced by nextMediaId, so the media files written by one writer
     * are numbered 1, 2, 3 and so on; every exportImage call on this instance shares the sequence.
     */
    private int mediaCounter;
    /**
     * Cached once by the constructor; line, text-body and shadow attributes are read from it,
     * while shape fills read the shape's own getDocument2() library instead.
     */
    private SheetData2 sharedAttrLib;

    /**
     * Created lazily by the geometry writers; maps a shape id to a copy of its geometry values. A
     * second write for the same id replaces the earlier entry.
     */
    public HashMap<Integer, int[]> pictureInfos;
    /**
     * Compared with 24, 25 and 26 to choose scheme colours, the media relationship target, the emf
     * content type and the minimum connector size.
     */
    private int docType;
    /**
     * Relationship set that receives image links when docType is 26; while it is null, exportImage
     * returns null for that document type.
     */
    private Relationships slideRels;
    /**
     * Relationship set that receives image links when docType is 24; while it is null, exportImage
     * returns null for that document type.
     */
    private Relationships masterRels;

    /**
     * 构造OOX图形单体导出器类。需要正确传入导出上下文与文档类型。
     * @param   exportContext 导出上下文类。
     * @param   docType 文档类型。
     */
    public DrawingShapeWriter(OOXHost exportContext, int docType) {
        // The context must already hold its shared attribute library here, because
        // initSharedAttrLib copies it once and the copy is never refreshed.
        this.exportContext = exportContext;
        this.docType = docType;
        this.initSharedAttrLib();
    }

    private Color pickColor(Color slideColor, int colorIndex, Color defaultColor) {
        // The fallback is used only when neither source applies. Indices 0..7 with docType 26 take
        // the scheme colour and ignore slideColor; for example, index 3 gives scheme colour 3,
        // while index -1 with a null slideColor returns the default.
        Color color = defaultColor;
        if (colorIndex >= 0 && colorIndex <= 7 && docType == 26) {
            color = exportContext.getPPTXShapeWriter().getSchemeColor(colorIndex);
        } else {
            if (slideColor != null) {
                color = slideColor;
            }
        }
        return color;
    }

    private Element addGradientStop(Element gsLst, int pos, Color c) {
        // Returns the srgbClr child rather than the gs element, so callers can hang an alpha
        // modifier directly on the colour; pos is in thousandths of a percent, where 50000 is the
        // middle of the gradient.
        Element gsElement = gsLst.addElement(new QName("gs", OoxNamespaces.DRAWING));
        gsElement.addAttribute("pos", Integer.toString(pos));
        return gsElement.addElement(new QName("srgbClr", OoxNamespaces.DRAWING)).addAttribute("val", CellFormatUtil.colorToString(c));
    }

    private void addFillRect(ShapeObject tank, Element parentElement, SheetData2 writeAttrLib, int typeCodeB, int fillCode) {
        // The image's pixel size is divided by pixelScale so it can be compared with the shape's
        // width and height in the same units.
        String pictureURL = PictureFiles.resolvePath(ShapeFillKit.getImageResource(writeAttrLib, typeCodeB, fillCode), 3);
        IMetedata meta = PictureUtil.getPictureService().getMetedata(pictureURL);
        float bitmapWidth = meta.getWidth() / UnitUtil.pixelScale;
        float bitmilHeight = meta.getHeight() / UnitUtil.pixelScale;
        float rectwidth = tank.getWidth();
        float rectHeight = tank.getHeight();
        Element fillRect = parentElement.addElement(new QName("fillRect", OoxNamespaces.DRAWING));
        // Of the two scale factors, the larger one makes the picture cover the whole shape, so the
        // other dimension overflows; the overflow is written as a negative fillRect inset on that
        // side only.
        double wscale = rectwidth / bitmapWidth;
        double hscale = rectHeight / bitmilHeight;
        if (wscale >= hscale) {
            // Example: a 200 by 100 shape with a 100 by 100 picture gives wscale 2 and hscale 1, a
            // scaled height of 200 and an overflow of 100, so b = 100 * -100000 / 100 = -100000,
            // which pushes the bottom edge out by a full height.
            int bPoint = (int) (((float) (bitmilHeight * wscale) - rectHeight) * -100000f / rectHeight);
            fillRect.addAttribute("b", Integer.toString(bPoint));
        } else if (wscale < hscale) {
            // Mirror case of the one above: the height scale wins, so the scaled width overflows
            // and the right edge is pushed out by that fraction of the shape width.
            int rPoint = (int) (((float) (bitmapWidth * hscale) - rectwidth) * -100000f / rectwidth);
            fillRect.addAttribute("r", Integer.toString(rPoint));
        }
    }

    /**
     * 将图形的调节值换算为OOX的预设几何调节值并写入<avLst>。
     */
    private void writeAdjustValues(BaseShape specialShape, ShapeObject shape, Element shapParent) {
        // Inputs live in a 0..21600 space. Branches clamp them in place, then write the converted
        // values into dstValues. Its entries start at 0, so an index a branch never fills is still
        // written as val 0; only -1 is skipped later. Type 176 leaves dstValues null and gets an
        // empty avLst.
        int[] dstValues = null;
        int[] adjustValues = specialShape.getValues();
        if (null != adjustValues) {
            int length = adjustValues.length;
            // Shape size in EMU: the size is divided by pixelScale and multiplied by 12700. The
            // later -1 and 0 checks keep the aspect ratios below from dividing by a zero height.
            int shapeWidth = (int) (shape.getWidth() * 12700 / UnitUtil.pixelScale);
            int shapeHeight = (int) (shape.getHeight() * 12700 / UnitUtil.pixelScale);
            int type = shape.getType();
            // The ratio is width over height in 100000ths, so a 2:1 shape gives 200000; an adjust
            // value of 5400 then becomes 5400 / 21600 * 200000 = 50000. Entries equal to -1 stay
            // -1 and are dropped from avLst.
            if (type == 7 || type == 9) {
                dstValues = new int[length];
                if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                    int ratio = (int) (shapeWidth / (shapeHeight / 100000f));
                    if (ratio != -1 && ratio != 0) {
                        for (int i = 0; i < length; i++) {
                            dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * ratio : -1f);
                        }
                    }
                }
            } else if (type == 86 || type == 85) {
                dstValues = new int[length];
                if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                    int ratio = (int) (shapeHeight / (shapeWidth / 100000f));
                    if (ratio != -1 && ratio != 0) {
                        for (int i = 0; i < length; i++) {
                            dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * ratio : -1f);
                        }
                    }
                }
            } else if (type == 96) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 99968.234f - 76432.34f : -1f);
                }
            } else if (type == 13 || type == 66 || type == 69 || type == 93 || type == 94) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 1) {
                        if (adjustValues[1] < 0) {
                            adjustValues[1] = 0;
                        } else if (adjustValues[1] > 10800) {
                            adjustValues[1] = 10800;
                        }
                        if (adjustValues[1] != -1) {
                            adjustValues[1] = 21600 - adjustValues[1] * 2;
                        }
                        dstValues[0] = (int) (adjustValues[1] / 21600f * 100000);
                    } else if (i == 0 && shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        int ratio = (int) (shapeWidth / (shapeHeight / 100000f));
                        if (adjustValues[0] > 21600) {
                            adjustValues[0] = 21600;
                        } else if (adjustValues[0] < 0) {
                            adjustValues[0] = 0;
                        }
                        if (type == 13 || type == 93 || type == 94) {
                            adjustValues[0] = 21600 - adjustValues[0];
                        }
                        dstValues[1] = (int) (ratio * (adjustValues[0] / 21600f));
                    }
                }
            } else if (type == 67 || type == 68) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 1) {
                        if (adjustValues[1] < 0) {
                            adjustValues[1] = 0;
                        } else if (adjustValues[1] > 10800) {
                            adjustValues[1] = 10800;
                        }
                        adjustValues[1] = 21600 - adjustValues[1] * 2;
                        dstValues[0] = (int) (adjustValues[1] / 21600f * 100000);
                    } else if (i == 0 && shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        if (adjustValues[0] > 21600) {
                            adjustValues[0] = 21600;
                        } else if (adjustValues[0] < 0) {
                            adjustValues[0] = 0;
                        }
                        if (type == 67) {
                            adjustValues[0] = 21600 - adjustValues[0];
                        }
                        if (shapeHeight <= shapeWidth) {
                            dstValues[1] = (int) (adjustValues[0] / 21600f * 100000);
                        } else {
                            dstValues[1] = (int) (adjustValues[1] != -1
                                    ? (int) (shapeHeight / (shapeWidth / 100000f)) * (adjustValues[0] / 21600f) : 1f);
                        }
                    }
                }
            } else if (type == 70) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        if (adjustValues[0] < 0) {
                            adjustValues[0] = 0;
                        } else if (adjustValues[0] > 10800) {
                            adjustValues[0] = 10800;
                        }
                        adjustValues[0] = 21600 - adjustValues[0] * 2;
                        dstValues[0] = (int) (adjustValues[0] / 21600f * 100000);
                    } else if (i == 1) {
                        if (adjustValues[1] > 21600) {
                            adjustValues[1] = 21600;
                        } else if (adjustValues[1] < 0) {
                            adjustValues[1] = 0;
                        }
                        dstValues[1] = (int) (adjustValues[1] / 21600f * 100000);
                    }
                }
            } else if (type == 104 || type == 105) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 0 && length > 2) {
                        if (type == 105) {
                            if (adjustValues[2] < 5565) {
                                adjustValues[2] = 5565;
                            } else if (adjustValues[2] > 21600) {
                                adjustValues[2] = 21600;
                            }
                            adjustValues[2] = 21600 - adjustValues[2];
                        } else if (adjustValues[2] > 16035) {
                            adjustValues[2] = 16035;
                        } else if (adjustValues[2] < 0) {
                            adjustValues[2] = 0;
                        }
                        if (adjustValues[1] > 21600) {
                            adjustValues[1] = 21600;
                        } else if (adjustValues[1] < adjustValues[0] + (21600 - adjustValues[0]) / 2 + 128) {
                            adjustValues[1] = adjustValues[0] + (21600 - adjustValues[0]) / 2 + 128;
                        }
                        if (adjustValues[0] > 17152) {
                            adjustValues[0] = 17152;
                        } else if (adjustValues[0] < 11182) {
                            adjustValues[0] = 11182;
                        }
                        // adj1's distance past adj0 is re-expressed as a fraction of the span from
                        // adj0 to 21600, then centred on 10800. adj1 then becomes the room left
                        // after adj0, and tmp replaces adj0.
                        int tmp = (int) ((adjustValues[1] - adjustValues[0]) / (21600f - adjustValues[0]) * 21600f - 10800f);
                        adjustValues[1] = 21600 - adjustValues[0];
                        adjustValues[0] = tmp;
                    }
                    // The first two outputs are scaled by width over height and need a valid size,
                    // otherwise they stay 0; any further entries are plain percentages.
                    if (i != 1 && i != 0) {
                        dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                    } else if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        dstValues[i] = (int) (adjustValues[i] != -1
                                ? (int) (shapeWidth / (shapeHeight / 100000f)) * (adjustValues[i] / 21600f) : -1f);
                    }
                }
            } else if (type == 15 || type == 55) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        int ratio = (int) (shapeWidth / (shapeHeight / 100000f));
                        if (ratio < 100000) {
                            ratio = 100000;
                        }
                        // For type 15 the aspect ratio replaces the floor above: aspect ratios up
                        // to 0.5 use 100000, and wider shapes use aspect * 100000.
                        if (type == 15) {
                            float aspect = (float) shapeWidth / shapeHeight;
                            if (aspect <= 0.5) {
                                ratio = 100000;
                            } else {
                                ratio = (int) (aspect * 100000f);
                            }
                        }
                        if (adjustValues[i] > 21600) {
                            adjustValues[i] = 21600;
                        } else if (adjustValues[i] < 0) {
                            adjustValues[i] = 0;
                        }
                        dstValues[i] = ratio - (int) (adjustValues[i] / 21600f * ratio);
                    }
                }
            } else if (type == 83) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (length > 3 && i == 0) {
                        if (adjustValues[1] < adjustValues[0]) {
                            adjustValues[1] = adjustValues[0];
                        }
                        if (adjustValues[2] > adjustValues[0]) {
                            adjustValues[2] = adjustValues[0];
                        }
                        if (adjustValues[3] < adjustValues[1]) {
                            adjustValues[3] = adjustValues[1];
                        }
                        int tmp = 21600 - adjustValues[3] * 2;
                        adjustValues[length - 1] = 21600 - adjustValues[0] * 2;
                        adjustValues[0] = tmp;
                        adjustValues[1] = 10800 - adjustValues[1];
                    }
                    dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                }
            } else if (type == 78 || type == 80 || type == 77 || type == 79 || type == 81 || type == 82) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 0 && length > 3) {
                        if (adjustValues[3] < adjustValues[1]) {
                            adjustValues[3] = adjustValues[1];
                        }
                        // offset is the span left after taking adj3 from both sides, and it
                        // becomes adj0. Example: adj3 5400 gives offset 10800, which caps adj1 at
                        // (21600 - 10800) / 21600 * 10800 = 5400.
                        int offset = 21600 - adjustValues[3] * 2;
                        if (adjustValues[1] > (21600 - offset) / 21600f * 10800f) {
                            adjustValues[1] = (int) ((21600 - offset) / 21600f * 10800f);
                        }
                        // For types 78 and 80, adj2 is kept between adj0 and 21600 and then
                        // inverted. For the other four types it is kept between 0 and adj0 and is
                        // not inverted.
                        if (type != 77 && type != 79 && type != 81 && type != 82) {
                            if (adjustValues[2] < adjustValues[0]) {
                                adjustValues[2] = adjustValues[0];
                            } else if (adjustValues[2] > 21600) {
                                adjustValues[2] = 21600;
                            }
                        } else if (adjustValues[2] > adjustValues[0]) {
                            adjustValues[2] = adjustValues[0];
                        } else if (adjustValues[2] < 0) {
                            adjustValues[2] = 0;
                        }
                        if (adjustValues[0] < 0) {
                            adjustValues[0] = 0;
                        } else if (adjustValues[0] > 21600) {
                            adjustValues[0] = 21600;
                        }
                        if (type != 77 && type != 81 && type != 79 && type != 82) {
                            adjustValues[2] = 21600 - adjustValues[2];
                        }
                        adjustValues[1] = 10800 - adjustValues[1];
                        // The last entry becomes adj0 as it stands for 78 and 80, 21600 - 2 * adj0
                        // for 81 and 82, and 21600 - adj0 for 77 and 79.
                        if (type != 77 && type != 79) {
                            if (type != 81 && type != 82) {
                                adjustValues[length - 1] = adjustValues[0];
                            } else {
                                adjustValues[length - 1] = 21600 - adjustValues[0] * 2;
                            }
                        } else {
                            adjustValues[length - 1] = 21600 - adjustValues[0];
                        }
                        adjustValues[0] = offset;
                    }
                    // For 77, 78 and 81, outputs 0 and 1 are plain percentages and output 2 is
                    // scaled by width over height; for 79, 80 and 82 it is the other way round.
                    // Output 0 is written only when the shape size is usable.
                    if (i == 0) {
                        if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                            if (type != 77 && type != 81 && type != 78) {
                                dstValues[i] = (int) (adjustValues[i] != -1
                                        ? (int) (shapeWidth / (shapeHeight / 100000f)) * (adjustValues[i] / 21600f) : -1f);
                            } else {
                                int heightRatio = (int) (shapeHeight / (shapeWidth / 100000f));
                                dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                            }
                        }
                    } else if (i == 1) {
                        if (type != 77 && type != 81 && type != 78) {
                            if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                                dstValues[i] = (int) (adjustValues[i] != -1
                                        ? (int) (shapeWidth / (shapeHeight / 100000f)) * (adjustValues[i] / 21600f) : -1f);
                            }
                        } else {
                            dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                        }
                    } else if (i == 2) {
                        if (type != 77 && type != 81 && type != 78) {
                            dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                        } else if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                            dstValues[i] = (int) (adjustValues[i] != -1
                                    ? (int) (shapeWidth / (shapeHeight / 100000f)) * (adjustValues[i] / 21600f) : -1f);
                        }
                    } else {
                        dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                    }
                }
            } else if (type == 76 || type == 182) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 0 && length > 2) {
                        if (adjustValues[0] < adjustValues[2]) {
                            adjustValues[0] = adjustValues[2];
                        }
                        if (adjustValues[0] > adjustValues[1]) {
                            adjustValues[0] = adjustValues[1];
                        }
                        if (adjustValues[0] < 0) {
                            adjustValues[0] = 0;
                        } else if (adjustValues[0] > 10800) {
                            adjustValues[0] = 10800;
                        }
                        if (adjustValues[1] < 0) {
                            adjustValues[1] = 0;
                        } else if (adjustValues[1] > 10800) {
                            adjustValues[1] = 10800;
                        }
                        if (adjustValues[2] > adjustValues[0]) {
                            adjustValues[2] = adjustValues[0];
                        }
                        int tmp = 10800 - adjustValues[0];
                        adjustValues[0] = 21600 - adjustValues[1] * 2;
                        adjustValues[1] = tmp;
                    }
                    dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                }
            } else if (type == 91) {
                dstValues = new int[4];
                int swing = -1;
                for (int i = 0; i < length; i++) {
                    if (i == 0 && length > 1) {
                        if (adjustValues[1] < 0) {
                            adjustValues[1] = 0;
                        }
                        int tmp = 12158 - adjustValues[1] * 2;
                        swing = 21600 - adjustValues[0];
                        adjustValues[0] = tmp;
                    }
                    if (i == 0 && shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                    }
                }
                if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                    dstValues[2] = (int) (swing != -1
                            ? swing / 21600f * (int) (shapeWidth / (shapeHeight / 100000f)) : -1f);
                }
                // Fixed values written regardless of the input.
                dstValues[1] = 25000;
                dstValues[3] = 43750;
            } else if (type == 89 || type == 90) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    // adjust values range from 0 to 21600
                    if (adjustValues[0] < 0) {
                        adjustValues[0] = 0;
                    } else if (adjustValues[0] > 21600) {
                        adjustValues[0] = 21600;
                    }
                    if (adjustValues[1] < 0) {
                        adjustValues[1] = 0;
                    } else if (adjustValues[1] > 21600) {
                        adjustValues[1] = 21600;
                    }
                    if (adjustValues[2] < 0) {
                        adjustValues[2] = 0;
                    } else if (adjustValues[2] > 21600) {
                        adjustValues[2] = 21600;
                    }
                    if (i == 0) {
                        // distance is the midpoint between adj0 and 21600; after the clamp it
                        // never exceeds 21600. For example, adj0 10800 gives 16200.
                        int distance = (int) ((21600f - adjustValues[0]) / 2f + adjustValues[0] <= 21600f
                                ? (21600f - adjustValues[0]) / 2f + adjustValues[0] : 21600f);
                        // Example: distance 16200 and adj1 18900 give (2700 * 2) / 21600 * 100000
                        // = 25000. adj1 equal to 21600 is written as 21600 unchanged, and fewer
                        // than two inputs give 0.
                        int first = length >= 2
                                ? (adjustValues[1] == 21600 ? 21600 : (int) ((adjustValues[1] - distance) * 2f / 21600f * 100000f))
                                : 0;
                        if (shapeWidth != -1 && shapeHeight != -1 && length >= 3) {
                            if (shapeWidth >= shapeHeight) {
                                adjustValues[1] = (int) ((shapeWidth - adjustValues[0] / 21600f * shapeWidth / shapeHeight) * 100000f / 2f);
                                adjustValues[2] = Math.round(adjustValues[2] / 21600f * 100000f);
                            } else {
                                adjustValues[2] = (int) (adjustValues[2] / 21600f * shapeHeight / shapeWidth * 100000f);
                                adjustValues[0] = (int) ((21600f - adjustValues[0]) / 2f);
                                adjustValues[1] = (int) (adjustValues[0] != -1 ? adjustValues[0] / 21600f * 100000f : -1f);
                            }
                        }
                        // adj1 and adj2 have been recomputed from the shape size above when there
                        // are at least three values; adj0 is replaced last so those formulas could
                        // still read its earlier value.
                        adjustValues[0] = first;
                    }
                    dstValues[i] = adjustValues[i];
                }
            } else if (type == 99) {
                dstValues = new int[5];
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        dstValues[4] = 12500;
                        if (adjustValues[2] < 0) {
                            adjustValues[2] = 0;
                        } else if (adjustValues[2] > 10800) {
                            adjustValues[2] = 10800;
                        }
                        // tmp maps adj2 from 0..10800 onto 50000..0; for example, 5400 gives (1 -
                        // 0.5) * 50000 = 25000.
                        int tmp = (int) ((1.0f - adjustValues[2] / 21600f * 2.0f) * (2.0f * dstValues[4]) * 2.0f);
                        adjustValues[1] = 1142319;
                        if (adjustValues[1] <= 11796480) {
                            // 1.08e7 / 1.179648e7 equals 60000 / 65536, the same conversion from
                            // 1/65536 degree to 60000ths that type 95 uses. The fixed adj1 is
                            // below the threshold, so adj2 takes this branch and becomes about
                            // 1045824.
                            adjustValues[2] = (int) (adjustValues[1] * 1.08e7f / 1.179648e7f);
                        } else {
                            adjustValues[2] = (int) (adjustValues[1] * 1.08e7f / 1.179648e7f + 2.16e7f);
                        }
                        if (adjustValues[0] <= 11796480) {
                            dstValues[3] = (int) (adjustValues[0] * 1.08e7f / 1.179648e7f);
                        } else {
                            dstValues[3] = (int) (adjustValues[0] * 1.08e7f / 1.179648e7f + 2.16e7f);
                        }
                        if (dstValues[3] < 0) {
                            dstValues[3] = -dstValues[3];
                        }
                        adjustValues[0] = tmp;
                    }
                    dstValues[i] = adjustValues[i];
                }
            } else if (type == 8) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        if (adjustValues[i] < 0) {
                            adjustValues[i] = 0;
                        } else if (adjustValues[i] > 10800) {
                            adjustValues[i] = 10800;
                        }
                        int ratio = (int) (shapeWidth / (shapeHeight / 100000f));
                        dstValues[i] = (int) (adjustValues[i] != -1 ? ratio * (adjustValues[i] / 21600f) : -1f);
                    }
                }
            } else if (type == 65) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        if (adjustValues[i] < 10800) {
                            adjustValues[i] = 10800;
                        } else if (adjustValues[i] > 21600) {
                            adjustValues[i] = 21600;
                        }
                        int ratio = (int) (shapeWidth / (shapeHeight / 100000f));
                        dstValues[i] = (int) (adjustValues[i] != -1 ? ratio * ((21600 - adjustValues[i]) / 21600f) : -1f);
                    }
                }
            } else if (type == 22) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                        if (adjustValues[i] < 0) {
                            adjustValues[i] = 0;
                        } else if (adjustValues[i] > 10800) {
                            adjustValues[i] = 10800;
                        }
                        if (shapeWidth >= shapeHeight) {
                            dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                        } else {
                            dstValues[i] = (int) (adjustValues[i] != -1
                                    ? (int) (shapeHeight / (shapeWidth / 100000f)) * (adjustValues[i] / 21600f) : -1f);
                        }
                    }
                }
            } else if (type == 88 || type == 87) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        if (shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                            dstValues[0] = (int) (adjustValues[0] != -1
                                    ? (int) (shapeHeight / (shapeWidth / 100000f)) * (adjustValues[0] / 21600f) : -1f);
                        }
                    } else if (i == 1) {
                        dstValues[1] = (int) (adjustValues[1] != -1 ? adjustValues[1] / 21600f * 100000 : -1f);
                    }
                }
            } else if (type == 95) {
                dstValues = new int[3];
                int count = dstValues.length;
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        // angle in 1/65536 degree, 23592960 = 360 degrees
                        if (adjustValues[0] < 0) {
                            adjustValues[0] = 23592960 + adjustValues[0];
                        }
                        if (adjustValues[0] > 23592960) {
                            adjustValues[0] = 23592960;
                        }
                        dstValues[0] = (int) (adjustValues[0] != -1 ? adjustValues[0] / 65536f * 60000 : -1f);
                    }
                    if (i == 1) {
                        adjustValues[1] = 10800 - adjustValues[1];
                        dstValues[2] = (int) (adjustValues[1] != -1 ? adjustValues[1] / 21600f * 100000 : -1f);
                    }
                    if (i == 2) {
                        // dstValues[1] is derived from dstValues[0]: 90 degrees (5400000) gives
                        // 5400000, and 270 degrees (16200000) gives 21600000 - 5400000 = 16200000.
                        if (dstValues[0] / 60000f >= 0 && dstValues[0] / 60000f <= 180) {
                            dstValues[1] = 10800000 - dstValues[0];
                        } else {
                            dstValues[1] = 21600000 - (dstValues[0] - 10800000);
                        }
                    }
                }
            } else if (type != 176) {
                dstValues = new int[length];
                for (int i = 0; i < length; i++) {
                    if (adjustValues[i] != -1) {
                        if (type == 57) {
                            if (adjustValues[i] > 7200) {
                                adjustValues[i] = 7200;
                            }
                        } else if (type == 187 || type == 58 || type == 59 || type == 92 || type == 60) {
                            // Types 187, 58, 59, 92 and 60 are floored at 0 and measured from the
                            // centre, so 2700 becomes 8100 and then 37500.
                            if (adjustValues[i] < 0) {
                                adjustValues[i] = 0;
                            }
                            adjustValues[i] = 10800 - adjustValues[i];
                        } else if ((type == 64 || type == 188) && i == 1) {
                            adjustValues[i] -= 10800;
                        } else if (i == 0) {
                            // At index 0 the pair is rewritten using the old adj0. Example adj0
                            // 5400, adj1 16200: tmp = 10800, adj0 becomes 5400 and adj1 becomes
                            // 10800, written as 25000 and 50000.
                            if (type == 54) {
                                int tmp = 21600 - adjustValues[0] * 2;
                                adjustValues[0] = 21600 - adjustValues[1];
                                adjustValues[1] = tmp;
                            } else if (type == 53) {
                                int tmp = 21600 - adjustValues[0] * 2;
                                adjustValues[0] = adjustValues[1];
                                adjustValues[1] = tmp;
                            } else if (type == 108) {
                                if (adjustValues[1] > 18900) {
                                    adjustValues[1] = 18900;
                                } else if (adjustValues[1] < 12600) {
                                    adjustValues[1] = 12600;
                                }
                                int tmp = 21600 - adjustValues[1];
                                if (adjustValues[0] < 2700) {
                                    adjustValues[0] = 2700;
                                } else if (adjustValues[0] > 8096) {
                                    adjustValues[0] = 8096;
                                }
                                if (adjustValues[2] > 5400) {
                                    adjustValues[2] = 5400;
                                } else if (adjustValues[2] < 675) {
                                    adjustValues[2] = 675;
                                }
                                adjustValues[1] = 21600 - adjustValues[0] * 2;
                                adjustValues[0] = tmp;
                            } else if (type == 107) {
                                if (adjustValues[1] > 9000) {
                                    adjustValues[1] = 9000;
                                } else if (adjustValues[1] < 2700) {
                                    adjustValues[1] = 2700;
                                }
                                int tmp = adjustValues[1];
                                if (adjustValues[2] > 20925) {
                                    adjustValues[2] = 20925;
                                } else if (adjustValues[2] < 16200) {
                                    adjustValues[2] = 16200;
                                }
                                adjustValues[2] = 21600 - adjustValues[2];
                                if (adjustValues[0] < 2700) {
                                    adjustValues[0] = 2700;
                                } else if (adjustValues[0] > 8096) {
                                    adjustValues[0] = 8096;
                                }
                                adjustValues[1] = 21600 - adjustValues[0] * 2;
                                adjustValues[0] = tmp;
                            } else if ((type == 102 || type == 103)
                                    && shapeWidth != -1 && shapeHeight != -1 && shapeHeight != 0) {
                                // Type 102 first clamps and inverts adj2. Both types then swap
                                // adj0 and adj1 and clamp them, so the values that follow refer to
                                // the swapped order.
                                if (type == 102) {
                                    adjustValues[2] = adjustValues[2] < 0 ? 0
                                            : adjustValues[2] > 21600 ? 21600 : adjustValues[2];
                                    adjustValues[2] = 21600 - adjustValues[2];
                                }
                                int tmp = adjustValues[1];
                                adjustValues[1] = adjustValues[0];
                                adjustValues[0] = tmp;
                                adjustValues[0] = adjustValues[0] < 0 ? 0
                                        : adjustValues[0] > 21600 ? 21600 : adjustValues[0];
                                adjustValues[1] = adjustValues[1] < 10800 ? 10800
                                        : adjustValues[1] > 21440 ? 21440 : adjustValues[1];
                                if (adjustValues[0] < 0) {
                                    adjustValues[0] = adjustValues[1] + 21728 - adjustValues[0];
                                }
                                // Both values are rescaled by the aspect ratio. On a square shape
                                // with adj0 16200 and adj1 18900, adj1 becomes 2700 and adj0
                                // becomes 2700 - 5400 / 0.5 = -8100, which is written as -37500.
                                adjustValues[1] = (int) ((21600 - adjustValues[1]) / ((double) shapeWidth / shapeHeight));
                                adjustValues[0] = (int) (adjustValues[1] - (21600 - adjustValues[0])
                                        / ((double) shapeWidth / (shapeHeight * 2)));
                            }
                        }
                    }
                    dstValues[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1f);
                }
            }
            // avLst is added whenever the geometry has values, even if no gd follows. A lone value
            // is named adj; otherwise names keep the input index, so [-1, 50000] produces only
            // adj2.
            Element gdLst = shapParent.addElement(new QName("avLst", OoxNamespaces.DRAWING));
            if (dstValues != null) {
                int n = dstValues.length;
                for (int i = 0; i < n; i++) {
                    if (dstValues[i] != -1) {
                        Element gd = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                        int idx = i + 1;
                        if (n == 1) {
                            gd.addAttribute("name", "adj");
                        } else {
                            gd.addAttribute("name", "adj" + idx);
                        }
                        gd.addAttribute("fmla", "val " + dstValues[i]);
                    }
                }
                // Type 9 gets an extra fixed vf guide after the converted values.
                if (type == 9) {
                    Element gd = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                    gd.addAttribute("name", "vf");
                    gd.addAttribute("fmla", "val 115470");
                }
            }
        }
    }

    private void writeArrowSize(Element lineProp, int width, int type) {
        // Codes 0..8 form a three-by-three grid: the width is code / 3 and the length is code % 3
        // of sm, med and lg. For example, 5 gives med and lg; any other code gives med and med.
        String w, len;
        switch (width) {
            case 0:
                w = "sm";
                len = "sm";
                break;
            case 1:
                w = "sm";
                len = "med";
                break;
            case 2:
                w = "sm";
                len = "lg";
                break;
            case 3:
                w = "med";
                len = "sm";
                break;
            case 4:
                w = "med";
                len = "med";
                break;
            case 5:
                w = "med";
                len = "lg";
                break;
            case 6:
                w = "lg";
                len = "sm";
                break;
            case 7:
                w = "lg";
                len = "med";
                break;
            case 8:
                w = "lg";
                len = "lg";
                break;
            default:
                w = "med";
                len = "med";
                break;
        }
        // type indexes the table from 1, so it must be at least 1; writeLineProperties only passes
        // sizes 1 to 5.
        lineProp.addAttribute("type", OoxTables.ARROW_TYPES[type - 1]);
        lineProp.addAttribute("w", w);
        lineProp.addAttribute("len", len);
    }

    private void writePictureEffects(Element fill, Element blipFill, ShapeObject sp) {
        // Callers pass the blipFill element first and the blip second. Colour effects therefore
        // land on the blip, while srcRect goes on the blipFill.
        Picture pic = null;
        ObjectEditor obj = sp.getContent();
        if (obj instanceof Picture) {
            pic = (Picture) obj;
        }

        String transparencyColor = CellFormatUtil.colorToString(pic.getTransparencyColor());
        // The clrChange maps the transparency colour onto itself with alpha 0, so pixels of that
        // colour become see-through; it is skipped when the colour string is empty or "auto".
        if (ParseUtil.isNotEmpty(transparencyColor) && !transparencyColor.equalsIgnoreCase("auto")) {
            Element clrChange = blipFill.addElement(new QName("clrChange", OoxNamespaces.DRAWING));

            Element clrFrom = clrChange.addElement(new QName("clrFrom", OoxNamespaces.DRAWING));
            clrFrom.addElement(new QName("srgbClr", OoxNamespaces.DRAWING)).addAttribute("val", transparencyColor);

            Element clrTo = clrChange.addElement(new QName("clrTo", OoxNamespaces.DRAWING));
            clrTo = clrTo.addElement(new QName("srgbClr", OoxNamespaces.DRAWING));
            clrTo.addAttribute("val", transparencyColor);
            clrTo.addElement(new QName("alpha", OoxNamespaces.DRAWING)).addAttribute("val", "0");
        }

        // Mode 1 writes grayscale and mode 2 writes a black-and-white threshold at half
        // brightness; other modes add neither element.
        int mode = pic.getMode();
        if (mode == 1) {
            blipFill.addElement(new QName("grayscl", OoxNamespaces.DRAWING));
        } else if (mode == 2) {
            blipFill.addElement(new QName("biLevel", OoxNamespaces.DRAWING)).addAttribute("thresh", "50000");
        }

        // lum is always added, even when both values are out of range and it ends up with no
        // attributes.
        Element lum = blipFill.addElement(new QName("lum", OoxNamespaces.DRAWING));
        float bright = pic.getLum();
        float contrast = pic.getContrast();
        // Brightness is centred on 1: 1.25 becomes 25000 and 0.5 becomes -50000. Contrast is a
        // plain fraction, so 0.5 becomes 50000.
        if (bright >= 0 && bright <= 2) {
            lum.addAttribute("bright", Integer.toString((int) ((bright - 1) * 100000)));
        }
        if (contrast >= -1 && contrast <= 1) {
            lum.addAttribute("contrast", Integer.toString((int) (contrast * 100000)));
        }

        // Crops are multiplied by 1000 and truncated, so 0.1 becomes 100. The top crop feeds t,
        // bottom feeds b, left feeds l and right feeds r, whatever the local names say.
        float cl = pic.getCropTop() * 1000;
        float ct = pic.getCropBottom() * 1000;
        float cr = pic.getCropLeft() * 1000;
        float cb = pic.getCropRight() * 1000;

        Element srcRect = fill.addElement(new QName("srcRect", OoxNamespaces.DRAWING));
        srcRect.addAttribute("t", Integer.toString((int) cl));
        srcRect.addAttribute("b", Integer.toString((int) ct));
        srcRect.addAttribute("l", Integer.toString((int) cr));
        srcRect.addAttribute("r", Integer.toString((int) cb));
    }

    private void initSharedAttrLib() {
        // This is the only place the shared library is set, and the constructor is its only
        // caller.
        sharedAttrLib = exportContext.getSharedAttrLib();
    }

    /**
     * 写入图形转换<xfrm>值。
     * @param spPr 需要写入转换信息的shape'spPr'node。
     * @param sp 目标图形shape。
     */
    protected void writeTransform(Element spPr, ShapeObject sp) {
        // xfrm gets its flip attributes and rotation before its off and ext children.
        Element xfrm = spPr.addElement(new QName("xfrm", OoxNamespaces.DRAWING));
        boolean horz = sp.isFlipH();
        boolean vert = sp.isFlipVertical();
        if (horz) {
            xfrm.addAttribute("flipH", "1");
        }
        if (vert) {
            xfrm.addAttribute("flipV", "1");
        }

        // Rotation is truncated to whole degrees. When exactly one axis is flipped, the direction
        // is reversed, so 30 with flipH alone becomes 330, written as 19800000; 0 with one flip
        // becomes 21600000.
        int rot = (int) sp.getRotation();
        if (horz ^ vert) {
            rot = 360 - rot;
        }
        xfrm.addAttribute("rot", Integer.toString(rot * 60000));

        //off
        Element off = xfrm.addElement(new QName("off", OoxNamespaces.DRAWING));
        // Only shapes inside a parent get a real offset, measured from the parent's x and y;
        // shapes without a parent are written at 0,0.
        if (sp.getParentShape() != null) {
            float X = sp.getX();
            float Y = sp.getY();
            // For connectors the start point is used as the position, and for kind-2 shapes the
            // geometry's bounding frame is used; other shapes use their own x and y.
            if (SheetObjectUtil.isConnectorType(sp.getType(), false)) {
                ElbowConnector connector = (ElbowConnector) sp.getGeometry();
                Point2D point2 = connector.getStartPoint();
                if (point2 != null) {
                    X = (float) point2.getX();
                    Y = (float) point2.getY();
                }
            } else if (getShapeKind(sp) == 2) {
                Bounds insets2 = sp.getGeometry().getBoundingFrame();
                X = (float) insets2.getX();
                Y = (float) insets2.getY();
            }

            float realX = ((ShapeObject) sp.getParentShape()).getX();
            float realY = ((ShapeObject) sp.getParentShape()).getY();
            // A gap of 50 units to the parent becomes 50 * 12700 / pixelScale EMU, truncated to an
            // int.
            int off_A = (int) ((X - realX) * 12700 / UnitUtil.pixelScale);
            int off_B = (int) ((Y - realY) * 12700 / UnitUtil.pixelScale);
            off.addAttribute("x", Integer.toString(off_A));
            off.addAttribute("y", Integer.toString(off_B));
        } else {
            off.addAttribute("x", "0");
            off.addAttribute("y", "0");
        }

        //ext
        int cx = (int) (sp.getWidth() * 12700 / UnitUtil.pixelScale);
        // Extent uses the same conversion as the offset, so a child's size and position stay in
        // one unit.
        int cy = (int) (sp.getHeight() * 12700 / UnitUtil.pixelScale);
        Element ext = xfrm.addElement(new QName("ext", OoxNamespaces.DRAWING));
        ext.addAttribute("cx", Integer.toString(cx));
        ext.addAttribute("cy", Integer.toString(cy));
    }

    /**
     * Writes avLst guides for a preset geometry. Shapes of kind 2, and shapes without a geometry,
     * get none.
     */
    private void writePresetGuides(Element prstGeom, ShapeObject sp) {
        float noValue = -1.0F;
        // Values are saved only for shapes whose mode value is not 2, and only when a geometry
        // exists.
        if (sp.getModeValue() != 2) {
            BaseShape softEntity = sp.getGeometry();
            if (softEntity != null) {
                // va is a fresh copy, so the in-place edits below and in writeAdjustValues do not
                // change the entry stored for this id.
                int vs[] = softEntity.getValues();
                if (vs != null) {
                    int len = vs.length;
                    int[] va = new int[len];
                    for (int i = 0; i < len; i++) {
                        va[i] = vs[i];
                    }
                    if (pictureInfos == null) {
                        pictureInfos = new HashMap<Integer, int[]>();
                    }
                    pictureInfos.put(sp.getId(), va);
                }

                int type = sp.getType();
                // Connector guides are derived from the bend points, relative to the start point
                // and divided by the span, rather than from stored adjust values.
                if (SheetObjectUtil.isConnectorType(sp.getType(), false)) {
                    ElbowConnector connector = (ElbowConnector) softEntity;
                    Point2D[] pts = connector.getPoints();
                    if (pts != null && pts.length != 0) {
                        Point2D start = connector.getStartPoint();
                        Point2D end = connector.getEndPoint();
                        // A connector whose end lies left of or above its start gets no avLst at
                        // all.
                        if ((float) end.getX() < (float) start.getX() || (float) end.getY() < (float) start.getY()) {
                            return;
                        }
                        float oaMinV = -1.0F;
                        // For docType 25, the end point is pushed so that width and height exceed
                        // pixelScale * 0.05; this keeps both above zero before they are divided by
                        // below.
                        if (docType == 25) {
                            oaMinV = UnitUtil.pixelScale * 0.05f;
                        }

                        if (oaMinV != -1.0) {
                            if ((float) end.getX() - (float) start.getX() <= oaMinV) {
                                end.setLocation((float) start.getX() + oaMinV, (float) end.getY());
                            }

                            if ((float) end.getY() - (float) start.getY() <= oaMinV) {
                                end.setLocation((float) end.getX(), (float) start.getY() + oaMinV);
                            }
                        }

                        float width = (float) end.getX() - (float) start.getX();
                        float height = (float) end.getY() - (float) start.getY();
                        switch (type) {
                            case 34:
                            case 38:
                                {
                                    Element gd1 = prstGeom.addElement(new QName("avLst", OoxNamespaces.DRAWING))
                                            .addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd1.addAttribute("name", "adj1");
                                    // Example: start x 0, width 100 and first bend at x 40 give 40
                                    // * 21600 / 100 = 8640, which is written as 40000.
                                    int v1 = (int) (((float) pts[0].getX() - (float) start.getX()) * 21600 / width);
                                    gd1.addAttribute("fmla", "val " + (int) ((v1 != -1) ? v1 / 21600f * 100000 : -1));
                                    break;
                                }
                            case 35:
                            case 39:
                                {
                                    Element gdLst = prstGeom.addElement(new QName("avLst", OoxNamespaces.DRAWING));

                                    Element gd1 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd1.addAttribute("name", "adj1");
                                    int v1 = (int) (((float) pts[0].getX() - (float) start.getX()) * 21600 / width);
                                    gd1.addAttribute("fmla", "val " + (int) ((v1 != -1) ? v1 / 21600f * 100000 : -1));

                                    Element gd2 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd2.addAttribute("name", "adj2");
                                    // adj2 uses the second bend's y over the height; a bend 25
                                    // below the start on a 50-high connector gives 10800, which is
                                    // written as 50000.
                                    int v2 = (int) ((((float) pts[1].getY() - (float) start.getY()) * 21600) / height);
                                    gd2.addAttribute("fmla", "val " + (int) ((v2 != -1) ? (v2 / 21600f) * 100000 : noValue));

                                    break;
                                }
                            case 36:
                            case 40:
                                {
                                    Element gdLst = prstGeom.addElement(new QName("avLst", OoxNamespaces.DRAWING));

                                    Element gd1 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd1.addAttribute("name", "adj1");
                                    int v1 = (int) (((float) pts[0].getX() - (float) start.getX()) * 21600 / width);
                                    gd1.addAttribute("fmla", "val " + (int) ((v1 != -1) ? v1 / 21600f * 100000 : -1));

                                    Element gd2 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd2.addAttribute("name", "adj2");
                                    int v2 = (int) ((((float) pts[1].getY() - (float) start.getY()) * 21600) / height);
                                    gd2.addAttribute("fmla", "val " + (int) ((v2 != -1) ? v2 / 21600f * 100000 : -1));

                                    Element gd3 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                    gd3.addAttribute("name", "adj3");
                                    int v3 = (int) (((float) pts[2].getX() - (float) start.getX()) * 21600 / width);
                                    gd3.addAttribute("fmla", "val " + (int) ((v3 != -1) ? (v3 / 21600f) * 100000 : noValue));

                                    break;
                                }
                            default:
                                break;
                        }
                    }
                } else if (sp.getType() == 19) {
                    // The cast assumes type-19 geometry is an ArcShape; a null geometry skips the
                    // guides.
                    ArcShape arc = (ArcShape) sp.getGeometry();
                    if (arc != null) {
                        double startAngle = arc.getStartAngle();
                        // adj2 is the end angle (start + sweep), reduced as VmlShapeWriter does
                        double swingAngle = arc.getEndAngle();

                        // Each angle has 360 subtracted, is reduced while above 360, and is then
                        // made positive. For example, start 30 becomes 330 and end 120 becomes
                        // 240, while 400 becomes 40.
                        startAngle = startAngle - 360;
                        while (startAngle > 360) {
                            startAngle = startAngle - 360;
                        }

                        if (startAngle < 0) {
                            startAngle = -startAngle;
                        }

                        swingAngle = swingAngle - 360;
                        while (swingAngle > 360) {
                            swingAngle = swingAngle - 360;
                        }
                        if (swingAngle < 0) {
                            swingAngle = -swingAngle;
                        }

                        if (startAngle > 360) {
                            startAngle = startAngle - 360;
                        }
                        if (swingAngle > 360) {
                            swingAngle = swingAngle - 360;
                        }
                        // The cast binds to the angle before multiplying, so fractions of a degree
                        // are dropped; 330.7 gives 330 * 60000 = 19800000.
                        int v1 = (int) startAngle * 60000;
                        int v2 = (int) swingAngle * 60000;

                        if (v1 != -1 && v2 != -1) {
                            Element gdLst = prstGeom.addElement(new QName("avLst", OoxNamespaces.DRAWING));

                            Element gd1 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                            gd1.addAttribute("name", "adj1");
                            gd1.addAttribute("fmla", "val " + v1);

                            Element gd2 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                            gd2.addAttribute("name", "adj2");
                            gd2.addAttribute("fmla", "val " + v2);
                        }
                    }
                } else if ((type >= 41 && type <= 52)
                        || (type >= 61 && type <= 63)
                        || (type == 106)
                        || (type >= 178 && type <= 181)) {
                    // These arrow-like types rewrite the geometry's values array in place before
                    // converting it to percentages.
                    int[] adjustValues = softEntity.getValues();
                    if (adjustValues != null) {
                        int count = adjustValues.length;
                        // Types 61 to 63 and 106 are shifted to be centred on 0; for example,
                        // 16200 becomes 5400 and is written as 25000.
                        if (sp.getType() == 61
                                || sp.getType() == 62
                                || sp.getType() == 63
                                || sp.getType() == 106) {
                            for (int i = 0; i < count; i++) {
                                adjustValues[i] = adjustValues[i] - 10800;
                            }
                        } else if (sp.getType() == 180
                                || sp.getType() == 178
                                || sp.getType() == 179
                                || sp.getType() == 181) {
                            // Types 178 to 181 reverse the whole list, so [a, b, c] becomes [c, b,
                            // a].
                            int tmpAry[] = new int[count];
                            for (int i = 0; i < count; i++) {
                                tmpAry[i] = adjustValues[count - 1 - i];
                            }
                            for (int i = 0; i < count; i++) {
                                adjustValues[i] = tmpAry[i];
                            }
                        } else {
                            // The remaining types swap entries from both ends two steps at a time.
                            // Two values simply exchange, and four values [a, b, c, d] become [d,
                            // c, b, a].
                            for (int i = 0; i < count; i = i + 2) {
                                int tmp = 0;
                                tmp = adjustValues[count - 1 - i];
                                adjustValues[count - 1 - i] = adjustValues[i];
                                adjustValues[i] = tmp;
                            }
                        }
                        int[] v = new int[count];
                        for (int i = 0; i < count; i++) {
                            v[i] = (int) (adjustValues[i] != -1 ? adjustValues[i] / 21600f * 100000 : -1);
                        }

                        Element avLst = prstGeom.addElement(new QName("avLst", OoxNamespaces.DRAWING));
                        int l = v.length;
                        for (int i = 0; i < l; i++) {
                            if (v[i] != -1) {
                                Element gd = avLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                                int n = i + 1;
                                if (l == 1) {
                                    gd.addAttribute("name", "adj");
                                } else {
                                    gd.addAttribute("name", "adj" + n + "");
                                }

                                gd.addAttribute("fmla", "val " + v[i]);
                            }
                        }
                        // Type 62 gets one extra fixed guide, named after the last converted one;
                        // three values produce adj4.
                        if (sp.getType() == 62) {
                            Element gd = avLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
                            gd.addAttribute("name", "adj" + (count + 1) + "");
                            gd.addAttribute("fmla", "val 16667");
                        }
                    }
                } else if (type != 502 && type != 503) {
                    // Types 502 and 503 get no guides at all; every other non-connector, non-arc,
                    // non-arrow type goes through writeAdjustValues.
                    writeAdjustValues(softEntity, sp, prstGeom);
                }
            }
        }
    }

    /**
     * Writes the shape path as custom geometry in a 21600 by 21600 path space. Points are taken
     * relative to the geometry's origin (its left and top) and divided by the shape size, so a
     * point halfway across becomes 10800.
     */
    private void writeCustomGeometry(Element spPr, ShapeObject so) {
        BaseShape configObj = so.getGeometry();
        // The geometry values are copied into pictureInfos the same way writePresetGuides does, so
        // custom shapes are recorded too.
        int vs[] = configObj.getValues();
        if (vs != null) {
            int len = vs.length;
            int[] va = new int[len];
            for (int i = 0; i < len; i++) {
                va[i] = vs[i];
            }
            if (pictureInfos == null) {
                pictureInfos = new HashMap<Integer, int[]>();
            }
            pictureInfos.put(so.getId(), va);
        }
        Element custGeom = spPr.addElement(new QName("custGeom", OoxNamespaces.DRAWING));

        BaseShape ent = so.getGeometry();
        Shape2 path = ent.getPath();
        float originX = ent.getLeft();
        float originY = ent.getTop();
        // ow holds the shape height and oh the width, so every x is divided by oh and every y by
        // ow below.
        float ow = so.getHeight();
        float oh = so.getWidth();
        // The geometry's text rectangle (its view box on the shape, or the shape's own edges),
        // written as custGeom rect relative to the geometry origin.
        Bounds pathBounds = ent.getBoundingFrame();
        float px2 = (float) pathBounds.getX();
        float py2 = (float) pathBounds.getY();
        float pw = (float) pathBounds.getWidth();
        float ph = (float) pathBounds.getHeight();

        int v0 = Math.round(((px2 - originX) / oh) * 21600);
        int v1 = Math.round(((py2 - originY) / ow) * 21600);
        int v2 = Math.round((((px2 + pw) - originX) / oh) * 21600);
        int v3 = Math.round((((ph + py2) - originY) / ow) * 21600);

        Element gdLst = custGeom.addElement(new QName("gdLst", OoxNamespaces.DRAWING));

        Element gd1 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
        gd1.addAttribute("name", "T1");
        gd1.addAttribute("fmla", "*/ " + v0 + " w 21600");

        Element gd2 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
        gd2.addAttribute("name", "T2");
        gd2.addAttribute("fmla", "*/ " + v1 + " h 21600");

        Element gd3 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
        gd3.addAttribute("name", "T3");
        gd3.addAttribute("fmla", "*/ " + v2 + " w 21600");

        Element gd4 = gdLst.addElement(new QName("gd", OoxNamespaces.DRAWING));
        gd4.addAttribute("name", "T4");
        gd4.addAttribute("fmla", "*/ " + v3 + " h 21600");

        Element rect = custGeom.addElement(new QName("rect", OoxNamespaces.DRAWING));
        rect.addAttribute("l", "T1");
        rect.addAttribute("t", "T2");
        rect.addAttribute("r", "T3");
        rect.addAttribute("b", "T4");

        Element pathLst = custGeom.addElement(new QName("pathLst", OoxNamespaces.DRAWING));

        Element path2D = null;
        ShapePathIterator pi = path.getPathIterator(null);
        float segments[] = new float[6];
        int type;
        int count = 0;
        int px0 = 0, py0 = 0;

        // Segment codes handled: 0 opens a new path, 1 draws a line, 3 draws a cubic curve and 4
        // closes. Any other code is dropped by the default case.
        while (!pi.isDone()) {
            type = pi.currentSegment(segments);

            switch (type) {
                case 0: // move to
                    // Each move starts a new path element, so a line, curve or close segment must
                    // follow a move; px0 and py0 remember that start for the close case.
                    path2D = pathLst.addElement(new QName("path", OoxNamespaces.DRAWING));

                    path2D.addAttribute("w", "21600");
                    path2D.addAttribute("h", "21600");

                    px0 = (int) ((segments[0] - originX) * 21600 / oh);
                    py0 = (int) ((segments[1] - originY) * 21600 / ow);
                    Element moveTo = path2D.addElement(new QName("moveTo", OoxNamespaces.DRAWING));
                    Element pt = moveTo.addElement(new QName("pt", OoxNamespaces.DRAWING));
                    pt.addAttribute("x", Integer.toString(px0));
                    pt.addAttribute("y", Integer.toString(py0));
                    break;
                case 1: // line to
                    // count is never reset between subpaths, and type-19 curves do not add to it.
                    count++;
                    Element lnTo = path2D.addElement(new QName("lnTo", OoxNamespaces.DRAWING));
                    Element pt2 = lnTo.addElement(new QName("pt", OoxNamespaces.DRAWING));
                    pt2.addAttribute("x", Integer.toString((int) ((segments[0] - originX) * 21600 / oh)));
                    pt2.addAttribute("y", Integer.toString((int) ((segments[1] - originY) * 21600 / ow)));
                    break;
                case 3: // cubic curve
                    if (so.getType() != 19) {
                        count++;
                    }
                    Element cubicBezTo = path2D.addElement(new QName("cubicBezTo", OoxNamespaces.DRAWING));
                    Element pt3 = cubicBezTo.addElement(new QName("pt", OoxNamespaces.DRAWING));
                    pt3.addAttribute("x", Integer.toString((int) ((segments[0] - originX) * 21600 / oh)));
                    pt3.addAttribute("y", Integer.toString((int) ((segments[1] - originY) * 21600 / ow)));
                    Element pt4 = cubicBezTo.addElement(new QName("pt", OoxNamespaces.DRAWING));
                    pt4.addAttribute("x", Integer.toString((int) ((segments[2] - originX) * 21600 / oh)));
                    pt4.addAttribute("y", Integer.toString((int) ((segments[3] - originY) * 21600 / ow)));
                    Element pt5 = cubicBezTo.addElement(new QName("pt", OoxNamespaces.DRAWING));
                    pt5.addAttribute("x", Integer.toString((int) ((segments[4] - originX) * 21600 / oh)));
                    pt5.addAttribute("y", Integer.toString((int) ((segments[5] - originY) * 21600 / ow)));

                    break;

                case 4: // close
                    // When exactly one counted segment has been seen, a line back to the last move
                    // point is added before close, so a single-segment outline closes with two
                    // edges.
                    if (count == 1) {
                        Element lnTo3 = path2D.addElement(new QName("lnTo", OoxNamespaces.DRAWING));
                        Element pt6 = lnTo3.addElement(new QName("pt", OoxNamespaces.DRAWING));
                        pt6.addAttribute("x", Integer.toString(px0));
                        pt6.addAttribute("y", Integer.toString(py0));
                    }
                    path2D.addElement(new QName("close", OoxNamespaces.DRAWING));
                    break;
                default:
                    break;
            }

            pi.next();
        }
    }

    public int nextMediaId() {
        // Pre-increment, so the first id is 1, and each call uses up an id even if the caller
        // later abandons the file.
        return ++mediaCounter;
    }

    /**
     * 将图片信息导出到package。
     * @param sp 图片对应的图形对象。
     * @param paramName 参数信息。自动图形为null。
     * @param rels 指定的.rels信息。
     * @return 返回Id/null
     */
    public String exportImage(ShapeObject sp, String name, Relationships rels) {
        // Same as the four-argument form with isUseJPEG false.
        return exportImage(sp, name, rels, false);
    }

    public String exportImage(ShapeObject sp, String name, Relationships rels, boolean isUseJPEG) {
        // Returns the new relationship id, or null when no file name could be found or written, or
        // when no relationship applies to docType.
        String imgURI = null;
        if (name == null) {
            // Without a name, shapes whose mode value is not 0 or 17, and selectable shapes, are
            // rendered to a temporary png; anything else uses its content's file path.
            int graphicKind = sp.getModeValue();
            if (graphicKind != 0 && graphicKind != 17) {
                name = BiffUtil.createTempFile(".png");
                // If rendering to the file fails, the name is cleared and nothing is exported.
                if (!ImageToFile.imageToFile(PictureRecord.resolveShapeImage(sp), name, 3)) {
                    name = null;
                }
            } else if (SheetObjectUtil.isSelectable(sp)) {
                name = BiffUtil.createTempFile(".png");
                if (!ImageToFile.imageToFile(PictureRecord.resolveShapeImage(sp), name, 3)) {
                    name = null;
                }
            } else {
                name = PictureFiles.resolvePath(sp.getContent(), 0);
            }
        }
        if (name != null) {
            String tmpFilePath;
            // All three branches build the same media folder under the app folder.
            if (docType == 26) {
                tmpFilePath = exportContext.getAppFolder() + File.separator + "media";
            } else if (docType == 24) {
                tmpFilePath = exportContext.getAppFolder() + File.separator + "media";
            } else {
                tmpFilePath = exportContext.getAppFolder() + File.separator + "media";
            }
            BiffUtil.makeDirs(tmpFilePath);
            // The id is taken before the extension check, so a name without a dot still advances
            // the counter and returns null.
            String idName = Integer.toString(nextMediaId());
            int idx = name.lastIndexOf('.');
            if (idx == -1) {
                return imgURI;
            }
            String ext = name.substring(idx).toLowerCase();
            // The extension is already lowercased, so .JPG also becomes .jpeg when the shape's
            // mode value is 10 or isUseJPEG is set.
            if (sp != null && sp.getModeValue() == 10 && "jpg".equalsIgnoreCase(ext.substring(1))) {
                ext = ".jpeg";
            }
            if (isUseJPEG && "jpg".equalsIgnoreCase(ext.substring(1))) {
                ext = ".jpeg";
            }
            // Example: the fourth image with extension .png is copied to app folder/media/4.png.
            String target_file_name = tmpFilePath + File.separator + idName + ext;

            // Source order: a file on disk, then a classpath resource with that name, then a fresh
            // rendering of the shape.
            File sourceFile = new File(name);
            if (sourceFile.exists()) {
                ParseUtil.copyResource(name, target_file_name);
            } else {
                try {
                    InputStream is = this.getClass().getResourceAsStream(name);
                    if (is != null) {
                        try {
                            OutputStream os = new FileOutputStream(target_file_name);
                            try {
                                // Copies in 4096-byte chunks; the finally blocks close the output
                                // first and the input second, even when the read or write fails.
                                byte buffer[] = new byte[4096];
                                int size;
                                while ((size = is.read(buffer)) > 0) {
                                    os.write(buffer, 0, size);
                                }
                            } finally {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    } else {
                        // The rendered image goes to a temporary png and is copied only if that
                        // file exists; if it does not, the relationship is still added below even
                        // though no media file was written.
                        BaseImage baseImage = PictureRecord.renderDya(sp, true);
                        if (baseImage != null) {
                            String originName = BiffUtil.createTempFile(".png");
                            if (ParseUtil.isNotEmpty(originName)) {
                                ImageToFile.imageToFile(baseImage, originName, 3);
                                sourceFile = new File(originName);
                                if (sourceFile.exists()) {
                                    ParseUtil.copyResource(originName, target_file_name);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // An IOException abandons the export and returns null; part of the target file
                    // may already be on disk.
                    return imgURI;
                }
            }
            String rawExt = ext.substring(1);
            // A content type is registered once per extension. For docType 24, emf gets
            // image/x-emf; every other case gets image/ plus the extension.
            if (!exportContext.getOOXHandle().contentTypes.getFirstKeys().contains(rawExt)) {
                if (docType == 24 && "emf".equals(rawExt)) {
                    exportContext.getOOXHandle().contentTypes.addFirst(rawExt, "image/x-" + rawExt);
                } else {
                    exportContext.getOOXHandle().contentTypes.addFirst(rawExt, "image/" + rawExt);
                }
            }
            // docType 25 uses the rels argument with a target such as media/4.png. Types 26 and 24
            // use the slide or master set with ../media/4.png, and return null if that set was
            // never assigned.
            if (docType == 25) {
                imgURI = rels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                        "media/" + idName + ext, null);
            } else if (docType == 26 && slideRels != null) {
                imgURI = this.slideRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                        "../media/" + idName + ext, null);
            } else if (docType == 24 && masterRels != null) {
                imgURI = this.masterRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                        "../media/" + idName + ext, null);
            }
        }

        return imgURI;
    }

    protected void setMasterRels(Relationships masterRels) {
        // Must be set before exporting images for docType 24, otherwise exportImage returns null.
        this.masterRels = masterRels;
    }

    protected void writeGradientFill(Element fill, SheetData2 writeAttrLib, int typeCodeB, int fillCode) {
        // Pattern 0 is a single colour with a derived shade, 1 is two explicit colours and 2 is a
        // list of colours with positions.
        int gradientType = ShapeFillKit.getFillPattern(writeAttrLib, typeCodeB, fillCode);
        Color startColor = null;
        Color endColor = null;
        Color centreColor = null;
        // start colour as read; stops with this colour get the transparency
        Color baseColor = null;
        Color[] colors = null;
        Color[] reversedColors = null;
        // startIdx and endIdx keep the palette indices so that pickColor can later swap in scheme
        // colours.
        int startIdx = -1, endIdx = -1;
        int pos[] = null;
        int angle = -1;
        int tl = 0, tt = 0, tr = 0, tb = 0;
        String path = null;
        if (gradientType == 0 || gradientType == 1) { // one or two colours
            startColor = ShapeFillKit.getFillColorByIndex(writeAttrLib, typeCodeB, fillCode);
            startIdx = ShapeFillKit.getFillColorIndex(writeAttrLib, typeCodeB, fillCode);
            // Only for docType 26 does a start index of 0..7 replace the read start colour with
            // the scheme colour.
            if (startIdx >= 0 && startIdx <= 7 && docType == 26) {
                startColor = exportContext.getPPTXShapeWriter().getSchemeColor(startIdx);
            }
            if (gradientType == 1) {
                endColor = ShapeFillKit.getFillSecondaryColor(writeAttrLib, typeCodeB, fillCode);
                endIdx = ShapeFillKit.getFillSecondaryIndex(writeAttrLib, typeCodeB, fillCode);
            } else if (gradientType == 0) {
                // The brightness value read through getFillAngle falls back to 118 when it is -1
                // or above 510. It feeds tintColor: 118 passes (1, 118), while 300 passes (2,
                // 210).
                int bright = ShapeFillKit.getFillAngle(writeAttrLib, typeCodeB, fillCode);
                if (bright == -1 || bright > 510) {
                    bright = 118;
                }
                endColor = SheetObjectUtil.tintColor(bright / 256 + 1, (bright > 255 ? (510 - bright) : bright), startColor);

            }
            baseColor = startColor;
        } else if (gradientType == 2) { // multiple colours
            colors = ShapeFillKit.getGradientColors(writeAttrLib, typeCodeB, fillCode);
            float[] segments = ShapeFillKit.getGradientPositions(writeAttrLib, typeCodeB, fillCode);
            // Positions accumulate segment widths. Segments [0.3, 0.7] give stops at 0, 30000 and
            // 100000; if the lengths do not match, pos stays null.
            if (colors != null && segments != null && colors.length == segments.length + 1) {
                pos = new int[colors.length];
                pos[0] = 0;
                for (int i = 0; i < colors.length - 1; i++) {
                    pos[i + 1] = pos[i] + (int) (segments[i] * 100000);
                }
            }
        }

        int fillGradientDirection = ShapeFillKit.getFillTileMode(writeAttrLib, typeCodeB, fillCode);
        int fillGradientStyle = ShapeFillKit.getGradientStyle(writeAttrLib, typeCodeB, fillCode);

        // Directions 0 to 3 set a linear angle in 60000ths of a degree. For direction 0, styles 0
        // and 2 give 90 degrees (5400000) and styles 1 and 3 give 270 degrees.
        if (fillGradientDirection == 0) {
            switch (fillGradientStyle) {
                case 0:
                    angle = (int) (90f * 60000);
                    break;
                case 1:
                    angle = (int) (90f * 3 * 60000);
                    break;
                case 2:
                    angle = (int) (90f * 60000);
                    break;
                case 3:
                    angle = (int) (90f * 3 * 60000);
                    break;
            }
        } else if (fillGradientDirection == 1) {
            // Direction 1 runs along 0 degrees for styles 0 and 2, and along 180 degrees
            // (10800000) for styles 1 and 3.
            switch (fillGradientStyle) {
                case 0:
                    angle = 0;
                    break;
                case 1:
                    angle = (int) (90f * 2 * 60000);
                    break;
                case 2:
                    angle = 0;
                    break;
                case 3:
                    angle = (int) (90f * 2 * 60000);
                    break;
            }
        } else if (fillGradientDirection == 2) {
            // Direction 2 uses 45 degrees (2700000) for styles 0 and 2, and 225 degrees (13500000)
            // for styles 1 and 3.
            switch (fillGradientStyle) {
                case 0:
                    angle = (int) (90f / 2 * 60000);
                    break;
                case 1:
                    angle = 13500000;
                    break;
                case 2:
                    angle = (int) (90f / 2 * 60000);
                    break;
                case 3:
                    angle = 13500000;
                    break;
            }
        } else if (fillGradientDirection == 3) {
            // Direction 3 uses 135 degrees (8100000) for styles 0 and 2, and 315 degrees
            // (18900000) for styles 1 and 3.
            switch (fillGradientStyle) {
                case 0:
                    angle = (int) (90f / 2 * 3 * 60000);
                    break;
                case 1:
                    angle = 18900000;
                    break;
                case 2:
                    angle = (int) (90f / 2 * 3 * 60000);
                    break;
                case 3:
                    angle = 18900000;
                    break;
            }
        } else if (fillGradientDirection == 4) {
            // Direction 4 is a rectangular path whose focus is one corner, picked by style. For
            // style 0 the fillToRect has l and t 0 and r and b 100000, which is the top-left
            // corner.
            path = "rect";
            switch (fillGradientStyle) {
                case 0:
                    angle = -1;
                    tl = tt = 0;
                    tr = tb = 100000;
                    break;
                case 1:
                    angle = -1;
                    tr = tt = 0;
                    tl = tb = 100000;
                    break;
                case 2:
                    angle = -1;
                    tl = tb = 0;
                    tr = tt = 100000;
                    break;
                case 3:
                    angle = -1;
                    tr = tb = 0;
                    tl = tt = 100000;
                    break;

            }
        } else if (fillGradientDirection == 5) {
            // Direction 5 follows the shape outline from its centre, with all four fillToRect
            // edges at 50000; any style other than 0 or 1 keeps only the path.
            path = "shape";
            switch (fillGradientStyle) {
                case 0:
                    tl = tt = tb = tr = 50000;
                    angle = -1;
                    break;
                case 1:
                    // Style 1 swaps the colours and their indices for one or two colours, and
                    // reverses the list for multiple colours; positions are not reversed.
                    if (gradientType == 0 || gradientType == 1) {
                        Color tmpColor = endColor;
                        endColor = startColor;
                        startColor = tmpColor;
                        int tmp = endIdx;
                        endIdx = startIdx;
                        startIdx = tmp;
                        tl = tt = tb = tr = 50000;
                    } else if (gradientType == 2) {
                        Color[] jstmpa = null;
                        if (jstmpa == null) {
                            jstmpa = new Color[colors.length];
                        }
                        int count = colors.length;
                        for (int t = 0; t < count; t++) {
                            jstmpa[t] = colors[count - t - 1];
                        }
                        colors = jstmpa;
                        tl = tt = tb = tr = 50000;
                    }
                    angle = -1;
                    break;
                default:
                    angle = -1;
            }
        }

        if (fillGradientStyle == 2 && !(fillGradientDirection == 4 || fillGradientDirection == 5)) {
            // end colour moves to the centre, start colour is used on both sides
            if (gradientType == 0 || gradientType == 1) {
                // Two colours become three stops: start at 0, the old end at 50000, and start
                // again at 100000 in place of the end.
                centreColor = endColor;
                endColor = startColor;
            } else if (gradientType == 2) {
                // Multiple colours keep their order in colors and a reversed copy in
                // reversedColors, so the stop writer can mirror them onto the far half.
                Color jstmpa[] = null;
                if (jstmpa == null) {
                    jstmpa = new Color[colors.length];
                }
                int count = colors.length;
                for (int t = 0; t < count; t++) {
                    jstmpa[t] = colors[count - t - 1];
                }
                reversedColors = jstmpa;
            }
        } else if (fillGradientStyle == 3 && !(fillGradientDirection == 4 || fillGradientDirection == 5)) {
            // start colour moves to the centre, end colour is used on both sides
            if (gradientType == 0 || gradientType == 1) {
                centreColor = startColor;
                startColor = endColor;
            } else if (gradientType == 2) {
                Color jstmpa[] = null;
                if (jstmpa == null) {
                    jstmpa = new Color[colors.length];
                }
                int count = colors.length;
                for (int t = 0; t < count; t++) {
                    jstmpa[t] = colors[count - t - 1];
                }
                reversedColors = jstmpa;
                // For style 3 the two arrays are exchanged, so the reversed list runs from 0
                // towards the centre and the original list mirrors it.
                Color[] tmpColors = reversedColors;
                reversedColors = colors;
                colors = tmpColors;
            }
        }

        Element gradFill = fill.addElement(new QName("gradFill", OoxNamespaces.DRAWING));
        // rotWithShape is written as 0 only when isFillRotated is false; otherwise the attribute
        // is left out.
        if (!ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
            gradFill.addAttribute("rotWithShape", "0");
        }
        int transparency = ShapeFillKit.getTransparencyPercent(writeAttrLib, typeCodeB, fillCode);
        Element gsLst = gradFill.addElement(new QName("gsLst", OoxNamespaces.DRAWING));

        if (gradientType == 0 || gradientType == 1) {
            // Stops are written at 0, then 100000, then 50000 if there is a centre colour; the
            // alpha goes on a stop only if its colour still equals the colour first read.
            // Transparency 30 gives alpha 70000.
            Element gs1 = addGradientStop(gsLst, 0, pickColor(startColor, startIdx, Color.WHITE));
            if (baseColor != null && startColor != null && gs1 != null
                    && transparency > 0 && startColor.equals(baseColor)) {
                Element alpha = gs1.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
            }
            Element gs2 = addGradientStop(gsLst, 100000, pickColor(endColor, endIdx, Color.BLACK));
            if (baseColor != null && endColor != null && gs2 != null
                    && transparency > 0 && endColor.equals(baseColor)) {
                Element alpha = gs2.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
            }

            if (centreColor != null) {
                Element g3;
                // The centre stop takes whichever palette index matches its colour, so pickColor
                // can apply the matching scheme colour.
                if (centreColor.equals(startColor)) {
                    g3 = addGradientStop(gsLst, 50000, pickColor(centreColor, startIdx, Color.WHITE));
                } else {
                    g3 = addGradientStop(gsLst, 50000, pickColor(centreColor, endIdx, Color.WHITE));
                }
                if (baseColor != null && g3 != null
                        && transparency > 0 && centreColor.equals(baseColor)) {
                    Element alpha = g3.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                    alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
                }
            }
        } else if (gradientType == 2) {
            float factor = -1.0F;
            int[] alphas = null;
            int count = colors.length;
            // Mirrored lists halve every position: colors fill 0..50000 and reversedColors fill
            // back from 100000. With pos [0, 30000, 100000] and colours A, B, C, the stops are A
            // 0, B 15000, C 50000, B 85000 and A 100000.
            if (reversedColors != null && reversedColors.length > 0) {
                if (transparency > 0) {
                    // Mirrored fades use transparency / 50, so they reach full strength at the
                    // centre. At transparency 50 the alphas run 100000, 85000, 50000, and the
                    // mirrored half reuses them through alphas.
                    factor = transparency / 50f;
                    alphas = new int[count];
                }
                // left to centre and right to centre positions differ
                for (int i = 0; i < count; i++) {
                    Element gs = addGradientStop(gsLst, pos[i] / 2, colors[i]);
                    if (fillGradientStyle == 2) {
                        if (factor >= 0) {
                            Element alpha = gs.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                            // pos[i] / 2 is integer division before the multiply; Math.round then
                            // gives the alpha.
                            int a = 100000 - Math.round(pos[i] / 2 * factor);
                            alpha.addAttribute("val", Integer.toString(a));
                            alphas[count - i - 1] = a;
                        }
                    } else if (fillGradientStyle == 3 && factor >= 0) {
                        Element alpha = gs.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                        int a = 100000 - Math.round(pos[count - i - 1] / 2 * factor);
                        alpha.addAttribute("val", Integer.toString(a));
                        alphas[count - i - 1] = a;
                    }
                }

                for (int i = 1; i < reversedColors.length; i++) {
                    // pos is read from the end so that each mirrored stop lies as far from 100000
                    // as its twin lies from 0.
                    int rd = pos[count - 1 - i] / 2;//right to center
                    Element gs = addGradientStop(gsLst, 100000 - rd, reversedColors[i]);
                    if (alphas != null) {
                        Element alpha = gs.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                        alpha.addAttribute("val", Integer.toString(alphas[i]));
                    }
                }
            } else {
                if (transparency > 0) {
                    // Unmirrored lists fade linearly with position at transparency / 100. At
                    // transparency 40 the alpha is 100000 at position 0 and 60000 at 100000.
                    factor = transparency / 100f;
                }
                for (int i = 0; i < colors.length; i++) {
                    Element gs = addGradientStop(gsLst, pos[i], colors[i]);
                    if (factor >= 0) {
                        Element alpha = gs.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                        int a = 100000 - Math.round(pos[i] * factor);
                        alpha.addAttribute("val", Integer.toString(a));
                    }
                }
            }
        }

        // A linear angle takes priority. A path is written only when the angle stays -1 and a path
        // type was set, so directions 0 to 3 with a style outside 0..3 get neither.
        if (angle != -1) {
            Element lin = gradFill.addElement(new QName("lin", OoxNamespaces.DRAWING));
            lin.addAttribute("ang", Integer.toString(angle));
            lin.addAttribute("scaled", "1");
        } else if (ParseUtil.isNotEmpty(path)) {
            Element pathEl = gradFill.addElement(new QName("path", OoxNamespaces.DRAWING));
            pathEl.addAttribute("path", path);
            Element fillToRect = pathEl.addElement(new QName("fillToRect", OoxNamespaces.DRAWING));
            // fillToRect attributes are left out when all four are zero.
            if (tl != 0 || tt != 0 || tr != 0 || tb != 0) {
                fillToRect.addAttribute("l", Integer.toString(tl));
                fillToRect.addAttribute("t", Integer.toString(tt));
                fillToRect.addAttribute("r", Integer.toString(tr));
                fillToRect.addAttribute("b", Integer.toString(tb));
            }
        }

    }

    protected void writeSolidFill(Element fill, SheetData2 writeAttrLib, int typeCodeB, int fillCode, boolean isLine) {
        // Transparency 25 becomes alpha (100 - 25) * 1000 = 75000, on either the scheme or the RGB
        // colour.
        int transparency = ShapeFillKit.getTransparencyPercent(writeAttrLib, typeCodeB, fillCode);
        if (docType == 26) {
            int idx = -1;
            // The scheme index is 1 for lines or 4 for fills when isFillRotated is true, otherwise
            // the value read through getFillRotation. writeFill only calls here when isFillRotated
            // is false; the line path can reach either branch.
            if (ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
                idx = (isLine ? 1 : 4);
            } else {
                idx = ShapeFillKit.getFillRotation(writeAttrLib, typeCodeB, fillCode);
            }
            if (idx != -1) {
                String schemeColorClr = exportContext.getColorClrByIndex(idx);
                if (schemeColorClr != null) {
                    Element schemeClr = fill.addElement(new QName("solidFill", OoxNamespaces.DRAWING)).addElement(new QName("schemeClr", OoxNamespaces.DRAWING));
                    schemeClr.addAttribute("val", schemeColorClr);
                    if (transparency > 0) {
                        Element alpha = schemeClr.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                        alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
                    }
                    // Returning here means the RGB colour is skipped whenever a scheme name was
                    // found.
                    return;
                }
            }
        }

        // Fallback when the scheme lookup does not apply; a null colour writes no fill element at
        // all.
        Color color = ShapeFillKit.getFillColorValue(writeAttrLib, typeCodeB, fillCode);
        if (color != null) {
            Element srgbClr = fill.addElement(new QName("solidFill", OoxNamespaces.DRAWING)).addElement(new QName("srgbClr", OoxNamespaces.DRAWING));
            srgbClr.addAttribute("val", CellFormatUtil.colorToString(color));
            if (transparency > 0) {
                Element alpha = srgbClr.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
            }
        }
    }

    protected void writeBodyProperties(Element txBody, ShapeObject sp) {
        // bodyPr is always added; its attributes are written only for shapes with mode value 7,
        // with no content, or with content of type 7.
        Element bodyPr = txBody.addElement(new QName("bodyPr", OoxNamespaces.SHAPE));
        ObjectEditor objectEditor = sp.getContent();
        if (sp.getModeValue() == 7
                || objectEditor == null || (objectEditor != null && objectEditor.getContentType() == 7)) {
            int idx = sp.getAutoShapeIndex();
            int typeCodeF = sp.getTypeCodeF();
            // The value read through getFirstLineIndent picks the text direction: 1 to 5 index
            // TEXT_VERTICALS, 5 is folded onto 1, and 4 also marks the text body with
            // normalEastAsianFlow. Anything else uses entry 0.
            int orientation = SpacingAttr.getFirstLineIndent(sharedAttrLib, typeCodeF, idx);
            if (orientation > 0 && orientation < 6) {
                if (orientation == 5) {
                    orientation = 1;
                }
                bodyPr.addAttribute("vert", OoxTables.TEXT_VERTICALS[orientation]);
                if (orientation == 4) {
                    txBody.addAttribute("normalEastAsianFlow", "1");
                }
            } else {
                bodyPr.addAttribute("vert", OoxTables.TEXT_VERTICALS[0]);

            }
            if (SpacingAttr.isDoubleLine(sharedAttrLib, typeCodeF, idx)) {
                bodyPr.addAttribute("wrap", OoxTables.TEXT_WRAPS[1]);
            } else {
                bodyPr.addAttribute("wrap", OoxTables.TEXT_WRAPS[0]);
            }


            // Margins are multiplied by 12700 and truncated; for example, 7.2 gives 91440.
            int lInset = (int) (SpacingAttr.getMarginLeft(sharedAttrLib, typeCodeF, idx) * 12700);
            int tInset = (int) (SpacingAttr.getMarginTop(sharedAttrLib, typeCodeF, idx) * 12700);
            int rInset = (int) (SpacingAttr.getMarginRight(sharedAttrLib, typeCodeF, idx) * 12700);
            int bInset = (int) (SpacingAttr.getMarginBottom(sharedAttrLib, typeCodeF, idx) * 12700);
            bodyPr.addAttribute("lIns", Integer.toString(lInset));
            bodyPr.addAttribute("tIns", Integer.toString(tInset));
            bodyPr.addAttribute("rIns", Integer.toString(rInset));
            bodyPr.addAttribute("bIns", Integer.toString(bInset));

            String anchor;
            // Anchor codes 0, 3 and anything unknown map to TEXT_ANCHORS[4]; 1 and 4 map to entry
            // 1, and 2 and 5 to entry 0.
            switch (SpacingAttr.getVerticalAnchor(sharedAttrLib, typeCodeF, idx)) {
                case 0:
                    anchor = OoxTables.TEXT_ANCHORS[4];
                    break;
                case 1:
                    anchor = OoxTables.TEXT_ANCHORS[1];
                    break;
                case 2:
                    anchor = OoxTables.TEXT_ANCHORS[0];
                    break;
                case 3:
                    anchor = OoxTables.TEXT_ANCHORS[4];
                    break;
                case 4:
                    anchor = OoxTables.TEXT_ANCHORS[1];
                    break;
                case 5:
                    anchor = OoxTables.TEXT_ANCHORS[0];
                    break;
                default:
                    anchor = OoxTables.TEXT_ANCHORS[4];
                    break;
            }

            bodyPr.addAttribute("anchor", anchor);
            bodyPr.addAttribute("anchorCtr", "0");

            // upright is 0 when the text rotates and 1 otherwise.
            if (SpacingAttr.isTextRotated(sharedAttrLib, typeCodeF, idx)) {
                bodyPr.addAttribute("upright", "0");
            } else {
                bodyPr.addAttribute("upright", "1");
            }

            // Text kept together resizes the shape to fit; otherwise autofit is switched off.
            if (SpacingAttr.isKeepTogether(sharedAttrLib, typeCodeF, idx)) {
                bodyPr.addElement(new QName("spAutoFit", OoxNamespaces.DRAWING));
            } else {
                bodyPr.addElement(new QName("noAutofit", OoxNamespaces.DRAWING));
            }
        }
    }

    protected void writeBlipFill(Element fill, ShapeObject sp, String embedId){
        // An empty or null embed id writes nothing at all.
        if (ParseUtil.isNotEmpty(embedId)) {
            Element blipFill = fill.addElement(new QName("blipFill", OoxNamespaces.PICTURE));
            Element blip = blipFill.addElement(new QName("blip", OoxNamespaces.DRAWING));
            blip.addAttribute(new QName("embed", OoxNamespaces.RELATIONSHIPS), embedId);

            // Crop and colour effects are applied only to shapes whose kind is 1; others get just
            // the blip and stretch.
            if(getShapeKind(sp) == 1){
                writePictureEffects(blipFill, blip, sp);
            }

            // The image is always stretched to the full box, with an empty fillRect.
            Element stretch = blipFill.addElement(new QName("stretch", OoxNamespaces.DRAWING));
            stretch.addElement(new QName("fillRect", OoxNamespaces.DRAWING));
        }

    }
    /**写入图形属性<spPr>。
     * @param father 需要写入属性信息的shape父node。
     * @param sp 目标图形shape。
     * @param spPr 是否需要写入<spPr>node。
     */
    public void writeShapeProperties(Element father, ShapeObject sp, boolean spPr) {
        // With the flag set, spPr goes in the picture namespace; otherwise group shapes (mode
        // value 22) get grpSpPr and all others get spPr in the shape namespace.
        Element spPrElement = null;
        if (spPr) {
            spPrElement = father.addElement(new QName("spPr", OoxNamespaces.PICTURE));
        }
        else {
            if (sp.getModeValue() == 22) {
                spPrElement = father.addElement(new QName("grpSpPr", OoxNamespaces.GROUP));
            } else {
                spPrElement = father.addElement(new QName("spPr", OoxNamespaces.SHAPE));
            }
        }
        try {
            // The children are added in the order the spPr schema sequence expects: xfrm,
            // geometry, fill, ln, then effectLst.
            writeTransform(spPrElement, sp);
            writeGeometry(spPrElement, sp);
            byte type = getShapeKind(sp);
            // Kinds 2 and 3 get no fill element at all, though they still get a line and a shadow.
            if (type != 2 && type != 3) {
                writeFill(spPrElement, sp);
            }
            writeLineProperties(spPrElement, sp);
            writeShadowEffect(spPrElement, sp);
        } catch (Exception e) {
            // An exception from any step is logged, and the steps after it are skipped; whatever
            // was already added stays under the element.
            SheetObjectUtil.printError(e);
        }
    }

    /**指定图形是否为文本占位符。
     * @param sp 当前的被操作图形。
     * @return boolean 返回true/false。
     */
    protected boolean isTextPlaceholder(ShapeObject sp) {
        // True only for mode value 1 with type 502 or 503; writeGeometry sends these to custom
        // geometry.
        if (sp.getModeValue() == 1) {
            int type = sp.getType();
            if (type == 502 || type == 503)
                return true;
        }
        return false;
    }
    /**返回图形枚举信息。
     * @param sp 当前的被操作图形。
     * @return byte -1：不确定；<br>
     * 1：图片；<br>
     * 2、3：不写入填充的图形。<br>
     */
    protected byte getShapeKind(ShapeObject sp) {
        byte type;
        // The checks run in order, so the first match decides. For example, mode 1 with type 190
        // returns 2 through the type range before the placeholder test is reached.
        int kind = sp.getModeValue();
        int gType = sp.getType();
        if (kind == 0 || kind == 17 || kind > 10000) {
            type = 1;
        } else if (kind == 5
                || kind == 6
                || kind == 8
                || kind == 9
                || kind == 12
                || (kind == 13 && !sp.isTextBox())
                || (kind == 14 && sp.getContent() != null)
                || kind == 27
                || (gType >= 189 && gType <= 200)) {
            // Mode 13 counts here only when the shape is not a text box, and mode 14 only when it
            // has content.
            type = 2;
        } else if (kind == 11) {
            // The placeholder type, as ClipboardHelper tests mode-11 shapes for 4 and 11.
            int userType = sp.getSmallValue();
            if (userType != 4 && userType != 11) {
                type = 2;
            } else {
                type = -1;
            }
        } else if (kind == 24 || kind == 15 || kind == 1001) {
            // Modes 24, 15 and 1001 also skip the fill in writeShapeProperties.
            type = 3;
        } else if (kind == 1 && (gType == 502 || gType == 503)) {
            type = 2;
        } else {
            type = -1;
        }

        return type;
    }

    protected Relationships getMasterRels() {
        return masterRels;
    }

    protected void setSlideRels(Relationships slideRels) {
        this.slideRels = slideRels;
    }

    protected void writeTiledBlipFill(Element fill, SheetData2 writeAttrLib, int typeCodeB, int fillCode) {
        // Values from 32 upward name an external picture resource; lower values are a built-in
        // texture number passed through ShareObject.getInteger.
        int path = ShapeFillKit.getPictureType(writeAttrLib, typeCodeB, fillCode);
        PictureRecord pRecord = new PictureRecord(null);
        // This local docType shadows the field and maps it: 24 becomes 0, 26 becomes 2 and
        // anything else becomes 1.
        int docType = 1;
        if (this.docType == 24) {
            docType = 0;
        } else if (this.docType == 26) {
            docType = 2;
        }

        if (path >= 32) {
            String picPath = PictureFiles.resolvePath(ShapeFillKit.getPictureResource(writeAttrLib, typeCodeB, fillCode), 3);

            pRecord.setSource(picPath, (byte) (docType), 1, false);
        } else {
            pRecord.setSource(ShareObject.getInteger(path), (byte) (docType), 2, false);
        }
        // exportImage is given no shape, so the name must come from the record; for docType 25 the
        // relationship goes to the OOX handle's relationships.
        String fileName = DrawingShapeWriter.this.exportImage(null, pRecord.getPath(), exportContext.getOOXHandle().relationships);

        if (ParseUtil.isNotEmpty(fileName)) {
            Element blipFill = fill.addElement(new QName("blipFill", OoxNamespaces.DRAWING));
            if (!ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
                blipFill.addAttribute("rotWithShape", "0");
            }
            Element blip = blipFill.addElement(new QName("blip", OoxNamespaces.DRAWING));
            blip.addAttribute(new QName("embed", OoxNamespaces.RELATIONSHIPS), fileName);
            // tile has no attributes, so its offsets and scale are left at the format's defaults.
            Element tile = blipFill.addElement(new QName("tile", OoxNamespaces.DRAWING));

            int transparency = ShapeFillKit.getTransparencyPercent(writeAttrLib, typeCodeB, fillCode);
            if (transparency > 0) {
                Element alphaModFix = blip.addElement(new QName("alphaModFix", OoxNamespaces.DRAWING));
                // alphaModFix takes the opaque share, so transparency 20 becomes 80000.
                alphaModFix.addAttribute("amt", Integer.toString((100 - transparency) * 1000));
            }
        }
    }

    protected void writeFill(Element spPr, ShapeObject sp) {
        // Fills are read from the shape's own attribute library, while lines and shadows use
        // sharedAttrLib.
        SheetData2 writeAttrLib = sp.getDocument2();
        int typeCodeB = sp.getTypeCodeB();
        int fillCode = sp.getFillAttrIndex();
        // A fill is written only when isFillSolid is true and isFillRotated is false. A false
        // isFillSolid writes noFill when isFillRotated is false; with isFillRotated true, nothing
        // is written.
        if (ShapeFillKit.isFillSolid(writeAttrLib, typeCodeB, fillCode)
                && !ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
            int mode = ShapeFillKit.getFillMode(writeAttrLib, typeCodeB, fillCode);
            if (mode == -1) { // solid
                writeSolidFill(spPr, writeAttrLib, typeCodeB, fillCode, false);
            } else if (mode == 0) { // gradient
                writeGradientFill(spPr, writeAttrLib, typeCodeB, fillCode);
            } else if (mode == 1) { // texture
                writeTiledBlipFill(spPr, writeAttrLib, typeCodeB, fillCode);
            } else if (mode == 2) { // pattern
                writePatternFill(spPr, writeAttrLib, typeCodeB, fillCode);
            } else if (mode == 3) { // picture
                writePictureFill(spPr, writeAttrLib, typeCodeB, fillCode);
                Element blipFill = (Element) ParseUtil.selectChild(spPr, "blipFill");
                if(blipFill != null){
                    Element stretch = (Element) ParseUtil.selectChild(blipFill, "stretch");
                    if(stretch != null){
                        // Only fill type 2 gets the computed fillRect inside stretch; the picture
                        // fill adds stretch only when its type is not 1.
                        int style = ShapeFillKit.getFillType(writeAttrLib, typeCodeB, fillCode);
                        boolean insertFillRect = style == 2;
                        if(insertFillRect){
                            addFillRect(sp, stretch, writeAttrLib, typeCodeB, fillCode);
                        }
                    }
                }
            }
        } else if (!ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
            spPr.addElement(new QName("noFill", OoxNamespaces.DRAWING));
        }
    }

    protected Relationships getSlideRels() {
        return this.slideRels;
    }

    protected void writePatternFill(Element fill, SheetData2 writeAttrLib, int typeCodeB, int fillCode) {
        // The pattern code indexes PATTERN_PRESETS; an empty entry writes no pattern at all.
        int pattern = ShapeFillKit.getFillBlend(writeAttrLib, typeCodeB, fillCode);
        Color fgColor = ShapeFillKit.getStartColor(writeAttrLib, typeCodeB, fillCode);
        int patternColorIdx1 = ShapeFillKit.getFillFlag(writeAttrLib, typeCodeB, fillCode);
        Color bgColor = ShapeFillKit.getEndColor(writeAttrLib, typeCodeB, fillCode);
        int patternColorIdx2 = ShapeFillKit.getStartColorIndex(writeAttrLib, typeCodeB, fillCode);

        String prst = OoxTables.PATTERN_PRESETS[pattern];
        if (ParseUtil.isNotEmpty(prst)) {
            Element pattFill = fill.addElement(new QName("pattFill", OoxNamespaces.DRAWING));
            pattFill.addAttribute("prst", prst);

            // The foreground uses the index read through getFillFlag and falls back to white; the
            // background uses getStartColorIndex and falls back to black.
            fgColor = pickColor(fgColor, patternColorIdx1, Color.WHITE);
            bgColor = pickColor(bgColor, patternColorIdx2, Color.BLACK);

            Element fgClr = pattFill.addElement(new QName("fgClr", OoxNamespaces.DRAWING)).addElement(new QName("srgbClr", OoxNamespaces.DRAWING));
            fgClr.addAttribute("val", CellFormatUtil.colorToString(fgColor));

            // The same alpha goes on both foreground and background; for example, transparency 40
            // gives 60000.
            int transparency = ShapeFillKit.getTransparencyPercent(writeAttrLib, typeCodeB, fillCode);
            if (transparency > 0) {
                Element alpha = fgClr.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
            }

            Element bgClr = pattFill.addElement(new QName("bgClr", OoxNamespaces.DRAWING)).addElement(new QName("srgbClr", OoxNamespaces.DRAWING));
            bgClr.addAttribute("val", CellFormatUtil.colorToString(bgColor));
            if (transparency > 0) {
                Element alpha = bgClr.addElement(new QName("alpha", OoxNamespaces.DRAWING));
                alpha.addAttribute("val", Integer.toString((100 - transparency) * 1000));
            }
        }
    }

    protected void writeLineProperties(Element spPr, ShapeObject sp) {
        // ln is always added; only solid (-1) and pattern (2) line modes get a fill child, and
        // other modes get none.
        Element ln = spPr.addElement(new QName("ln", OoxNamespaces.DRAWING));
        int borderTypeDest = sp.getLineFillAttrIndex();
        int typeCodeB = sp.getTypeCodeB();
        if (ShapeFillKit.isFillSolid(sharedAttrLib, typeCodeB, borderTypeDest)) {
            int mode = ShapeFillKit.getFillMode(sharedAttrLib, typeCodeB, borderTypeDest);
            if (mode == -1) { // solid
                writeSolidFill(ln, sharedAttrLib, typeCodeB, borderTypeDest, true);
            } else if (mode == 2) { // pattern
                writePatternFill(ln, sharedAttrLib, typeCodeB, borderTypeDest);
            }
        } else {
            ln.addElement(new QName("noFill", OoxNamespaces.DRAWING));
        }
        float lineWidth = 0f;
        int locateDest = sp.getLineAttrIndex();
        int typeCodeC = sp.getTypeCodeC();
        // The width is multiplied by 12700 and written only when positive; for example, 0.75
        // becomes 9525.
        lineWidth = LineAttr.getLineWidth(sharedAttrLib, typeCodeC, locateDest);
        if (lineWidth > 0) {
            int width = (int) (lineWidth * 12700);
            ln.addAttribute("w", Integer.toString(width));
        }

        int mpdDest = LineAttr.getLineStyle(sharedAttrLib, typeCodeC, locateDest);
        // Compound codes outside 0..4 and dash codes outside 0..7 fall back to table entry 0, so
        // both lookups stay inside their tables.
        if (mpdDest < 0 || mpdDest > 4) {
            mpdDest = 0;
        }
        ln.addAttribute("cmpd", OoxTables.COMPOUND_TYPES[mpdDest]);

        int dashDest = LineAttr.getDashStyle(sharedAttrLib, typeCodeC, locateDest);
        if (dashDest < 0 || dashDest > 7) {
            dashDest = 0;
        }
        Element prstDash = ln.addElement(new QName("prstDash", OoxNamespaces.DRAWING));
        prstDash.addAttribute("val", OoxTables.DASH_PRESETS[dashDest]);

        // Line joins are always written as miter.
        ln.addElement(new QName("miter", OoxNamespaces.DRAWING));

        BaseShape softEntity = sp.getGeometry();
        // Arrowheads are written only when the geometry reports isLockedAspect. The shape is read
        // through getShadowX and getShadowBlur for the two end styles, and getShadowY and
        // getShadowAlpha for the matching size codes.
        if (softEntity != null && softEntity.isLockedAspect()) {
            int tailSize = softEntity.getShadowX();
            int headSize = softEntity.getShadowBlur();
            int shapetype = sp.getType();
            // For types 41 to 52 and 178 to 181, headEnd comes from the shadow-blur value and
            // tailEnd from the shadow-x value; all other shapes use the opposite pairing.
            if ((shapetype >= 41 && shapetype <= 52) || (shapetype >= 178 && shapetype <= 181)) {
                if (headSize > 0 && headSize < 6) {
                    Element headEnd = ln.addElement(new QName("headEnd", OoxNamespaces.DRAWING));
                    int headV = softEntity.getShadowAlpha();
                    writeArrowSize(headEnd, headV, headSize);

                }

                if (tailSize > 0 && tailSize < 6) {
                    Element tailEnd = ln.addElement(new QName("tailEnd", OoxNamespaces.DRAWING));
                    int tailV = softEntity.getShadowY();
                    writeArrowSize(tailEnd, tailV, tailSize);
                }
            } else {
                if (tailSize > 0 && tailSize < 6) {
                    Element headEnd = ln.addElement(new QName("headEnd", OoxNamespaces.DRAWING));
                    int headV = softEntity.getShadowY();
                    writeArrowSize(headEnd, headV, tailSize);
                }

                if (headSize > 0 && headSize < 6) {
                    Element tailEnd = ln.addElement(new QName("tailEnd", OoxNamespaces.DRAWING));
                    int tailV = softEntity.getShadowAlpha();
                    writeArrowSize(tailEnd, tailV, headSize);

                }
            }
        }
    }

    public void release()
    {
        // Clears every reference, including pictureInfos; the writer cannot be used afterwards
        // because exportContext is null.
        exportContext = null;
        sharedAttrLib = null;
        if (pictureInfos != null) {
            pictureInfos.clear();
            pictureInfos = null;
        }
        slideRels = null;
        masterRels = null;
    }

    protected void writePictureFill(Element fill, SheetData2 writeAttrLib, int typeCodeB, int fillCode) {
        // The picture is exported through the OOX handle's relationships; an empty result means
        // nothing was linked, and no blipFill is written.
        String fileName = DrawingShapeWriter.this.exportImage(null, PictureFiles.resolvePath(ShapeFillKit.getImageResource(writeAttrLib, typeCodeB, fillCode), 3), exportContext.getOOXHandle().relationships);

        if (ParseUtil.isNotEmpty(fileName)) {
            int style = ShapeFillKit.getFillType(writeAttrLib, typeCodeB, fillCode);
            Element blipFill = fill.addElement(new QName("blipFill", OoxNamespaces.DRAWING));
            if (!ShapeFillKit.isFillRotated(writeAttrLib, typeCodeB, fillCode)) {
                blipFill.addAttribute("rotWithShape", "0");
            }
            Element blip = blipFill.addElement(new QName("blip", OoxNamespaces.DRAWING));
            blip.addAttribute(new QName("embed", OoxNamespaces.RELATIONSHIPS), fileName);
            // Fill type 1 tiles the picture; every other type stretches it, and writeFill may add
            // a fillRect for type 2.
            if (style == 1) {
                blipFill.addElement(new QName("tile", OoxNamespaces.DRAWING));
            } else {
                blipFill.addElement(new QName("stretch", OoxNamespaces.DRAWING));
            }

            int transparency = ShapeFillKit.getTransparencyPercent(writeAttrLib, typeCodeB, fillCode);
            // Transparency 25 becomes alphaModFix 75000.
            if (transparency > 0) {
                Element alphaModFix = blip.addElement(new QName("alphaModFix", OoxNamespaces.DRAWING));
                alphaModFix.addAttribute("amt", Integer.toString((100 - transparency) * 1000));
            }
        }
    }

    protected void writeGeometry(Element parent, ShapeObject sp) {
        // The listed types, types 204 to 282 and text placeholders are written as custom paths;
        // all others get a preset name.
        int type = sp.getType();
        // these shapes are written as custom geometry
        if (type == 0
                || type == 8
                || type == 19
                || type == 76
                || type == 83
                || type == 89
                || type == 90
                || type == 91
                || type == 95
                || type == 99
                || type == 101
                || type == 182
                || type == 500
                || type == 501
                || type == 100
                || (type>=204 && type<=282)
                || isTextPlaceholder(sp)) {
            writeCustomGeometry(parent, sp);
        } else {
            String prstGeo = null;
            // Types 0 to 23 index BASIC_PRESETS directly, 32 to 135 index EXTENDED_PRESETS from 32
            // (type 40 uses entry 8), and 176 to 188 index EXTRA_PRESETS from 176.
            if (type >= 0 && type < 24) {
                prstGeo = OoxTables.BASIC_PRESETS[type];
            } else if (type >= 32 && type < 136) {
                String[] prstGeoList = OoxTables.EXTENDED_PRESETS;
                type -= 32;
                prstGeo = prstGeoList[type];
            } else if (type >= 176 && type < 189) {
                String[] prstGeoList = OoxTables.EXTRA_PRESETS;
                type -= 176;
                prstGeo = prstGeoList[type];
            }
            Element prstGeom = parent.addElement(new QName("prstGeom", OoxNamespaces.DRAWING));
            // Types outside those ranges, or with an empty table entry, fall back to rect.
            if (ParseUtil.isNotEmpty(prstGeo)) {
                prstGeom.addAttribute("prst", prstGeo);
            } else {
                prstGeom.addAttribute("prst", "rect");
            }
            writePresetGuides(prstGeom, sp);
        }
    }

    public void writeShadowEffect(Element parent, ShapeObject so) {
        int done = 0;
        // The shadow is written only for presets 0 to 19 that are visible.
        int idx = so.getShadowIndex();
        int typeCodeE = so.getTypeCodeE();
        int pset = ShadowAttr.getShadowStyle(sharedAttrLib, typeCodeE, idx); // preset 0 - 19
        if (pset >= 0 && pset < 20 && ShadowAttr.isShadowVisible(sharedAttrLib, typeCodeE, idx) != false) {
            done = 1;
        }
        if (done > 0) {
            Element effectLst = parent.addElement(new QName("effectLst", OoxNamespaces.DRAWING));
            Element prstShdw = effectLst.addElement(new QName("prstShdw", OoxNamespaces.DRAWING));
            // Presets are named from 1, so preset 0 becomes shdw1.
            prstShdw.addAttribute("prst", "shdw".concat(Integer.toString(pset + 1)));

            // Offsets are divided by pixelScale and then corrected per preset; for example, preset
            // 0 subtracts 6 from both.
            float xx = ShadowAttr.getShadowOffsetX(sharedAttrLib, typeCodeE, idx) / UnitUtil.pixelScale;
            float yy = ShadowAttr.getShadowOffsetY(sharedAttrLib, typeCodeE, idx) / UnitUtil.pixelScale;

            switch (pset) {
                case 0: {
                    xx -= 6;
                    yy -= 6;
                    break;
                }
                case 1: {
                    xx += 6;
                    yy -= 6;
                    break;
                }
                case 4: {
                    xx -= 6;
                    yy += 6;
                    break;
                }
                case 5: {
                    xx += 6;
                    yy += 6;
                    break;
                }
                case 8: {
                    xx -= 6;
                    yy -= 6;
                    break;
                }
                case 9: {
                    xx -= 6;
                    yy -= 6;
                    break;
                }
                case 12: {
                    xx -= 3;
                    yy -= 3;
                    break;
                }
                case 13: {
                    xx += 2;
                    yy += 2;
                    break;
                }
                case 16: {
                    xx += 1;
                    yy += 1;
                    break;
                }
                case 17: {
                    xx -= 1;
                    yy -= 1;
                    break;
                }
                default:
                    break;
            }

            // Multiplying by 12700 turns the offset into EMU before converting to distance and
            // direction.
            float cx = xx * 12700;
            float cy = yy * 12700;
            // The distance is the length of the offset; an offset of 3 by 4 gives 38100 by 50800,
            // so dist is 63500.
            int dist = (int) Math.sqrt(cx * cx + cy * cy);
            int angle;
            // Each quadrant uses atan of the ratio and adds the half or full turn that belongs to
            // it. 38100 by 50800 gives about 3187806 (53.13 degrees), and 38100 by -50800 gives
            // about 18412194.
            if (cx > 0 && cy >= 0) { // first quadrant
                angle = (int) (Math.atan(cy / cx) / Math.PI * 1.08E07);
            } else if (cx > 0 && cy < 0) {  // fourth quadrant
                angle = (int) (2.16E07 - Math.atan(cy / cx * -1.0F) / Math.PI * 1.08E07);
            } else if (cx < 0 && cy >= 0) {  // second quadrant
                angle = (int) (1.08E07 - Math.atan(cy / cx * -1.0F) / Math.PI * 1.08E07);
            } else if (cx < 0 && cy < 0) {  // third quadrant
                angle = (int) (Math.atan(cy / cx) / Math.PI * 1.08E07 + 1.08E07);
            } else if (cx == 0 && cy > 0) {
                angle = 90 * 60 * 1000;
            } else {
                angle = 270 * 60 * 1000;
            }

            prstShdw.addAttribute("dist", Integer.toString(dist));
            prstShdw.addAttribute("dir", Integer.toString(angle));

            Color color = ShadowAttr.getShadowColor(sharedAttrLib, typeCodeE, idx);
            int tmp = ShadowAttr.getShadowAlpha(sharedAttrLib, typeCodeE, idx);
            // For docType 26, a palette index of 0..7 replaces the stored colour with the scheme
            // palette entry.
            if (docType == 26) {
                int colorIndex = ShadowAttr.getShadowIndex(sharedAttrLib, typeCodeE, idx);
                ColorPalette pal = exportContext.getColorScheme();
                if ((pal != null) && (colorIndex >= 0) && (colorIndex <= 7)) {
                    color = pal.getColor(colorIndex);
                }
            }

            if (color == null) // no colour set, derive one from the shape
            {
                // When no colour is found, one is derived from the shape's fill through
                // ShapeBinder.
                color = ShapeBinder.getDefaultColor(sharedAttrLib, so, null, tmp, pset, 0,
                	   ShapeBinder.getFillColor(sharedAttrLib, so, pset, 0));
            }

            Element srgbClr = prstShdw.addElement(new QName("srgbClr", OoxNamespaces.DRAWING));
            String sStr;
            sStr = CellFormatUtil.colorToString(color);
            // An auto colour string is written as mid grey 808080.
            if (sStr.equalsIgnoreCase("auto")) {
                srgbClr.addAttribute("val", "808080");
            } else {
                srgbClr.addAttribute("val", sStr);
            }
            // Alpha runs 0..255 and maps onto 0..100000 as tmp * 100000 / 256, so 128 gives 50000;
            // values above 254 become 100000 and negatives become 0.
            if (tmp < 0) {
                tmp = 0;
            } else if (tmp > 254) {
                tmp = 100000;
            } else {
                tmp = tmp * 3125 / 8; // 0..255 scaled to 0..100000
            }
            Element alpha = srgbClr.addElement(new QName("alpha", OoxNamespaces.DRAWING));
            alpha.addAttribute("val", Integer.toString(tmp));
        }
    }

}
