/*
 * Binds the text-formatting pages of a sliding panel to the current document selection, and turns
 * user input on those pages into numbered actions. When a page is shown, setAttributes picks a
 * setup routine by layout id. Each routine finds its widgets, reads current values through
 * getActionValue (mostly the property array from code 46, or the bullet index from code 53), shows
 * them, and attaches the shared PanelTextStyleAttrHanding instance. That handler, and this class's
 * own onClick, map the id of the widget that changed to a performAction code and argument. Font
 * setting, color and font style sub-pages are built on first click, kept in fields and pushed onto
 * the ViewAnimatorEx; the getback button pops back and refreshes the page underneath.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.CompoundToolButton;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.GridViewEx;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.ImageAdapter;
import com.syrotro.ui.widget.ImageCompoundButton;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SingleSelectLinearLayout;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ToolRadioGroup;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.main.MainSSResourceObjectCons;
import emo.text.font.FontFileParseKit;

/**
 * Acts as click listener for the expand selectors, the getback widgets of its sub-pages and the
 * eben bullet rows; widgets that carry a value report through the inner handler instead.
 */
public class WPTextAttributeCtl extends Interactive implements View.OnClickListener {
	/**
	 * Sub-pages are null until onClick first builds them, then reused on every later click.
	 */
	private TabViewGetback mTabFontSetting = null;
	private TabViewGetback mTabFontColor = null;
	private TabViewGetback mTabFontStyle = null;
	/**
	 * Holds the last result read with code 379 in processEbenPanelTextBullet; only a non-null true
	 * keeps the new and continue list rows enabled.
	 */
	private Object data;
	/**
	 * One handler instance serves every listener interface on every page, so each callback must
	 * tell widgets apart by view id.
	 */
	private PanelTextStyleAttrHanding mPanelTextStyleAttrHanding = new PanelTextStyleAttrHanding();
	
	public WPTextAttributeCtl(IFrameAction action, IAppActionInterface iaai, ViewAnimatorEx animatorLayout) {
		super(action, iaai, animatorLayout);
	}
	
	/**
	 * Same as above but without an IAppActionInterface, so the superclass gets only the frame
	 * action and animator.
	 */
	public WPTextAttributeCtl(IFrameAction action, ViewAnimatorEx animatorLayout) {
		super(action, animatorLayout);
	}
	
	/**
	 * Sets up the combined eben text page: four effect toggles, the font size adjuster, and the
	 * color and font selectors that open sub-pages through onClick. Values come from the code 46
	 * property array: index 0 size, 1 font name, 2 color, and 3 to 6 the bold, italic, underline
	 * and strikeout flags.
	 */
	private void processEbenPanelText(View root) {
		ImageCompoundButton ibtnBold = (ImageCompoundButton) root.findViewById(R.id._phone_pageitem_fonteffects_bold);
		ImageCompoundButton ibtnItalic = (ImageCompoundButton) root.findViewById(R.id._phone_pageitem_fonteffects_italic);
		ImageCompoundButton ibtnUnderline = (ImageCompoundButton) root.findViewById(R.id._phone_pageitem_fonteffects_underline);
		ImageCompoundButton ibtnStrikeout = (ImageCompoundButton) root.findViewById(R.id._phone_pageitem_fonteffects_strikeout);

		// Toggle listeners are cleared first so that the setChecked calls restoring the
		// selection's state below are not sent back out as actions; they are reattached at the
		// end.
		ibtnBold.setOnCheckedChangeListener(null);
		ibtnItalic.setOnCheckedChangeListener(null);
		ibtnUnderline.setOnCheckedChangeListener(null);
		ibtnStrikeout.setOnCheckedChangeListener(null);
		
		// 字号 Number adjust
		NumberAdjust adjustFontSize = (NumberAdjust) root.findViewById(R.id._phone_panel_text_fontsetting_fontsize);
		// Font size runs from 1 to 1638; changes reach onNumberChanged, which sends code 113 with
		// the value as a float.
		adjustFontSize.setMaxValue(1638);
		adjustFontSize.setMinValue(1);
		adjustFontSize.setOnNumberChangedListener(mPanelTextStyleAttrHanding);

		// 字体颜色 Expand Selector
		ExpandSelector selectorFontColor = (ExpandSelector) root.findViewById(R.id._phone_panel_text_fontsetting_fontcolor);
		selectorFontColor.setOnClickListener(this);
		// 字体下拉 Expand Selector
		ExpandSelector selectorFontStyle = (ExpandSelector) root.findViewById(R.id._phone_panel_text_fontsetting_fontstyle);
		selectorFontStyle.setOnClickListener(this);

		// Null leaves every widget as inflated. Indexes used across this class: 0 size Integer, 1
		// font name, 2 color Integer or null, 3 to 6 effect Booleans, 7 alignment 0 to 3, 8 column
		// count, 9 paragraph style name, 10 line spacing Float.
		Object[] TextProperties = (Object[]) getActionValue(46);

		if (TextProperties != null) {
			ibtnBold.setChecked((Boolean) TextProperties[3]);
			ibtnItalic.setChecked((Boolean) TextProperties[4]);
			ibtnUnderline.setChecked((Boolean) TextProperties[5]);
			ibtnStrikeout.setChecked((Boolean) TextProperties[6]);
			// Adding 0.5f and truncating gives back the same whole number for a non-negative size,
			// e.g. 12 becomes 12.5f and then 12.
			adjustFontSize.setValue((int) ((Integer) TextProperties[0] + 0.5f));

			selectorFontStyle.setText((String) TextProperties[1]);
			// When the array is present but carries no color, black is shown.
			if(TextProperties[2] != null){
				selectorFontColor.setColor((Integer)TextProperties[2]);
			}else{
				selectorFontColor.setColor(Color.BLACK);
			}
		}
		
		ibtnBold.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnItalic.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnUnderline.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnStrikeout.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		
	}
	
