package emo.wp.funcs.zoom;

import emo.sheet.AuxSheet;
import emo.unit.UnitUtil;
import emo.config.SettingsAccessor;
import emo.draw.shape.ShapeObject;
import emo.dialog.ViewOptions;
import emo.text.handler.WpEditView;
import emo.text.handler.EditorState;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.TextAttributes;
import emo.text.style2.DocumentModel;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.action.EditOps;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.TextLayout;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayoutView;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import unnamed.Point2D;

/**
 * ZoomController stores, computes and applies the zoom of the WP editor
 * views. A {@link ZoomValue} is kept per view type, either in the document
 * attributes or in the settings registry.
 */
public class ZoomController
{
    /**
     * Not final: applyZoomChange replaces it for text areas, and all text areas share this one
     * instance.
     */
    public static ZoomValue defaultZoom = new ZoomValue((short) 130, (byte) 0, (byte) -30, (byte) -30, 0);

    /**
     * Returned as is when the document has no style manager, so callers copy() it before changing
     * it.
     */
    public static final ZoomValue normalZoom = new ZoomValue((short) 100, (byte) 0, (byte) -30, (byte) -30, 0);

    /**
     * Mutated in place by getZoomForView for view type 25.
     */
    public static final ZoomValue previewZoom = new ZoomValue((short) 100, (byte) 0, (byte) 1,
            (byte) 1, 25);

    /**
     * Cached zoom for view type 5; it is kept in the settings registry, not in the document.
     */
    private static ZoomValue fitPageZoom;

    private static ZoomValue zoomOverride;
    
    private static ZoomValue outlineZoom;
    
    /**
     * A value of 0 or less means not yet computed; initZoomState always leaves it at 1 or more.
     */
    private static short pageZoomPercent;
    
    private static int currentViewType;
    
    /**
     * Returns the scale of the current zoom, or 1 if there is none.
     */
    public  static float getZoomFactor(WpEditView view)
    {
        ZoomValue zoom = getCurrentZoom(view);
        return (zoom != null) ? zoom.ensureScale() : 1;
    }
    
    public static int getLastViewType()
    {
        return currentViewType;
    }
    
    /**
     * Returns the ZoomValue that applies to the given view type.
     * Text areas share {@link #defaultZoom} and view type 25 uses
     * {@link #previewZoom}; other view types read their zoom from the
     * document attributes or the settings registry, and a default is
     * created when none is stored.
     *
     * @param view     the current editor view (used to access document attrs)
     * @param viewtype view type constant
     * @return the applicable ZoomValue, never null
     */
    public static ZoomValue getZoomForView(WpEditView view, int viewtype)
    {
        ZoomValue zoom = null;
        if (EditOps.isTextAreaType(viewtype))
        {
            zoom = defaultZoom;
            return zoom;
        }
        else if (viewtype == 25)
        {
            // The page percent is computed once, on the first request for view type 25.
            if (pageZoomPercent <= 0)
            {
                initZoomState(view, 0);
            }
            // Outside auto-correct mode the preview always shows 100%.
            short p = view.isAutoCorrect() ? pageZoomPercent : 100;
            previewZoom.setPercent(p);
            if (view.isSpellMode())
                previewZoom.setYAlign((byte) 2);
            else 
                previewZoom.setYAlign((byte) 1);
            zoom = previewZoom;
            return zoom;
        }
        DocumentModel doc = view.getDocument();
        AttrStyleManager ass = doc.getAttributeStyleManager();
        if (ass == null) 
        {
            return zoom = normalZoom;
        }
        zoom = ass.getPageViewZoom((TextAttributes) doc);
        boolean support = isZoomableView(viewtype);
        // The stored page zoom belongs to another zoomable view type. View 5 uses its cache and
        // the others use the registry; a null result gets a default further down.
        if (zoom != null && viewtype != zoom.getViewType() && support)
        {
            if (viewtype == 5)
            {
                zoom = fitPageZoom;
            }
            else
            {
                zoom = SettingsAccessor.getHandler(viewtype);
            }
        }
        else
        {
            // No stored page zoom, the same view type, or a view type that is not zoomable. View
            // types 10, 8, 11 and 14 have their own attributes, and other types keep the page view
            // zoom.
            if (viewtype == 5)
            {
                if (fitPageZoom != null)
                {
                    return fitPageZoom;
                }
            }
            else 
            {
                switch (viewtype)
                {
                    case 10:
                        zoom = ass.getPGBodyViewZoom((TextAttributes) doc);
                        break;
                    case 8:
                        zoom = ass.getPGOutlineViewZoom((TextAttributes) doc);
                        break;
                    case 11:
                        zoom = ass.getPGNoteViewZoom((TextAttributes) doc);
                        break;
                    case 14:
                        zoom = ass.getPGAutoshapeViewZoom((TextAttributes) doc);
                        break;
                }
            }
        }
        // Defaults: view 5 starts as a whole-page fit (type 3) and is cached. Other types copy
        // normalZoom, and only zoomable types are registered.
        if (zoom == null)
        {
            if (viewtype == 5)
            {
                zoom = new ZoomValue((short) 100, (byte) 3, (byte) 1, (byte) 1,
                        viewtype);
                fitZoomToPage(view, zoom);
                fitPageZoom = zoom;
            }
            else 
            {
                zoom = (ZoomValue) normalZoom.copy();
                zoom.setViewType(viewtype);
                if (support) 
                {
                    SettingsAccessor.registerHandler(viewtype, zoom);
                }
            }
        }
        return zoom;
    }

