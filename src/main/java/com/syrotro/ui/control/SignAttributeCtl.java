/*
 * Drives a panel with a width adjuster and two radio groups of color swatches; user choices are
 * reported through the inherited performAction and stored state is read back through
 * getActionValue. setAttributes binds the views for one layout and then calls setImageRes(0) to
 * restore stored state; after that, the inner listener reports user changes. Action 362 carries
 * {color, checked swatch id, group}, 363 carries the width and 360 carries {pos, color, width}.
 * The colorType field records which group owns the selection. The isTypeAction and changeGroup
 * flags keep programmatic check and clearCheck calls from being reported or from re-entering the
 * group switch.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.ToolRadioGroup;
import com.syrotro.ui.widget.ViewAnimatorEx;

public class SignAttributeCtl extends Interactive {

	/**
	 * One listener instance serves the width adjuster and both radio groups, so it tells the
	 * groups apart by comparing the group argument with the stored fields.
	 */
	private PanelSignAttrListener mPanelSignAttrListener = new PanelSignAttrListener(); 
	private Context context;
	/**
	 * True while setImageRes is restoring state; while it is set, the listener does not send
	 * action 362, so restored checks are not reported as user choices. It is cleared only when
	 * setImageRes reaches its final block.
	 */
	private boolean isTypeAction;
	private ImageView imageView;
	private NumberAdjust numberAdjust;
	private ToolRadioGroup pencilCircle;
	private ToolRadioGroup penCircle;
	/**
	 * Which radio group holds the current color: 0 for pencilCircle, 1 for penCircle; it starts at
	 * 0.
	 */
	private int colorType;
	/**
	 * Set around each clearCheck call so that a callback fired by that clear cannot run the
	 * group-switch logic a second time.
	 */
	private Boolean changeGroup = false; 
	
	public SignAttributeCtl(IFrameAction iFAction,
			IAppActionInterface iAForeground, ViewAnimatorEx viewAnimator,Context context) {
		super(iFAction, iAForeground, viewAnimator);
		this.context=context;
	}

	@Override
	public void setAttributes(int layoutId, View panel, View left) {
		// Only this layout is bound; for any other layoutId no views are looked up, nothing is
		// restored and the view fields stay unset.
		if(layoutId==R.layout.phone_panel_sign_pen_shape){
			imageView=(ImageView)panel.findViewById(R.id._phone_pen_line);
			numberAdjust=(NumberAdjust)panel.findViewById(R.id._phone_format_pen_width);
			// Width values from the adjuster are capped at 30.
			numberAdjust.setMaxValue(30);
			numberAdjust.setOnNumberChangedListener(mPanelSignAttrListener);
			pencilCircle=(ToolRadioGroup)panel.findViewById(R.id._phone_panel_sign_pencil);
			pencilCircle.setOnCheckedChangeListener(mPanelSignAttrListener);
			penCircle=(ToolRadioGroup)panel.findViewById(R.id._phone_panel_sign_pen);
			penCircle.setOnCheckedChangeListener(mPanelSignAttrListener);
			
			// Restores the stored color and width into the freshly bound views and shows the first
			// line image (pos 0).
			setImageRes(0);
		}
	}
	
	class PanelSignAttrListener implements NumberAdjust.OnNumberChangedListener,ToolRadioGroup.OnCheckedChangeListener{

		private PanelSignAttrListener() {
		}

		@Override
		public void onCheckedChanged(ToolRadioGroup group, int checkedId) {
			if(checkedId!=-1){
				// checkedId is already known to be not -1 here, so this test adds the null group
				// check and blocks a nested call made during a clear.
				if (group != null && checkedId > -1 && !changeGroup) {
					// keep only one of the two color groups checked
					if (colorType == 0 && group == penCircle) {
						// Example: colorType is 0 and the user taps a swatch in penCircle. The
						// selection moves to group 1 and pencilCircle is cleared, and changeGroup
						// blocks the clear's own callback from flipping colorType back.
						changeGroup = true;
						colorType = 1;
						pencilCircle.clearCheck();
						changeGroup = false;
					}else if(colorType == 1 && group == pencilCircle){
						changeGroup = true;
						colorType = 0;
						penCircle.clearCheck();
						changeGroup = false;
					}
				}
				// Skipped during setImageRes so the restore does not write back the value it has
				// just read.
				if (!isTypeAction) {
					// Each swatch id maps to one color resource; ids 00 to 09 and 10 to 19 are the
					// ones setImageRes assigns to groups 0 and 1. An id outside these 20 leaves
					// penColor at 0.
					int penColor = 0;
					if (checkedId == R.id._phone_width_00) {
						penColor = context.getResources().getColor(R.color._phone_pen_color0);
					} else if (checkedId == R.id._phone_width_01) {
						penColor = context.getResources().getColor(R.color._phone_pen_color1);
					} else if (checkedId == R.id._phone_width_02) {
						penColor = context.getResources().getColor(R.color._phone_pen_color2);
					} else if (checkedId == R.id._phone_width_03) {
						penColor = context.getResources().getColor(R.color._phone_pen_color3);
					} else if (checkedId == R.id._phone_width_04) {
						penColor = context.getResources().getColor(R.color._phone_pen_color4);
					} else if (checkedId == R.id._phone_width_05) {
						penColor = context.getResources().getColor(R.color._phone_pen_color5);
					} else if (checkedId == R.id._phone_width_06) {
						penColor = context.getResources().getColor(R.color._phone_pen_color6);
					} else if (checkedId == R.id._phone_width_07) {
						penColor = context.getResources().getColor(R.color._phone_pen_color7);
					} else if (checkedId == R.id._phone_width_08) {
						penColor = context.getResources().getColor(R.color._phone_pen_color8);
					} else if (checkedId == R.id._phone_width_09) {
						penColor = context.getResources().getColor(R.color._phone_pen_color9);
					} else if (checkedId == R.id._phone_width_10) {
						penColor = context.getResources().getColor(R.color._phone_pen_color10);
					} else if (checkedId == R.id._phone_width_11) {
						penColor = context.getResources().getColor(R.color._phone_pen_color11);
					} else if (checkedId == R.id._phone_width_12) {
						penColor = context.getResources().getColor(R.color._phone_pen_color12);
					} else if (checkedId == R.id._phone_width_13) {
						penColor = context.getResources().getColor(R.color._phone_pen_color13);
					} else if (checkedId == R.id._phone_width_14) {
						penColor = context.getResources().getColor(R.color._phone_pen_color14);
					} else if (checkedId == R.id._phone_width_15) {
						penColor = context.getResources().getColor(R.color._phone_pen_color15);
					} else if (checkedId == R.id._phone_width_16) {
						penColor = context.getResources().getColor(R.color._phone_pen_color16);
					} else if (checkedId == R.id._phone_width_17) {
						penColor = context.getResources().getColor(R.color._phone_pen_color17);
					} else if (checkedId == R.id._phone_width_18) {
						penColor = context.getResources().getColor(R.color._phone_pen_color18);
					} else if (checkedId == R.id._phone_width_19) {
						penColor = context.getResources().getColor(R.color._phone_pen_color19);
					}
					// colorType is read after the group switch above, so it names the group that
					// now holds the check.
					performAction(362, new int[] { penColor, checkedId,
							colorType });
				}
			}	
		}

		@Override
		public void onNumberChanged(View numberAdjust, Number number) {
			// Reports the width as an int, and unlike the color path it has no isTypeAction check.
			performAction(363, number.intValue());
		}
		
	}
	
	/**
	 * Restores the panel from the stored actions and shows the line image for pos 0 to 4, using a
	 * default color and width when nothing usable is stored. It then checks the matching swatch,
	 * sets the width and reports action 360.
	 */
	@Override
	public void setImageRes(int pos) {
		// Set first so that the check calls below are not reported through action 362.
		isTypeAction = true;
		int penColor = 0xFF000000;
		int colorId = R.id._phone_width_00;
		// Holds {color, swatch id, group}, as stored by the listener or by this method.
		int[] colorType = (int[]) getActionValue(362);
		if (colorType != null) {
			penColor = colorType[0];
			colorId = colorType[1];
			this.colorType = colorType[2];
		}else{
			// Nothing is stored, so the swatch is marked unknown and the color lookup below runs
			// against the default penColor.
			colorId = -1;
		}
		// Finds the swatch whose resource color equals penColor. Each test is separate, so if two
		// resources share a value the later one wins; colors 0 to 9 fall in group 0 and colors 10
		// to 19 in group 1. The result is stored back through 362 even when no color matched and
		// colorId is still -1.
		if (colorId == -1) {
			if (penColor == context.getResources().getColor(R.color._phone_pen_color0)) {
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color1)) {
				colorId = R.id._phone_width_01;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color2)) {
				colorId = R.id._phone_width_02;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color3)) {
				colorId = R.id._phone_width_03;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color4)) {
				colorId = R.id._phone_width_04;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color5)) {
				colorId = R.id._phone_width_05;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color6)) {
				colorId = R.id._phone_width_06;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color7)) {
				colorId = R.id._phone_width_07;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color8)) {
				colorId = R.id._phone_width_08;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color9)) {
				colorId = R.id._phone_width_09;
				this.colorType = 0;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color10)) {
				colorId = R.id._phone_width_10;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color11)) {
				colorId = R.id._phone_width_11;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color12)) {
				colorId = R.id._phone_width_12;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color13)) {
				colorId = R.id._phone_width_13;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color14)) {
				colorId = R.id._phone_width_14;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color15)) {
				colorId = R.id._phone_width_15;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color16)) {
				colorId = R.id._phone_width_16;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color17)) {
				colorId = R.id._phone_width_17;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color18)) {
				colorId = R.id._phone_width_18;
				this.colorType = 1;
			}
			if (penColor == context.getResources().getColor(R.color._phone_pen_color19)) {
				colorId = R.id._phone_width_19;
				this.colorType = 1;
			}
			performAction(362, new int[] { penColor, colorId,
					this.colorType });
		}
		// Width stored under 363, where -1 means none; each pos below supplies its own default.
		int value = (Integer) getActionValue(363);
		// A pos outside 0 to 4 sets no image and applies no defaults.
		switch (pos) {
		case 0:
			imageView.setImageResource(R.drawable.penline);
			// No matching swatch was found, so this falls back to color resource 0 in group 0.
			if (colorId == -1) {
				penColor = context.getResources().getColor(R.color._phone_pen_color0);
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			// Default widths by pos: 0 and 1 give 2, 2 gives 5, 3 gives 10 and 4 gives 14.
			if (value == -1) {
				value = 2;
			}
			break;
		case 1:
			imageView.setImageResource(R.drawable.penline1);
			if (colorId == -1) {
				penColor = context.getResources().getColor(R.color._phone_pen_color0);
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			if (value == -1) {
				value = 2;
			}
			break;
		case 2:
			imageView.setImageResource(R.drawable.penline2);
			if (colorId == -1) {
				penColor = context.getResources().getColor(R.color._phone_pen_color0);
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			if (value == -1) {
				value = 5;
			}
			break;
		case 3:
			imageView.setImageResource(R.drawable.penline3);
			if (colorId == -1) {
				penColor = context.getResources().getColor(R.color._phone_pen_color0);
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			if (value == -1) {
				value = 10;
			}
			break;
		case 4:
			imageView.setImageResource(R.drawable.penline4);
			if (colorId == -1) {
				penColor = context.getResources().getColor(R.color._phone_pen_color0);
				colorId = R.id._phone_width_00;
				this.colorType = 0;
			}
			if (value == -1) {
				value = 14;
			}
			break;
		}
		// Example: nothing is stored, pos is 2 and the width is -1. colorId becomes swatch 00 in
		// group 0 and the width becomes 5, so pencilCircle checks swatch 00, the adjuster shows 5
		// and action 360 gets {2, color 0, 5}. If any of the three values is still -1,
		// isTypeAction stays true.
		if(this.colorType!=-1 && colorId!=-1 && value!=-1){
			if(this.colorType==0){
				// The other group is cleared before checking, so at most one swatch is checked
				// across both groups; colorType already matches, so the listener's group switch
				// does not act.
				penCircle.clearCheck();
				pencilCircle.check(colorId);
			}else if(this.colorType==1){
				pencilCircle.clearCheck();
				penCircle.check(colorId);
			}
			numberAdjust.setValue(value);
			performAction(360, new int[]{pos,penColor,value});
			isTypeAction = false;
		}
	}

}