	/**
	 * Sets up the eben bullets page. The new list, continue list and two indent rows send actions
	 * through onClick, and a grid of fourteen bullet images reports picks through the handler's
	 * onItemClick.
	 */
	private void processEbenPanelTextBullet(View root){
		TextView view1 = (TextView) root.findViewById(R.id.tv_bullet_new);
		TextView view2 = (TextView) root.findViewById(R.id.tv_bullet_continue);
		LinearLayout layout1 = (LinearLayout) root.findViewById(R.id.layout_bullet_new);
		LinearLayout layout2 = (LinearLayout) root.findViewById(R.id.layout_bullet_continue);
		LinearLayout layout3 = (LinearLayout) root.findViewById(R.id.layout_bullet_left);
		LinearLayout layout4 = (LinearLayout) root.findViewById(R.id.layout_bullet_right);
		LinearLayout layout5 = (LinearLayout) root.findViewById(R.id.layout_bullet);
		LinearLayout layout6 = (LinearLayout) root.findViewById(R.id.layout_bullet_retract);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		// Application type 2 hides the bullet and indent groups and type 1 shows them; any other
		// type keeps the visibility set in the layout.
		if (getApplicationType() == 2){
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
		}else if (getApplicationType() == 1){
			layout5.setVisibility(View.VISIBLE);
			layout6.setVisibility(View.VISIBLE);
		}
		//项目符号
		GridViewEx gridViewBullets = (GridViewEx) root.findViewById(R.id.eben_bullets_gridview);
		// Order matters: grid position n is the bullet index sent with code 53, and the index read
		// back with code 53 is used as a position, so position 0 is bullet01 and 13 is bullet14.
		int[] imageArr = { R.drawable.eben_text_bullet01, R.drawable.eben_text_bullet02, R.drawable.eben_text_bullet03, R.drawable.eben_text_bullet04, R.drawable.eben_text_bullet05, R.drawable.eben_text_bullet06,
				R.drawable.eben_text_bullet07, R.drawable.eben_text_bullet08, R.drawable.eben_text_bullet09, R.drawable.eben_text_bullet10, R.drawable.eben_text_bullet11, R.drawable.eben_text_bullet12,
				R.drawable.eben_text_bullet13, R.drawable.eben_text_bullet14 };
		ImageAdapter ia = new ImageAdapter(root.getContext(), imageArr);
		gridViewBullets.setAdapter(ia);
		
		// A null result leaves no cell marked as checked by this call.
		Object objBulletsIndex = getActionValue(53);
		if (objBulletsIndex != null) {
			ia.setCheckedPosition((Integer) objBulletsIndex);
		}
		gridViewBullets.setOnItemClickListener(mPanelTextStyleAttrHanding);
		// Returning here leaves both list rows enabled; a null or false result falls through to
		// grey and disable them.
		data = getActionValue(379);
		if (data!=null&&(boolean)data){
			return;
		}
		// 不可用时置灰新建和继续列表
		view1.setTextColor(Color.GRAY);
		layout1.setEnabled(false);
		view2.setTextColor(Color.GRAY);
		layout2.setEnabled(false);
	}
	
