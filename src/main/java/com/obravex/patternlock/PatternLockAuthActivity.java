/*
 * Runs the gesture-password screen for the set, verify and change modes (numbered 1, 2 and 3 in
 * the switch comments). The static launchers pack the mode, hint text and options into intent
 * extras. onCreate reads them, builds a PatternLockPresenter and sets the title, tip, close and
 * forget views for the mode. Each pattern reported through onComplete turns off input and goes to
 * the presenter; this class implements the presenter's view interface (showWarning, showTip,
 * onSuccess, onLocked), which forwards results to PatternLockManager's verify callbacks. Colours
 * come from the manager's StyleConfig, where a value of zero or less means the built-in default.
 */
package com.obravex.patternlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Size;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravex.patternlock.fingerprint.FingerprintDialog;
import com.obravex.patternlock.mvp.BaseActivity;
import com.obravex.patternlock.utils.StatusBarUtil;
import com.obravex.patternlock.widget.CustomDialog;

import unnamed.AuthCallback;
import unnamed.DebugLog2;
import unnamed.DialogUtils;

import unnamed.PatternLockManager;
import unnamed.PatternLockPresenter;
import unnamed.PatternLockResources;
import unnamed.StyleConfig;
import unnamed.TitleBarView;
import unnamed.TitleViewProvider;

public class PatternLockAuthActivity extends BaseActivity implements PatternLockView.OnCompleteListener, unnamed.PatternLockView {

    private final static String TAG = DebugLog2.getTag(PatternLockAuthActivity.class);

    private PatternLockView patternView;// 密码锁输入框
    private TextView tipView;// 提示文字
    private TextView titleView;// 标题

    private View closeButton;// 关闭按钮
    private ImageView backButton; //返回按钮
    private TextView forgetView;// 忘记手势
    private FingerprintDialog fingerprintDialog;// 指纹识别弹出框