    /**
     * Writes the given zoom percent into the ZoomValue when it lies within
     * 10..500.
     *
     * @param view  the current editor view
     * @param scale the zoom factor in percent (10..500)
     * @param zoom  the ZoomValue to mutate
     * @return the new percent, or the truncated input when it is out of range
     */
    public static short applyZoomValue(WpEditView view, float scale, ZoomValue zoom)
    {
        // The range check comes before the cast. Out-of-range input is returned but not stored, so
        // for 600 setZoomFactor sees an unchanged copy and returns the current percent.
        if (scale < 10.0F || scale > 500.0F) return (short) scale;
        zoom.setPercent((short) scale);
        zoom.setScale((float) scale / 100);
        // Clears any fit mode and alignment, so the value is a plain percentage.
        zoom.setAlign((byte) -1, (byte) -1);
        zoom.setType((byte) 0);
        return zoom.getPercent();
    }

    /**
     * Sets the zoom of the view to the given percent.
     *
     * @param view     the current editor view
     * @param percent  zoom percentage (10..500 expected)
     * @param dorefresh whether to store the zoom and refresh the view
     * @return the resulting percent, or 1000 if nothing was applied
     */
    public static short setZoomFactor(WpEditView view, float percent, boolean dorefresh)
    {
        // 1000 lies outside 10..500 and means that nothing was applied.
        short oldpercent = 1000;
        float oldzoom = view.getZoom();
        ZoomValue zoom = getCurrentZoom(view);
        // Works on a copy so the stored zoom stays intact for the equality check in
        // applyZoomChange.
        ZoomValue newzoom = zoom.copy();
        if (applyZoomValue(view, percent, newzoom) != 1000)
        {
            applyZoomChange(view, oldzoom, zoom, newzoom, dorefresh);
            oldpercent = newzoom.getPercent();
        }
        return oldpercent;
    }
    
    /**
     * Parses a zoom percentage string (e.g. "150%") and writes it into the
     * given ZoomValue when it lies within 10..500. A single trailing '%' is
     * stripped first.
     *
     * @param view     the current editor view
     * @param s        zoom string e.g. "150%"
     * @param zoom     the ZoomValue to mutate
     * @return the new percent, the parsed value when it is out of range,
     *         or 1000 if the text is not a number
     */
    public static short applyZoomText(WpEditView view, String s, ZoomValue zoom)
    {
        short oldpercent = 1000;
        if (s != null)
        {
            int i = s.indexOf("%");
            // Strips only a single trailing '%': "150%" becomes "150". In "15%0" the '%' is not
            // last, so the text is left as is, parsing fails and 1000 is returned.
            if(i >= 0 && s.endsWith("%") && i == s.lastIndexOf("%"))
            {
                s = s.substring(0, s.indexOf("%")).trim();
            }
            short percent;
            try
            {
                // Fractions are truncated for percent: "150.7" gives 150, while scale keeps 1.507.
                percent = new Float(Float.parseFloat(s)).shortValue();
            }
            catch (NumberFormatException e)
            {
                // Text that is not a number, and null text, both return 1000.
                return oldpercent;
            }
            if (percent < 10 || percent > 500)
            {
                return percent;
            }
            zoom.setPercent(percent);
            zoom.setScale(Float.parseFloat(s) / 100);
            zoom.setAlign((byte) -1, (byte) -1);
            zoom.setType((byte) 0);
            oldpercent = zoom.getPercent();
        }
        return oldpercent;
    }