	/**
	 * Sets up the eben layout page: line spacing adjuster, text alignment radio group and column
	 * radio group, restored from indexes 7, 8 and 10 of the property array.
	 */
	private void processEbenPanelTextLayout(View root){
		NumberAdjust adjustLineSpace = (NumberAdjust) root.findViewById(R.id._phone_pageitem_linespace);
		// Line spacing moves in steps of 0.25 between 0.25 and 132, e.g. 1.0 steps to 1.25;
		// changes send code 66 as a float.
		adjustLineSpace.setStepValue(0.25f);
		adjustLineSpace.setMinValue(0.25f);
		adjustLineSpace.setMaxValue(132f);
		adjustLineSpace.setOnNumberChangedListener(mPanelTextStyleAttrHanding);

		RadioGroup rgTextAlignment = (RadioGroup) root.findViewById(R.id._phone_pageitem_textalignment);
		rgTextAlignment.setOnCheckedChangeListener(null);
		RadioGroup rgColumnLayout = (RadioGroup) root.findViewById(R.id._phone_pageitem_text_split_column);
		rgColumnLayout.setOnCheckedChangeListener(null);
		
		// Application type 0 hides alignment, but its saved value is still checked below while the
		// listener is detached.
		if (getApplicationType() == 0) {
			rgTextAlignment.setVisibility(View.GONE);
		}
		
		Object[] TextProperties = (Object[]) getActionValue(46);
		
		if (TextProperties != null) {
			int alignment = (int) TextProperties[7];
			if (TextProperties[7] != null) {
				// Alignment 0 to 3 checks left, center, right and both sides; other values leave
				// the group as it was.
				switch (alignment) {
				case 0:
					rgTextAlignment.check(R.id._phone_pageitem_textalignment_left);
					break;

				case 1:
					rgTextAlignment.check(R.id._phone_pageitem_textalignment_center);
					break;

				case 2:
					rgTextAlignment.check(R.id._phone_pageitem_textalignment_right);
					break;

				case 3:
					rgTextAlignment.check(R.id._phone_pageitem_textalignment_bothside);
					break;
				default:
					break;
				}
			}
			
			if (TextProperties[8] != null) {
				int columCount =  (int) TextProperties[8];
				// Only counts 1 to 4 have a button; a count above 4 leaves the group as it was,
				// and 0 or less is skipped by the guard.
				if (columCount > 0) {
					switch (columCount) {
					case 1:
						rgColumnLayout.check(R.id._phone_pageitem_text_split_column_1);
						break;

					case 2:
						rgColumnLayout.check(R.id._phone_pageitem_text_split_column_2);
						break;

					case 3:
						rgColumnLayout.check(R.id._phone_pageitem_text_split_column_3);
						break;

					case 4:
						rgColumnLayout.check(R.id._phone_pageitem_text_split_column_4);
						break;

					default:
						break;
					}
				}

			}

			if(TextProperties[10] != null){
				adjustLineSpace.setValue((Float) TextProperties[10]);
			}
			
			// Both groups get the handler only inside the non-null branch, so with no property
			// array they keep no listener.
			rgTextAlignment.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
			rgColumnLayout.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		}
	}
	
