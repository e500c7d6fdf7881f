/*
 * Draws one staff row with avatar, name and a job or department line, plus a checkbox, a remove
 * icon, or phone and message icons, depending on the show type. setShowType must come before
 * bindStaff, which reads the show type to decide icon visibility and whether to show a department
 * path. bindStaff turns the staff's visibility settings into a selection state and icon
 * enablement, then passes the display values to updateItem, which can also be called directly.
 * Icon taps are reported through ItemClickListener with an ItemKey naming the icon.
 */
package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.selrovel.protocol.media.MediaIdManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.StringUtils2;
import unnamed.ResourceIds8;

/**
 * 功能描述：公用的选人item view
 */
public class ContactStaffSelectItemView extends RelativeLayout implements View.OnClickListener {

    private Context          context;
    private AvatarImageView  avatarView;
    private TextView         nameView;
    private TextView         jobTitleView;
    private ImageView        checkbox;
    private View             removeView;//移除的icon入口
    @ShowType
    private int              showType;
    /**
     * Changed only by setShowType and false until then; only the SEARCH case sets it to true.
     */
    private boolean          showPhoneIcon;// 是否显示电话图标
    /**
     * Both default to true. bindStaff resets them to true for each staff, then clears them as the
     * staff's service codes require.
     */
    private boolean          phoneCallEnabled = true;// 电话功能是否可用
    private boolean          sendMsgEnabled   = true;// 发消息功能是否可用
    private IconFontImageView phoneCallIcon;// 电话icon
    private IconFontImageView sendMsgIcon;// 发消息icon
    private View infoLayout;//名字和头像部分

    private ItemClickListener itemClickListener;

    public ContactStaffSelectItemView(Context context) {
        this(context, null);
    }

    public ContactStaffSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactStaffSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // View.inflate with this as root attaches the layout's children directly to this row.
        View rootView = View.inflate(context, ResourceIds8.layout.view_contact_staff_select_item, this);
        avatarView = rootView.findViewById(ResourceIds8.id.staff_avatar);
        nameView = rootView.findViewById(ResourceIds8.id.staff_name);
        jobTitleView = rootView.findViewById(ResourceIds8.id.staff_job_title);
        checkbox = rootView.findViewById(ResourceIds8.id.staff_select_checkbox);
        removeView = rootView.findViewById(ResourceIds8.id.icon_remove);

        phoneCallIcon = rootView.findViewById(ResourceIds8.id.icon_phone_call);
        sendMsgIcon = rootView.findViewById(ResourceIds8.id.icon_send_msg);

