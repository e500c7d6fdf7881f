/*
 * Drives a shape's text panel and its font color and font style sub-pages. setAttributes
 * dispatches on the shown page's layout id. The text page is filled from the value array returned
 * by action 46, and its toggles, alignment groups and size adjuster are wired to the shared
 * mPanelTextStyleAttrHanding; the color and style pages read that same array. onClick builds each
 * sub-page's TabViewGetback once, reuses it on later clicks and pushes it onto mAnimatorLayout,
 * while the back widget pops the page and refreshes the now-current tab view. Font family picks
 * are sent directly with action 54.
 */
package com.syrotro.ui.control;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.syrotro.AppFrameActivity;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.ImageCompoundButton;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

public class ShapeTextCtl extends ShapeAttributeCtl implements View.OnClickListener {
  private ExpandSelector fontcolor = null;
  private ExpandSelector fontstyle = null;
  private NumberAdjust widgetFontSize = null;
  private AppFrameActivity activity = null;
  /**
   * Built on the first tap of the font color selector and reused afterwards; null until then.
   */
  private TabViewGetback mTabFontColor = null;
  private TabViewGetback mTabFontStyle = null;
  private ImageCompoundButton btnBold = null;
  private ImageCompoundButton btnItalic = null;
  private ImageCompoundButton btnUnderline = null;
  private ImageCompoundButton btnStrikeout = null;
  /**
   * One handler shared by the size adjuster, the four effect toggles, both alignment groups and
   * the color panel.
   */
  private PanelTextStyleAttrHanding mPanelTextStyleAttrHanding = new PanelTextStyleAttrHanding();

  public ShapeTextCtl(IFrameAction mAction, IAppActionInterface mIController,
                      ViewAnimatorEx mAnimatorLayout) {
    super(mAction, mIController, mAnimatorLayout);
    // Requires the passed action object to be an AppFrameActivity; any other type fails the cast.
    activity = (AppFrameActivity) mAction;
  }

  /**
   * Shows the current font color. It falls back to black when action 46 gives no array or no color
   * at index 2, and the listener is attached before the color is selected.
   */
  private void processPanelFontColor(View containView) {

    ColorPanel widget = (ColorPanel) containView
        .findViewById(R.id._color_panel);
    widget.setOnColorChangedListener(mPanelTextStyleAttrHanding);
    Object[] params = (Object[]) getActionValue(46);
    if (null != params && null != params[2]) {
      widget.setSelectedColor((Integer) params[2]);
    } else {
      widget.setSelectedColor(Color.BLACK);
    }
  }