	/**
	 * Restores the paragraph style choice from index 9; the control is hidden unless the
	 * application type is 1.
	 */
	private void processEbenPanelTextStyle(View root){
		SingleSelectLinearLayout ssTextStyle = (SingleSelectLinearLayout) root.findViewById(R.id._phone_pageitem_paragraphstyle);
		ssTextStyle.setOnSelectedChangeListener(null);
		if (getApplicationType() != 1) {
			ssTextStyle.setVisibility(View.GONE);
		}
		
		Object[] TextProperties = (Object[]) getActionValue(46);
		
		if (TextProperties != null) {
			if (TextProperties[9] != null) {
				String txtStyle = (String) TextProperties[9];
				// Four style names map to title 1, 2, 3 and body text; any other name checks
				// nothing, and since the listener is detached no action is sent.
				if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title1);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title2);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title3);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_0)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_text);
				}
			}
		}
		ssTextStyle.setOnSelectedChangeListener(mPanelTextStyleAttrHanding);
	}
	
	/**
	 * Serves both color selector layouts. Picks reach onColorChanged, which sends code 52; a
	 * missing array or color preselects black.
	 */
	private void processPanelFontColor(View root){
		ColorPanel colorPannel = (ColorPanel) root.findViewById(R.id._color_panel);
		colorPannel.setOnColorChangedListener(mPanelTextStyleAttrHanding);
		
		Object[] TextProperties = (Object[]) getActionValue(46);
		if (TextProperties != null && TextProperties[2] != null)
			colorPannel.setSelectedColor((Integer) TextProperties[2]);
		else
			colorPannel.setSelectedColor(Color.BLACK);
		
	}
	
	/**
	 * Font setting sub-page reached from the phone style page: the font and color selectors open
	 * further sub-pages through onClick, and the size adjuster uses the same 1 to 1638 range as
	 * the eben text page. A null font name keeps the selector's existing text.
	 */
	private void processPanelFontSetting(View root){
		// 字体下拉 Expand Selector
		ExpandSelector selectorFontStyle = (ExpandSelector) root.findViewById(R.id._phone_panel_text_fontsetting_fontstyle);
		selectorFontStyle.setOnClickListener(this);
		// 字体颜色 Expand Selector
		ExpandSelector selectorFontColor = (ExpandSelector) root.findViewById(R.id._phone_panel_text_fontsetting_fontcolor);
		selectorFontColor.setOnClickListener(this);
		
		// 字号 Number adjust
		NumberAdjust adjustFontSize = (NumberAdjust) root.findViewById(R.id._phone_panel_text_fontsetting_fontsize);
		adjustFontSize.setMaxValue(1638);
		adjustFontSize.setMinValue(1);
		adjustFontSize.setOnNumberChangedListener(mPanelTextStyleAttrHanding);
		
		Object[] TextProperties = (Object[]) getActionValue(46);
		if (TextProperties != null) {
			adjustFontSize.setValue((int) ((Integer) TextProperties[0] + 0.5f));
			String strFontName = (String) TextProperties[1];
			if (strFontName != null) {
				selectorFontStyle.setText(strFontName);
			}
			if(TextProperties[2] != null){
				selectorFontColor.setColor((Integer)TextProperties[2]);
			}else{
				selectorFontColor.setColor(Color.BLACK);
			}
		}
	}
	
  //字体类型  
	 public static String[] getSystemFonts() { 
		        // Length is the default family count plus the user font count. Slots 0 to 3 take
		        // MDEFAULT_FAMILY entries and each slot i from 4 on takes userFontNames entry i -
		        // 4; with four defaults and two user fonts there are six slots, and slots 4 and 5
		        // hold user fonts 0 and 1.
		        String[] fonts_family = new String[MainSSResourceObjectCons.MDEFAULT_FAMILY.length + FontFileParseKit.userFontNames.size()];
		        for (int i = 0; i < fonts_family.length; i++) {
		            if (i < 4) {
		            	fonts_family[i] =  MainSSResourceObjectCons.MDEFAULT_FAMILY[i];
		            } else {
		            	fonts_family[i] = FontFileParseKit.userFontNames.get(i - 4);
		            }	
		            
		       }
		        return fonts_family;
		  }
	
	private void processPanelFontStyle(View root){
		// Held final so the click listener below can map a clicked row back to its name.
		final String[] fonts_family = getSystemFonts();
		CustomListView fontList = (CustomListView) root.findViewById(R.id._phone_panel_fontgroup);
		fontList.setText(fonts_family);
		
		Object[] TextProperties = (Object[]) getActionValue(46);
		if (TextProperties != null) {
			if (TextProperties[1] != null) {
				String fontName = (String) TextProperties[1];
				//查找当前字体并选中
				for (int i = 0; i < fonts_family.length; i++) {
					// Names are compared ignoring case, and the loop does not stop at a match, so
					// each matching row is selected and checked in turn.
					if (fontName.compareToIgnoreCase(fonts_family[i]) == 0) {
						fontList.setSelection(i);
						fontList.setItemChecked(i, true);
					}
				}
			}
		} 
		// A row click sends code 54 with the family name at that row, so row order must match the
		// array given to setText.
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				performAction(54, fonts_family[which] );
			}
		});

	}
	
	/**
	 * Sets up the phone style page: a font setting summary that opens the font setting sub-page,
	 * four effect toggles, alignment and paragraph style. Listeners are cleared before values are
	 * restored and reattached at the end, even when the property array is null.
	 */
	private void processPanelTextStyleAttr(View root) {
		ExpandSelector expsFontSetting = (ExpandSelector) root.findViewById(R.id._phone_pageitem_font_setting);
		expsFontSetting.setOnClickListener(this);

		CompoundToolButton ibtnBold = (CompoundToolButton) root.findViewById(R.id._phone_pageitem_fonteffects_bold);
		CompoundToolButton ibtnItalic = (CompoundToolButton) root.findViewById(R.id._phone_pageitem_fonteffects_italic);
		CompoundToolButton ibtnUnderline = (CompoundToolButton) root.findViewById(R.id._phone_pageitem_fonteffects_underline);
		CompoundToolButton ibtnStrikeout = (CompoundToolButton) root.findViewById(R.id._phone_pageitem_fonteffects_strikeout);

		ibtnBold.setOnCheckedChangeListener(null);
		ibtnItalic.setOnCheckedChangeListener(null);
		ibtnUnderline.setOnCheckedChangeListener(null);
		ibtnStrikeout.setOnCheckedChangeListener(null);

		ToolRadioGroup rgTextAlignment = (ToolRadioGroup) root.findViewById(R.id._phone_pageitem_textalignment);
		rgTextAlignment.setOnCheckedChangeListener(null);
		// Same visibility rules as the eben pages: type 0 hides alignment, and any type other than
		// 1 hides paragraph style.
		if (getApplicationType() == 0) {
			rgTextAlignment.setVisibility(View.GONE);
		}

		SingleSelectLinearLayout ssTextStyle = (SingleSelectLinearLayout) root.findViewById(R.id._phone_pageitem_paragraphstyle);
		ssTextStyle.setOnSelectedChangeListener(null);
		if (getApplicationType() != 1) {
			ssTextStyle.setVisibility(View.GONE);
		}

		Object[] TextProperties = (Object[]) getActionValue(46);

		if (TextProperties != null) {
			ibtnBold.setChecked((Boolean) TextProperties[3]);
			ibtnItalic.setChecked((Boolean) TextProperties[4]);
			ibtnUnderline.setChecked((Boolean) TextProperties[5]);
			ibtnStrikeout.setChecked((Boolean) TextProperties[6]);
			// Summary text is the rounded size, the unit string from a0000_pound, then three
			// spaces and the font name when present; size 12 with font Serif gives "12" + unit + "
			// Serif".
			int fontSize = (int) ((Integer) TextProperties[0] + 0.5f);
			String strFontName = (String) TextProperties[1];
			String strFontSize = "";// 字号 字名
			Context ctx = root.getContext();
			String strFont = ctx.getResources().getString(R.string.a0000_pound);

			strFontSize = "" + Integer.toString(fontSize) + strFont;
			strFontSize = strFontName != null ? strFontSize + "   " + strFontName : strFontSize;
			expsFontSetting.setText(strFontSize);

			// Index 7 is unboxed directly here, so the array must hold an Integer alignment; 0 to
			// 3 map to left, center, right and both sides.
			switch ((int) TextProperties[7]) {
			case 0:
				rgTextAlignment.check(R.id._phone_pageitem_textalignment_left);
				break;

			case 1:
				rgTextAlignment.check(R.id._phone_pageitem_textalignment_center);
				break;

			case 2:
				rgTextAlignment.check(R.id._phone_pageitem_textalignment_right);
				break;

			case 3:
				rgTextAlignment.check(R.id._phone_pageitem_textalignment_bothside);
				break;
			default:
				break;
			}

			if (TextProperties[9] != null) {
				String txtStyle = (String) TextProperties[9];
				if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title1);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title2);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_title3);
				} else if (txtStyle.equals(MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_0)) {
					ssTextStyle.check(R.id._phone_pageitem_paragraphstyle_text);
				}
			}
		}
		ibtnBold.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnItalic.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnUnderline.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ibtnStrikeout.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		rgTextAlignment.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
		ssTextStyle.setOnSelectedChangeListener(mPanelTextStyleAttrHanding);
	}

	/**
	 * Phone bullet page: the left and right indent buttons go to the handler's onClick, and the
	 * bullet row restores its choice from the code 53 index.
	 */
	private void processPanelTextBulletAttr(View root) {
		root.findViewById(R.id._phone_panel_text_bullet_leftindent).setOnClickListener(mPanelTextStyleAttrHanding);
		root.findViewById(R.id._phone_panel_text_bullet_rightindent).setOnClickListener(mPanelTextStyleAttrHanding);
		SingleSelectLinearLayout ssBullet = (SingleSelectLinearLayout) root.findViewById(R.id._phone_pageitem_bullet);
		ssBullet.setOnSelectedChangeListener(null);
		Object objBulletsIndex = getActionValue(53);
		if (objBulletsIndex != null) {
			// Index n checks bullet n+1, e.g. 0 checks bullet01 and 13 checks bullet14, the
			// inverse of the mapping in onSelectedChanged; other indexes check nothing.
			switch ((Integer) objBulletsIndex) {
			case 0:
				ssBullet.check(R.id._phone_text_bullet01);
				break;
			case 1:
				ssBullet.check(R.id._phone_text_bullet02);
				break;
			case 2:
				ssBullet.check(R.id._phone_text_bullet03);
				break;
			case 3:
				ssBullet.check(R.id._phone_text_bullet04);
				break;
			case 4:
				ssBullet.check(R.id._phone_text_bullet05);
				break;
			case 5:
				ssBullet.check(R.id._phone_text_bullet06);
				break;
			case 6:
				ssBullet.check(R.id._phone_text_bullet07);
				break;
			case 7:
				ssBullet.check(R.id._phone_text_bullet08);
				break;
			case 8:
				ssBullet.check(R.id._phone_text_bullet09);
				break;
			case 9:
				ssBullet.check(R.id._phone_text_bullet10);
				break;
			case 10:
				ssBullet.check(R.id._phone_text_bullet11);
				break;
			case 11:
				ssBullet.check(R.id._phone_text_bullet12);
				break;
			case 12:
				ssBullet.check(R.id._phone_text_bullet13);
				break;
			case 13:
				ssBullet.check(R.id._phone_text_bullet14);
				break;
			}

		}
		ssBullet.setOnSelectedChangeListener(mPanelTextStyleAttrHanding);
	}

	/**
	 * Phone layout page: a column adjuster limited to 1 to 4, which sends code 45 as an int, and
	 * the same line spacing adjuster as the eben layout page.
	 */
	private void processPanelTextLayoutAttr(View root) {
		NumberAdjust adjustColumn = (NumberAdjust) root.findViewById(R.id._phone_pageitem_column);
		adjustColumn.setMinValue(1);
		adjustColumn.setMaxValue(4);
		adjustColumn.setOnNumberChangedListener(mPanelTextStyleAttrHanding);

		NumberAdjust adjustLineSpace = (NumberAdjust) root.findViewById(R.id._phone_pageitem_linespace);
		adjustLineSpace.setStepValue(0.25f);
		adjustLineSpace.setMinValue(0.25f);
		adjustLineSpace.setMaxValue(132f);
		adjustLineSpace.setOnNumberChangedListener(mPanelTextStyleAttrHanding);

		Object[] TextProperties = (Object[]) getActionValue(46);
		if (TextProperties != null) {
			if (TextProperties[8] != null) {
				int columCount = (int) TextProperties[8];
				// A count of 0 or less hides the whole column row instead of showing a value; a
				// null count leaves the row and adjuster untouched.
				if (columCount > 0) {
					adjustColumn.setValue(columCount);
				} else {
					root.findViewById(R.id._phone_column_layout).setVisibility(View.GONE);
				}
			}

			if(TextProperties[10] != null){
				adjustLineSpace.setValue((Float) TextProperties[10]);
			}

		}
	}

	// Interaction defined functions
	@Override
	public void onClick(View v) {
		// Opens a sub-page for the three selector ids, goes back for the getback id, and sends
		// list and indent actions for the eben bullet rows. The clicked view's context supplies
		// the strings and builds the pages.
		Context ctx = v.getContext();
		int id = v.getId();
		if (id == R.id._phone_pageitem_font_setting) {//字体设置
			// Without an animator no sub-page is built or shown.
			if (mAnimatorLayout != null) {
				// The first click builds the page with one tab and one layout and wires its
				// getback widget back to this onClick; later clicks reuse it and only refresh its
				// values with setPageAttirbutes.
				if (mTabFontSetting == null) {
					String[] itemSelector = new String[1];
					itemSelector[0] = ctx.getString(R.string.a0000_text_options);
					int[] pageLayoutArr = new int[1];
					pageLayoutArr[0] = R.layout.phone_panel_text_fontsetting;
					String strGetbackName = ctx.getResources().getString(R.string.a0000_style);
					mTabFontSetting = new TabViewGetback(ctx, this, strGetbackName, itemSelector, pageLayoutArr);
					mTabFontSetting.setId(R.id._phone_tabview_text_fontsetting);
					mTabFontSetting.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
				} else {
					mTabFontSetting.setPageAttirbutes();
				}

				mAnimatorLayout.pageNext(mTabFontSetting);
			}
		} else if (id == R.id._phone_panel_text_fontsetting_fontcolor) {//字体颜色
			if (mAnimatorLayout != null) {
				// Same build-once pattern, with the color selector layout and the return label.
				if (mTabFontColor == null) {
					String[] itemSelector = new String[1];
					itemSelector[0] = ctx.getString(R.string.a0000_font_color);
					int[] pageLayoutArr = new int[1];
					pageLayoutArr[0] = R.layout.eben_panel_color_selector;
					String strGetbackName = ctx.getResources().getString(R.string.a0000_return_layout);
					mTabFontColor = new TabViewGetback(ctx, this, strGetbackName, itemSelector, pageLayoutArr);
					mTabFontColor.setId(R.id._phone_tabview_text_fontcolor);
					mTabFontColor.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
				} else {
					mTabFontColor.setPageAttirbutes();
				}

				mAnimatorLayout.pageNext(mTabFontColor);
			}
		} else if (id == R.id._phone_panel_text_fontsetting_fontstyle) {//字体类型
			if (mAnimatorLayout != null) {
				// Same build-once pattern, with the font style list layout.
				if (mTabFontStyle == null) {
					String[] itemSelector = new String[1];
					itemSelector[0] = ctx.getString(R.string.a0000_font_style);
					int[] pageLayoutArr = new int[1];
					pageLayoutArr[0] = R.layout.eben_format_fontstyle;
					String strGetbackName = ctx.getResources().getString(R.string.a0000_return_layout);
					mTabFontStyle = new TabViewGetback(ctx, this, strGetbackName, itemSelector, pageLayoutArr);
					mTabFontStyle.setId(R.id._phone_tabview_text_fontstyle);
					mTabFontStyle.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
				} else {
					mTabFontStyle.setPageAttirbutes();
				}

				mAnimatorLayout.pageNext(mTabFontStyle);
			}
		} else if (id == R.id._phone_tabpage_getback_widget) {
			// After popping back, the page now visible is refreshed so it shows changes made on
			// the sub-page, e.g. a color picked before returning.
			if (mAnimatorLayout != null) {
				mAnimatorLayout.pageBack();
				View view = mAnimatorLayout.getCurrentView();
				if (view instanceof ITabView) {
					((ITabView) view).setPageAttirbutes();
				}
			}
		} else if(id == R.id.layout_bullet_new) {//项目符号、编号 新建列表
			// New list and continue list send their code with argument 1; the indent rows send 321
			// for left and 320 for right, both with no argument.
			performAction(378,1);
		} else if(id == R.id.layout_bullet_continue) {//项目符号、编号 继续上一列表
			performAction(379,1);
		} else if(id == R.id.layout_bullet_left) {//项目符号、编号 缩进
			performAction(321,null);
		} else if(id == R.id.layout_bullet_right) {//项目符号、编号 缩进
			performAction(320,null);
		}
		
	}

    @Override
    public void setAttributes(int toLayoutId, View prePageView, View toPageView) {
		// Dispatches on the id of the layout being shown and configures prePageView in every
		// branch. The color and font style routines each serve both an eben and a phone layout; an
		// unmatched id does nothing.
		if (toLayoutId == R.layout.eben_panel_text) {
			processEbenPanelText(prePageView);
		} else if(toLayoutId == R.layout.eben_panel_text_style) {
			processEbenPanelTextStyle(prePageView);
		} else if(toLayoutId == R.layout.eben_panel_text_bullets) {
			processEbenPanelTextBullet(prePageView);
		} else if(toLayoutId == R.layout.eben_panel_text_layout) {
			processEbenPanelTextLayout(prePageView);
		} else if(toLayoutId == R.layout.eben_panel_color_selector) {
			processPanelFontColor(prePageView);
		} else if (toLayoutId == R.layout.eben_format_fontstyle) {
			processPanelFontStyle(prePageView);		
			
    	//文字样式
		} else if (toLayoutId == R.layout.phone_panel_text_style) {
			processPanelTextStyleAttr(prePageView);
    	//项目符号及编号
		} else if (toLayoutId == R.layout.phone_panel_text_bullet) {
			processPanelTextBulletAttr(prePageView);
		//布局
		} else if (toLayoutId == R.layout.phone_panel_text_layout) {
			processPanelTextLayoutAttr(prePageView);
		//字体设置 	
		} else if (toLayoutId == R.layout.phone_panel_text_fontsetting) {
			processPanelFontSetting(prePageView);
		//字体颜色	
		} else if (toLayoutId == R.layout._phone_panel_color_selector) {
			processPanelFontColor(prePageView);  //处理字体颜色
		//字体类型	
		} else if (toLayoutId == R.layout._phone_format_fontstyle) {
			processPanelFontStyle(prePageView);	
		}
	}

	/**
	 * Left empty, so this control sets no image.
	 */
	@Override
	public void setImageRes(int imgId) {
	}

	// Interaction defined functions end

	// Inner class
	class PanelTextStyleAttrHanding implements View.OnClickListener, AdapterView.OnItemClickListener,
			CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
			ColorPanel.OnColorChangedListener, CompoundToolButton.OnCheckedChangeListener,
			NumberAdjust.OnNumberChangedListener, SingleSelectLinearLayout.OnSelectedChangeListener,
			ToolRadioGroup.OnCheckedChangeListener {

		/**
		 * Only the outer class's field creates an instance, and every callback calls the outer
		 * performAction.
		 */
		private PanelTextStyleAttrHanding() {
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// RadioGroup callback from the eben layout page. Alignment ids send codes 40, 39, 41
			// and 42 with argument 1 for left, center, right and both sides; column ids send 45
			// with their count, e.g. column_3 sends 45 with 3.
			if (checkedId == R.id._phone_pageitem_textalignment_left) {
				performAction(40, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_center) {
				performAction(39, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_right) {
				performAction(41, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_bothside) {
				performAction(42, 1);
			} else if (checkedId == R.id._phone_pageitem_text_split_column_1) {
				performAction(45, 1);
			} else if (checkedId == R.id._phone_pageitem_text_split_column_2) {
				performAction(45, 2);
			} else if (checkedId == R.id._phone_pageitem_text_split_column_3) {
				performAction(45, 3);
			} else if (checkedId == R.id._phone_pageitem_text_split_column_4) {
				performAction(45, 4);
			}

		}

		@Override
		public void onColorChanged(ColorPanel v, int color) {
			// The id check keeps any other ColorPanel sharing this handler from sending a color.
			if (v.getId() == R.id._color_panel) {
				performAction(52, color);
			}
		}

		@Override
		public void onCheckedChanged(ToolRadioGroup group, int checkedId) {
			// ToolRadioGroup callback from the phone style page; its alignment codes match the
			// RadioGroup callback above.
			if (checkedId == R.id._phone_pageitem_textalignment_left) {
				performAction(40, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_center) {
				performAction(39, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_right) {
				performAction(41, 1);
			} else if (checkedId == R.id._phone_pageitem_textalignment_bothside) {
				performAction(42, 1);
			}
		}

		@Override
		public void onNumberChanged(View view, Number number) {
			// Font size and line spacing go out as floats with codes 113 and 66, and the column
			// count as an int with code 45, the same code the column radio buttons use.
			int id = view.getId();
			if (id == R.id._phone_panel_text_fontsetting_fontsize) {
				performAction(113, number.floatValue());
			} else if (id == R.id._phone_pageitem_column) {
				performAction(45, number.intValue());
			} else if (id == R.id._phone_pageitem_linespace) {
				performAction(66, number.floatValue());
			}
		}

		@Override
		public void onSelectedChanged(SingleSelectLinearLayout v, int checkedId) {
			int id = v.getId();
			// Paragraph style ids send code 55 with the same style names the setup routines
			// compare against index 9, so a choice made here is shown again when the page is
			// rebuilt.
			if (id == R.id._phone_pageitem_paragraphstyle) {
				if (checkedId == R.id._phone_pageitem_paragraphstyle_title1) {
					performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21);
				} else if (checkedId == R.id._phone_pageitem_paragraphstyle_title2) {
					performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22);
				} else if (checkedId == R.id._phone_pageitem_paragraphstyle_title3) {
					performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23);
				} else if (checkedId == R.id._phone_pageitem_paragraphstyle_text) {
					performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_0);
				}
			} else if (id == R.id._phone_pageitem_bullet) {
				// Starts at 0, so an id matching none of the fourteen buttons still sends index 0,
				// the same as bullet01.
				int nBulletIndex = 0;
				if (checkedId == R.id._phone_text_bullet01) {
					nBulletIndex = 0;
				} else if (checkedId == R.id._phone_text_bullet02) {
					nBulletIndex = 1;
				} else if (checkedId == R.id._phone_text_bullet03) {
					nBulletIndex = 2;
				} else if (checkedId == R.id._phone_text_bullet04) {
					nBulletIndex = 3;
				} else if (checkedId == R.id._phone_text_bullet05) {
					nBulletIndex = 4;
				} else if (checkedId == R.id._phone_text_bullet06) {
					nBulletIndex = 5;
				} else if (checkedId == R.id._phone_text_bullet07) {
					nBulletIndex = 6;
				} else if (checkedId == R.id._phone_text_bullet08) {
					nBulletIndex = 7;
				} else if (checkedId == R.id._phone_text_bullet09) {
					nBulletIndex = 8;
				} else if (checkedId == R.id._phone_text_bullet10) {
					nBulletIndex = 9;
				} else if (checkedId == R.id._phone_text_bullet11) {
					nBulletIndex = 10;
				} else if (checkedId == R.id._phone_text_bullet12) {
					nBulletIndex = 11;
				} else if (checkedId == R.id._phone_text_bullet13) {
					nBulletIndex = 12;
				} else if (checkedId == R.id._phone_text_bullet14) {
					nBulletIndex = 13;
				}
				performAction(53, nBulletIndex);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Marks the tapped cell in the adapter and redraws the grid right away, then sends the
			// position as the bullet index with code 53.
			ImageAdapter ia = (ImageAdapter) parent.getAdapter();
			ia.setCheckedPosition(position);
			ia.notifyDataSetChanged();
			performAction(53, position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Bold, italic, underline and strikeout send codes 47, 48, 51 and 50 with the new
			// checked state.
			int id = buttonView.getId();
			if (id == R.id._phone_pageitem_fonteffects_bold) {
				performAction(47, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_italic) {
				performAction(48, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_underline) {
				performAction(51, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_strikeout) {
				performAction(50, isChecked);
			}
		}

		@Override
		public void onClick(View v) {
			// Left indent sends code 320 and right indent sends 321, both with no argument; any
			// other id sends nothing.
			int id = v.getId();
			if (id == R.id._phone_panel_text_bullet_leftindent) {
				performAction(320,null);
			} else if (id == R.id._phone_panel_text_bullet_rightindent) {
				performAction(321,null);
			} 
		}

		@Override
		public void onCheckedChanged(CompoundToolButton buttonView, boolean isChecked) {
			// Same mapping as the CompoundButton callback, for the CompoundToolButton toggles on
			// the phone style page.
			int id = buttonView.getId();
			if (id == R.id._phone_pageitem_fonteffects_bold) {
				performAction(47, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_italic) {
				performAction(48, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_underline) {
				performAction(51, isChecked);
			} else if (id == R.id._phone_pageitem_fonteffects_strikeout) {
				performAction(50, isChecked);
			}
		}
	}
	// Inner class end
}
