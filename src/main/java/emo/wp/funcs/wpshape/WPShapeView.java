package emo.wp.funcs.wpshape;

import android.view.View;

import com.android.java.awt.Rectangle;

import emo.hit.EditView;
import emo.hit.ShapeTouchHandler;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.ContentTypes;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.Tracker;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.List;

import unnamed.Point2D;

/**
 * 编辑WP文档浮动对象的视图。
 */
public class WPShapeView extends EditView {
	private Point2D viewLocation = new Point2D.Double();
	private List<Integer> shapes = new ArrayList<Integer>();
	private Rectangle page = new Rectangle();
	protected WpEditView word;
	/** 是否为Word的主视图。 */
	private boolean isSameView;
	private WPShapeView mainView;

	/** 构造函数。 */
	public WPShapeView(WpEditView word) {
		super(word.getContext());
		this.word = word;
	}

	@Override
	public void beginEdit(ShapeObject eo, boolean shapePreview) {
		if (eo.getShapeType() == 23) {
			DocumentModel doc = word.getDocument();
			ShapeTextObject sto = (ShapeTextObject) eo.getContent();
			int s = sto.getText().indexOf('\u0007');
			sto.setOffset(s + 1);
			
			// 进入修订浮动对象的编辑模式时，确保显示该作者的修订。
			Tracker tracker = ((WPDocument) doc).getTracker();
			boolean needRefresh = false;
			if (!tracker.isShowingAuthor(eo.getCellIndexF())) {
				tracker.setShowRevisionAuthors(eo.getCellIndexF(), true);
				needRefresh = true;
			}
			
			// 修订意见以还原样式显示时，重置修订气泡样式并重绘
			if (((WPDocument) doc).getTracker().getRevisionCommentUsedInPrintWeb() == 1) {
				AttributeArraySet attr = new AttributeArraySet();
				doc.getAttributeStyleManager().setRevisionBalloon(attr, 0);
				doc.setDocAttributes(attr);
				((WPDocument) doc).getTracker().setRevisionCommentUsedInPrintWeb(0);
				needRefresh = true;
			}
			
			// 修订视图模式为1或3时，切换为模式0并显示批注
			int viewType = doc.getRevisionViewMode();
			if (viewType == 1 || viewType == 3) {
				((WPDocument) doc).setRevisionViewMode(0);
				word.setViewComment(true);
				needRefresh = true;
			}
			
			RevisionCommentLayout layout = (RevisionCommentLayout) doc.getHandler(3);
			if (needRefresh && layout.getOffset() == 0 && !ContentTypes.isPresentation(doc.getContentType())) {
				doc.styleChanged(0, doc.getAreaEndOffset(0));
				word.refreshDocument();
			}
		}

        if (!NodeChain.isLinked(eo) || NodeChain.isRootNode(eo)) {
            if (isSameView) {
                super.beginEdit(eo, shapePreview);
            } else {
                WpEditView t = mainView.getComponent();
                mainView.setComponent(getComponent());
                mainView.beginEdit(eo, shapePreview);
                mainView.setComponent(t);
            }
        }
	}

	@Override
	public void dispose() {
		if (word == null) { 
			return;
		}
		super.dispose();
		this.word = null;
		this.viewLocation = null;
	}

	@Override
	public int getAppType() {
		return 1;
	}

	@Override
	public WpEditView getComponent() {
		return word;
	}

	@Override
	public int getEditMode() {
		return isSameView ? super.getEditMode() : mainView.getEditMode();
	}

	@Override
	public ShapeObject getEditObject() {
		return isSameView ? super.getEditObject() : mainView.getEditObject();
	}

	@Override
	public View getEditor() {
		return isSameView ? super.getEditor() : mainView.getEditor();
	}

	@Override
	public WPShapeMediator getMediator() {
		if (word == null) {
			return null;
		} else {
			return word.getMediator();
		}
	}

	@Override
	public ShapeTouchHandler getMouseEvent() {
		return word.getMouseManager().getAutoShapeMouse();
	}

	/**
	 * 获取临时浮动对象所在的列。
	 */
	protected List<Integer> getPageShapeCols() {
		DocumentModel doc = word.getDocument();
		AttrStyleManager attributeStyleManager;
		if (doc != null && (attributeStyleManager = doc.getAttributeStyleManager()) != null && attributeStyleManager.isDocHideSpace((TextAttributes) doc) && word.getComponentType() != 25) {
			LayoutUnit lu = TextLayout.<LayoutUnit>findMainAt(word, (float) viewLocation.getX() / word.getZoom(), (float) viewLocation.getY() / word.getZoom());
			if (lu != null) {
				shapes = lu.collectShapes(shapes);
			}
		} else {
			float viewScale = word.getZoom();
			float xx = (float) viewLocation.getX() / viewScale + 10,  yy = (float) viewLocation.getY() / viewScale + 10;
			
			LayoutUnit lu = TextLayout.findMainAt(word, xx, yy);
			if (lu != null) {
				shapes = lu.collectShapes(shapes);
			}
		}
		return shapes;
	}

	@Override
	public Point2D getViewLocation() {
		return viewLocation;
	}

	@Override
	public double getViewScale() {
		return word.getZoom();
	}

	@Override
	public double getWHScale() {
		return 1;
	}

