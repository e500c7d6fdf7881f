/*
 * A black absolute-layout container for a slide show, holding the presentation model and an
 * AnimaticPlayer supplied later through bindProjector. onDraw paints a one-time title or, under
 * fixed layout, a subtitle as a text overlay. Page keys go to the player and touches go to a
 * gesture detector. Construction counts the pages and prunes cached slide id lists.
 * setSlideShowFileName registers the view with the global slide show manager, and clear
 * unregisters it and drops its references.
 */
package emo.animatic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ebeans.Theme;
import emo.main.MainTool;
import emo.pg.data.IndexList;
import emo.pg.data.IndexListStore;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.view.PresentationView;
import emo.resource.text.show.SlideShowText;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.wp.action.EditOps;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsFactory;

public final class SlideShowView extends AbsoluteLayout implements SlideShowText {

    private PresentationModel document;
    private AnimaticPlayer projector;
    private boolean showTitle;
    private int startSlide;
    GestureDetector gestureDetector; //手势识别
    private int slideCount;
    protected final int margin = 10;
    private String slideShowFileName;
    public boolean clickable;
    protected String titleText = TITLE_TEXT;
    /**
     * Only x and y are used, as the drawString anchor; width and height play no part in drawing.
     */
    protected Rectangle titleBounds = new Rectangle(20, 20, 100, 100);
    protected String subtitleText = SUBTITLE_TEXT;
    protected Rectangle subtitleBounds = new Rectangle(20, 20, 100, 100);
    Graphics2D g2d;
    Graphics2D graphics;
    private Canvas g2dCanvas;

    /**
     * document must be assigned before linkCachedShapes, which reads its cache holder.
     */
    public SlideShowView(final PresentationModel document) {
        super(MainTool.getContext());
        EditOps.onViewAttached(this);
        this.document = document;
        setBackgroundColor(Color.black.getRGB());
        //初始化幻灯片张数
        slideCount = document.getPageCountValue();
        linkCachedShapes();
    }

    /**
     * The flag makes the next onDraw paint the title once; startSlide is 0 unless setStartSlide
     * changed it.
     */
    public void showFirstSlide() {
        showTitle = true;
        projector.gotoSlideIndex(startSlide);
    }


    /**
     * j = 1 draws the title and j = 2 the subtitle, in white at size 16 using the first font of
     * the theme fallback chain; any other j draws nothing.
     */
    public void drawText(int j, Graphics g2d) {
        g2d.setColor(Color.white);
        g2d.setFont(TextFontCache.getFontWithSize(Theme.fontFallbackChain[0], 1, 16.0F));
        if (j == 1) {
            g2d.drawString(titleText, titleBounds.x, titleBounds.y);
        } else if (j == 2)
            g2d.drawString(subtitleText, subtitleBounds.x, subtitleBounds.y);
    }

    /**
     * Shifts are cumulative; a title at (20, 20) shifted by (5, -3) moves to (25, 17), and the
     * subtitle moves by the same amount.
     */
    public void shiftBounds(Rectangle uv) {
        titleBounds.x += uv.x;
        titleBounds.y += uv.y;
        subtitleBounds.x += uv.x;
        subtitleBounds.y += uv.y;
    }

    /**
     * The title appears on one draw only because showTitle is cleared here; after that the
     * subtitle shows while the player's fixedLayout is true.
     */
    public void drawOverlay(Graphics dg) {
        if (projector != null) {
            if (showTitle) {
                showTitle = false;
                drawText(1, dg);
            } else if (projector.fixedLayout) {
                drawText(2, dg);
            }
        }
    }

    public void setGestureListener(AnimaticGestureHandler listener) {
        gestureDetector = new GestureDetector(listener);
    }

    //绑定投影机
    public void bindProjector(final AnimaticPlayer projector, Rectangle rect) {
        setFocusable(true);
        this.projector = projector;
        if (rect != null) {
            projector.setViewSize(rect.width, rect.height);
        }
    }

    public void resetLock() {
        PresentationUtil.setEditingMode(false);
    }

    //释放资源
    public void clear() {
        // The view is removed from the manager under its stored file name before the static
        // slideShow reference and the local references are cleared.
        SlideShowManager slideShowManager = PresentationView.getSlideShowManager();
        if (null != slideShowManager) {
            slideShowManager.removeSlideShow(this, slideShowFileName);
        }
        removeAllViews();
        PresentationView.slideShow = null;
        projector = null;
        document = null;
        if (g2d != null) {
            g2d.dispose();
            g2d = null;
        }
    }

    /**
     * Removes from each cached index list every slide id that no longer maps to a page in the
     * document.
     */
    public void linkCachedShapes() {
        IndexListStore store = document.getCacheHolder();
        if (null != store) {
            for (int i = 0, n = store.getCount(); i < n; i++) {
                IndexList list = store.getList(i);
                if (null != list) {
                    int[] value = list.getSlideIds();
                    for (int j = 0; j < value.length; j++) {
                        if (document.findPageById(value[j]) == null) {
                            list.removeValue(value[j]);
                        }
                    }
                }
            }
        }
    }

    public Graphics2D getG2d() {
        return g2d;
    }

    public Graphics2D getGraphics() {
        // Built lazily on the first call over a detached Canvas, then the same instance is
        // returned.
        if (graphics == null) graphics = GraphicsFactory.getInstance(getContext(), new Canvas(), new Paint());
        return graphics;
    }

    public GestureDetector getGuesture() {
        return gestureDetector;
    }

    public AnimaticPlayer getProjector() {
        return projector;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created again whenever the draw passes a different canvas, and reused otherwise.
        if (g2d == null || canvas != g2dCanvas) {
            g2d = DecoratedGraphics.create2(getContext(), canvas, new Paint());
            g2dCanvas = canvas;
        }
        drawOverlay(g2d);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {//向下
            projector.showFirst();
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {//向上
            projector.goBack();

        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a detector set, more than two pointers stop the player and the event is consumed;
        // otherwise the detector's own result is returned. With no detector every event is
        // consumed.
        if (gestureDetector != null) {
            if (event.getPointerCount() > 2 && projector != null) {
                projector.stop();
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    public void setG2d(Graphics2D g2d) {
        this.g2d = g2d;
    }

    public void setSlideShowFileName(String slideShowFileName) {
        // The name is stored and registered only when a manager exists; otherwise the previous
        // name stays.
        SlideShowManager slideShowManager = PresentationView.getSlideShowManager();
        if (null != slideShowManager) {
            this.slideShowFileName = slideShowFileName;
            slideShowManager.addSlideShow(this, this.slideShowFileName);
        }
    }

    public void setStartSlide(int startSlide) {
        this.startSlide = startSlide;
    }
}
