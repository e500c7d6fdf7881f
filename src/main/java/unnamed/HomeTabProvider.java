/*
 * Builds the five bottom-navigation tabs of the home screen, each pairing a HomeBottomTabItem with
 * its fragment inside a HomeTab. The message tab gets a custom header whose add button opens a
 * popup menu. That menu's video meeting entry runs a contact picker, and the picker's finish event
 * feeds createMeeting, which opens the meeting or shows an error toast. The other four tabs are
 * web fragments whose addresses getTabUrl picks from the tab's label and the build environment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;
import com.alibaba.dinggov.ui.widget.header.model.Action;
import com.alibaba.dinggov.ui.widget.header.model.Attr;
import com.alibaba.dinggov.ui.widget.header.model.Style;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.fragment.MessageFragment;
import com.alibaba.taurus.im.widget.HomeDropMenuAdapter;
import com.alibaba.taurus.widget.HomeBottomTabItem;
import com.alibaba.taurus.xuexixingshui.activity.ContactHomeActivity;
import com.alibaba.taurus.xuexixingshui.fragments.H5Fragment;
import com.taobao.weex.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTabProvider extends BaseHomeTabConfig {

    @Override
    public List<HomeTab> getHomeTabs(final Activity context) {
        // List order is the order the tabs are shown in. The work doctor and work tabs both use
        // the name "Work".
        List<HomeTab> homeTabPageList = new ArrayList<>(4);

        HomeTab messageTab = createMessageTab(context);
        homeTabPageList.add(messageTab);

        HomeTab workDoctorTab = createWorkDoctorTab(context);
        homeTabPageList.add(workDoctorTab);

        HomeTab workTab = createWorkTab(context);
        homeTabPageList.add(workTab);

        HomeTab contactTab = createContactTab(context);
        homeTabPageList.add(contactTab);

        HomeTab mineTab = createMineTab(context);
        homeTabPageList.add(mineTab);

        return homeTabPageList;
    }

    private HomeTab createMessageTab(final Activity context) {
        MessageFragment messageFragment = new MessageFragment();
        HeaderWidget headerWidget = new HeaderWidget(context);
        // The header is fixed at 44dp, used as both its minimum height and its layout height.
        headerWidget.setMinimumHeight(ToastUtils5.dpToPx(context, 44.0F));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils5.dpToPx(context, 44.0F));
        headerWidget.setLayoutParams(layoutParams);
        headerWidget.setBackgroundColor(Color.WHITE);

        DynamicViewVO leftItemVO = new DynamicViewVO();
        leftItemVO.attr = new Attr();
        leftItemVO.attr.viewType = "localImage";
        leftItemVO.attr.viewValue = "ic_left_top_logo";
        leftItemVO.style = new Style();
        leftItemVO.style.width = 76;
        leftItemVO.style.height = 24;
        leftItemVO.action = new Action();
        leftItemVO.action.actionType = "custom";
        // Three image items: the left logo, the "more" item and the "right" item. The click
        // listener below handles only the "more" and "right" keys, so a click on the logo does
        // nothing in this class.
        headerWidget.setLeftItem(leftItemVO);

        DynamicViewVO moreItemVO = new DynamicViewVO();
        moreItemVO.attr = new Attr();
        moreItemVO.attr.viewType = "localImage";
        moreItemVO.attr.viewValue = "ic_action_contact_black";
        moreItemVO.style = new Style();
        moreItemVO.style.width = 24;
        moreItemVO.style.height = 24;
        moreItemVO.action = new Action();
        moreItemVO.action.actionType = "custom";
        headerWidget.setMoreItem(moreItemVO);

        DynamicViewVO rightItemVO = new DynamicViewVO();
        rightItemVO.attr = new Attr();
        rightItemVO.attr.viewType = "localImage";
        rightItemVO.attr.viewValue = "ic_action_add_black";
        rightItemVO.style = new Style();
        rightItemVO.style.width = 24;
        rightItemVO.style.height = 24;
        rightItemVO.action = new Action();
        rightItemVO.action.actionType = "custom";
        headerWidget.setRightItem(rightItemVO);

        headerWidget.setPadding(DisplayUtils2.dpToPx(context, 16.0F), 0, DisplayUtils2.dpToPx(context, 16.0F), 0);

        headerWidget.setOnItemClickListener(new HeaderWidget.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String itemKey) {
                if ("more".equals(itemKey)) {
                    // The "more" item opens the contact home screen on the clicked view's context.
                    view.getContext().startActivity(new Intent(view.getContext(), ContactHomeActivity.class));
                } else if ("right".equals(itemKey)) {
                    // A new popup is built on every click of the add item and stored in
                    // dropdownMenu, replacing the previous reference.
                    dropdownMenu = new ListPopupWindow(context,
                            null,
                            R.attr.listPopupWindowStyle,
                            com.taobao.taopai.business.R.style.DtTheme_Widget_ListPopupWindow);

                    List<TabItem> listData = new ArrayList<>();
                    listData.add(new TabItem(0,
                            context.getResources().getString(R.string.im_creat_discussion),
                            R.drawable.ic_chat_discussion,
                            "", null));
                    // The conference row is listed only when the feature flag is on, so the menu
                    // has one or two rows.
                    if (FeatureFlags2.isEnabled()) {
                        listData.add(new TabItem(1,
                                context.getResources().getString(R.string.im_creat_conference),
                                R.drawable.ic_chat_conference,
                                AppContext2.getString(com.taobao.taopai.business.R.string.icon_videomeeting), null));
                    }

                    HomeDropMenuAdapter adapter = new HomeDropMenuAdapter(context, listData);

                    dropdownMenu.setAdapter(adapter);
                    int minWidth = ToastUtils5.dpToPx(context, 240.0F);
                    int preferMeasureWidth = measureContentWidth(context, adapter);

                    // The popup is never narrower than 240dp. For example, content measuring 200dp
                    // gives 240dp, while 260dp of content uses setContentWidth, which also adds
                    // the popup background's padding.
                    if (minWidth > preferMeasureWidth) {
                        dropdownMenu.setWidth(minWidth);
                    } else {
                        dropdownMenu.setContentWidth(preferMeasureWidth);
                    }
                    dropdownMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Modal, so touches outside the popup dismiss it instead of reaching the views
                    // beneath.
                    dropdownMenu.setModal(true);
                    // This final copy is what the row listener captures, so it dismisses this
                    // exact popup even after a later click has replaced the field.
                    final ListPopupWindow fMoreDropdownMenu = dropdownMenu;
                    dropdownMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Branches on the clicked row view's id; the discussion path opens the
                            // chooser with no request object.
                            if (view.getId() == 0) {
                                /** 创建讨论组 **/
                                ContactInterface.getInterfaceImpl().navToChoosePage(context, (ContactChooseRequest) null);

                            } else if (view.getId() == 1) {
                                /** 创建视频会议 **/
                                launchContactSelect(context);
                                AnalyticsTracker.getInstance()
                                        .trackClick("Address", "Button-addbutton_meetingcreate");
                            }
                            // The popup closes after any row click, including ids neither branch
                            // matches.
                            fMoreDropdownMenu.dismiss();
                        }
                    });
                    // Anchored to the tapped header item, so the menu drops down from it.
                    dropdownMenu.setAnchorView(view);
                    dropdownMenu.show();
                }
            }
        });

        messageFragment.setCustomHeader(headerWidget);

        HomeBottomTabItem messageBottomTabItem = new HomeBottomTabItem(context);
        messageBottomTabItem.setText(context.getResources().getString(R.string.app_chat_title));
        messageBottomTabItem.setTextColor(context.getResources().getColorStateList(R.color.color_text_icon_selected));
        messageBottomTabItem.setIconFontImage(context.getResources().getDrawable(R.drawable.ic_message_nav_unselected));
        return new HomeTab("Message", messageBottomTabItem, messageFragment);
    }

    // Width of the widest adapter item, plus a small margin
    private int measureContentWidth(Context context, HomeDropMenuAdapter listAdapter) {
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        final ListAdapter adapter = listAdapter;
        // UNSPECIFIED specs let each row report its natural width, with no constraint from a
        // parent.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // The last view is reused as convertView only while the view type stays the same,
            // because a view of one type cannot stand in for another.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // One FrameLayout is created lazily and serves as the parent for every getView call;
            // it is never attached to the window.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        // An empty adapter skips the loop and yields the 4dp margin alone.
        return maxWidth + ToastUtils5.dpToPx(context, 4.0F);
    }

    private HomeTab createWorkDoctorTab(Activity context) {
        H5Fragment raxDoctorFragment = new H5Fragment();
        // The URL is chosen by passing the same localized label that getTabUrl compares against;
        // each web tab also gets its own distinct view id.
        raxDoctorFragment.setUrl(getTabUrl(context, context.getResources().getString(R.string.tab_work_dr)));
        raxDoctorFragment.setViewId(32769);

        HomeBottomTabItem raxDrBottomTabItem = new HomeBottomTabItem(context);
        raxDrBottomTabItem.setText(context.getResources().getString(R.string.tab_work_dr));
        raxDrBottomTabItem.setTextColor(context.getResources().getColorStateList(R.color.color_text_icon_selected));
        raxDrBottomTabItem.setIconFontImage(context.getResources().getDrawable(R.drawable.ic_workdr_nav_unselected));

        HomeTab workDoctorTab = new HomeTab("Work", raxDrBottomTabItem, raxDoctorFragment);
        return workDoctorTab;
    }

    private HomeTab createWorkTab(Activity context) {
        H5Fragment workFragment = new H5Fragment();
        workFragment.setUrl(getTabUrl(context, context.getResources().getString(R.string.tab_work_twin)));
        workFragment.setViewId(32770);

        HomeBottomTabItem workBottomTabItem = new HomeBottomTabItem(context);
        // This tab sets only an icon drawable, with no label or text color, unlike the other tabs.
        workBottomTabItem.setIconImageDrawable(context.getResources().getDrawable(R.drawable.ic_work_selected));

        HomeTab workTab = new HomeTab("Work", workBottomTabItem, workFragment);
        return workTab;
    }

    private HomeTab createContactTab(Activity context) {
        H5Fragment moreFragment = new H5Fragment();
        moreFragment.setUrl(getTabUrl(context, context.getResources().getString(R.string.app_contact_title)));
        moreFragment.setViewId(32771);

        HomeBottomTabItem moreBottomTabItem = new HomeBottomTabItem(context);
        moreBottomTabItem.setText(context.getResources().getString(R.string.app_contact_title));
        moreBottomTabItem.setTextColor(context.getResources().getColorStateList(R.color.color_text_icon_selected));
        moreBottomTabItem.setIconFontImage(context.getResources().getDrawable(R.drawable.ic_contact_nav_unselected));

        HomeTab contactTab = new HomeTab("Contact", moreBottomTabItem, moreFragment);
        return contactTab;
    }

    private HomeTab createMineTab(Activity context) {
        H5Fragment mineFragment = new H5Fragment();
        mineFragment.setUrl(getTabUrl(context, context.getResources().getString(R.string.tab_mine)));
        mineFragment.setViewId(32772);

        HomeBottomTabItem mineBottomTabItem = new HomeBottomTabItem(context);
        mineBottomTabItem.setText(context.getResources().getString(R.string.tab_mine));
        mineBottomTabItem.setTextColor(context.getResources().getColorStateList(R.color.color_text_icon_selected));
        mineBottomTabItem.setIconFontImage(context.getResources().getDrawable(R.drawable.ic_mine_nav_unselected));

        HomeTab mineTab = new HomeTab("Mine", mineBottomTabItem, mineFragment);
        return mineTab;
    }

    /**
     * Matches the tab name against localized string resources, so a label from another resource or
     * locale falls through to the empty string.
     */
    private String getTabUrl(Context context, String tabName) {
        String env = AppRuntime.getEnvType();
        boolean isDaily = TextUtils.equals(env, "daily");
        boolean isOnline = EnvConfig2.isTaurusPackage();
        if (TextUtils.equals(tabName, context.getResources().getString(R.string.tab_work_dr))) {
            // The package check comes before the "daily" environment check, so an online package
            // wins even in a daily environment; otherwise the staging address is used.
            if (isOnline) {
                return "https://online.example/mobile/dist/sbs/";
            } else if (isDaily) {
                return "https://daily.example/mobile/dist/sbs/";
            } else {
                return "https://staging.example/mobile/dist/sbs/";
            }
        } else if (TextUtils.equals(tabName, context.getResources().getString(R.string.tab_work_twin))) {
            if (isOnline) {
                return "https://online.example/mobile/dist/index/";
            } else if (isDaily) {
                return "https://daily.example/mobile/dist/index/";
            } else {
                return "https://staging.example/mobile/dist/index/";
            }
        } else if (TextUtils.equals(tabName, context.getResources().getString(R.string.app_contact_title))) {
            if (isOnline) {
                return "https://work.online.example/portal/index.html";
            } else if (isDaily) {
                return "https://work.staging.example/portal/index.html";
            } else {
                return "https://work.staging.example/portal/index.html";
            }
        } else if (TextUtils.equals(tabName, context.getResources().getString(R.string.tab_mine))) {
            if (isOnline) {
                return "https://online.example/mobile/dist/mine/";
            } else if (isDaily) {
                return "https://daily.example/mobile/dist/mine/";
            } else {
                return "https://staging.example/mobile/dist/mine/";
            }
        } else {
            // Any unrecognized label gives an empty URL.
            return "";
        }
    }

    /**
     * Holds the popup from the latest click of the add item; each click replaces it.
     */
    private ListPopupWindow dropdownMenu;

    // Picks meeting members, with the current user always included, then creates the meeting
    private void launchContactSelect(final Activity context) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        final String currentUserId;
        ArrayList<String> requiredIds = new ArrayList<>();
        // The current user's ID comes from getSubtitle when that service exists and returns a
        // non-empty value. It is then passed to the picker as the only required ID; otherwise it
        // is empty and no IDs are required.
        ResultDetail accountService = ServiceLocator.getService(ResultDetail.class);
        if (accountService != null &&
                StringUtils2.isNotEmpty(accountService.getSubtitle())) {
            currentUserId = accountService.getSubtitle();
            requiredIds.add(currentUserId);

        } else {
            currentUserId = "";

        }
        // Select type 2, and at most 50 contacts can be picked.
        builder.setRequiredStaffIds(requiredIds)
                .setSelectType(2)
                .setMaxSelectCount(50)
                .setEventHandler(new IEventHandler() {
                    @Override
                    public boolean handleEvent(ValueHolder2 event) {
                        // Only a finish event with a non-null value acts; every other event is
                        // ignored.
                        if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH") && event.value != null) {
                            List<ContactSelectModel> contactSelectModels = (List<ContactSelectModel>) event.value;

                            StringTuple requestParam = new StringTuple();
                            OrganizationStaffApi ding = ServiceLocator.getService(OrganizationStaffApi.class);
                            // The title is set only when the staff service exists. It is formatted
                            // with the current staff's name, or left empty when there is no
                            // current staff.
                            if (ding != null) {
                                Staff gen = ding.getCurrentStaff();
                                if (gen != null) {
                                    requestParam.first = String.format(
                                            context.getResources().getString(R.string.meeting_default_title), gen.getName());
                                } else {
                                    requestParam.first = "";
                                }
                            }

                            StringBuffer sb = new StringBuffer();
                            // Joins the picked staff account IDs with commas; picked organizations
                            // have no staff and are skipped.
                            for (ContactSelectModel contactSelectModel : contactSelectModels) {
                                Staff slave = contactSelectModel.getStaff();
                                if (slave != null) {
                                    // The current user is left out, because the meeting already
                                    // includes them. With an empty currentUserId no account ID
                                    // matches, so nobody is skipped.
                                    if (!currentUserId.equals(String.valueOf(slave.getAccountId()))) {
                                        sb.append(String.valueOf(slave.getAccountId())).append(",");
                                    }
                                }
                            }
                            if (StringUtils2.isNotEmpty(sb.toString())) {
                                // Trims the trailing comma. For example, picking accounts 7 and 8
                                // while the user is 7 builds "8," and gives "8". If no one else
                                // was picked, third stays unset.
                                String userAccountIds = sb.substring(0, sb.length() - 1);
                                requestParam.third = userAccountIds;
                            }
                            createMeeting(requestParam, context);
                        }
                        // Returns false for every event, handled or not.
                        return false;
                    }
                });

        builder.build().launch(context);
    }

    /**
     * Sends the creation request and reports the result on the given activity.
     */
    private void createMeeting(StringTuple requestParam, final Activity activity) {
        MeetingApi api = ServiceLocator.getService(MeetingApi.class);
        api.createMeeting(requestParam, new ApiCallback<CreateMeetingResp>() {
            @Override
            public void onSuccess(CreateMeetingResp result) {
                if (activity != null) {
                    // A non-null result that passes checkValid starts the meeting with the
                    // session's user ID; anything else shows the generic creation error toast.
                    if (result != null && result.checkValid()) {
                        UserConfig userConfig = new UserConfig();
                        userConfig.userId = SessionManager.getInstance().getUserId();
                        MeetingModuleInterface.resolveInstance().initMeeting(activity, userConfig, result);
                    } else {
                        CustomToast.showToast(activity, activity.getString(R.string.meeting_create_error));
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (activity != null) {
                    // Shows the server's message, or the generic creation error when the error
                    // object is null.
                    String errorMsg = error == null ?
                            activity.getString(R.string.meeting_create_error) : error.errorMsg;
                    CustomToast.showToast(activity, errorMsg);
                }
            }
        });
    }
}