        infoLayout = rootView.findViewById(ResourceIds8.id.ll_staff_info);
    }

    //设置展示类型
    public void setShowType(@ShowType int showType) {
        // Every case sets both checkbox and remove icon visibility; the default case, which NORMAL
        // reaches, leaves showPhoneIcon as it was.
        this.showType = showType;

        switch (this.showType) {
            case ShowType.SEARCH: {
                showPhoneIcon = true;
                removeView.setVisibility(GONE);
                checkbox.setVisibility(GONE);
                break;
            }

            case ShowType.CHECK: {
                showPhoneIcon = false;
                checkbox.setVisibility(GONE);
                removeView.setVisibility(VISIBLE);
                // Makes the info block end before the remove icon, so the two do not overlap.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.START_OF, ResourceIds8.id.icon_remove);
                break;
            }

            case ShowType.MULTI_SELECT:
            case ShowType.SEARCH_MULTI_SELECT:{
                showPhoneIcon = false;
                removeView.setVisibility(GONE);
                checkbox.setVisibility(VISIBLE);
                break;
            }

            case ShowType.SEARCH_SELECT:
            case ShowType.SELECT: {
                showPhoneIcon = false;
                removeView.setVisibility(GONE);
                checkbox.setVisibility(GONE);
                break;
            }

            default: {
                checkbox.setVisibility(GONE);
                removeView.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * Resetting both flags first keeps a reused row from carrying an earlier staff member's
     * limits. The caller's selectType may be changed to INVISIBLE before it reaches updateItem.
     */
    public void bindStaff(Staff staff, @SelectType String selectType, String visibilityType) {
        //初始化phoneCallEnabled、sendMsgEnabled
        phoneCallEnabled = true;
        sendMsgEnabled = true;
        // Limits apply only when the staff has a visibility model that reports the staff as not
        // visible.
        if (staff.getVisibilityModel() != null) {
            if (!staff.getVisibilityModel().isVisibility()) {
                List<Staff.OperatorModel> operatorModelList = staff.getVisibilityModel().getServiceTypeModels();
                if (operatorModelList != null) {
                    for (int i = 0; i < operatorModelList.size(); i++) {
                        String serviceCode = operatorModelList.get(i).getServiceTypeCode();
                        // Any service code equal to visibilityType forces INVISIBLE, whatever
                        // selectType was passed. For example, with visibilityType X and codes
                        // PHONE_HIDE and X, the row becomes invisible and its phone icon is
                        // disabled.
                        if (TextUtils.equals(visibilityType, serviceCode)) {
                            selectType = SelectType.INVISIBLE;
                        }
                        // All codes are scanned with no early exit, so PHONE_HIDE and CHAT_INVALID
                        // each disable only their own icon, and both can apply.
                        if ("PHONE_HIDE".equals(serviceCode)) {
                            phoneCallEnabled = false;
                        } else if ("CHAT_INVALID".equals(serviceCode)) {
                            sendMsgEnabled = false;
                        }
                    }
                }
            }
        }

        // Visibility follows the show type alone; the staff's limits only disable icons and do not
        // hide them.
        phoneCallIcon.setVisibility(showPhoneIcon ? VISIBLE : GONE);
        sendMsgIcon.setVisibility(showPhoneIcon ? VISIBLE : GONE);

        // Click listeners are attached only to visible icons; a disabled icon does not deliver
        // clicks.
        if (phoneCallIcon.getVisibility() == VISIBLE) {
            phoneCallIcon.setEnabled(phoneCallEnabled);
            phoneCallIcon.setOnClickListener(this);
        }

        if (sendMsgIcon.getVisibility() == VISIBLE) {
            sendMsgIcon.setEnabled(sendMsgEnabled);
            sendMsgIcon.setOnClickListener(this);
        }
        // Stays empty when there is no main job, which hides the job line in updateItem.
        String jobTitle = "";
        Job job = staff.getMainJob();
        if (job != null) {
            // The unit organization's code marks where the department path starts.
            String currentOrg = staff.getMainJob().getUnitOrg() == null ? null : staff.getMainJob().getUnitOrg().getCode();
            // Only the SEARCH show type uses the department path, falling back to the job name
            // when the path comes out empty.
            if (ShowType.SEARCH == showType && job.getSortedOrganizations() != null) {
                String orgPath = buildOrgPath(job.getSortedOrganizations(), currentOrg);
                jobTitle = StringUtils2.isEmpty(orgPath) ? job.getName() : orgPath;

            } else {
                jobTitle = job.getName();
            }
        }
        updateItem(staff.getAvatar(), staff.getName(), jobTitle, selectType);
    }

    public void updateItem(String avatar, String name, String jobTitle, @SelectType String selectType) {
        // Switching on a null String throws, so selectType must not be null; NORMAL matches no
        // case and leaves the checkbox as it was.
        switch (selectType) {
            case SelectType.SELECT: {//已选中
                checkbox.setSelected(true);
                checkbox.setEnabled(true);
                break;
            }
            case SelectType.DISABLE: {//禁止选中
                checkbox.setSelected(true);
                checkbox.setEnabled(false);
                break;
            }
            case SelectType.UN_SELECT: {//未选中
                checkbox.setSelected(false);
                checkbox.setEnabled(true);
                break;
            }
            case SelectType.INVISIBLE: {
                checkbox.setSelected(false);
                checkbox.setEnabled(false);
                break;
            }
        }
        // Only avatar values recognized as media id URIs are passed on; any other value is
        // replaced with null.
        if(MediaIdManager.isMediaIdUri(avatar)) {
            avatarView.setAvatar(name, avatar);
        } else {
            avatarView.setAvatar(name, null);
        }

        // The remove listener is wired only while the remove icon is visible.
        if(removeView.getVisibility() == VISIBLE) {
            removeView.setOnClickListener(this);
        }

        nameView.setText(name);
        jobTitleView.setText(jobTitle);
        // An empty job title hides its line instead of leaving a blank gap.
        jobTitleView.setVisibility(TextUtils.isEmpty(jobTitle) ? GONE : VISIBLE);
    }

    /**
     * Mirrors row selection onto the checkbox, overriding whatever state updateItem set.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkbox.setSelected(selected);
    }

    /**
     * Likewise mirrors the enabled state onto the checkbox.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkbox.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set; views are matched by identity.
        if (itemClickListener != null) {
            if (v.equals(removeView)) {
                itemClickListener.onItemAction(removeView, ItemKey.REMOVE);

            } else if (v.equals(sendMsgIcon)) {//发消息点击
                itemClickListener.onItemAction(sendMsgIcon, ItemKey.SEND_MSG);

            } else if (v.equals(phoneCallIcon)) {//电话点击icon
                itemClickListener.onItemAction(phoneCallIcon, ItemKey.PHONE_CALL);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 从当前单位开始，用"-"连接的部门路径
     */
    private String buildOrgPath(List<Organization> organizations, String currentOrg) {
        // An empty result makes the caller show the job name instead.
        if ((organizations == null) || (organizations.size() == 0)) {
            return "";
        }
        int size = organizations.size();
        // The path starts at the first department whose code equals currentOrg, or at index 0 when
        // currentOrg is null or not found. For example, departments A, B and C with codes a, b and
        // c give B-C for currentOrg b and A-B-C for currentOrg z.
        int startIndex = 0;
        for (int i = 0; i < size; i++) {
            if ((currentOrg != null) && (currentOrg.equals(organizations.get(i).getCode()))) {
                startIndex = i;
                break;
            }
        }
        StringBuilder orgNameBuilder = new StringBuilder();
        for (int i = startIndex; i < size; i++) {
            // The separator goes before every name except the first.
            if (orgNameBuilder.length() != 0) {
                orgNameBuilder.append("-");
            }
            orgNameBuilder.append(organizations.get(i).getName());
        }
        return orgNameBuilder.toString();
    }

    /**
     * Source-only int constants for setShowType, checked by lint and not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ShowType.NORMAL, ShowType.SEARCH, ShowType.CHECK, ShowType.SELECT, ShowType.MULTI_SELECT, ShowType.SEARCH_SELECT, ShowType.SEARCH_MULTI_SELECT})
    public @interface ShowType {
        //纯展示用
        int NORMAL              = 0;
        //搜索结果页面用
        int SEARCH              = 1;
        //带移除按钮
        int CHECK               = 2;
        //单选
        int SELECT              = 3;
        //多选
        int MULTI_SELECT        = 4;
        //搜索单选用
        int SEARCH_SELECT       = 5;
        //搜索多选用
        int SEARCH_MULTI_SELECT = 6;
    }

    /**
     * String constants for selection state; NORMAL is accepted here but has no case in updateItem.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SelectType.SELECT, SelectType.DISABLE, SelectType.UN_SELECT, SelectType.NORMAL, SelectType.INVISIBLE})
    public @interface SelectType {
        //选中
        String SELECT     = "select";
        //禁止选中
        String DISABLE    = "disable";
        //未选中
        String UN_SELECT  = "unSelect";
        //不改变复选框状态
        String NORMAL     = "normal";
        String INVISIBLE  = "invisible";
    }

    @StringDef({ItemKey.REMOVE, ItemKey.SEND_MSG, ItemKey.PHONE_CALL})
    public @interface ItemKey {
        //移除
        String REMOVE    = "remove";
        String SEND_MSG  = "sendMsg";
        String PHONE_CALL= "phoneCall";
    }

    /**
     * The key tells the listener which icon was tapped.
     */
    public interface ItemClickListener{
        void onItemAction(View view, @ItemKey String key);
    }
}
