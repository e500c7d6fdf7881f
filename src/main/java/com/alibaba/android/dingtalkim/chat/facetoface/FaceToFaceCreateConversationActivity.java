/*
 * Runs a screen where the user types a four-digit code on an on-screen keypad to create a
 * face-to-face group and then join it. Each keypress appends to inputCode and redraws four digit
 * slots through updateDigit. The fourth digit switches to the loading state and starts a
 * permission-checked location request. The location result feeds createF2FGroup on
 * NearbyGroupIService, whose callback stores the returned group id and calls showState, which
 * either hides the status area or shows an error and clears the code. The join button passes the
 * code and id to the presenter, which answers through viewCallback to open the conversation or
 * show a toast.
 */
package com.alibaba.android.dingtalkim.chat.facetoface;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.permission.annotation.OnNeverAskAgain;
import com.alibaba.android.dingtalk.permission.annotation.OnPermissionDenied;
import com.alibaba.android.dingtalk.permission.annotation.RuntimePermissions;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.facetoface.rpc.F2FGroupStatusModel;
import com.alibaba.android.dingtalkim.chat.facetoface.rpc.LocationModel;
import com.alibaba.android.dingtalkim.chat.facetoface.rpc.NearbyGroupIService;
import com.alibaba.wukong.im.Conversation;

import unnamed.BasePresenter3;
import unnamed.ChatBridgeContracts;
import unnamed.ChatTrackingUtils;
import unnamed.ImResources;
import unnamed.LocationCallback;
import unnamed.LocationPermissions;
import unnamed.ResultCallback4;
import unnamed.ServiceLocator3;
import unnamed.FaceToFaceCreatePresenter;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 面对面创建群 页面
 */
@RuntimePermissions
public class FaceToFaceCreateConversationActivity extends DingtalkBaseActivity implements View.OnClickListener {
    /**
     * Group id returned by createF2FGroup; it stays null until a create succeeds or after a null
     * result, and it is passed to the presenter on join and to the navigation on join success.
     */
    private String                            conversationId;
    private TextView                          codeTipText;
    private LinearLayout                      codeLayout;
    private IconFontTextView                  digitIcon1;
    private IconFontTextView                  digitIcon2;
    private IconFontTextView                  digitIcon3;
    private IconFontTextView                  digitIcon4;
    private ImageView                         digitHint1;
    private ImageView                         digitHint2;
    private ImageView                         digitHint3;
    private ImageView                         digitHint4;
    private RelativeLayout                    codeFailLayout;
    private TextView                          codeErrorText;
    private ProgressBar                       loadingProgress;
    private LinearLayout                      refreshLayout;
    private Button                            joinGroupButton;
    private GridView                          userGrid;
    private View                              dividerView;
    private LinearLayout                      keyboardLayout;
    private TextView                          numberKey0;
    private TextView                          numberKey1;
    private TextView                          numberKey2;
    private TextView                          numberKey3;
    private TextView                          numberKey4;
    private TextView                          numberKey5;
    private TextView                          numberKey6;
    private TextView                          numberKey7;
    private TextView                          numberKey8;
    private TextView                          numberKey9;
    private RelativeLayout                    clearKey;
    /**
     * Digits typed so far, from zero to four characters; it starts empty so that += appends with
     * no null prefix, and resetCodeInput empties it again after any failed attempt.
     */
    private String                            inputCode               = "";
    /**
     * True from the fourth digit until the create request, the location request or the permission
     * check ends; while it is set, digit and clear presses are ignored.
     */
    private boolean                           loading;

    /**
     * Assigned only by bindPresenter through viewCallback.setPresenter; the join button
     * dereferences it, so it has to be set before that button is pressed.
     */
    private ChatBridgeContracts.ChatBridgeListener presenter;

