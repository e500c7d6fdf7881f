/*
 * Fills the shape stacking-order page with four icon-and-label rows and turns a row tap into
 * action 108 with a per-row argument. setAttributes reacts only to the order layout id and ignores
 * other page ids. The list adapter is built on the first call and reused on later ones, while the
 * click listener is set anew each time.
 */
package com.syrotro.ui.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeOrderCtl extends ShapeAttributeCtl {
  /**
   * Cached adapter; null until the order page is first filled.
   */
  private SimpleAdapter adapter = null;

  public ShapeOrderCtl(IFrameAction mAction, IAppActionInterface mIController,
                       ViewAnimatorEx mAnimatorLayout) {
    super(mAction, mIController, mAnimatorLayout);

  }

  @Override
  public void setAttributes(int pageId, View pageIndictor, View elementsContainer) {

    if (pageId == R.layout.eben_panel_order) {
      ListView listView = (ListView) pageIndictor
          .findViewById(R.id.panel_order_list);
      // Icons and labels pair by index, so both arrays need the same length and order.
      if (adapter == null) {
        int[] resid = {R.drawable.first, R.drawable.last,
            R.drawable.previous, R.drawable.next_layer};
        String[] contental = {pageIndictor.getResources().getString(
            R.string.a0000_BRING_FRONT),
            pageIndictor.getResources().getString(
                R.string.a0000_SEND_BACK),
            pageIndictor.getResources().getString(
                R.string.a0000_BRING_FORWARD),
            pageIndictor.getResources().getString(
                R.string.a0000_SEND_BACKWARD)};
        List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < resid.length; i++) {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("img", resid[i]);
          map.put("data", contental[i]);
          ls.add(map);
        }
        adapter = new SimpleAdapter(
            pageIndictor.getContext(), ls,
            R.layout.eben_panel_order_list_item,
            new String[]{"img", "data"},
            new int[]{R.id.eben_panel_order_list_item_img,
                R.id.eben_panel_order_list_item_name});
      }
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
          // map list position to the shape order command
          switch (position) {
            // Rows map in reverse: the first row sends 4 and the fourth sends 1. Any other
            // position sends nothing.
            case 0:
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

            default:
              break;
          }
        }
      });

    }
  }

}
