/*
 * Paints shape objects for an edit view and ends editing on them, scaling by separate width and
 * height factors and choosing colors through a color model. Callers set the scales, color model,
 * link box and print flags before paintAllObject. That method draws each shape and holds back the
 * one being edited so it is painted last. finishEditing walks the mediator's selected shapes and
 * stops editing on those in mode 3 that hold a chart.
 */
package emo.sheet.view;

import android.content.Context;

import com.android.java.awt.Point;

import emo.config.SettingsAccessor;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.draw.shape.ShapeObject;
import emo.hit.EditView;
import emo.hit.HandleSelection;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.viewdata.RegionViewModel;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.style2.ElementInfo;
import emo.hit.editor.ObjectEditor;

import unnamed.Graphics2D;
import unnamed.Point2D;

public class ObjectPainter extends EditView implements TextListener  {

    private float widthScale = 1.0F;
    private float heightScale = 1.0F;

    private int colorModel;
    private Point origin = new Point();

    private boolean print;
    private boolean linkBox;

    private HandleSelection defaultItem = HandleSelection.create(null, -1, null);

    /**
     * 行列索引
     */
    private int row = -1;
    private int column = -1;

    public ObjectPainter(Context context, ObjectEditor mediator) {
    	super(context, mediator);
        // Drag-and-drop dragging is switched off from construction.
        setDndDragging(false);
    }

    public void endEditing() {
        finishEditing(false);
    }

    @Override
    public void layoutEnd(ElementInfo evt) {
    }

    public void setGraphics(DecoratedGraphics g) {
        graphics = g;
        preparePaintCompoent(g);
    }

    public void finishEditing(boolean keep) {
        ShapeObject[] objs = mediator.getSelectedObjects();
        if (objs != null) {
            for(int i = 0, len = objs.length; i < len; i++) {
                if (objs[i].getModeValue() == 3) {
                    ShapeObject shape = objs[i];
                    if (shape != null && shape.getContent() instanceof ChartObject) {
                        ChartObject charts = (ChartObject)shape.getContent();
                        // prepareChart yields the view that is released after stopEdit; with keep
                        // true the shape is also made unselectable and the chart's selection
                        // cleared to -1.
                        ChartView view = charts.prepareChart();
                        charts.stopEdit(this);
                        view.release();
                        if (keep) {
                            shape.setSelectable(false);
                            view.setSelectedItem(-1);
                        }
                    }
                }
            }
        }
    }

    public void escapeEdit() {
        mediator.escAction();
    }

    @Override
    public void layoutStart(ElementInfo info) {
    }

    @Override
    public int getAppType() {
        return 3;
    }

    @Override
    public ShapeObject[] getCurrentObjects() {
        // Refreshes the cached currentObjects from the mediator's model on every call instead of
        // returning an earlier list.
        currentObjects = mediator.getModel().getCurrentObjects();
        return currentObjects;
    }

    @Override
    public double getViewScale() {
        return widthScale;
    }

    @Override
    public double getWHScale() {
        // Example: width 2.0 and height 1.0 give 2.0; float division means a zero height with a
        // nonzero width gives infinity, not an exception.
        return widthScale/heightScale;
    }


    @Override
    public void paintAllObject(Graphics2D g2d,
                               ShapeObject[] objs,
                               double dx,
                               double dy,
                               Point2D origin,
                               RegionViewModel vt) {
        // Nothing is painted unless SettingsAccessor reports the document as read-only.
        if (SettingsAccessor.isDocumentReadOnly()) {
            ShapeObject hold = null;
            for(int i = 0, len = objs.length; i < len; i++) {
                // In print mode, shapes whose vertical scale style is not 1 are skipped entirely.
                if(isPrintMode && objs[i].getVerticalScaleStyle() != 1)
                    continue;
                // The edited shape is held back and painted after the loop, so it sits above all
                // others; it is painted only when the edit mode is not 0.
                if (isEditing() && objs[i] == editObject) {
                    hold = objs[i];
                    continue;
                }
                // For the link box the shape is hidden and its chart marked as resizing during
                // draw; after each draw the shape is unhidden and any chart stops resizing.
                if (linkBox) {
                    objs[i].setHidden(true);
                   if ((objs[i].getObjectType() == 3) && objs[i].getContent() instanceof ChartObject) {
                       ((ChartObject)objs[i].getContent()).setResizing(true);
                   }
                }
                if ((objs[i].getObjectType() == 3) && objs[i].getContent() instanceof ChartObject) {
                    ((ChartObject)objs[i].getContent()).prepareChart().setChildChart(true);
                }
                int c = colorModel;
                // In preview mode each shape gets its own color model: 1 for mode value 0, 2
                // otherwise.
                if(colorModel == LinkRangeDrawer.previewFlag) {
                    c = (objs[i].getModeValue() == 0) ? 1 : 2;
                }
                objs[i].draw(g2d, dx, dy, origin, false, false, -1, c, print, isDrawAbsorb);
                objs[i].setHidden(false);
                if ((objs[i].getObjectType() == 3) && objs[i].getContent() instanceof ChartObject) {
                    ((ChartObject)objs[i].getContent()).setResizing(false);
                }
            }
            if (getEditMode() != 0 && hold != null) {
                paintObject(g2d, hold, dx, dy, origin, print);
            }
        }
    }

    public void setColorModel(int colorModel) {
        this.colorModel = colorModel;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setLinkBox(boolean linkBox) {
        this.linkBox = linkBox;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

	/** The chart view the canvas stands in (ChartView adds it as its child); null elsewhere. */
	public ChartView getView() {
		return getParent() instanceof ChartView ? (ChartView) getParent() : null;
	}
}