    /**
     * Parses a zoom percentage string and applies it to the view.
     *
     * @param view       the current editor view
     * @param zoomText   zoom percentage string
     * @param dorefresh  whether to store the zoom and refresh the view
     * @return the resulting percent, or 1000 if nothing was applied
     */
    public static short setZoomText(WpEditView view, String zoomText, boolean dorefresh)
    {
        short oldpercent = 1000;
        float oldzoom = view.getZoom();
        ZoomValue zoom = getCurrentZoom(view);
        ZoomValue newzoom = zoom.copy();
        if (applyZoomText(view, zoomText, newzoom) != 1000)
        {
            applyZoomChange(view, oldzoom, zoom, newzoom, dorefresh);
            oldpercent = newzoom.getPercent();
        }
        return oldpercent;
    }
    
    /**
     * Common tail for setting the zoom: if the zoom changed, optionally
     * stores it, keeps the caret on its layout unit in view types 0 and 5,
     * updates the view of type 2 and refreshes the view.
     *
     * @param view       the current editor view
     * @param oldzoom    the previous zoom level (scale float)
     * @param zoom       the current ZoomValue instance
     * @param newzoom    the new ZoomValue instance
     * @param dorefresh  whether to store the new zoom for the current view
     */
    private static void applyZoomChange(WpEditView view, float oldzoom, ZoomValue zoom, ZoomValue newzoom, boolean dorefresh)
    {
        // Equal values (scale is ignored by equals) cause no store, no layout work and no refresh.
        if (!zoom.equals(newzoom))
        {
            if (dorefresh)
            {
                setZoomForCurrentView(view, newzoom, true);
            }
            int viewtype = view.getViewTypeForZoom();
            boolean isLINGT = SettingsAccessor.isSupported();
            // Relayout is requested only when the feature is supported and the old or new percent
            // is at least 100.
            boolean relayout = isLINGT && (newzoom.getPercent() >= 100 || zoom.getPercent() >= 100);
            if (EditOps.isTextAreaType(view.getComponentType()))
            {
                defaultZoom = newzoom;
            }
            if (viewtype == 0 || viewtype == 5)
            {
                LayoutUnit pr = null;
                EditorState e = view.getCaret();
               
                int areatype = EditOps.getAreaTypeIndex(e.getOffset());
                if (areatype == 1 || areatype == 2)
                {
                    // The caret point is in scaled pixels, so dividing by the old zoom gives
                    // unscaled coordinates. For example, x = 300 at zoom 1.5 gives 200.
                    Point2D.Point2 p = e.getRangeType();
                    float x = p.x/oldzoom;
                    float y = p.y/oldzoom;
                    pr = TextLayout.findMainAt(view, (int)x, (int)y);
                }
                
                // The caret's layout unit is looked up before the body layout is invalidated.
                if (viewtype == 0 && !view.isMutilPointZoom())
                {
                    ((BodyComponent) ViewCache.findCaret(view.getDocument(), 10)).invalidateLayout();
                }
                if (pr != null)
                {
                    FloatRectangle ft = TextLayout.calcNodeOffset(pr, new FloatRectangle());
                    if (ft != null)
                        e.setFloatPair(ft.left * view.getZoom() + 1, ft.top * view.getZoom() + 1);
                }
            }
            if (viewtype == 2)
            {
                TextLayoutView v = (TextLayoutView) ViewCache.findCaret(view.getDocument(), 16);
                v.relayout(relayout);
            }
            // The refresh is deferred, and skipped while isMutilPointZoom is true.
            if (!view.isMutilPointZoom()) 
            {
                view.refreshLater();
            }
        }
    }