  private void processPanelFontStyle(View containView) {
    // Final so the click listener can map a list position back to the font name.
    final String[] fonts_family = WPTextAttributeCtl.getSystemFonts();

    CustomListView mFontFamilyList = (CustomListView) containView
        .findViewById(R.id._phone_panel_fontgroup);
    mFontFamilyList.setText(fonts_family);
    Object[] params = (Object[]) getActionValue(46);
    // Matching ignores case and does not stop at the first hit, so with several matches the last
    // one stays selected. With no match, nothing is selected here.
    if (null != params && null != params[1]) {
      String fontName = (String) params[1];
      for (int i = 0; i < fonts_family.length; i++) {
        if (fontName.compareToIgnoreCase(fonts_family[i]) == 0) {
          mFontFamilyList.setSelection(i);
          mFontFamilyList.setItemChecked(i, true);
        }
      }
    }

    mFontFamilyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
        // For example, tapping the third font sends fonts_family[2] with action 54.
        performAction(54, fonts_family[position]);
      }
    });
  }

  private void processPanelTextboxTextAttr(View containView) {
    fontcolor = (ExpandSelector) containView
        .findViewById(R.id._phone_panel_text_fontsetting_fontcolor);
    fontstyle = (ExpandSelector) containView
        .findViewById(R.id._phone_panel_text_fontsetting_fontstyle);
    fontcolor.setOnClickListener(this);
    fontstyle.setOnClickListener(this);
    widgetFontSize = (NumberAdjust) containView
        .findViewById(R.id._phone_panel_text_fontsetting_fontsize);

    // Font size accepts 1 to 1638.
    widgetFontSize.setMaxValue(1638);
    widgetFontSize.setMinValue(1);
    widgetFontSize.setOnNumberChangedListener(mPanelTextStyleAttrHanding);

    btnBold = (ImageCompoundButton) containView
        .findViewById(R.id._phone_pageitem_fonteffects_bold);
    btnItalic = (ImageCompoundButton) containView
        .findViewById(R.id._phone_pageitem_fonteffects_italic);
    btnUnderline = (ImageCompoundButton) containView
        .findViewById(R.id._phone_pageitem_fonteffects_underline);
    btnStrikeout = (ImageCompoundButton) containView
        .findViewById(R.id._phone_pageitem_fonteffects_strikeout);
    // Listeners are cleared before the controls are set from the current values and attached again
    // at the end. Restoring those values therefore does not pass through the handler as if the
    // user had changed them.
    btnBold.setOnCheckedChangeListener(null);
    btnItalic.setOnCheckedChangeListener(null);
    btnUnderline.setOnCheckedChangeListener(null);
    btnStrikeout.setOnCheckedChangeListener(null);

    RadioGroup g = (RadioGroup) containView
        .findViewById(R.id._phone_pageitem_textalignment);
    g.setOnCheckedChangeListener(null);

    RadioGroup g1 = (RadioGroup) containView
        .findViewById(R.id._phone_pageitem_text_ver_alignment);
    g1.setOnCheckedChangeListener(null);

    Object[] params = (Object[]) getActionValue(46);
    // Array indices as read in this class: 0 size, 1 font name, 2 color, 3 to 6 bold, italic,
    // underline and strikeout, 7 horizontal and 12 vertical alignment. Each cast here needs a
    // non-null value of that type.
    if (null != params) {
      btnBold.setChecked((Boolean) params[3]);
      btnItalic.setChecked((Boolean) params[4]);
      btnUnderline.setChecked((Boolean) params[5]);
      btnStrikeout.setChecked((Boolean) params[6]);

      // Adds 0.5 and truncates; for the Integer read here, 12 gives 12.5, which truncates back to
      // 12.
      int size = (int) (((Integer) params[0]).intValue() + (float) 0.5);
      widgetFontSize.setValue(size);
      String name = (String) params[1];
      fontstyle.setText(name);

      // horizontal alignment: left, center, right, justified
      int al = (Integer) params[7];
      // Values outside 0 to 3 leave the group's current check unchanged.
      switch (al) {
        case 0:
          g.check(R.id._phone_pageitem_textalignment_left);
          break;
        case 1:
          g.check(R.id._phone_pageitem_textalignment_center);
          break;
        case 2:
          g.check(R.id._phone_pageitem_textalignment_right);
          break;
        case 3:
          g.check(R.id._phone_pageitem_textalignment_bothside);
          break;
        default:
          break;
      }
      // vertical alignment: top, center, bottom
      al = (Integer) params[12];
      // Only 0 to 2 are mapped; any other value leaves the group as it was.
      switch (al) {
        case 0:
          g1.check(R.id._phone_pageitem_text_ver_alignment_top);
          break;
        case 1:
          g1.check(R.id._phone_pageitem_text_ver_alignment_center);
          break;
        case 2:
          g1.check(R.id._phone_pageitem_text_ver_alignment_bottom);
          break;

        default:
          break;
      }
    }
    // Reattached only after every value has been restored.
    btnBold.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
    btnItalic.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
    btnUnderline.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
    btnStrikeout.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
    g.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);
    g1.setOnCheckedChangeListener(mPanelTextStyleAttrHanding);

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id._phone_panel_text_fontsetting_fontcolor) {
      if (mAnimatorLayout != null) {

        // The first tap builds the color page with the return label and hooks its back widget to
        // this listener. Later taps only refresh the existing page.
        if (mTabFontColor == null) {
          String[] title = {activity
              .getString(R.string.a0000_font_color)};
          int[] Page = {R.layout.eben_panel_color_selector};
          String firsttext = v.getResources().getString(R.string.a0000_return_layout);
          mTabFontColor = new TabViewGetback(activity, this,
              firsttext, title, Page);
          mTabFontColor.setId(R.id._phone_tabview_text_fontcolor);
          mTabFontColor
              .findViewById(R.id._phone_tabpage_getback_widget)
              .setOnClickListener(this);
        } else {
          mTabFontColor.setPageAttirbutes();
        }
        mAnimatorLayout.pageNext(mTabFontColor);
      }

    } else if (id == R.id._phone_panel_text_fontsetting_fontstyle) {
      if (mAnimatorLayout != null) {

        // Same lazy build for the font style page.
        if (mTabFontStyle == null) {
          String[] title = {activity
              .getString(R.string.a0000_font_style)};
          int[] Page = {R.layout.eben_format_fontstyle};
          String firsttext = v.getResources().getString(
              R.string.a0000_return_layout);
          mTabFontStyle = new TabViewGetback(activity, this,
              firsttext, title, Page);
          mTabFontStyle.setId(R.id._phone_tabview_text_fontstyle);
          mTabFontStyle
              .findViewById(R.id._phone_tabpage_getback_widget)
              .setOnClickListener(this);
        } else {
          mTabFontStyle.setPageAttirbutes();
        }
        mAnimatorLayout.pageNext(mTabFontStyle);
      }
    } else if (id == R.id._phone_tabpage_getback_widget) {
      // The back widget steps back, then lets the page now shown refresh its attributes if it is a
      // tab view.
      if (mAnimatorLayout != null) {
        mAnimatorLayout.pageBack();
        View curr = mAnimatorLayout.getCurrentView();
        if (curr instanceof ITabView) {
          ITabView t = (ITabView) curr;
          t.setPageAttirbutes();
        }
      }
    }
  }

  @Override
  public void setAttributes(int pageId, View pageIndictor, View elementsContainer) {
    // Each page is filled when its layout is shown; other ids are ignored.
    if (pageId == R.layout.eben_panel_shape_text) {
      processPanelTextboxTextAttr(pageIndictor);
    } else if (pageId == R.layout.eben_panel_color_selector) {
      processPanelFontColor(pageIndictor);
    } else if (pageId == R.layout.eben_format_fontstyle) {
      processPanelFontStyle(pageIndictor);
    }

  }

}
