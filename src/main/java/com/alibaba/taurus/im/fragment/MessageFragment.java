/*
 * Hosts the home chat list. onCreateView inflates the layout, installs either the default header
 * from a ViewStub or a custom header stored earlier, and starts the IM reconnect loop.
 * onActivityCreated then adds the conversation fragment from IMInterface as a child into the
 * layout's container. The header's "right" item opens a dropdown, built on first use, with a
 * create-chat entry and, when a feature flag is on, a meeting entry. A local broadcast asks the
 * conversation fragment to refresh once.
 */
package com.alibaba.taurus.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.im.widget.HomeDropMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppResources5;
import unnamed.AppRuntime;
import unnamed.AnalyticsTracker;
import unnamed.DingAudioMeetingLauncher;
import unnamed.DingContactChooser;
import unnamed.DisplayUtils2;
import unnamed.FeatureFlags2;
import unnamed.HeaderManager;
import unnamed.IMService;
import unnamed.MainHandler;
import unnamed.MessageWindowChangedEvent;
import unnamed.ServiceLocator;
import unnamed.SessionListener;
import unnamed.TabItem;
import unnamed.ToastUtils5;

public class MessageFragment extends BaseFragment implements HeaderWidget.OnItemClickListener {
  private LinearLayout rootContainer;
  private HeaderWidget headerWidget;
  /**
   * Header passed to setCustomHeader; if it is set before onCreateView, it replaces the default
   * header, and the ViewStub is never inflated.
   */
  private HeaderWidget customHeader;
  /**
   * Stays null until onActivityCreated runs; the broadcast receiver in initImService reads it
   * whenever a broadcast arrives.
   */
  private Fragment conversationFragment;
  /**
   * Built on the first "right" click and reused afterwards, so its entries and the feature flag
   * are evaluated only once.
   */
  private ListPopupWindow dropdownMenu;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(AppResources5.layout.fragment_message, container, false);
    // Kept so setCustomHeader can later swap the header view; before this assignment,
    // setCustomHeader only stores the header.
    rootContainer = (LinearLayout) v.findViewById(AppResources5.id.message_root_container);
    // 先判断是否有自定义的 Header 如果有自定义的，则直接使用，如果没有使用默认
    if (customHeader == null) {
      initHeader(v);
    } else {
      // On this path the default stub header was never created, so the stored custom header is
      // inserted at the top of the freshly inflated container.
      setCustomHeader(customHeader);
    }
    // Runs on every onCreateView, and each call registers its own session listener, retry loop and
    // broadcast receiver.
    initImService();
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The child is added here, after onCreateView has produced its container id.
    // commitAllowingStateLoss lets the add go through even after state has been saved, instead of
    // throwing.
    conversationFragment = createConversationFragment();
    getChildFragmentManager().beginTransaction()
        .add(AppResources5.id.id_fragment_message_container, conversationFragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // A visibility hint that arrives before the fragment is resumed posts nothing; switching to an
    // already-resumed page posts one MessageWindowChangedEvent.
    if (isResumed() && isVisibleToUser) {
      ServiceLocator.postMessage(new MessageWindowChangedEvent());
    }
  }