    /**
     * Stores the given ZoomValue for the given view type: in the settings
     * registry for view type 5, otherwise in the document attributes if it
     * changed. Unless the view type is 12, {@code ViewOptions.instance.offset}
     * is set to the new scale as well.
     */
    public static void setViewZoom(WpEditView view, int viewtype, ZoomValue zoom, boolean dorefresh)
    {
        // Mutates the caller's zoom: its view type is overwritten.
        zoom.setViewType(viewtype);
        // isZoomableView(5) is true, so view 5 is stored only in the registry and fitPageZoom,
        // never in the document.
        if (viewtype == 5 && isZoomableView(viewtype))
        {
            SettingsAccessor.registerHandler(viewtype, zoom);
            fitPageZoom = zoom;
        }
        else 
        {
            DocumentModel doc = view.getDocument();
            AttrStyleManager ass = doc.getAttributeStyleManager();
            ZoomValue zoom1 = null;
            if (isZoomableView(viewtype)) 
                zoom1 = ass.getPageViewZoom((TextAttributes) doc);
            else 
                zoom1 = getCurrentZoom(view);
            if (zoom1 == null || !zoom1.equals(zoom)) 
            {
                AttributeArraySet attrs= new AttributeArraySet();
                switch (viewtype) 
                {
                    case 10:
                        ass.setPGBodyViewZoom(attrs, zoom);
                        break;
                    case 8:
                        ass.setPGOutlineViewZoom(attrs, zoom);
                        break;
                    case 11:
                        ass.setPGNoteViewZoom(attrs, zoom);
                        break;
                    case 14:
                        ass.setPGAutoshapeViewZoom(attrs, zoom);
                        break;
                    default:
                        ass.setPageViewZoom(attrs, zoom);
                 } 
                AuxSheet sh = doc.getSysSheet();
                // The save flags are captured so that writing the zoom attributes leaves mustSave
                // and MS mustSave as they were.
                boolean oldmustSave = sh.isMustSave();
                boolean oldmSMustSave = sh.isMSMustSave();
                ((WPDocument)doc).msetDocAttributes(attrs, false);
                sh.mustSave(oldmustSave);
                sh.mSMustSave(oldmSMustSave);
                if (isZoomableView(viewtype)) 
                    SettingsAccessor.registerHandler(viewtype, zoom);
                if (viewtype != 12)
                    ViewOptions.instance.offset = (float)zoom.getPercent() / 100;
            }
        }
    }
    
    public static void applyZoomToElement(WpEditView view, ShapeTextObject element,
    		ZoomValue zoom)
    {
    	// Same attribute choice as setViewZoom, but the attributes go onto the element's text
    	// range and into the attribute pool rather than the document attributes.
    	ComposeElement composeElement = element.getOrCreateElement();
    	int viewtype = view.getViewTypeForZoom();
        zoom.setViewType(viewtype);
        
        DocumentModel doc = view.getDocument();
        AttrStyleManager ass = doc.getAttributeStyleManager();
        ZoomValue zoom1 = null;
        if (isZoomableView(viewtype)) 
            zoom1 = ass.getPageViewZoom((TextAttributes) doc);
        else 
            zoom1 = getCurrentZoom(view);
        
        if (zoom1 == null || !zoom1.equals(zoom)) 
        {
            AttributeArraySet attrs= new AttributeArraySet();
            switch (viewtype) 
            {
                case 10:
                    ass.setPGBodyViewZoom(attrs, zoom);
                    break;
                case 8:
                    ass.setPGOutlineViewZoom(attrs, zoom);
                    break;
                case 11:
                    ass.setPGNoteViewZoom(attrs, zoom);
                    break;
                case 14:
                    ass.setPGAutoshapeViewZoom(attrs, zoom);
                    break;
                default:
                    ass.setPageViewZoom(attrs, zoom);
             } 
            doc.setTBDocAttribute(composeElement.getStartOffset(doc), composeElement.getLength(doc), attrs);
            short[] elementAtts = doc.getAttributeStyleManager().addAttrToShortArray(((WPDocument)doc).getAttributes(doc), attrs);
            doc.setAttrsID(doc.getAttributeStyleManager().addAttrToPool(elementAtts, 
        			268435467));
            
        }
    }

