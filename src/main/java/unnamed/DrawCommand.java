/*
 * Drawing step: renders to a canvas and takes untyped parameters, actions and taps.
 */
package unnamed;

import android.graphics.Canvas;

public interface DrawCommand {
	
	void draw(Canvas canvas);
	
	void setParams(Object... params);
	
	void onAction(Object... params);
	
	void onTap(Object... params);
	
	
}