  /**
   * Returns the conversation fragment from IMInterface. It asks for the
   * default header at height 0 and home-session mode.
   */
  private Fragment createConversationFragment() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("need_default_header", true);
    bundle.putInt("default_header_height", 0);
    bundle.putBoolean("is_home_session", true);
    return IMInterface.getInterfaceImpl().getConversationFragment(bundle);
  }

  private void initHeader(View rootView) {
    ViewStub headerStub = (ViewStub) rootView.findViewById(AppResources5.id.message_header_stub);
    headerWidget = (HeaderWidget) headerStub.inflate();
    headerWidget.setOnItemClickListener(this);
  }

  /**
   * A null argument is ignored. The parameter shadows the field, so removeView drops the default
   * header (this.headerWidget) and the new header takes index 0.
   */
  public void setCustomHeader(HeaderWidget headerWidget) {
    if (headerWidget != null) {
      this.customHeader = headerWidget;
      if (rootContainer != null) {
        rootContainer.removeView(this.headerWidget);
        rootContainer.addView(headerWidget, 0);
      }
    }
  }

  @Override
  public void onItemClick(View v, String itemId) {
    // Only the "right" item reacts; clicks on any other item id do nothing.
    if ("right".equals(itemId)) {
      if (dropdownMenu == null) {
        dropdownMenu = new ListPopupWindow(getActivity(), null, R.attr.listPopupWindowStyle,
            AppResources5.style.DtTheme_Widget_ListPopupWindow);
        final List<TabItem> listData = new ArrayList<>();
        listData.add(new TabItem(0, getString(AppResources5.string.home_menu_create_conv_tips),
            AppResources5.drawable.icon_create_group_chat, AppContext2.getString(AppResources5.string.icon_message),
            new DingContactChooser()));
        if (FeatureFlags2.isEnabled()) {
          listData.add(new TabItem(1, getString(AppResources5.string.home_menu_create_av_meeting),
              AppResources5.drawable.icon_create_av_meeting, AppContext2.getString(AppResources5.string.icon_videomeeting),
              new DingAudioMeetingLauncher()));
        }
        HomeDropMenuAdapter adapter = new HomeDropMenuAdapter(getActivity(),listData);
        dropdownMenu.setAdapter(adapter);
        // The popup width is the larger of 150dp and the measured content width. At density 3, the
        // limit is 450px: content measuring 380px gives setWidth(450), while content measuring
        // 520px gives setContentWidth(520).
        int limitWidth = ToastUtils5.dpToPx(getActivity(), 150.0F);
        int contentWidth = DisplayUtils2.measureContentWidth(getActivity(),adapter, 4);
        if (limitWidth > contentWidth) {
          dropdownMenu.setWidth(limitWidth);
        } else {
          dropdownMenu.setContentWidth(contentWidth);
        }
        dropdownMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownMenu.setModal(true);
        // A final local copy is needed so the anonymous click listener can dismiss the popup.
        final ListPopupWindow fMoreDropdownMenu = dropdownMenu;
        dropdownMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry is chosen by the clicked row's view id, and its action is then looked up
            // by position in listData. Each branch logs a different tracking label. A row with any
            // other id only dismisses the popup.
            if (view.getId() == 0) {
              listData.get(position).clickListener.onItemClick(view, position, id);
              AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-addbutton_groupcreate");

            } else if (view.getId() == 1) {
              listData.get(position).clickListener.onItemClick(view, position, id);
              AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-addbutton_meetingcreate");
            }
            fMoreDropdownMenu.dismiss();
          }
        });
        // The anchor is the header view from the first click; later clicks reuse this anchor.
        dropdownMenu.setAnchorView(v);
      }
      dropdownMenu.show();
      // Logged on every open, including reopens of the cached popup.
      AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-addbutton");
    }
  }

  private void initImService() {
    final IMService imService = ServiceLocator.getService(IMService.class);
    final Handler handler = MainHandler.getInstance();
    // Retries the IM connection every second until logged in
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if (!imService.isLogin()) {
          imService.connectIM();
          handler.postDelayed(this, 1000);
        }
      }
    };
    imService.addListener(new SessionListener() {
      @Override
      public void onLogin() {

      }

      @Override
      public void onLogout() {
        handler.removeCallbacks(runnable);
      }

      @Override
      public void onKickout(String kickoutReason) {
        handler.removeCallbacks(runnable);
      }
    });
    handler.postDelayed(runnable, 1000);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_CREATE_IM_MANAGER_SUCCESS");
    // The receiver unregisters only after it has refreshed the conversation fragment. If that
    // fragment is still null or is not a HeaderListener, the receiver stays registered and handles
    // later broadcasts.
    LocalBroadcastManager.getInstance(AppRuntime.getApplication()).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, Intent intent) {
        if (conversationFragment instanceof HeaderManager.HeaderListener) {
          ((HeaderManager.HeaderListener) conversationFragment).onRefresh();
          LocalBroadcastManager.getInstance(AppRuntime.getApplication()).unregisterReceiver(this);
        }
      }
    }, intentFilter);
  }

  @Override
  public String getPageName() {
    // Falls back to "Chat_List" when no page name was assigned; the dropdown uses this name for
    // click tracking.
    if (pageName == null) {
      pageName = "Chat_List";
    }
    return pageName;
  }
}
