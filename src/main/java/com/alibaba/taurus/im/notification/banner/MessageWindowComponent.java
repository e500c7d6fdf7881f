/*
 * Builds the message-box banner. The constructor wires a MessageWindowView to a
 * MessageWindowPresenter and a fresh model. init gives the view an empty BannerAdapter and
 * registers for sync with the user id. init must run before the presenter delivers data, because
 * the view's showMessageBoxes uses that adapter. getView wraps the banner above a divider and
 * re-registers or detaches the presenter as the wrapper attaches to or leaves a window. Item
 * clicks open the item's action value as a deep link.
 */
package com.alibaba.taurus.im.notification.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.taurus.im.notification.banner.view.MessageBoxView;
import com.alibaba.taurus.im.notification.banner.view.MessageWindowView;

import java.util.ArrayList;

import unnamed.AppResources5;
import unnamed.BannerAdapter;
import unnamed.DeepLinkHandler;
import unnamed.IMService;
import unnamed.MessageBoxVO;
import unnamed.MessageWindowModel;
import unnamed.MessageWindowPresenter;
import unnamed.ServiceLocator;

public class MessageWindowComponent implements BannerAdapter.OnBannerItemViewClickListener {

  private Context context;
  private MessageWindowView windowView;
  private MessageWindowPresenter bannerPresenter;
  private LinearLayout rootLayout;
  /**
   * Read once at construction; every later register and detach call uses this value.
   */
  private long uid;

  public MessageWindowComponent(Context context) {
    this.uid = ServiceLocator.getService(IMService.class).getUserId();
    this.windowView = new MessageWindowView(context);
    this.context = context;
    MessageWindowModel bannerModel = new MessageWindowModel();
    this.bannerPresenter = new MessageWindowPresenter(windowView, bannerModel);
  }

  public void init() {
    BannerAdapter adapter = new BannerAdapter(context, new ArrayList<MessageBoxVO>());
    adapter.setOnBannerItemViewClickListener(this);
    windowView.setAdapter(adapter);
    bannerPresenter.registerSyncListener(uid);
  }

  public View getView() {
    // The wrapper is built on the first call, and later calls return the same instance with a
    // single attach listener.
    if (rootLayout == null) {
      rootLayout = new LinearLayout(context);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      rootLayout.addView(windowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
      View divider = new View(context);
      divider.setBackgroundColor(context.getResources().getColor(AppResources5.color.default_divider_line));
      // The height of 2 is in raw pixels, not dp.
      rootLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
      rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          bannerPresenter.registerSyncListener(uid);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          bannerPresenter.detach(uid);
        }
      });
    }
    return rootLayout;
  }


  @Override
  public void onBannerItemViewClick(MessageBoxView bannerItemView, MessageBoxVO bannerItemVO) {
    // If no DeepLinkHandler is registered, the click is ignored.
    DeepLinkHandler handler = ServiceLocator.getService(DeepLinkHandler.class);
    if (handler != null) {
      handler.handle(context, Uri.parse(bannerItemVO.action.actionValue));
    }
  }
}