    public static void fitZoomToPage(WpEditView view, ZoomValue zoom)
    {
        DocumentModel doc = view.getDocument();
        AttrStyleManager ass = doc.getAttributeStyleManager();
        long offset = view.getCaret().getOffset();
        if (MUtilities.getEditArea(offset) == 5764607523034234880L)
        {
            ShapeObject obj = view.getMediator().getView().getEditObject();
            if (obj != null)
            {
            	offset = EditOps.getObjectOffset(view, obj);
            }
        }
        TextAttributes sctattr = doc.getSection(offset).getAttributes();
        double w = view.getParentBounds().getWidth()-65;
        double h = view.getParentBounds().getHeight()-20;
        short[] paperattr = ass.getSectionPaper(sctattr);
        float pw = ass.getPaperWidth(paperattr) * UnitUtil.pixelScale;
        float ph = ass.getPaperHeight(paperattr) * UnitUtil.pixelScale;
		
		int pageOptions = ass.getMultiPageType((TextAttributes) doc);//获取应用文档的页面选项
		int orientation = ass.getMarginDirection(ass.getSectionMargin(sctattr));
		
		// Option 2 halves the width or the height depending on orientation; options 3 and 4 always
		// halve the width. For example, pw 800 becomes 400.
		switch(pageOptions)
		{
			case 2:
				if(orientation == 0)
				{
					pw /= 2;
				}
				else
				{
					ph /= 2;
				}
				break;
			case 3:
			case 4:
				pw /= 2;
				break;
		}

        // Fit modes: 1 fits paper width; 2 fits the text width (paper minus margins, plus 10); 3
        // fits the whole page, e.g. w 1000, h 700, pw 800, ph 1100 gives min(1.25, 0.64), so 63%;
        // 4 also divides by yAlign and xAlign; any other type gives 100.
        int zoomtype = zoom.getType();
        short percent;
        if (zoomtype == 1)
        { //fit width
            percent = (short) (w / pw * 100);

        }
        else if (zoomtype == 2)
        {
        	short[] margins = ass.getSectionMargin(sctattr);
            float lw = pw - ass.getLeftMargin(margins)
                    * UnitUtil.pixelScale - ass.getRightMargin(margins)
                    * UnitUtil.pixelScale + 10;
            percent = (short) (w / lw * 100);

        }
        else if (zoomtype == 3)
        {
            percent = (short) (Math.min(w / pw, h / ph) * 100);

        }
        else if (zoomtype == 4)
        {
            percent = (short) (Math.min(w / pw / zoom.getYAlign(), h / ph / zoom.getXAlign()) * 100);
            
        }
        else
        { //normal style
            percent = 100;
        }
        // Clamps to 10..500, so 620 becomes 500. Scale is not updated here.
        zoom.setPercent((short) Math.min(Math.max(percent, 10), 500));
    }

    public static void setZoomForCurrentView(WpEditView view, ZoomValue zoom, boolean dorefresh)
    {
        int viewtype = view.getViewTypeForZoom();
        setViewZoom(view, viewtype, zoom, dorefresh);
    }

    /**
     * Applies five 1% steps, each stored and refreshed through setZoomText, clamped to 75..350%.
     * For example, 1.00 goes through 101% to 105%.
     */
    public static void stepZoom(WpEditView view, boolean zoomin)
    {
        double zoom = view.getZoom();
        for (int i = 0; i < 5; i++)
        {
            double step = (zoomin ? 0.01 : -0.01);
            zoom += step;
            float minzoom = 0.75f;
            float maxzoom = 3.5f;
            if (zoom < minzoom)
                zoom = minzoom;
            else if (zoom > maxzoom) zoom = maxzoom;
            setZoomText(view, String.valueOf((int) (zoom * 100)) + "%", true);
        }
    }
    
    /**
     * Only these view types have their zoom registered in the settings registry.
     */
    private static boolean isZoomableView(int viewType)
    {
        return viewType == 0 || viewType == 2 || viewType == 1 || viewType == 4
                || viewType == 3 || viewType == 5;
    }

    /**
     * Records the view type and recomputes the page percent, floored at 1 so getZoomForView does
     * not recompute it on every call.
     */
    public static int initZoomState(WpEditView view, int vtype)
	{	
	    currentViewType = vtype;
		LayoutContainer container = view.getUI().getSelection().getLayout();
		// the percent that fits the whole page in the view (fitZoomToPage's type 3)
		ZoomValue fitPage = new ZoomValue((short) 100, (byte) 3, (byte) 1, (byte) 1, vtype);
		fitZoomToPage(view, fitPage);
		pageZoomPercent = fitPage.getPercent();
		pageZoomPercent = pageZoomPercent <= 0 ? 1 : pageZoomPercent;
        if (container != null && container.getPageCount() == 10)
        {
            BodyComponent body = (BodyComponent) container;
            if (body.getElementType() == 42)
            {
                body.insertNode(body.getElementList(), body.getStartIndex(0), 1);
            }
        }
		return vtype;
	}
    
    
    /**
     * 获取当前缩放值
     * @param pView
     * @return
     */
    public static ZoomValue getCurrentZoom(WpEditView pView)
    {
        return getZoomForView(pView, pView.getViewTypeForZoom());
    }
    
    /**
     * Only the percent is reset; a scale already set on defaultZoom is kept.
     */
    public static void resetDefaultZoom()
    {
        defaultZoom.setPercent((short) 130);
    }
}
