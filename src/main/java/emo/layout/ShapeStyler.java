/*
 * Applies a numbered style to a shape and its sub-shapes. applyStyle first stores the number on
 * the shape. It then hands the shape to ChartStyler when the locked flag is off, and otherwise
 * chooses a line width from the shape's line style. applyColors then walks the sub-shapes and
 * writes fill colour, line colour, an optional gray shadow and line width through attribute
 * setters. Each setter returns a value that is stored back on the sub-shape. Once every sub-shape
 * is coloured, applyFontColors recolours each sub-shape's text.
 */
package emo.layout;

import com.android.java.awt.Color;

import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.ShapeFillPainter;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;

/**
 * 常规图形样式分发器，根据样式设置形状
 */
public class ShapeStyler{

	/** 根据样式设置形状 */
	protected static void styleByType( ShapeObject shape){

		// Only line style 2 selects the alternate width; style 1 and any other value, including 0,
		// get the default width.
		int lineStyle = shape.getLineStyle();
		if( lineStyle == 1 ){
			styleDefault(shape);
		} 
		else if( lineStyle == 2 ){
			styleAlt(shape);
		}
		else {
			styleDefault(shape);
		}
	}

	/**
	 * 设置多个子图形的颜色
	 * @param shape 形状对象
	 * @param lineWidth 线宽
	 */
	private static void applyColors(ShapeObject shape, double lineWidth){

		// A shape with no sub-shapes is left untouched, and applyFontColors is skipped as well.
		ShapeObject[] shapes = shape.getSubShapes();		
		if( shapes != null ) {        	
			for( int i = 0; i < shapes.length; i++ ){
				ShapeObject sub = shapes[i];
				// The fill colour is taken from getBorderColor and the line colour from
				// getShadowColor, as read here.
				Color fillColor = sub.getBorderColor();
				Color lineColor = sub.getShadowColor();

				// For a transparent sub-shape the line is painted in the fill colour, so a null
				// fill also yields a null line and disables both.
				if (ShapeFillPainter.isTransparentShape(sub)) {
					lineColor = fillColor;
				}
				
	             
				// A null colour turns the fill off instead of setting a colour; either setter's
				// result is kept through setFlagRange.
				if( fillColor == null ){
                    sub.setFlagRange(sub.getShadowStyle().setFillEnabled(sub.getDocument2(), sub.getTypeCodeB(), sub.getSolidIndex(), false));
				} else{
					sub.setFlagRange(sub.getShadowStyle().setSolidColor(sub.getDocument2(), sub.getTypeCodeB(), sub.getSolidIndex(), fillColor));
				}
         
				if( lineColor == null ){
					sub.setVerticalOffset(sub.getFillBrushCache().setFillEnabled(sub.getDocument2(), sub.getTypeCodeB(), sub.getThreeDIndex(), false));
				} else {
					sub.setVerticalOffset(sub.getFillBrushCache().setSolidColor(sub.getDocument2(), sub.getTypeCodeB(), sub.getThreeDIndex(), lineColor));
                    // The gray shadow is added only when the line colour is set, isFillOverride
                    // holds, and the parent (not the sub-shape) uses line style 2.
                    if(isFillOverride(shape, sub) && shape.getLineStyle() == 2){
                    	
                    	// Style 21 is set first; the colour call then reads the index that call
                    	// produced through getShadowIndex, so the two calls must stay in this
                    	// order.
                    	sub.setShadowIndex(ShadowAttr.setShadowStyle(sub.getDocument2(), sub.getTypeCodeE(), sub.getShadowIndex(), 21));
                    	sub.setShadowIndex(ShadowAttr.setShadowColor(sub.getDocument2(), sub.getTypeCodeE(), sub.getShadowIndex(), new Color(153, 153, 153)));
                    	 
                    }
                    // A positive getRotation2 on the sub-shape overrides the style width; for
                    // example 1.5 gives width 1.5, while 0 falls back to 2 or 3 from the line
                    // style.
                    if( sub.getRotation2() > 0 ) {
                        sub.setAlignment(LineAttr.setLineWidth(sub.getDocument2(), sub.getTypeCodeC(), sub.getFillIndex(), (float)sub.getRotation2()));
					}
                    else{
                        sub.setAlignment(LineAttr.setLineWidth(sub.getDocument2(), sub.getTypeCodeC(), sub.getFillIndex(), (float)lineWidth));
                    }
 	
				}
			}

			applyFontColors(shapes);


		}
		
	}
	
	 /**
	  * 应用样式编号为n的样式
	  * @param shape
	  * @param n
	  */
	 public static void applyStyle(ShapeObject shape, int n){
		// The number is stored before dispatch, since ChartStyler receives only the shape and
		// getLineWidthId, not n itself.
		shape.setOther16580(n);
 
			if(!shape.isLockedFlag())
			{
				ChartStyler.applyStyle(shape, shape.getLineWidthId());
			}
			else{
				styleByType(shape);
			}
        
	    }
	 
	/** 为文字添加颜色 */
	protected static void applyFontColors(ShapeObject[] shapes){

		// The array must be non-null; each element's content must be a ShapeTextObject or null.
		for( int i = 0; i < shapes.length; i++ ){
			Color color = shapes[i].getTextColor();

			ShapeTextObject text = ( ShapeTextObject) shapes[i].getContent();

			if( text != null ){

				DocumentModel doc = text.getEditorView().getDocument();
				
				// Only the colour at the first character is checked, and the comparison is by
				// reference, so an equal Color held in a different object still triggers a
				// rewrite.
				if( doc.getAttributeStyleManager().getFontColor(doc.getLeaf(text.getStartOffset())) != color ) {
					AttributeArraySet attr = new AttributeArraySet();
					doc.getAttributeStyleManager().setFontColor(attr, color);
					// The length end minus start covers the whole text run of the sub-shape.
					doc.setLeafAttributes(text.getStartOffset(), text.getEndOffset()-text.getStartOffset(), attr);
				}
			}
		}        
	}
	/**
	 * 此颜色是否是背景色
	 */
	private static boolean isFillOverride(ShapeObject shape, ShapeObject sub){
		// True when the sub-shape's shadow colour is the very Color.white object, when the parent
		// kind is 50, 72 or 73, or when the kind is 10 or 24 and the sub-shape is a direct child
		// of this shape.
		boolean override = false;

		if(sub.getShadowColor() == Color.white){
			override = true;
		}

		int type = shape.getOther16437();
		if (type == 10 || type == 24) {
			if (sub.getParentId() == shape.getId()) {
				override = true;
			}
		} else if (type == 50 || type == 72 
				|| type == 73) {
			override = true;
		}
		return override;
	}
	
	/** 默认样式 */
	private static void styleDefault(ShapeObject  shape){
		// Line width 2, the fallback for every line style other than 2.
		applyColors(shape, 2);
	}

	/** 其他样式 */
	private static void styleAlt(ShapeObject shape){
		// Line width 3, used only for line style 2.
		applyColors(shape,3);
	}

}
