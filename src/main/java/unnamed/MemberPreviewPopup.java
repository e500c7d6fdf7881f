/*
 * Shows a centred popup with a title, a content text, a subtitle, a grid of group-member avatars,
 * and confirm and cancel buttons. Callers set the texts and the listener, then call showAt. showAt
 * binds the texts and asks ContactInterface for the profiles of the given uids asynchronously.
 * When the profiles arrive, the grid shows the first four. With more than four, tapping the row or
 * the grid swaps in a sub view that lists every member and hides the bottom buttons. The back
 * image and handleBack return to the main view, and confirm or cancel dismiss the popup before
 * calling the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;

import java.util.ArrayList;
import java.util.List;

public class MemberPreviewPopup extends DDPopupWindow {

    private Context                context;
    private RelativeLayout         rootView;
    // main part
    private TextView               titleText;
    private TextView               contentText;
    private TextView               subTitleText;
    private WrapGridView           memberGrid;
    private Button                 sureButton;
    private Button                 cancelButton;
    private RelativeLayout         mainView;
    private RelativeLayout         horizontalMemberView;
    private ImageView              arrowImage;

    // sub part
    private ImageView              backImage;
    private ListView               memberList;
    private RelativeLayout         subView;

    private View                   bottomDivider;
    private ViewGroup              bottomOperation;

    // data
    private String                 title;
    private String                 content;
    private String                 subTitle;
    /**
     * The uids passed to the profile lookup. The list is held as given.
     */
    private List<Long>             uids;                            // 群成员
    /**
     * Filled by the asynchronous lookup. It stays null until the lookup succeeds, so the grid and
     * the overflow check treat that case as zero members.
     */
    private List<UserProfileObject> memberProfiles;                  // 群成员

    // adapter
    private MemberGridAdapter      gridAdapter;
    private MemberListAdapter      listAdapter;

    // internal state
    private boolean                inSubView;

    public static interface MemberPreviewListener {
        void onConfirm();

        void onCancel();
    }

    private MemberPreviewListener listener;

    /**
     * @param context
     * @param uids 群成员
     */
    public MemberPreviewPopup(Context context, List<Long> uids) {
        super(View.inflate(context, ResourceIds.LayoutIds.popup_member_view, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.context = context;
        this.uids = uids;

        titleText = (TextView) getContentView().findViewById(ResourceIds.ViewIds.tv_title);
        contentText = (TextView) getContentView().findViewById(ResourceIds.ViewIds.tv_content);
        subTitleText = (TextView) getContentView().findViewById(ResourceIds.ViewIds.tv_sub_title);
        memberGrid = (WrapGridView) getContentView().findViewById(ResourceIds.ViewIds.grid_view);
        memberList = (ListView) getContentView().findViewById(ResourceIds.ViewIds.list_view);
        backImage = (ImageView) getContentView().findViewById(ResourceIds.ViewIds.img_back);
        sureButton = (Button) getContentView().findViewById(ResourceIds.ViewIds.btn_sure);
        cancelButton = (Button) getContentView().findViewById(ResourceIds.ViewIds.btn_cancel);
        mainView = (RelativeLayout) getContentView().findViewById(ResourceIds.ViewIds.rl_view);
        subView = (RelativeLayout) getContentView().findViewById(ResourceIds.ViewIds.rl_sub_view);
        horizontalMemberView = (RelativeLayout) getContentView().findViewById(
                ResourceIds.ViewIds.rl_horizontal_member);
        arrowImage = (ImageView) getContentView().findViewById(ResourceIds.ViewIds.img_arrow);
        rootView = (RelativeLayout) getContentView().findViewById(ResourceIds.ViewIds.rl_root_view);
        bottomDivider = getContentView().findViewById(ResourceIds.ViewIds.v_bottom_divider);
        bottomOperation = (ViewGroup) getContentView().findViewById(
                ResourceIds.ViewIds.ll_bottom_operation);
        // 消费弹框内容区域的点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the listener runs, so the listener sees it closed.
                // A null listener only closes the popup.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSubViewVisible(false);
            }
        });
    }

    /**
     * 设置目前是主界面还是子界面
     * 
     * @param visible true 是子界面
     */
    private void setSubViewVisible(boolean visible) {
        // Showing the sub view also hides the bottom divider and the buttons, so confirm and
        // cancel can only be used from the main view.
        inSubView = visible;
        if (visible) {
            mainView.setVisibility(View.GONE);
            subView.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            bottomOperation.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.VISIBLE);
            subView.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
            bottomOperation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置 main 部分的显示
     * 
     * @param title nullable
     * @param content nullable
     * @param subTitle nullable
     */
    public void setTexts(String title, String content, String subTitle) {
        this.title = title;
        this.content = content;
        this.subTitle = subTitle;
    }

    private void bindTexts() {
        titleText.setText(title == null ? "" : title);
        // A null or empty title hides its view. Content and subtitle stay visible and show an
        // empty string for null.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(content == null ? "" : content);
        subTitleText.setText(subTitle == null ? "" : subTitle);
    }

    private void loadMembers() {
        DataListener2<List<UserProfileObject>> listener = new DataListener2() {

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Object user) {
                // The raw result is cast to a list of profiles, stored, and bound to the grid.
                this.onProfilesLoaded((List<UserProfileObject>) user);

            }

            public void onProfilesLoaded(List<UserProfileObject> result) {
                memberProfiles = result;
                bindMemberGrid();
            }
            @Override
            public void onException(String code, String reason) {
                // On failure the popup stays open with no grid bound, and the code and reason are
                // shown and logged.
                ToastUtils5.showToast(code, reason);
                TraceLogger2.logError("im", null, TextHelper.concat("MemberPreview getUser fail code:", code, ", reason:", reason));

            }
        };
        // The listener is wrapped with CallbackProxy.wrap only when the context is an Activity.
        // Otherwise the raw listener is passed.
        if (context instanceof Activity) {
            listener = CallbackProxy.wrap(listener, DataListener2.class, (Activity) context);
        }
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, listener);
    }

    private void bindMemberGrid() {
        // The adapter is built only once, and only for an Activity context. Later loads update
        // memberProfiles, but the grid keeps the items it was first given.
        if (gridAdapter == null) {
            if (context instanceof Activity) {
                gridAdapter = new MemberGridAdapter((Activity) context);
                List<UserProfileObject> subList = new ArrayList<UserProfileObject>();
                if (memberProfiles != null) {
                    int displayMaxCount = 4;
                    // At most four profiles go into the grid. Seven profiles give indices 0 to 3,
                    // and three profiles are all shown.
                    if (memberProfiles.size() <= displayMaxCount) {
                        subList.addAll(memberProfiles);
                    } else {
                        subList.addAll(memberProfiles.subList(0, displayMaxCount));
                    }
                }
                gridAdapter.setItems(subList);
                memberGrid.setAdapter(gridAdapter);
                // The grid uses five columns while holding at most four items.
                memberGrid.setNumColumns(5);
                int itemMargin = ToastUtils5.dpToPx(context, 12);
                memberGrid.setHorizontalSpacing(itemMargin);
            }
        }
        // The click handlers and the arrow are set only when there are more than four profiles.
        // With four or fewer the arrow is hidden and no handler is set here.
        if (hasOverflowMembers()) {
            horizontalMemberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSubViewVisible(true);
                    bindSubList();
                }
            });
            memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    setSubViewVisible(true);
                    bindSubList();
                }
            });
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.GONE);
        }
    }

    private boolean hasOverflowMembers() {
        // This uses the same limit of four as the grid, so the arrow and the sub view appear only
        // when some members are left out of the grid.
        return memberProfiles != null && memberProfiles.size() > 4;
    }

    private void bindSubList() {
        // Built once with the full profile list. Reopening the sub view reuses this adapter and
        // its items.
        if (listAdapter == null) {
            if (context instanceof Activity) {
                listAdapter = new MemberListAdapter((Activity) context);
                listAdapter.setItems(memberProfiles);
                memberList.setAdapter(listAdapter);
            }
        }
    }

    /**
     * 展示出来
     * 
     * @see PopupWindow#showAtLocation(View, int, int, int)
     */
    public void showAt(View anchor) {
        // Each showing starts on the main view with the texts as last set. A new profile load
        // starts each time, and the popup is shown before that load returns.
        setSubViewVisible(false);
        bindTexts();
        loadMembers();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        setAnimationStyle(ResourceIds.StyleIds.member_preview_anim_style);
    }

    /**
     * 如果当前是sub，则会回退到了主菜单 如果 主菜单，也隐藏
     */
    public boolean handleBack() {
        // Returns true when the back press was used, either to leave the sub view or to dismiss.
        // Returns false when the popup is not showing.
        if (isShowing()) {
            if (inSubView) {
                setSubViewVisible(false);
            } else {
                dismiss();
            }
            return true;
        }
        return false;
    }

    public void setListener(MemberPreviewListener listener) {
        this.listener = listener;
    }

}
