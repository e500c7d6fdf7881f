package emo.wp.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.syrotro.office.base.R;

/**
 * Magnifier popup.
 * Call attach() ahead.
 * 
 * The position is not updated until it has moved by at least 5 pixels.
 *
 */
public class MagnifierPopup extends PopupWindow {

	/**
	 * One shared popup. Later attach() calls from the same context only change the anchor; a view
	 * with a different context gets a new popup built from that view.
	 */
	protected static MagnifierPopup instance;
	
	protected Context context;
	protected View anchor;
	protected int width;
	protected int height;
	protected MagnifierView magnifierView;
	protected int lastX = -1;
	protected int lastY = -1;
	protected int[] location = new int[2];
	
	/**
	 * Attach near the given view.
	 * 
	 * @return the instance cached
	 */
	public static MagnifierPopup attach(View view) {
		if (instance == null || instance.context != view.getContext()) {
			instance = new MagnifierPopup(view);
		}else {
			instance.anchor = view;
		}
		return instance;
	}
	
	public MagnifierPopup(View view) {
		super(view.getContext());
		this.context = view.getContext();
		this.anchor = view;
		
		initView(context);
	}

	private void initView(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a0000_magnifier);
		width = bitmap.getWidth();
		height = bitmap.getHeight(); 
		
		magnifierView = new MagnifierView(context, bitmap, anchor);
		setContentView(magnifierView);
		
		setClippingEnabled(false);
		setBackgroundDrawable(null);
	}
	
	private void showAt(int x, int y) {
		int anchorX = x;
		int anchorY = y;
		anchor.getLocationOnScreen(location);
		// Centres the popup on the touch x and places it above the touch, its own height plus 10
		// px higher, in screen coordinates. With width 100, x 200 and the anchor at screen x 0,
		// the left edge is 150.
		anchorX += -width / 2 + location[0];
		anchorY = anchorY - height - 10 + location[1];
		
		// Adding the scroll offsets gives the source point in content coordinates.
		magnifierView.setSource(anchor, x + anchor.getScrollX(), y + anchor.getScrollY());
		if (!isShowing()) {
			showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, anchorX, anchorY);
		}

		update(anchorX, anchorY, width, height);
	}
	
	public float getMagnifierScale() {
		return magnifierView.getScale();
	}
	
	/**
	 * Show at a new position
	 */
	public void moveTo(int x, int y) {
		// Moves under 5 px on both axes are ignored.
		if (Math.abs(x - lastX) < 5 && Math.abs(y - lastY) < 5) {
			return;
		}
		
		lastX = x;
		lastY = y;
		showAt(x, y);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();

		// The next moveTo is compared with -1 instead of the last shown position.
		lastX = -1;
		lastY = -1;
		anchor.setDrawingCacheEnabled(false);
	}
}
