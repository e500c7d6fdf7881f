/*
 * Holds a logical rectangle, maps it to device space shrunk by the pen width, and paints it
 * antialiased with whichever brush fill and pen outline are available.
 */
package emo.image.plugin.wmf;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.RenderingHints;
import unnamed.Shape2;

public class RectangleRecord extends Record
{
	int rectBot;
	int rectRgh;
	int rectTop;
	int rectLft;
	
	public RectangleRecord(int rectBot, int rectRgh,int rectTop, int rectLft){
		this.rectBot = rectBot;
		this.rectRgh = rectRgh;		
		this.rectTop = rectTop;
		this.rectLft = rectLft;
	}
	
	public static Shape2 createShape(int x,int y,int width, int height){
		return new Bounds.BoundsImpl(x,y,width,height);
	}
	/**
 	*缩放后的矩形
 	*/
	public static Shape2 getScaledRectangle(DCEnvironment env, int rectLef,
		int rectTop, int rectRgh, int rectBot)
	{
		// Width is mapped right minus left less twice the stroke width; left 10, right 110 and
		// stroke 1 give width 98.
		double sl  = env.adjustX_(rectLef);       //坐标转换,从Logical to physical坐标
		double st  = env.adjustY_(rectTop);	
		double sr  = env.adjustX_(rectRgh);		
		double sb  = env.adjustY_(rectBot);
		env.getHeight(rectBot - rectTop);
		// A current pen must be selected, since its stroke width is read.
		float strokeWidth = env.getCurrentPen().getStroke().getWidth();
		return new Bounds.BoundsImpl(sl, st, sr
			- sl - strokeWidth * 2, sb - st - strokeWidth * 2);
	}
	
	protected Shape2 getScaledRectangle(DCEnvironment env){
		return getScaledRectangle(env, rectLft, rectTop, rectRgh, rectBot);
	}
	
	@Override
	public void paint(Graphics2D g ,DCEnvironment env){
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		Shape2 rect = getScaledRectangle(env);
		if (canFill(env)){
			fillShape(rect,g,env);
		}
		if (canDraw(env)){
			drawShape(rect,g ,env);			
		}
		// Antialiasing is turned back off so later records start without it.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
