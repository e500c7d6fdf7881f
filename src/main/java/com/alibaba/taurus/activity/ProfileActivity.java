/*
 * Shows one staff member's profile. onCreate takes a staff id from the intent, accepting either a
 * String or a long extra, and requests that staff record from OrganizationStaffApi behind a
 * progress dialog. On success, bindStaff fills the header, contact and job fields and applies
 * visibility rules that can hide the phone. It also links to OtherOrganizationActivity and loads
 * bottom action plugins, whose visibility decides the height of the bottom spacer. The phone
 * number and work mail are fetched on demand through ContactUtils, using the tenantId and
 * staffCode captured in bindStaff. Scrolling fades the compact title bar in and the large header
 * out.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.user.kit.widget.MyScrollView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.AnalyticsTracker;
import unnamed.AppResources7.ColorRes2;
import unnamed.AppResources7.DrawableRes2;
import unnamed.AppResources7.IdRes2;
import unnamed.AppResources7.LayoutRes2;
import unnamed.ContactUtils;
import unnamed.DisplayUtils2;
import unnamed.ErrorResult;
import unnamed.OrganizationStaffApi;
import unnamed.PluginRegistry2;
import unnamed.ProfileActionPlugin;
import unnamed.ProfileContext;
import unnamed.ProgressDialogHelper3;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffDetailQuery;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;
import unnamed.TraceUtils;
import unnamed.MaskShower;

@Route(path = "/setting/profile.html")
public class ProfileActivity extends BaseActionBarActivity implements View.OnClickListener, MyScrollView.ScrollViewListener {

    /**
     * Kept as a String whether the extra arrived as text or as a long.
     */
    private String staffId;
    /**
     * Null until a request succeeds. Plugins receive this value as the visited staff.
     */
    private Staff staff;

    private View viewTrans;
    private View linContent;
    private ViewGroup bottomActionArea;
    private TextView dataErrorText;
    private TextView backText;
    private TextView titleText;
    private LinearLayout titleBar;
    private TextView nameTopText;
    private TextView unitOrgTopText;
    private TextView nameText;
    private TextView phoneText;
    private TextView unitOrgText;
    private TextView innerOrgText;
    private TextView otherOrgText;
    private TextView dutyText;
    private TextView workPhoneText;
    private TextView workAddressText;
    private TextView workMailText;

    private TUrlImageView avatarImage;
    private TextView showPhoneButton;
    private TextView showWorkMailButton;
    private View drawMaskView;
    private View relTopView;
    private View viewTop;
    private View viewDivide;
    private View otherOrgItem;

    private MyScrollView scrollView;

    /**
     * Holds only the number returned by ContactUtils.fetchCellPhone. The number in the staff
     * record goes into mobile.
     */
    private String phone;
    private String mobile;
    private String email;
    private String workMail;

    /**
     * Stays -1 until bindStaff copies the staff's tenant. The phone and mail fetches pass whatever
     * value is current at the time.
     */
    private long tenantId = -1L;
    private String staffCode;

    /**
     * Set to null when the screen finishes, so request callbacks that arrive later skip dismissing
     * the dialog.
     */
    private ProgressDialogHelper3 loadingHelper = new ProgressDialogHelper3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, content is laid out under a transparent status bar with dark status icons.
        // This is why initViews sizes the top views by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Views are bound before the id is read, so every view field is set even when the activity
        // finishes at once because no id was passed.
        initViews();

        Intent intent = getIntent();
        staffId = intent.getStringExtra("staffId");
        // Falls back to a long extra. A value of 0 counts as absent, so an id of 0 also closes the
        // screen.
        if (staffId == null) {
            long staffId = intent.getLongExtra("staffId", 0L);
            if (staffId != 0L) {
                this.staffId = Long.toString(staffId);
            }
        }
        // Without an id nothing can load: the helper is dropped and the activity closes before any
        // request is made.
        if (staffId == null) {
            ToastUtil2.showToast("缺少参数");
            loadingHelper = null;
            finish();
            return;
        }
        loadProfile(staffId);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_profile;
    }

    /**
     * The layout has its own title bar (lin_title) with a back text, so the base action bar is
     * turned off.
     */
    @Override
    public boolean needActionBar() {
        return false;
    }

    private void initViews() {
        relTopView = findViewById(IdRes2.rel_top);
        backText = (TextView) findViewById(IdRes2.tv_bar_back);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(IdRes2.tv_title);
        drawMaskView = findViewById(IdRes2.view);
        scrollView = (MyScrollView) findViewById(IdRes2.srcoll);
        scrollView.setScrollViewListener(this);
        titleBar = (LinearLayout) findViewById(IdRes2.lin_title);
        viewTop = findViewById(IdRes2.view_top);
        viewDivide = findViewById(IdRes2.view_divide);
        avatarImage = (TUrlImageView) findViewById(IdRes2.avatar);
        nameTopText = (TextView) findViewById(IdRes2.nameTop);
        unitOrgTopText = (TextView) findViewById(IdRes2.unitOrgTop);
        nameText = (TextView) findViewById(IdRes2.name);
        phoneText = (TextView) findViewById(IdRes2.phone);
        showPhoneButton = (TextView) findViewById(IdRes2.showPhone);
        unitOrgText = (TextView) findViewById(IdRes2.unitOrg);
        innerOrgText = (TextView) findViewById(IdRes2.innerOrg);
        otherOrgItem = findViewById(IdRes2.item_other_organization);
        otherOrgText = (TextView) findViewById(IdRes2.other_org);
        viewTrans = findViewById(IdRes2.viewTrans);
        linContent = findViewById(IdRes2.lin_content);
        bottomActionArea = (ViewGroup) findViewById(IdRes2.bottom_action_area);
        dataErrorText = (TextView) findViewById(IdRes2.tv_dataErrorMsg);
        dataErrorText.setVisibility(View.GONE);
        View viewCommon = findViewById(IdRes2.common_info);
        dutyText = (TextView) viewCommon.findViewById(IdRes2.duty);
        workPhoneText = (TextView) viewCommon.findViewById(IdRes2.workPhone);
        showWorkMailButton = (TextView) viewCommon.findViewById(IdRes2.showWorkMail);
        workAddressText = (TextView) viewCommon.findViewById(IdRes2.workAddress);
        workMailText = (TextView) viewCommon.findViewById(IdRes2.workMail);

        showPhoneButton.setOnClickListener(this);
        showWorkMailButton.setOnClickListener(this);

        // Falls back to 20dp when the status bar height reads 0, so the mask and the top bar still
        // leave room for the status bar.
        int height = getStatusBarHeight();
        if (height == 0) {
            height = DisplayUtils2.dip2px(this, 20.0F);
        }

        // The avatar is 61/75 of the screen width high; for example, a 1500px wide screen gives 1220px.
        ContactUtils.setViewHeight(avatarImage, (int) (DeviceInfo.getInstance().getScreenWidth() * 61.0F / 75.0F));
        // drawMaskView covers the status bar, and viewTop spans the status bar plus a 44dp bar.
        // For example, at 3x density with a 72px status bar, viewTop gets 132 + 72 = 204px.
        ContactUtils.setViewHeight(drawMaskView, height);
        ContactUtils.setViewHeight(viewTop, DisplayUtils2.dip2px(this, 44.0F) + height);
    }

    private void loadProfile(String staffId) {
        // The dialog opens before the request. Both callbacks dismiss it, but only while
        // loadingHelper is non-null.
        loadingHelper.show(this, null);
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        if (staffId != null) {
            // A String extra must be a decimal long: Long.parseLong throws on anything else,
            // before the request is sent.
            contactService.requestStaff(new StaffDetailQuery.Builder()
                    .withAccountId(Long.valueOf(Long.parseLong(staffId)))
                    .withOrganizationVisibility(false)
                    .build(), new ApiCallback<Staff>() {
                @Override
                public void onSuccess(Staff staff) {
                    if (loadingHelper != null) {
                        loadingHelper.dismiss();
                    }
                    bindStaff(staff);
                }

                @Override
                public void onFailure(ErrorResult errorInfo) {
                    handleError((ErrorResult) errorInfo);
                }

                // A failure dismisses the dialog and traces the error code, the error message, the
                // requested account id and the session's realm id. No fields are bound, so the
                // layout's initial content stays on screen.
                public void handleError(ErrorResult error) {
                    if (loadingHelper != null) {
                        loadingHelper.dismiss();
                    }
                    Map<String, String> arg = new HashMap<String, String>();
                    arg.put("accountId", staffId);
                    arg.put("tenantId", SessionManager.getInstance().getRealmId());
                    TraceUtils.traceEvent("contact", "load_profile", error.errorCode, error.errorMsg, arg);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume for draw_mask_ll, using the same "contactDetail" key as
        // OtherOrganizationActivity.
        MaskShower.showMask(this, findViewById(IdRes2.draw_mask_ll), "contactDetail");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.tv_bar_back) {
            loadingHelper = null;
            finish();
        } else if (id == IdRes2.showPhone) {
            onShowPhone();
        } else if (id == IdRes2.showWorkMail) {
            // The mail fetch reads staff.getMainJob(), so it waits until a staff record has been
            // bound.
            if (staff != null) {
                onShowWorkMail();
            }
        }
    }

    private void onShowPhone() {
        // The first tap always fetches, because phone is set only by this fetch. Later taps show
        // the cached number without a new request.
        if (TextUtils.isEmpty(phone)) {
            ContactUtils.fetchCellPhone(this, tenantId, staffCode, new ContactUtils.StringCallback() {
                @Override
                public void onResult(String s) {
                    phone = s;
                    phoneText.setText(phone);
                    showPhoneButton.setVisibility(View.GONE);
                }
            });
        } else {
            phoneText.setText(phone);
            showPhoneButton.setVisibility(View.GONE);
        }
        // Tracked on every tap, including taps answered from the cache.
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-showphone");
    }

    private void onShowWorkMail() {
        // Nothing checks workMail here, so each tap requests the address again, keyed by tenant,
        // staff code and the main job's org code. The button hides once a result arrives.
        ContactUtils.fetchWorkEmail(tenantId, staffCode, staff.getMainJob().getOrgCode(), new ContactUtils.StringCallback() {
            @Override
            public void onResult(String s) {
                workMail = s;
                workMailText.setText(workMail);
                showWorkMailButton.setVisibility(View.GONE);
            }
        });
    }

    private void bindStaff(final Staff staff) {
        // Stored before the null check, so loadBottomActions hands plugins this exact value,
        // possibly null.
        this.staff = staff;
        // Hidden up front and shown again only when other jobs exist, so a staff member without
        // them never shows the row.
        otherOrgItem.setVisibility(View.GONE);
        if (this.staff != null) {
            this.tenantId = staff.getTenantId();
            this.staffCode = staff.getCode();
            Drawable drawable = getResources().getDrawable(DrawableRes2.icon_sex_man);
            // Sex code "2" selects icon_sex_woman. Any other code, or no sex at all, keeps
            // icon_sex_man.
            if (staff.getSex() != null && "2".equals(staff.getSex().code)) {
                drawable = getResources().getDrawable(DrawableRes2.icon_sex_woman);
            }
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameTopText.setCompoundDrawables(null, null, drawable, null);
            nameTopText.setText(staff.getName());
            titleText.setText(staff.getName());
            nameText.setText(TextUtils.isEmpty(staff.getName()) ? "暂无" : staff.getName());
            mobile = staff.getMobile();
            phoneText.setText(TextUtils.isEmpty(mobile) ? "暂无" : mobile);
            // An empty mobile hides the show button and displays "暂无". Otherwise the number is
            // displayed and the "显示" button stays visible.
            if (TextUtils.isEmpty(mobile)) {
                showPhoneButton.setVisibility(View.GONE);
                phoneText.setText("暂无");
            } else {
                showPhoneButton.setVisibility(View.VISIBLE);
                showPhoneButton.setText("显示");
                phoneText.setText(mobile);
            }

            // These rules apply only when the model marks the profile as not visible. A data error
            // shows its own message or "数据异常". A PHONE_HIDE service type hides the show button and
            // replaces the number with its info message or "暂无权限查看".
            if (staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
                if (staff.getVisibilityModel().getDataError()) {
                    dataErrorText.setVisibility(View.VISIBLE);
                    String msg = staff.getVisibilityModel().getDataErrorMsg();
                    dataErrorText.setText(StringUtils2.isEmpty(msg) ? "数据异常" : msg);
                }
                List<Staff.OperatorModel> typeModels = staff.getVisibilityModel().getServiceTypeModels();
                if (typeModels != null) {
                    for (int i = 0; i < typeModels.size(); i++) {
                        String code = typeModels.get(i).getServiceTypeCode();
                        if ("PHONE_HIDE".equals(code)) {
                            showPhoneButton.setVisibility(View.GONE);
                            String str = typeModels.get(i).getServiceTypeInfoMsg();
                            phoneText.setText(StringUtils2.isEmpty(str) ? "暂无权限查看" : str);
                        }
                    }
                }

            }

            // Each job field falls back to "暂无" when the main job or the value itself is missing.
            Job mainJob = staff.getMainJob();
            dutyText.setText((mainJob == null || TextUtils.isEmpty(mainJob.getName())) ? "暂无" : mainJob.getName());
            workPhoneText.setText((mainJob == null || TextUtils.isEmpty(mainJob.getPhone())) ? "暂无" : mainJob.getPhone());
            workAddressText.setText((mainJob == null || TextUtils.isEmpty(mainJob.getAddress())) ? "暂无" : mainJob.getAddress());
            // email holds the record's address for display. The show button appears only when an
            // address exists, and tapping it fetches the address through ContactUtils instead of
            // reusing this value.
            email = (mainJob == null) ? null : mainJob.getEmail();
            workMailText.setText(TextUtils.isEmpty(email) ? "暂无" : email);
            if (!TextUtils.isEmpty(email)) {
                showWorkMailButton.setText("显示");
                showWorkMailButton.setVisibility(View.VISIBLE);
            }

            // The header line falls back to an empty string, while the detail row falls back to
            // "暂无".
            unitOrgTopText.setText(mainJob == null || mainJob.getUnitOrg() == null ? "" : mainJob.getUnitOrg().getName());
            unitOrgText.setText(mainJob == null || mainJob.getUnitOrg() == null || TextUtils.isEmpty(mainJob.getUnitOrg().getName()) ? "暂无" : mainJob.getUnitOrg().getName());
            String innerOrg = "暂无";
            // Prefers the inner institution name, then the department name. The text stays "暂无" if
            // any link of the chain is null.
            if (mainJob != null && mainJob.employeePosition != null && mainJob.employeePosition.govaffairsBaseProperties != null) {
                if (mainJob.employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution != null) {
                    innerOrg = mainJob.employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution.name;
                } else if (mainJob.employeePosition.govaffairsBaseProperties.govEmpPosDepartment != null) {
                    innerOrg = mainJob.employeePosition.govaffairsBaseProperties.govEmpPosDepartment.name;
                }
            }
            innerOrgText.setText(innerOrg);
            // Declared final so the click listener can serialize the list when tapped. The row
            // text counts the entries; for example, three jobs give "其他3个组织信息".
            final List<Job> other = staff.getOtherJobList();
            if (other != null && other.size() > 0) {
                otherOrgItem.setVisibility(View.VISIBLE);
                String str = "其他" + other.size() + "个组织信息";
                otherOrgText.setText(str);
                otherOrgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String otherOrg = "";
                        // If serialization fails, an empty string is sent, and
                        // OtherOrganizationActivity then shows no jobs.
                        try {
                            otherOrg = JSON.toJSONString(other);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sends the tenant together with the list, matching the two extras that
                        // OtherOrganizationActivity reads.
                        Router.getInstance().build("/setting/other_organization.html").withString("organizations", otherOrg).withLong("tenantId", staff.getTenantId()).navigation();
                    }
                });
            }
        }

        // Bottom actions are loaded first so the spacer knows whether the action bar is visible.
        // The spacer is screen height minus content height minus 100dp when the bar shows, applied
        // only if positive. For example, 1920 - 600 - 300 (100dp at 3x) = 1020px.
        loadBottomActions();
        int i = bottomActionArea.getVisibility() == View.GONE ? 0 : DisplayUtils2.dip2px(this, 100.0F);
        int h = DeviceInfo.getInstance().getScreenHeight() - linContent.getHeight() - i;
        if (h > 0) {
            ContactUtils.setViewHeight(viewTrans, h);
        }
    }

    @Override
    public void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Progress is the scroll offset divided by three title-bar heights. With a 150px bar, y =
        // 225 gives 0.5, so the compact bar is half opaque and the large header half faded.
        float top = titleBar.getHeight() * 3.0f;
        float defaultAlpha = y / top;
        float f = 0.8f;
        float alpha = 1.0f - defaultAlpha;
        // Above 0.8 (y over 360px in that example) the divider appears and the back text switches
        // to the dark icon and color. At or below 0.8 it uses the light icon and colorPrimary.
        if (defaultAlpha > f) {
            viewDivide.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(DrawableRes2.ic_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backText.setCompoundDrawables(drawable, null, null, null);
            backText.setTextColor(ContextCompat.getColor(this, ColorRes2.color_1D2126));

        } else {
            viewDivide.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(DrawableRes2.ic_back_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backText.setCompoundDrawables(drawable, null, null, null);
            backText.setTextColor(ContextCompat.getColor(this, ColorRes2.colorPrimary));

        }
        // The compact bar and title fade in with progress, while the large name and unit fade out
        // by its complement.
        viewTop.setAlpha(defaultAlpha);
        titleText.setAlpha(defaultAlpha);
        nameTopText.setAlpha(alpha);
        unitOrgTopText.setAlpha(alpha);
    }

    @Override
    public String getPageName() {
        return "User_Detail";
    }

    /**
     * 加载进入底部可跳转的按钮
     */
    private void loadBottomActions() {
        // Called from bindStaff after staff is assigned, so the context shared with every plugin
        // carries the loaded visited staff.
        Staff loginStaff = ServiceLocator.getService(OrganizationStaffApi.class).getCurrentStaff();
        List<ProfileActionPlugin> bottomActionPlugins = PluginRegistry2.getPlugins();
        // Whether no plugins are registered or none are available, the area is hidden, and
        // bindStaff reads that visibility when sizing the spacer.
        if (bottomActionPlugins == null || bottomActionPlugins.size() == 0) {
            bottomActionArea.setVisibility(View.GONE);
            return;
        }
        List<ProfileActionPlugin> visibleBottomActionPlugins = new ArrayList<>();
        ProfileContext profileContext = new ProfileContext();
        profileContext.setContext(this);
        profileContext.setLoginStaff(loginStaff);
        profileContext.setVisitedStaff(staff);
        profileContext.setSource((String) null);
        // Each plugin receives the shared context before isAvailable is called, so availability
        // can depend on the login staff and the visited staff.
        for (ProfileActionPlugin plugin : bottomActionPlugins) {
            plugin.setProfileContext(profileContext);
            if (plugin.isAvailable()) {
                visibleBottomActionPlugins.add(plugin);
            }
        }

        if (visibleBottomActionPlugins.size() == 0) {
            bottomActionArea.setVisibility(View.GONE);
        } else {
            bottomActionArea.setVisibility(View.VISIBLE);
            View actionView;
            for (int i = 0; i < visibleBottomActionPlugins.size(); i++) {
                // Each plugin gets its index and the visible count. A null view is skipped, but
                // the indices of later plugins do not shift.
                actionView = visibleBottomActionPlugins.get(i).createView(bottomActionArea, i, visibleBottomActionPlugins.size());
                if (actionView != null) {
                    // 平均分布
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(actionView.getLayoutParams());
                    // The static type of getLayoutParams() selects the constructor that copies
                    // only width and height. createView must return a view whose layout params are
                    // already set.
                    layoutParams.weight = 1.0F;
                    actionView.setLayoutParams(layoutParams);
                    bottomActionArea.addView(actionView);
                }
            }
        }
    }
}