	/** 获取Word窗格。 */
	public WpEditView getWord() {
		return word;
	}

	/** 多视图下，初始化WPShapeView所在的主视图。 */
	public void initMainView() {
		WPDocument doc = (WPDocument) this.word.getDocument();
		mainView = doc.getShapeView();

		if(mainView.equals(this)){
			isSameView = true;
		}
	}

	@Override
	public boolean isDndDragging() {
		return super.isDndDragging();
	}

	@Override
	public boolean isDrawAbsorb() {
		return word != null && word.getViewType() == 0;
	}

	@Override
	public boolean isDrawBorder() {
		return isSameView ? super.isDrawBorder() : mainView.isDrawBorder();
	}

	@Override
	public boolean isEditing() {
		return isSameView ? super.isEditing() : mainView.isEditing();
	}

	@Override
	public boolean isInkMark() {
		return isSameView ? super.isInkMark() : mainView.isInkMark();
	}

	@Override
	public boolean isLineEdit() {
		return isSameView ? super.isLineEdit() : mainView.isLineEdit();
	}

	@Override
	public boolean isPictureClip() {
		return isSameView ? super.isPictureClip() : mainView.isPictureClip();
	}

	@Override
	public boolean isPreview() {
		return isSameView ? super.isPreview() : mainView.isPreview();
	}

	@Override
	public boolean isPrintMode() {
		return isSameView ? super.isPrintMode() : mainView.isPrintMode();
	}

	@Override
	public void repaint(ShapeObject[] so, boolean immediately) {
	}

	@Override
	public void resetEditorBounds() {
		if (isSameView) {
			if (editObject == null || getEditor() == null) {
				return;
			}
			float s = word.getZoom();

			Rectangle area = TextLayout.getRectAtOffset(WPShapeUtil.getShapeOffset(word.getDocument(), editObject), false, page, word);
			// 按缩放比例设置视图位置。
			viewLocation.setLocation(area.getX() * s, area.getY() * s);
			super.resetEditorBounds();
		} else {
			mainView.resetEditorBounds();
		}
	}

	@Override
	public void setChanged(boolean changed) {
		if (isSameView) {
			super.setChanged(changed);
		} else {
			mainView.setChanged(changed);
		}
	}

	/** 重置WPShapeView对应的Word编辑窗格。 */
	public void setComponent(WpEditView word) {
		this.word = word;
	}

	@Override
	public void setDndDragging(boolean draging) {
		super.setDndDragging(draging);
	}

	@Override
	public void setDrawBorder(boolean b) {
		if(isSameView){
			super.setDrawBorder(b);
		}else{
			mainView.setDrawBorder(b);
		}
	}

	@Override
	public void setEditMode(int editMode) {
		if (isSameView) {
			super.setEditMode(editMode);
		} else {
			mainView.setEditMode(editMode);
		}
	}

	@Override
	public void setEditObject(ShapeObject obj) {
		if (isSameView) {
			super.setEditObject(obj);
		} else {
			mainView.setEditObject(obj);
		}
	}

	@Override
	public void setEditing(boolean b) {
		if (isSameView) {
			super.setEditing(b);
		} else {
			mainView.setEditing(b);
		}
	}

	@Override
	protected void setEditor(ShapeObject editObject) {
		if (isSameView) {
			super.setEditor(editObject);
		} else {
			mainView.setEditor(editObject);
		}
	}

	@Override
	public void setInkMark(boolean mark) {
		if (isSameView) {
			super.setInkMark(mark);
		} else {
			mainView.setInkMark(mark);
		}
	}

	@Override
	public void setLineEdit(boolean lineEdit) {
		if(isSameView){
			super.setLineEdit(lineEdit);
		}else{
			mainView.setLineEdit(lineEdit);
		}
	}

	@Override
	public void setPictureClip(boolean clip) {
		if (isSameView) {
			super.setPictureClip(clip);
			if (clip) {
				setDndDragging(false);
			}
		} else {
			mainView.setPictureClip(clip);
		}
	}

	@Override
	public void setPrintMode(boolean printMode) {
		if (isSameView) {
			super.setPrintMode(printMode);
		} else {
			mainView.setPrintMode(printMode);
		}
	}

	@Override
	public void setPrivewShapeMode(boolean previewMode) {
		if(isSameView){
			super.setPrivewShapeMode(previewMode);
		}else{
			mainView.setPrivewShapeMode(previewMode);
		}
	}

	public void setViewLocation(Point2D point) {
		if (point != null) {
			point.setLocation((int) point.getX(), (int) point.getY());
		}
		this.viewLocation = point;
	}

	@Override
	public void stopEdit() {
		if (!isEditing()) {
			return;
		}
		if (isSameView) {
			super.stopEdit();
		} else {
			WpEditView t = mainView.getComponent();
			mainView.setComponent(getComponent());
			mainView.stopEdit();
			mainView.setComponent(t);
		}
	}

	@Override
	public void stopEdit(ShapeObject eo) {
		if (!isEditing()) {
			return;
		}
		if (isSameView) {
			super.stopEdit(eo);
		} else {
			WpEditView t = mainView.getComponent();
			mainView.setComponent(getComponent());
			mainView.stopEdit(eo);
			mainView.setComponent(t);
		}
	}

}
