/*
 * Renders one department row in a contact picker. The constructor inflates a fixed layout into
 * this RelativeLayout and caches its children. setData fills the short and full names from an
 * Organization, and setShowType picks which children are visible for each picker mode. Selected
 * and enabled state set on the row are copied onto the checkbox, so callers change the row rather
 * than the checkbox. Taps on the lower-level label and on the remove icon go through this view's
 * onClick to two optional listeners that the caller registers.
 */
package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.widget.IconFontImageView;

import unnamed.DisplayUtils2;
import unnamed.ResourceIds8;

public class DepartmentSelectItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView checkBox;
    private ImageView avatar;
    private LinearLayout nameContainer;
    private TextView name;
    private TextView fullName;
    private IconFontImageView removeIcon;
    private TextView lowerLevelView;
    private View lowerLevelDivider;

    private LowerLevelClickListener lowerLevelClickListener;
    private RemoveButtonClickListener removeButtonClickListener;

    /**
     * Integer modes accepted by setShowType. Any value outside 0 to 6 falls into its default
     * branch, which shows only the name and the lower-level label with its divider.
     */
    public @interface ShowType {
        int NORMAL = 0;
        int SEARCH = 1; // 搜索结果
        int CHECK = 2; // 可以移除的部门选择
        int SELECT = 3; // 部门选择
        int MULTI_SELECT = 4; // 部门多选
        int SEARCH_SELECT = 5; // 部门选择下的搜索结果
        int SEARCH_MULTI_SELECT = 6; // 部门多选下的搜索结果
    }

    /**
     * Only this constructor, used when the row is built in code, gives the row match-parent width,
     * a height of DisplayUtils2.dp2px(context, 56) and a white background. Rows inflated from XML
     * keep the attributes from their layout. It chains to the three-argument constructor first, so
     * the children already exist when these are set.
     */
    public DepartmentSelectItemView(Context context) {
        this(context, null);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dp2px(context, 56.0F));
        setLayoutParams(params);
        setBackgroundColor(context.getResources().getColor(ResourceIds8.color.common_white));
    }

    public DepartmentSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the layout's children are added to this view and the returned
        // root is this view itself, so every lookup below searches this row's own children.
        View root = LayoutInflater.from(context).inflate(ResourceIds8.layout.view_contact_department_list_item, this, true);
        checkBox = (ImageView) root.findViewById(ResourceIds8.id.contact_department_select_checkbox);
        avatar = (ImageView) root.findViewById(ResourceIds8.id.contact_department_avatar);
        nameContainer = (LinearLayout) root.findViewById(ResourceIds8.id.contact_department_name_container);
        name = (TextView) root.findViewById(ResourceIds8.id.contact_department_name);
        fullName = (TextView) root.findViewById(ResourceIds8.id.contact_department_full_name);
        removeIcon = (IconFontImageView) root.findViewById(ResourceIds8.id.icon_remove);
        lowerLevelView = (TextView) root.findViewById(ResourceIds8.id.contact_department_lower_level);
        lowerLevelDivider = root.findViewById(ResourceIds8.id.contact_department_lower_level_divider);

        // Both clickable children share this view as their listener, and onClick tells them apart
        // by identity.
        lowerLevelView.setOnClickListener(this);
        removeIcon.setOnClickListener(this);
    }

    /**
     * Keeps the checkbox's selected state equal to the row's, so the checkbox shows the same state
     * when an adapter selects the row.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkBox.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    public void setLowerLevelClickListener(LowerLevelClickListener lowerLevelClickListener) {
        this.lowerLevelClickListener = lowerLevelClickListener;
    }

    public void setOnRemoveButtonClickListener(RemoveButtonClickListener removeButtonClickListener) {
        this.removeButtonClickListener = removeButtonClickListener;
    }

    /**
     * Sets only the text. Whether fullName is visible depends on the last setShowType call: it
     * shows the org line name only in the three search modes.
     */
    public void setData(Organization department) {
        name.setText(department.getName());
        fullName.setText(department.getOrgLineName());
    }

    /**
     * Each branch sets the visibility of the children it touches explicitly, so calling this again
     * on a reused row replaces the previous mode's layout. NORMAL does not touch the lower-level
     * label or its divider, so they keep whatever state they had.
     */
    public void setShowType(@ShowType int showType) {
        switch (showType) {
            case ShowType.NORMAL:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(GONE);
                fullName.setVisibility(GONE);
                removeIcon.setVisibility(GONE);
                break;
            case ShowType.SEARCH:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(VISIBLE);
                fullName.setVisibility(VISIBLE);
                lowerLevelView.setVisibility(GONE);
                lowerLevelDivider.setVisibility(GONE);
                removeIcon.setVisibility(GONE);
                break;
            case ShowType.SELECT:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(GONE);
                fullName.setVisibility(GONE);
                lowerLevelView.setVisibility(VISIBLE);
                lowerLevelDivider.setVisibility(VISIBLE);
                removeIcon.setVisibility(GONE);
                break;
            case ShowType.MULTI_SELECT:
                checkBox.setVisibility(VISIBLE);
                avatar.setVisibility(GONE);
                fullName.setVisibility(GONE);
                lowerLevelView.setVisibility(VISIBLE);
                lowerLevelDivider.setVisibility(VISIBLE);
                removeIcon.setVisibility(GONE);
                break;
            // In CHECK mode the remove icon takes the place of the lower-level label. The name
            // container is laid out to end before the icon, so long names stop short of it.
            case ShowType.CHECK:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(GONE);
                fullName.setVisibility(GONE);
                lowerLevelView.setVisibility(GONE);
                lowerLevelDivider.setVisibility(GONE);
                removeIcon.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams params =
                    (LayoutParams) nameContainer.getLayoutParams();
                // The rule is added to the name container's existing params object. No branch
                // removes it, so it stays on this row after a later switch to another mode.
                params.addRule(RelativeLayout.START_OF, ResourceIds8.id.icon_remove);
                break;
            case ShowType.SEARCH_SELECT:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(VISIBLE);
                fullName.setVisibility(VISIBLE);
                lowerLevelView.setVisibility(GONE);
                lowerLevelDivider.setVisibility(GONE);
                removeIcon.setVisibility(GONE);
                break;
            // This is the only mode that shows the checkbox, the avatar and the full name
            // together.
            case ShowType.SEARCH_MULTI_SELECT:
                checkBox.setVisibility(VISIBLE);
                avatar.setVisibility(VISIBLE);
                fullName.setVisibility(VISIBLE);
                lowerLevelView.setVisibility(GONE);
                lowerLevelDivider.setVisibility(GONE);
                removeIcon.setVisibility(GONE);
                break;
            default:
                checkBox.setVisibility(GONE);
                avatar.setVisibility(GONE);
                fullName.setVisibility(GONE);
                lowerLevelView.setVisibility(VISIBLE);
                lowerLevelDivider.setVisibility(VISIBLE);
                removeIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * The two checks run independently, but a click comes from a single view, so at most one
     * listener fires. A tap whose listener is unset is ignored.
     */
    @Override
    public void onClick(View v) {
        // 下级和移除按钮不区分多选还是单选，由外部传入接口
        if (v.equals(lowerLevelView)) {
            if (lowerLevelClickListener != null) {
                lowerLevelClickListener.onLowerLevelClick(v);
            }
        }

        if (v.equals(removeIcon)) {
            if (removeButtonClickListener != null) {
                removeButtonClickListener.onRemoveButtonClick(v);
            }
        }
    }

    /**
     * Receives the tapped lower-level label; the row itself does nothing else on that tap.
     */
    public interface LowerLevelClickListener {
        void onLowerLevelClick(View view);
    }

    /**
     * Receives the tapped remove icon, which is visible only in CHECK mode.
     */
    public interface RemoveButtonClickListener {
        void onRemoveButtonClick(View view);
    }
}
