/*
 * Holds the drawing state of a metafile device context while records are replayed. That state
 * covers the pen, brush, font, current point, window, viewport, clip, map mode, and text and
 * background settings, plus a table of GDI objects addressed by handle. Records read and change
 * this state. adjustX/adjustY and their double versions map logical coordinates to device pixels
 * using the map mode, both origins and, for modes 7 and 8, the viewport-to-window extent ratio.
 * saveDC pushes a copy filled through setEnv, and restoreDC copies a saved entry back, so the
 * object table and the stack itself are shared by reference between the live context and its saved
 * copies. setGdiObjectCount must run before createObject, deleteObject or selectObject, because
 * objects starts null.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import java.util.Stack;

import unnamed.BitmapCanvas;
import unnamed.Graphics2D;
import unnamed.Shape2;

public class DCEnvironment implements IDCEnvironment {

    /**
     * Target bitmap, read when pixels must be grabbed (region inversion); null until setImage is
     * called.
     */
    private BitmapCanvas image;
    /**
     * Handle table: a handle is an index into this array, and a null slot is free for
     * createObject.
     */
    private GdiObject[] objects;
    /**
     * Contexts pushed by saveDC; setEnv copies this reference, so every saved copy points at the
     * same stack.
     */
    private Stack<DCEnvironment> savedDC;
    private GdiBrush brush;// 画刷
    private GdiPen pen;// 画笔
    private GdiFont font;// 字体
    private Point current;// 当前点的坐标
    private Rectangle window;// 窗口大小
    private Rectangle viewport;// 视区大小
    private Shape2 clip;// 剪裁区域
    private int mapMode;// 映射模式
    private int bkMode;// 文字背景底色的填充方式（透明或非透明）
    private Color bkColor;// 文字背景色
    private int textAlign;// 文字的对齐方式
    private Color textColor;// 文字颜色
    private int polyfillMode;// 填充模式
    private int rop2;// 二进制光栅运算方式
    private int dpi;
    /**
     * Color pairs: changeColor replaces colors[2n] with colors[2n+1]; null means no remapping.
     */
    private Color[] changeColor;

    public DCEnvironment(int dpi) {
        savedDC = new Stack<DCEnvironment>();
        brush = new GdiBrush(0, Color.WHITE, 0);
        pen = new GdiPen(0, 1.0F, Color.BLACK);
        font = new GdiFont();
        current = new Point(0, 0);
        // A 1x1 window and viewport make the extent ratio 1 and keep getWidth/getHeight from
        // dividing by zero before any extent record arrives.
        window = new Rectangle(0, 0, 1, 1);
        viewport = new Rectangle(0, 0, 1, 1);
        clip = null;
        mapMode = 8;// MM_ANISOTROPIC
        bkMode = 2;// OPAQUE
        bkColor = Color.WHITE;
        textAlign = 0;
        textColor = Color.BLACK;
        polyfillMode = 1;// ALTERNATE
        rop2 = 13;// R2_COPYPEN
        this.dpi = dpi;
    }

    /**
     * @param colors
     * 			指定的颜色转换对，即需要转换成的颜色成对出现依照colors[2n]-->colors[2n+1]的转换
     */
    public DCEnvironment(int dpi, Color[] colors) {
    	// The table is assigned first because the pen and text color below are passed through
    	// changeColor; brush and background colors are not remapped.
    	this.changeColor = colors;
        savedDC = new Stack<DCEnvironment>();
        brush = new GdiBrush(0, Color.WHITE, 0);
        pen = new GdiPen(0, 1.0F, changeColor(Color.BLACK));
        font = new GdiFont();
        current = new Point(0, 0);
        window = new Rectangle(0, 0, 1, 1);
        viewport = new Rectangle(0, 0, 1, 1);
        clip = null;
        mapMode = 8;// MM_ANISOTROPIC
        bkMode = 2;// OPAQUE
        bkColor = Color.WHITE;
        textAlign = 0;
        textColor = Color.BLACK;
        textColor = changeColor(textColor);
        polyfillMode = 1;// ALTERNATE
        rop2 = 13;// R2_COPYPEN
        this.dpi = dpi;
    }

    @Override
    public int adjustX(int x) {
        switch (mapMode) {
            case 2:// MM_LOMETRIC
                return viewport.x + ((x - window.x)) * dpi / 254;
            case 3:// MM_HIMETRIC
                return viewport.x + ((x - window.x)) * dpi / 2540;
            case 4:// MM_LOENGLISH
                return viewport.x + ((x - window.x)) * dpi / 100;
            case 5:// MM_HIENGLISH
                return viewport.x + ((x - window.x)) * dpi / 1000;
            case 6:// MM_TWIPS
                return viewport.x + ((x - window.x)) * dpi / 1440;
            case 7:// MM_ISOTROPIC
            case 8:// MM_ANISOTROPIC
                return viewport.x + getWidth(x - window.x);
            default:
                return viewport.x + (x - window.x);
        }
    }

    @Override
    public double adjustX_(int x) {
        switch (mapMode) {
            case 2:
                return viewport.x + (double) ((x - window.x) * dpi) / 254;
            case 3:
                return viewport.x + (double) ((x - window.x) * dpi) / 2540;
            case 4:
                return viewport.x + (double) ((x - window.x) * dpi) / 100;
            case 5:
                return viewport.x + (double) ((x - window.x) * dpi) / 1000;
            case 6:
                return viewport.x + (double) ((x - window.x) * dpi) / 1440;
            case 7:
            case 8:
                return viewport.x + getWidth_(x - window.x);
            default:
                return viewport.x + (x - window.x);
        }
    }

    @Override
    public int adjustY(int y) {
        switch (mapMode) {
            case 2:
                return viewport.y + ((y - window.y)) * dpi / 254;
            case 3:
                return viewport.y + ((y - window.y)) * dpi / 2540;
            case 4:
                return viewport.y + ((y - window.y)) * dpi / 100;
            case 5:
                return viewport.y + ((y - window.y)) * dpi / 1000;
            case 6:
                return viewport.y + ((y - window.y)) * dpi / 1440;
            case 7:
            case 8:
                return viewport.y + getHeight(y - window.y);
            default:
                return viewport.y + (y - window.y);
        }
    }

    @Override
    public double adjustY_(int y) {
        switch (mapMode) {
            case 2:
                return viewport.y + (double) ((y - window.y) * dpi) / 254;
            case 3:
                return viewport.y + (double) ((y - window.y) * dpi) / 2540;
            case 4:
                return viewport.y + (double) ((y - window.y) * dpi) / 100;
            case 5:
                return viewport.y + (double) ((y - window.y) * dpi) / 1000;
            case 6:
                return viewport.y + (double) ((y - window.y) * dpi) / 1440;
            case 7:
            case 8:
                return viewport.y + getHeight_(y - window.y);
            default:
                return viewport.y + (y - window.y);
        }
    }
    
    @Override
    public Color changeColor(Color color){
    	Color[] colors = getChangeColor();
        if (colors != null) {
        	int len = colors.length;
        	for(int i=0; i<len; i+=2){
        		if(color.equals(colors[i])){
        			color = colors[i+1];
        			break;
        		}
        	}
        }
        return color;
    }

    /**
     * 将对象绑定为句柄
     */
    public int createObject(GdiObject obj) {
        int maxHandle = objects.length;
        for (int index = 0; index < maxHandle; ++index) {
            if (objects[index] == null) {
                objects[index] = obj;
                return index;
            }
        }
        return 0;
    }

    /**
     * Out-of-range handles are ignored; a freed slot is reused by the next createObject.
     */
    public void deleteObject(int indx) {
        if (indx >= 0 && indx < objects.length) {
            objects[indx] = null;
        }
    }

    @Override
    public Color getBKColor() {
        return bkColor;
    }

    @Override
    public int getBKMode() {
        return bkMode;
    }

    @Override
    public Color[] getChangeColor() {
		return changeColor;
	}

	public Shape2 getClipRegion() {
        return clip;
    }

    @Override
    public GdiBrush getCurrentBrush() {
        return brush;
    }

    public GdiFont getCurrentFont() {
        return font;
    }

    public GdiPen getCurrentPen() {
        return pen;
    }

    @Override
    public Point getCurrentPos() {
        return current;
    }

    // 转换为设备坐标
    public int getCurrentX() {
        return adjustX(current.x);
    }

    // 转换为设备坐标
    public int getCurrentY() {
        return adjustY(current.y);
    }

    public Stack<DCEnvironment> getDCStack() {
        return savedDC;
    }

    public GdiObject[] getGdiObjects() {
        return objects;
    }

    /**
     * Scales a logical length by the viewport/window height ratio, multiplying first: viewport
     * 300, window 100 and height 7 give 2100/100 = 21. setWindowExt and scaleWindowExt never store
     * a zero window height.
     */
    public int getHeight(int height) {
        return viewport.height * height / window.height;
    }

    public double getHeight_(int height) {
        return (double) (viewport.height * height) / window.height;
    }

    public BitmapCanvas getImage() {
        return image;
    }

    public int getMapMode() {
        return mapMode;
    }

    public int getPolyFillMode() {
        return polyfillMode;
    }

    public int getROP2() {
        return rop2;
    }

    @Override
    public int getTextAlign() {
        return textAlign;
    }

    @Override
    public Color getTextColor() {
        return textColor;
    }

    @Override
    public Rectangle getViewport() {
        // Returns a copy, so callers cannot change the live viewport through it; getWindow does
        // the same, while getCurrentPos returns the live point.
        return new Rectangle(viewport);
    }

    public int getWidth(int width) {
        return viewport.width * width / window.width;
    }

    public double getWidth_(int width) {
        return (double) (viewport.width * width) / window.width;
    }

    @Override
    public Rectangle getWindow() {
        return new Rectangle(window);
    }

    @Override
    public void moveTo(int x, int y) {
        current.x = x;
        current.y = y;
    }

    public void offsetViewportOrg(int dx, int dy) {
        viewport.x += dx;
        viewport.y += dy;
    }

    public void offsetWindowOrg(int dx, int dy) {
        window.x += dx;
        window.y += dy;
    }

    /**
     * An argument of -1 pops the top entry; an empty stack then throws EmptyStackException. Other
     * negative values count back from the size, and non-negative ones index from the bottom; every
     * entry from that index upward is removed. With size 3 and -2, index 1 is restored, and
     * entries 2 and 1 are dropped, leaving one.
     */
    public void restoreDC(int savedDC) {
        DCEnvironment dcEnv;
        if (savedDC == -1) {
            dcEnv = this.savedDC.pop();
        } else {
            if (savedDC < 0) {
                savedDC += this.savedDC.size();
            }
            dcEnv = this.savedDC.elementAt(savedDC);
            for (int index = this.savedDC.size(); index > savedDC; --index) {
                this.savedDC.removeElementAt(index - 1);
            }
        }
        setEnv(dcEnv);
    }

    /**
     * The copy gets the same dpi and color table, then setEnv fills it from this context. Pen,
     * brush, font, clip, image and the object table are shared references, while the point, window
     * and viewport are copied by value into the copy's own objects.
     */
    public void saveDC() {
        DCEnvironment dcEnv = new DCEnvironment(dpi, changeColor);
        savedDC.push(dcEnv);
        dcEnv.setEnv(this);
    }

    /**
     * width becomes width*dx2/dx1, e.g. 100*3/2 = 150; a zero dx1 or dy1 throws
     * ArithmeticException. Unlike the window version, a zero result is stored.
     */
    public void scaleViewportExt(int dx1, int dx2, int dy1, int dy2) {
        viewport.width = viewport.width * dx2 / dx1;
        viewport.height = viewport.height * dy2 / dy1;
    }

    /**
     * A result of 0 leaves the old extent in place, so the later divisions by window.width and
     * window.height stay valid.
     */
    public void scaleWindowExt(int dx1, int dx2, int dy1, int dy2) {
        int tempWidth = window.width * dx2 / dx1;
        if (tempWidth != 0) {
            window.width = tempWidth;
        }
        int tempHeight = window.height * dy2 / dy1;
        if (tempHeight != 0) {
            window.height = tempHeight;
        }
    }

    /**
     * An out-of-range handle is skipped through the caught exception; the selected object applies
     * itself to g2d and may update this context.
     */
    public void selectObject(int indx, Graphics2D g2d) {
        try {
            objects[indx].selectObject(g2d, this);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public void setBKColor(Color bkColor) {
        this.bkColor = bkColor;
    }

    public void setBKMode(int bkMode) {
        this.bkMode = bkMode;
    }

    @Override
    public void setChangeColor(Color[] changeColor) {
		this.changeColor = changeColor;
		this.textColor = changeColor(textColor);
	}

	public void setClipRegion(Shape2 clip) {
        this.clip = clip;
    }

    public void setCurrentBrush(GdiBrush brush) {
        this.brush = brush;
    }

    @Override
    public void setCurrentFont(BasicFont font) {
        this.font = (GdiFont) font;
    }

    @Override
    public void setCurrentPen(BasicPen pen) {
        this.pen = (GdiPen) pen;
    }

    public void setDCStack(Stack<DCEnvironment> savedDC) {
        this.savedDC = savedDC;
    }

    /**
     * Copies every field except dpi and the color table. Window and viewport go through their
     * setters, so a zero window extent in dcEnv leaves this context's window extent unchanged.
     */
    public void setEnv(DCEnvironment dcEnv) {
        setDCStack(dcEnv.getDCStack());
        setGdiObjects(dcEnv.getGdiObjects());
        setBKMode(dcEnv.getBKMode());
        setBKColor(dcEnv.getBKColor());
        setTextColor(dcEnv.getTextColor());
        setPolyFillMode(dcEnv.getPolyFillMode());
        setROP2(dcEnv.getROP2());
        setTextAlign(dcEnv.getTextAlign());
        setCurrentPen(dcEnv.getCurrentPen());
        setCurrentBrush(dcEnv.getCurrentBrush());
        setCurrentFont(dcEnv.getCurrentFont());
        Point tmpPT = dcEnv.getCurrentPos();
        Point currentPT = new Point(tmpPT.x, tmpPT.y);
        moveTo(currentPT.x, currentPT.y);
        setMapMode(dcEnv.getMapMode());
        Rectangle temp = dcEnv.getWindow();
        setWindowOrg(temp.x, temp.y);
        setWindowExt(temp.width, temp.height);
        temp = dcEnv.getViewport();
        setViewportOrg(temp.x, temp.y);
        setViewportExt(temp.width, temp.height);
        setClipRegion(dcEnv.getClipRegion());
        setImage(dcEnv.getImage());
    }

    /**
     * Replaces the table with a fresh empty one of count slots, discarding every existing handle.
     */
    public void setGdiObjectCount(int count) {
        objects = new GdiObject[count];
    }

    public void setGdiObjects(GdiObject[] objs) {
        objects = objs;
    }

    public void setImage(BitmapCanvas image) {
        this.image = image;
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    public void setPolyFillMode(int mode) {
        polyfillMode = mode;
    }

    public void setROP2(int rop) {
        rop2 = rop;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public void setTextColor(Color color) {
    	this.textColor = changeColor(color);
    }

    public void setViewportExt(int width, int height) {
        viewport.width = width;
        viewport.height = height;
    }

    public void setViewportOrg(int x, int y) {
        viewport.x = x;
        viewport.y = y;
    }

    /**
     * A zero width or height is ignored per axis, keeping window extents usable as divisors.
     */
    public void setWindowExt(int width, int height) {
        if (width != 0) {
            window.width = width;
        }
        if (height != 0) {
            window.height = height;
        }
    }

    public void setWindowOrg(int x, int y) {
        window.x = x;
        window.y = y;
    }
}