    /**
     * Created in onCreate before any other lifecycle callback uses it; attached as the view in
     * onStart and detached in onStop.
     */
    PatternLockPresenter presenter;
    /**
     * Read from KEY_VERIFY_BIZ_TYPE, defaulting to 2. In verify mode it decides whether the close
     * button or the forget link is shown.
     */
    private int bizType;
    /**
     * @param type       校验/重置/变更/设置手势密码
     * @param actionInfo 自定义输入框提示文案
     */
    public static void start(Context context, int type, @Size(max = 10) CharSequence actionInfo) {
        // A null context is only logged and the call returns, so the caller gets neither an
        // exception nor a screen.
        if (context == null) {
            DebugLog2.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // KEY_RESET and KEY_VERIFY_BIZ_TYPE are not set here, so onCreate falls back to reset true
        // and biz type 2.
        intent.putExtra("KEY_AUTH_TYPE", type);
        intent.putExtra("KEY_ACTION_INFO", actionInfo);
        context.startActivity(intent);
    }

    /**
     * @param type       校验/重置/变更/设置手势密码
     * @param actionInfo 自定义输入框提示文案
     * @param isReset    是否是重置状态
     */
    public static void startForReset(Context context, int type, @Size(max = 10) CharSequence actionInfo, int bizType, boolean isReset) {
        if (context == null) {
            DebugLog2.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This is the only launcher that sets KEY_RESET and KEY_VERIFY_BIZ_TYPE. The other two
        // rely on the defaults read in onCreate.
        intent.putExtra("KEY_RESET", isReset);
        intent.putExtra("KEY_VERIFY_BIZ_TYPE", bizType);
        intent.putExtra("KEY_AUTH_TYPE", type);
        intent.putExtra("KEY_ACTION_INFO", actionInfo);
        context.startActivity(intent);
    }


    /**
     * @param type                  校验/重置/变更/设置手势密码
     * @param actionInfo            自定义输入框提示文案
     * @param isShowFingerprintVerify 是否显示指纹识别
     */
    public static void startWithFingerprint(Context context, int type, @Size(max = 10) CharSequence actionInfo, boolean isShowFingerprintVerify) {
        if (context == null) {
            DebugLog2.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_AUTH_TYPE", type);
        intent.putExtra("KEY_ACTION_INFO", actionInfo);
        // This is the only launcher that sets KEY_SHOW_FINGERPRINT. The others leave it at the
        // default false, so no fingerprint dialog is scheduled.
        intent.putExtra("KEY_SHOW_FINGERPRINT", isShowFingerprintVerify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PatternLockResources.LayoutResources.activity_pattern_lock);
        applyTheme();
        // Both defaults apply when the screen was started through start or startForFingerprint.
        boolean isReset = getIntent().getBooleanExtra("KEY_RESET", true);
        bizType = getIntent().getIntExtra("KEY_VERIFY_BIZ_TYPE", 2);
        presenter = new PatternLockPresenter(this, isReset, bizType);
        // initViews must run before handleIntent, because handleIntent writes to titleView,
        // tipView, forgetView and closeButton. The presenter must also exist by then, because
        // handleIntent stores the mode on it.
        initViews();
        handleIntent(getIntent());
        // Cell highlights and the locus line are drawn only when this flag is true; otherwise
        // every cell keeps its normal bitmap while the user draws.
        patternView.setShowLocusLine(true);
    }

    private void applyTheme() {
        PatternLockManager instance = PatternLockManager.getInstance();
        StyleConfig styleConfig = instance.getUiConfig();
        // A hint colour of zero or less leaves the status bar untouched.
        if (styleConfig.getHintColor() > 0) {
            StatusBarUtil.setColor(this, getResources().getColor(styleConfig.getHintColor()), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with detachView in onStop, so the presenter holds this view only while the
        // screen is started.
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. showFingerprintDialog returns early once fingerprintDialog is set,
        // and that field is never cleared, so later resumes add no second dialog.
        scheduleFingerprint();
    }

    private void initViews() {
        PatternLockManager instance = PatternLockManager.getInstance();
        StyleConfig styleConfig = instance.getUiConfig();
        // The configured value is used directly as a background resource id when it is positive.
        if(styleConfig.getBackgroundColor() > 0){
            findViewById(PatternLockResources.IdResources.ll_root).setBackgroundResource(styleConfig.getBackgroundColor());
        }
        backButton = (ImageView) findViewById(PatternLockResources.IdResources.iv_pattern_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TitleViewProvider titleViewProvider;
        // A TitleBarView is the fallback when the style supplies no title provider.
        if(styleConfig.getTitleViewProvider() == null) {
            titleViewProvider = new TitleBarView();
        } else {
            titleViewProvider = styleConfig.getTitleViewProvider();
        }
        FrameLayout titlebarLayout = (FrameLayout) findViewById(PatternLockResources.IdResources.fl_titlebar);
        titlebarLayout.addView(titleViewProvider.inflateView(getLayoutInflater(), titlebarLayout));

        // The title text view and close view come from the provider after its view has been
        // inflated and added.
        titleView = titleViewProvider.getTitleTextView();
        closeButton = titleViewProvider.getView();

        tipView = (TextView) findViewById(PatternLockResources.IdResources.tv_tip);
        if(styleConfig.getTipColor() > 0){
            tipView.setTextColor(getResources().getColor(styleConfig.getTipColor()));
        }

        patternView = (PatternLockView) findViewById(PatternLockResources.IdResources.locusPatternView);
        // Registers this activity for finished patterns, turns on input and sets the line alpha to
        // 127 out of 255, roughly half opacity.
        patternView.setOnCompleteListener(this).setInputEnabled(true).setLineAlpha(127);
        forgetView = (TextView) findViewById(PatternLockResources.IdResources.tv_forget);
        if(styleConfig.getTitleColor() > 0){
            forgetView.setTextColor(getResources().getColor(styleConfig.getTitleColor()));
        }
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgetDialog();
            }
        });
    }

    private void handleIntent(Intent intent) {
        // A missing mode defaults to 2 (verify), and a missing fingerprint flag defaults to false.
        int type = intent.getIntExtra("KEY_AUTH_TYPE", 2);
        boolean isShowFingerPrint = intent.getBooleanExtra("KEY_SHOW_FINGERPRINT", false);
        CharSequence actionInfo = intent.getCharSequenceExtra("KEY_ACTION_INFO");

        presenter.setMode(type);
        presenter.setShowFingerprint(isShowFingerPrint);

        // The switch reads the mode back from the presenter. A value outside 1 to 3 matches no
        // case and leaves the title, tip and buttons as the layout defines them.
        switch (presenter.getMode()) {
            case 1:// 设置
                // TextUtils.isEmpty is true for null as well as for an empty string, so a missing
                // hint also gets the default text.
                if (TextUtils.isEmpty(actionInfo)) {
                    actionInfo = getString(PatternLockResources.StringResources.patternlock_set_new_first);
                }
                titleView.setText(PatternLockResources.StringResources.patternlock_action_set);
                tipView.setText(actionInfo);

                forgetView.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                // Closing dispatches the verify callbacks with no argument and then finishes the
                // screen.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PatternLockManager.getInstance().getVerifyCallbacks().dispatch();
                        finish();
                    }
                });
                break;
            case 2:// 校验

                if (TextUtils.isEmpty(actionInfo)) {
                    actionInfo = getString(PatternLockResources.StringResources.patternlock_validate_default_hint);
                }
                titleView.setText(PatternLockResources.StringResources.patternlock_action_validate);
                tipView.setText(actionInfo);

                // Biz type 1 shows the close button and hides the forget link. Type 2 makes close
                // INVISIBLE, so it keeps its space, and shows the forget link. Any other value
                // changes neither view's visibility.
                if(bizType == 1){
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PatternLockManager.getInstance().getVerifyCallbacks().dispatch();
                            finish();
                        }
                    });
                    forgetView.setVisibility(View.GONE);
                }else if(bizType == 2){
                    closeButton.setVisibility(View.INVISIBLE);
                    forgetView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:// 变更
                if (TextUtils.isEmpty(actionInfo)) {
                    actionInfo = getString(PatternLockResources.StringResources.patternlock_change_input_old);
                }
                titleView.setText(PatternLockResources.StringResources.patternlock_action_change);
                tipView.setText(actionInfo);

                // Change mode is the only mode that shows both the forget link and the close
                // button.
                forgetView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PatternLockManager.getInstance().getVerifyCallbacks().dispatch();
                        finish();
                    }
                });
                break;
        }
    }

    private void scheduleFingerprint() {
        if (presenter.isShowFingerprint()) {
            // The 100 ms delay posted on the title view means the dialog is added after onResume
            // has returned.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFingerprintDialog();
                }
            }, 100);
        }
    }

    /**
     * 弹出指纹解锁框
     **/
    void showFingerprintDialog() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Skips when the keyguard is restricting input or when a dialog has already been created.
        if (keyguardManager.inKeyguardRestrictedInputMode() || fingerprintDialog != null)
            return;
        fingerprintDialog = new FingerprintDialog();
        fingerprintDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("verify_enable", false);
        fingerprintDialog.setArguments(bundle);
        fingerprintDialog.setCallback(new AuthCallback() {
            @Override
            public void onAuthSuccess() {
                // A fingerprint success dispatches the fixed code 1000001 together with this
                // activity, instead of the current mode.
                fingerprintDialog.dismiss();
                PatternLockManager.getInstance().getVerifyCallbacks().dispatchWithActivity(1000001, PatternLockAuthActivity.this);
            }

            // Errors are not handled here.
            @Override
            public void onAuthError(int errorCode, String errString) {

            }

            // Cancels are not handled here either.
            @Override
            public void onAuthCancel() {
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fingerprintDialog, "fingerPrinter");
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved, which can happen because this runs from a delayed post. The dialog is then
        // not restored with the saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSuccess() {
        // Dispatches the current mode together with this activity. Unlike onLocked, it does not
        // finish the screen here.
        PatternLockManager.getInstance().getVerifyCallbacks().dispatchWithActivity(presenter.getMode(), this);
    }

    @Override
    public void onLocked() {
        // Dispatches only the mode and then closes the screen.
        PatternLockManager.getInstance().getVerifyCallbacks().dispatchType(presenter.getMode());
        finish();
    }

    @Override
    public void showWarning(String warning) {
        // Marks the drawn cells as errors and clears them after 800 ms. Input is turned back on at
        // once, since onComplete turned it off.
        patternView.showErrorAndReset(800).setInputEnabled(true);
        tipView.setText(warning);
        PatternLockManager instance = PatternLockManager.getInstance();
        StyleConfig styleConfig = instance.getUiConfig();
        // The warning uses the style's divider colour when it is positive, otherwise the built-in
        // warning colour.
        if(styleConfig.getDividerColor() > 0){
            tipView.setTextColor(getResources().getColor(styleConfig.getDividerColor()));
        }else {
            tipView.setTextColor(getResources().getColor(PatternLockResources.ColorResources.patternlock_text_warning));
        }
    }

    @Override
    public void showTip(String next) {
        // Clears the pattern after 800 ms without error marking, re-enables input and shows the
        // next prompt in the tip colour or the primary text colour.
        patternView.resetDelayed(800).setInputEnabled(true);
        tipView.setText(next);
        PatternLockManager instance = PatternLockManager.getInstance();
        StyleConfig styleConfig = instance.getUiConfig();
        if(styleConfig.getTipColor() > 0){
            tipView.setTextColor(getResources().getColor(styleConfig.getTipColor()));
        }else{
            tipView.setTextColor(getResources().getColor(PatternLockResources.ColorResources.patternlock_text_primary));
        }
    }

    @Override
    public void onComplete(String password) {
        // Input stays off while the presenter handles the pattern, until showWarning, showTip or a
        // delayed reset turns it on again.
        patternView.setInputEnabled(false);
        presenter.onPasswordInput(password);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen, after dispatching the callbacks, while the presenter
        // reports that a password is being set. In every other state the press is consumed and the
        // screen stays.
        if (presenter.isSettingPassword()) {
            PatternLockManager.getInstance().getVerifyCallbacks().dispatch();
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen is destroyed.
        presenter.onDestroy();
    }

    void showForgetDialog() {
        // The first listener only dismisses the dialog. The second dismisses it and hands the
        // locked outcome to the presenter's onLocked, not this activity's.
        DialogUtils.showForgetGestureDialog(this, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(CustomDialog.Builder builder, View view) {
                        builder.dismiss();
                    }
                },
                new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(CustomDialog.Builder builder, View view) {
                        builder.dismiss();
                        presenter.onLocked();
                    }
                });
    }

}
