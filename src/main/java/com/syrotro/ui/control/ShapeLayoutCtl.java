/*
 * Drives a shape's layout panel and the two sub-pages it opens, one for stacking order and one for
 * inner margins. The frame calls setAttributes with the layout id of the page just shown. The
 * matching branch fills that page from getActionValue results and wires its widgets, so edits go
 * back through performAction or through the shared number listener. onClick opens a sub-page: it
 * builds the page's TabViewGetback on first use, reuses it afterwards, and pushes it onto
 * mAnimatorLayout. The back widget pops the page and refreshes whatever tab view is then current.
 */
package com.syrotro.ui.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syrotro.AppFrameActivity;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.GridViewEx;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.ImageAdapter;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeLayoutCtl extends ShapeAttributeCtl implements View.OnClickListener {
  private AppFrameActivity activity = null;
  private ExpandSelector order_bt = null;
  /**
   * Found and wired only when action 327 reports true in setAttributes, so it stays null
   * otherwise.
   */
  private ExpandSelector boder_padding = null;
  /**
   * Built on the first click of the order selector and reused afterwards; null until then.
   */
  private TabViewGetback mTabOrder = null;
  private TabViewGetback mTabBoderPadding = null;
  /**
   * Order-list adapter, built the first time the order page is shown and reused on later visits.
   */
  private SimpleAdapter adapter = null;
  /**
   * One handler receives the changes from all four margin adjusters.
   */
  private PanelShapeAttrHanding mPanelShapeAttrHanding = new PanelShapeAttrHanding();

  public ShapeLayoutCtl(IFrameAction mAction, IAppActionInterface mIController,
                        ViewAnimatorEx mAnimatorLayout) {
    super(mAction, mIController, mAnimatorLayout);
    // The cast requires the superclass's action interface to be an AppFrameActivity, or
    // construction fails with a ClassCastException. The activity supplies the strings and the
    // context for the tab pages.
    activity = (AppFrameActivity) mActionInterface;
  }

  /**
   * Sets up the four margin adjusters on the margin page. Each gets the same range and step, then
   * is loaded with the current margins when action 204 returns exactly four values, and only after
   * that gets the change listener.
   */
  private void processPanelShapeMargin(View shapeElement) {
    NumberAdjust topAdjust = (NumberAdjust) shapeElement
        .findViewById(R.id._phone_panel_boder_padding_top);
    NumberAdjust bottomAdjust = (NumberAdjust) shapeElement
        .findViewById(R.id._phone_panel_boder_padding_bttom);
    NumberAdjust leftAdjust = (NumberAdjust) shapeElement
        .findViewById(R.id._phone_pageitem_textbox_margin_left);
    NumberAdjust rightAdjust = (NumberAdjust) shapeElement
        .findViewById(R.id._phone_pageitem_textbox_margin_right);
    // Every side accepts 0 to 55.88 in steps of 0.1.
    float MAX = 55.88f, MIN = 0, step = (float) 0.1;
    topAdjust.setMaxValue(MAX);
    topAdjust.setMinValue(MIN);
    topAdjust.setStepValue(step);

    bottomAdjust.setMaxValue(MAX);
    bottomAdjust.setMinValue(MIN);
    bottomAdjust.setStepValue(step);

    leftAdjust.setMaxValue(MAX);
    leftAdjust.setMinValue(MIN);
    leftAdjust.setStepValue(step);

    rightAdjust.setMaxValue(MAX);
    rightAdjust.setMinValue(MIN);
    rightAdjust.setStepValue(step);
    // margins come as top, bottom, left, right
    float[] margin = (float[]) getActionValue(204);
    // A null result or any length other than four leaves the adjusters at whatever values they
    // had.
    if (margin != null && margin.length == 4) {
      topAdjust.setValue(margin[0]);
      bottomAdjust.setValue(margin[1]);
      leftAdjust.setValue(margin[2]);
      rightAdjust.setValue(margin[3]);
    }
    // Listeners are attached after the values are set, and the same handler gets every side's
    // changes.
    topAdjust.setOnNumberChangedListener(mPanelShapeAttrHanding);
    bottomAdjust.setOnNumberChangedListener(mPanelShapeAttrHanding);
    leftAdjust.setOnNumberChangedListener(mPanelShapeAttrHanding);
    rightAdjust.setOnNumberChangedListener(mPanelShapeAttrHanding);

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id._phone_panel_order_bt) {
      if (mAnimatorLayout != null) {

        // The first visit builds the tab page with a return label and a single order page, and
        // hooks its back widget to this listener. Later visits only call setPageAttirbutes to
        // refresh it.
        if (mTabOrder == null) {
          String[] title = {activity.getString(R.string.a0000_order)};
          int[] Page = {R.layout.eben_panel_order};
          String firsttext = v.getResources().getString(R.string.a0000_return_layout);
          mTabOrder = new TabViewGetback(activity, this, firsttext, title, Page);
          mTabOrder.setId(R.id._phone_tabview_textbox_surrond);
          mTabOrder.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
        } else {
          mTabOrder.setPageAttirbutes();
        }
        mAnimatorLayout.pageNext(mTabOrder);
      }
    } else if (id == R.id._phone_panel_border_padding) {
      if (mAnimatorLayout != null) {

        // Same lazy build as the order page, but with the margin layout and its own view id.
        if (mTabBoderPadding == null) {
          String[] title = {activity.getString(R.string.a0000_margin)};
          int[] Page = {R.layout.eben_shape_boder_padding};
          String firsttext = v.getResources().getString(R.string.a0000_return_layout);
          mTabBoderPadding = new TabViewGetback(activity, this, firsttext, title, Page);
          mTabBoderPadding.setId(R.id._phone_tabview_textbox_margin);
          mTabBoderPadding.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
        } else {
          mTabBoderPadding.setPageAttirbutes();
        }
        mAnimatorLayout.pageNext(mTabBoderPadding);
      }
    } else if (id == R.id._phone_tabpage_getback_widget) {
      // The back widget is shared by both sub-pages. It steps back, then asks the page now showing
      // to refresh its attributes if it is a tab view.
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
    // Main layout page, in either of its two layout variants.
    if (pageId == R.layout.phone_panel_layout_phone || pageId == R.layout.phone_panel_layout) {
      // The unboxed result must be non-null. When it is false, the margin selector is left as the
      // layout defines it and gets no listener.
      if ((Boolean) getActionValue(327)) {
        boder_padding = (ExpandSelector) pageIndictor
            .findViewById(R.id._phone_panel_border_padding);
        boder_padding.setVisibility(View.VISIBLE);
        boder_padding.setOnClickListener(this);
      }

      order_bt = (ExpandSelector) pageIndictor
          .findViewById(R.id._phone_panel_order_bt);
      order_bt.setOnClickListener(this);
      // Five style thumbnails. Picking one marks it checked, redraws the grid and sends its
      // position with action 164; for example, tapping the third cell sends 2.
      GridViewEx gridViewEx = (GridViewEx) pageIndictor
          .findViewById(R.id.eben_layout_gridview);
      int[] id = {R.drawable.style1, R.drawable.style2, R.drawable.style3, R.drawable.style4,
          R.drawable.style5};
      final ImageAdapter adapterShadow = new ImageAdapter(pageIndictor.getContext(), id);
      gridViewEx.setAdapter(adapterShadow);
      gridViewEx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View element, int position, long index) {
          adapterShadow.setCheckedPosition(position);
          adapterShadow.notifyDataSetChanged();
          performAction(164, position);
        }
      });
      int[] checkedposition = (int[]) getActionValue(164);
      // The bounds 0 to 4 match the five drawables above, so an out-of-range stored value is
      // ignored.
      if (checkedposition != null && checkedposition[0] >= 0 && checkedposition[0] < 5) {
        adapterShadow.setCheckedPosition(checkedposition[0]);
      }
    } else if (pageId == R.layout.eben_panel_order) {
      // Order page: the list is set to wrap its content before the adapter is attached.
      ListView listView = (ListView) pageIndictor
          .findViewById(R.id.panel_order_list);
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      listView.setLayoutParams(params);
      if (adapter == null) {

        // Rows pair each icon with its label by index, so the two arrays must keep the same length
        // and order.
        int[] resid = {R.drawable.first,
            R.drawable.last,
            R.drawable.previous,
            R.drawable.next_layer,
            R.drawable.top,
            R.drawable.bottom};
        String[] contental = {pageIndictor.getResources().getString(
            R.string.a0000_BRING_FRONT),
            pageIndictor.getResources().getString(
                R.string.a0000_SEND_BACK),
            pageIndictor.getResources().getString(
                R.string.a0000_BRING_FORWARD),
            pageIndictor.getResources().getString(
                R.string.a0000_SEND_BACKWARD),
            pageIndictor.getResources().getString(
                R.string.a0000_BRINGTOFRONT),
            pageIndictor.getResources().getString(
                R.string.a0000_SENDTOBACK)};
        List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < resid.length; i++) {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("img", resid[i]);
          map.put("data", contental[i]);
          ls.add(map);
        }
        // SimpleAdapter binds the "img" key to the row image and the "data" key to the row text.
        adapter = new SimpleAdapter(
            pageIndictor.getContext(), ls,
            R.layout.eben_panel_order_list_item,
            new String[]{"img", "data"},
            new int[]{R.id.eben_panel_order_list_item_img,
                R.id.eben_panel_order_list_item_name});
      }
      listView.setAdapter(adapter);
      // The listener is set again on each visit, and row positions follow the arrays above.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
          // map list position to the shape order command
          switch (position) {
            case 0:
              // For example, the first row, labelled a0000_BRING_FRONT, sends action 108 with 4.
              // Rows 0 to 3 send 4 down to 1, and rows 4 and 5 send 5 and 6.
              performAction(108, 4);
              break;
            case 1:
              performAction(108, 3);
              break;
            case 2:
              performAction(108, 2);
              break;
            case 3:
              performAction(108, 1);
              break;
            case 4:
              performAction(108, 5);
              break;
            case 5:
              performAction(108, 6);
              break;
            default:
              break;
          }
        }
      });

    } else if (pageId == R.layout.eben_shape_boder_padding) {
      // Margin page: range, current values and listeners are all set in processPanelShapeMargin.
      processPanelShapeMargin(pageIndictor);
    }
  }

}