    /**
     * Receives the outcome of the location request made in onSwipeEnd and either continues the
     * create or ends it with the location-failure message.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(Location location) {
            // 定位成功，用口令和位置申请面对面群
            LocationModel locationModel = new LocationModel();
            // Coordinates go out as decimal strings because LocationModel stores them as String
            // fields.
            locationModel.longitude = String.valueOf(location.getLongitude());
            locationModel.latitude = String.valueOf(location.getLatitude());
            // inputCode still holds all four digits here, because digit and clear presses are
            // ignored while loading is true.
            ServiceLocator3.getService(NearbyGroupIService.class).createF2FGroup(inputCode, locationModel,
                    new ResultCallback4<F2FGroupStatusModel>() {
                        @Override
                        public void dispatchResult(F2FGroupStatusModel result) {
                            // A null result or an empty cid counts as failure, so showState gets a
                            // null error code and shows the generic create-failed text.
                            conversationId = result == null ? null : result.cid;
                            showState(false, !TextUtils.isEmpty(conversationId), null, null);
                        }

                        @Override
                        public void dispatchError(String code, String reason, Throwable throwable) {
                            // The server code decides whether its reason reaches the user;
                            // showState lets only a few codes through.
                            showState(false, false, code, reason);
                        }
                    });
        }

        @Override
        public void onLocationFailed(int errorCode, String errorInfo) {
            // The provider's errorCode is dropped and the local code 100 is used, so that
            // showState displays this location-failure text instead of the generic message.
            showState(false, false, "100", getString(ImResources.StringIds.dt_im_f2f_location_fail));
        }
    };

    /**
     * Views are looked up before listeners are attached, and both happen before the presenter is
     * built. viewCallback is already non-null here because field initializers run at construction,
     * before onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(ImResources.StringIds.dt_contact_pick_f2f_create_group));
        setContentView(ImResources.LayoutIds.layout_face_to_face_create_activity);
        // Looks up every view and draws the four digit slots as empty.
        scheduleDelayedCheck();
        // Attaches the click listeners and the text watcher; it reads the view fields, so it has
        // to run after the lookup above.
        cancelDelayedCheck();
        new FaceToFaceCreatePresenter(this, viewCallback);
    }

    /**
     * 查找所有控件
     */
    private void scheduleDelayedCheck() {
        codeTipText = (TextView) this.findViewById(ImResources.ViewIds.tv_code_tip);
        codeLayout = (LinearLayout) this.findViewById(ImResources.ViewIds.ll_code);
        digitIcon1 = (IconFontTextView) this.findViewById(ImResources.ViewIds.icon_font_num_1);
        digitIcon2 = (IconFontTextView) this.findViewById(ImResources.ViewIds.icon_font_num_2);
        digitIcon3 = (IconFontTextView) this.findViewById(ImResources.ViewIds.icon_font_num_3);
        digitIcon4 = (IconFontTextView) this.findViewById(ImResources.ViewIds.icon_font_num_4);
        digitHint1 = (ImageView) this.findViewById(ImResources.ViewIds.img_code_1);
        digitHint2 = (ImageView) this.findViewById(ImResources.ViewIds.img_code_2);
        digitHint3 = (ImageView) this.findViewById(ImResources.ViewIds.img_code_3);
        digitHint4 = (ImageView) this.findViewById(ImResources.ViewIds.img_code_4);
        codeFailLayout = (RelativeLayout) this.findViewById(ImResources.ViewIds.rl_code_fail);
        codeErrorText = (TextView) this.findViewById(ImResources.ViewIds.tv_code_error);
        loadingProgress = (ProgressBar) this.findViewById(ImResources.ViewIds.pb_loading);
        refreshLayout = (LinearLayout) this.findViewById(ImResources.ViewIds.ll_refresh_container);
        joinGroupButton = (Button) this.findViewById(ImResources.ViewIds.btn_join_group);
        userGrid = (GridView) this.findViewById(ImResources.ViewIds.gv_user);
        dividerView = this.findViewById(ImResources.ViewIds.view_line);
        keyboardLayout = (LinearLayout) this.findViewById(ImResources.ViewIds.ll_keyboard);
        numberKey0 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_0);
        numberKey1 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_1);
        numberKey2 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_2);
        numberKey3 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_3);
        numberKey4 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_4);
        numberKey5 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_5);
        numberKey6 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_6);
        numberKey7 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_7);
        numberKey8 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_8);
        numberKey9 = (TextView) this.findViewById(ImResources.ViewIds.tv_code_num_9);
        clearKey = (RelativeLayout) this.findViewById(ImResources.ViewIds.rl_code_clear);
        // All four slots start with no digit, and each shows the gray hint image.
        updateDigit(digitIcon1, digitHint1, true, null);
        updateDigit(digitIcon2, digitHint2, false, null);
        updateDigit(digitIcon3, digitHint3, false, null);
        updateDigit(digitIcon4, digitHint4, false, null);
    }

    /**
     * 设置监听
     */
    private void cancelDelayedCheck() {
        numberKey0.setOnClickListener(this);
        numberKey1.setOnClickListener(this);
        numberKey2.setOnClickListener(this);
        numberKey3.setOnClickListener(this);
        numberKey4.setOnClickListener(this);
        numberKey5.setOnClickListener(this);
        numberKey6.setOnClickListener(this);
        numberKey7.setOnClickListener(this);
        numberKey8.setOnClickListener(this);
        numberKey9.setOnClickListener(this);
        clearKey.setOnClickListener(this);
        joinGroupButton.setOnClickListener(this);
        // When the first slot gains a digit, which marks the start of a new attempt, the old error
        // text is cleared; emptying the slot leaves the error as it is.
        digitIcon1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    codeErrorText.setText("");
                }
            }
        });
    }

    /**
     * Dispatches on view id among the ten digit keys, the clear key and the join button; any other
     * id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ImResources.ViewIds.tv_code_num_0
                || v.getId() == ImResources.ViewIds.tv_code_num_1
                || v.getId() == ImResources.ViewIds.tv_code_num_2
                || v.getId() == ImResources.ViewIds.tv_code_num_3
                || v.getId() == ImResources.ViewIds.tv_code_num_4
                || v.getId() == ImResources.ViewIds.tv_code_num_5
                || v.getId() == ImResources.ViewIds.tv_code_num_6
                || v.getId() == ImResources.ViewIds.tv_code_num_7
                || v.getId() == ImResources.ViewIds.tv_code_num_8
                || v.getId() == ImResources.ViewIds.tv_code_num_9) {

            // Input is frozen while a request runs and whenever four digits are held, including
            // after a successful create, until the clear key removes one.
            if (loading || (inputCode != null && inputCode.length() == 4)) {
                return;
            }
            // The key's own label is the appended digit, so each label has to be a single
            // character from 0 to 9 for iconResForDigit to find a glyph.
            String code = ((TextView) v).getText().toString();
            inputCode += code;
            // The new length picks the slot just filled. For example, typing 7 and then 3 makes
            // inputCode 73, so slot 2 shows the 3 glyph and slot 3 becomes the empty next slot.
            if (inputCode.length() == 1) {
                updateDigit(digitIcon1, digitHint1, false, code);
                updateDigit(digitIcon2, digitHint2, true, null);
            } else if (inputCode.length() == 2) {
                updateDigit(digitIcon2, digitHint2, false, code);
                updateDigit(digitIcon3, digitHint3, true, null);
            } else if (inputCode.length() == 3) {
                updateDigit(digitIcon3, digitHint3, false, code);
                updateDigit(digitIcon4, digitHint4, true, null);
            } else if (inputCode.length() == 4) {
                updateDigit(digitIcon4, digitHint4, false, code);
                //拿到4位，就开始 定位、申请创建群
                //开始定位，加载中状态
                showState(true, false, null, null);
                // Checks the location permissions through LocationPermissions; the methods below
                // carry the matching annotations for the granted, denied and never-ask-again
                // cases.
                LocationPermissions.onSwipeEndWithCheck(this);
            }
        } else if (v.getId() == ImResources.ViewIds.rl_code_clear) {
            // Clearing is ignored while loading and when nothing has been typed.
            if (loading || TextUtils.isEmpty(inputCode)) {
                return;
            }
            // Empties the slot of the last digit and the slot after it. For example, with
            // inputCode 73, slots 2 and 3 are emptied and inputCode becomes 7. At length 4 there
            // is no fifth slot, so only slot 4 is emptied.
            if (inputCode.length() == 1) {
                updateDigit(digitIcon1, digitHint1, true, null);
                updateDigit(digitIcon2, digitHint2, false, null);
            } else if (inputCode.length() == 2) {
                updateDigit(digitIcon2, digitHint2, true, null);
                updateDigit(digitIcon3, digitHint3, false, null);
            } else if (inputCode.length() == 3) {
                updateDigit(digitIcon3, digitHint3, true, null);
                updateDigit(digitIcon4, digitHint4, false, null);
            } else if (inputCode.length() == 4) {
                updateDigit(digitIcon4, digitHint4, true, null);
            }
            if (inputCode.length() > 0) {
                inputCode = inputCode.substring(0, inputCode.length() - 1);
            }
        } else if (v.getId() == ImResources.ViewIds.btn_join_group) {
            // Logs the click with no conversation, then hands the typed code and the stored group
            // id to the presenter, whose outcome arrives through viewCallback.
            ChatTrackingUtils.trackClick((Conversation) null, "EnterGroupChat");
            presenter.showError(inputCode, conversationId);
        }
    }

    /**
     * 展示状态
     */
    private void showState(boolean loading, boolean success, String errorCode, String errorMsg) {
        // Handles three outcomes: loading shows the progress bar only, success hides the whole
        // status area, and failure shows an error and resets the code. The flag is stored first so
        // that every path updates the keypad lock.
        this.loading = loading;
        if (loading) {
            codeFailLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            codeErrorText.setVisibility(View.GONE);
            return;
        }

        if (success) {
            codeFailLayout.setVisibility(View.GONE);
        } else {
            codeFailLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            codeErrorText.setVisibility(View.VISIBLE);
            // The message is shown only when it is non-empty and its code is 100 (the local
            // location-failure code), 140020, 140021 or 140022. For example, code 140021 with a
            // reason shows that reason, while any other code or a null code shows the generic
            // create-failed text.
            if (!TextUtils.isEmpty(errorMsg) && ("100".equals(errorCode) || "140020".equals(errorCode) || "140021".equals(errorCode) || "140022".equals(errorCode))) {
                codeErrorText.setText(errorMsg);
            } else {
                codeErrorText.setText(getString(ImResources.StringIds.dt_im_f2f_create_fail));
            }
            // Every failed attempt starts over from the first slot with an empty code.
            resetCodeInput();
        }
    }

    /**
     * Empties every slot and inputCode, leaving the keypad ready for a new four-digit code.
     */
    private void resetCodeInput() {
        updateDigit(digitIcon1, digitHint1, true, null);
        updateDigit(digitIcon2, digitHint2, false, null);
        updateDigit(digitIcon3, digitHint3, false, null);
        updateDigit(digitIcon4, digitHint4, false, null);
        inputCode = "";
    }

    /**
     * Marked for the case where both location permissions are available; it asks LocationProxy for
     * a position, which is delivered to locationCallback to continue the create.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onSwipeEnd() {
        LocationProxy.getInstance(this).requestLocation(locationCallback, true);
    }

    /**
     * A denial ends the loading state with the location-failure text, which showState shows
     * because of code 100.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void registerForwardReceiver() {
        showState(false, false, "100", getString(ImResources.StringIds.dt_im_f2f_location_fail));
    }

    /**
     * Never-ask-again ends the same way as a plain denial.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void refreshList() {
        showState(false, false, "100", getString(ImResources.StringIds.dt_im_f2f_location_fail));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After the base handling, the request code and grant results are forwarded to
        // LocationPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 更新数字展示
     */
    private void updateDigit(IconFontTextView icon, ImageView hint, boolean showEmpty, String code) {
        // A digit with a known glyph shows that glyph and hides the hint. A null, empty or
        // unrecognised code clears the glyph and shows the gray hint image.
        if (!TextUtils.isEmpty(code)) {
            int iconRes = iconResForDigit(code);
            // iconResForDigit returns 0 for anything that is not one of the digits 0 to 9, so such
            // input falls back to the empty look.
            if (iconRes > 0) {
                icon.setText(getString(iconRes));
                hint.setVisibility(View.GONE);
            } else {
                icon.setText("");
                hint.setVisibility(View.VISIBLE);
                hint.setImageResource(ImResources.DrawableIds.im_f2f_code_hint_gray);
            }
        } else {
            icon.setText("");
            hint.setVisibility(View.VISIBLE);
            hint.setImageResource(ImResources.DrawableIds.im_f2f_code_hint_gray);
        }
    }

    /**
     * Maps a one-character digit string to the string resource that holds its icon-font glyph; any
     * other string, including null, gives 0.
     */
    private int iconResForDigit(String key) {
        int iconRes = 0;
        if ("0".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_zero;
        } else if ("1".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_one;
        } else if ("2".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_two;
        } else if ("3".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_three;
        } else if ("4".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_four;
        } else if ("5".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_five;
        } else if ("6".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_six;
        } else if ("7".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_seven;
        } else if ("8".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_eight;
        } else if ("9".equals(key)) {
            iconRes = ImResources.StringIds.icon_num_nine;
        }
        return iconRes;
    }

    /**
     * Passed to the presenter in onCreate; it receives binding, join success and failure, loading
     * show and hide, and liveness checks.
     */
    private ChatBridgeContracts.ChatBridgeView viewCallback = new ChatBridgeContracts.ChatBridgeView() {
        @Override
        public void setPresenter(BasePresenter3 presenter) {
            // The presenter arrives typed as BasePresenter3 and is cast to the listener type; any
            // other type would throw ClassCastException here.
            bindPresenter((ChatBridgeContracts.ChatBridgeListener) presenter);
        }

        @Override
        public void onBridgeReset() {
            // Logs the joined group id on the error log channel, then opens that conversation and
            // finishes this screen.
            TraceLogger2.logError("im", null, TextHelper.concat("f2f join group succ: ", conversationId));
            //跳转群聊界面
            IMInterface.getInterfaceImpl().navToConversationPage(FaceToFaceCreateConversationActivity.this, conversationId, false);
            finish();
        }

        @Override
        public void onBridgeMessage(String code, String msg) {
            // A join failure logs and toasts the code and reason; the typed code and group id are
            // kept, so the join button can be pressed again.
            TraceLogger2.logError("im", null, TextHelper.concat("f2f join group fail code: ",code," reason：",msg));
            //弹 toast
            ToastUtils5.showError(code, msg);
        }

        public void bindPresenter(ChatBridgeContracts.ChatBridgeListener listener) {
            presenter = listener;
        }

        @Override
        public void refreshView() {
            showDefaultLoading();
        }

        @Override
        public void registerForwardReceiver() {
            dismissLoading();
        }

        @Override
        public void showError(String code, String msg) {
            ToastUtils5.showError(code, msg);
        }

        @Override
        public boolean isViewActive() {
            // Liveness is judged by ToastUtils5.isActivityAlive on this activity.
            return ToastUtils5.isActivityAlive(FaceToFaceCreateConversationActivity.this);
        }
    };

    /**
     * Fixed page identifier strings returned to the base activity.
     */
    @Override
    public String getPageSpm() {
        return "a2o5v.12418401";
    }

    @Override
    protected String getPageName() {
        return "Chat_FtofGroupChat";
    }
}
