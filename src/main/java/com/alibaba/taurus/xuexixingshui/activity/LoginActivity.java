/*
 * Login screen that shows either an account login or a phone login fragment in R.id.root. The
 * choice follows an integer mode in LoginViewModel: 1 for account, 2 for phone. The start mode is
 * 1 when an "account" extra is present or the last login type is not PHONE, otherwise 2. The
 * content view's height follows the soft keyboard. A hidden switch turns ten taps on root within a
 * 4000 ms window into a flip between environment ids 0 and 1, followed by an app restart.
 */
package com.alibaba.taurus.xuexixingshui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.debug.config.GuobanEnv;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.account.kit.login.LoginByPhoneFragment;
import com.alibaba.taurus.account.kit.login.LoginFragment;
import com.alibaba.taurus.account.kit.login.LoginViewModel;

import unnamed.BackTipHelper;
import unnamed.EnvConfig2;
import unnamed.EnvManager;
import unnamed.KillHelper;
import unnamed.LoginSessionHelper;
import unnamed.PermissionHelper;
import unnamed.PhoneVerification;
import unnamed.R;
import unnamed.SoftKeyboardListener;
import unnamed.ToastUtil2;

/**
 * 登录 activity，可以切换登录模式。
 */
@Route(path = "/xuexixingshui/login.html")
public class LoginActivity extends BaseActionBarActivity implements View.OnClickListener {


    private String account;
    private View contentView;
    private TextView envLabel;

    /**
     * Tap total that triggers the environment switch; handleTapCount compares it against tapCount
     * + 1.
     */
    private final int maxTapCount=10;
    /**
     * Used both as the window for grouping taps and as the minimum gap between environment
     * switches.
     */
    private final int tapIntervalMs = 4000;
    private long lastTapTime = 0;
    private int tapCount = 0;
    private BackTipHelper tapSampler = new BackTipHelper();
    private LoginViewModel viewModel;
    /**
     * Set by updateEnvDisplay; handleTapCount and applyEnvironment refuse to switch again until
     * 4000 ms have passed since it.
     */
    private long lastEnvSwitchTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestAppPermissions();

        readAccountExtra();

        contentView = findViewById(R.id.sv_root);
        contentView.setOnClickListener(this);

        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.login_env_switch).setOnClickListener(this);
        envLabel = findViewById(R.id.tv_env);
        envLabel.setText(EnvConfig2.getEnvName(this, 0, true));
        // On first run the environment is flipped straight away, which ends in an app restart from
        // applyEnvironment.
        if (EnvConfig2.isFirstRun(this)) {
            switchEnvironment();
        }

        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Null modes are ignored. A fragment already in the manager under its tag is reused;
        // otherwise a new one is built from the account extra, the saved user name, or the saved
        // phone login info.
        viewModel.getLoginMode().observe(this, event -> {
            if (event == null) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            switch (event) {
                case 1:
                    Fragment loginFragment = fm.findFragmentByTag("LoginFragment");
                    if (loginFragment == null) {
                        loginFragment = LoginFragment.newInstance((!TextUtils.isEmpty(account)) ? account : LoginSessionHelper.getLoginUserName());
                    }
                    fm.beginTransaction().replace(R.id.root, loginFragment, "LoginFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    break;
                case 2:
                    Fragment loginFragmentInner = fm.findFragmentByTag("LoginByPhoneFragment");
                    if (loginFragmentInner == null) {
                        PhoneVerification phoneLoginInfo = LoginSessionHelper.getPhoneLoginInfo();
                        if (phoneLoginInfo != null) {
                            loginFragmentInner = LoginByPhoneFragment.newInstance(phoneLoginInfo.code, phoneLoginInfo.phone);
                        } else {
                            loginFragmentInner = LoginByPhoneFragment.newInstance();
                        }
                    }
                    fm.beginTransaction().replace(R.id.root, loginFragmentInner, "LoginByPhoneFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                    break;
                default:
                    break;
            }
        });


        // Example: with no account extra and a last login type of "PHONE", hasAccount stays false
        // and mode 2 shows phone login; any other last type, including none, gives mode 1.
        boolean hasAccount = false;
        if (!TextUtils.isEmpty(account)){
            hasAccount = true;
        }else {

            String lastLoginType = LoginSessionHelper.getLastLoginType();
            if ("PHONE".equals(lastLoginType)) {
                hasAccount = false;
            } else {
                hasAccount = true;
            }
        }
        if (hasAccount){
            viewModel.getLoginMode().setValue(1);
        }else{
            viewModel.getLoginMode().setValue(2);
        }

        // On both shown and hidden events the scroll root is set to the reported new height, so
        // the login form stays inside the visible area.
        SoftKeyboardListener.attach(this, new SoftKeyboardListener.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int oldHeight, int newHeight) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = newHeight;
                contentView.requestLayout();
            }

            @Override
            public void onKeyboardHidden(int oldHeight, int newHeight) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = newHeight;
                contentView.requestLayout();
            }
        });
        Log.d("LoginActivity_TAG", "this is my login activity xyz");
    }

    /**
     * Asks for PermissionHelper.REQUIRED_PERMISSIONS with request code 10085 and no callback.
     */
    public void requestAppPermissions() {
        PermissionHelper.requestPermissions(this,PermissionHelper.REQUIRED_PERMISSIONS,10085,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xuexi_login;
    }

    private void readAccountExtra() {
        account = getIntent().getStringExtra("account");
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    /**
     * 切换环境
     */
    private void onSecretTap() {
        // Returns at once when EnvConfig2.isTaurusPackage is true, so those builds never count
        // taps.
        if (EnvConfig2.isTaurusPackage()){
            return;
        }
        long currentTapTime = System.currentTimeMillis();
        // The window runs from the first tap of a burst, not the latest: taps at 0 ms and 4500 ms
        // start two bursts even though they are evenly spaced.
        if (currentTapTime - lastTapTime > tapIntervalMs) { // 超过4000ms,重置
            lastTapTime = currentTapTime;
            tapCount = 0;
            Log.i("checkThrough","首次点击: ");

            handleTapCount();

        } else { // 是4000ms内

            handleTapCount();
        }

    }

    /**
     * tapCount rises from 0 to 9 over the first nine taps of a burst; on the tenth, 9 + 1 equals
     * 10 and the switch runs. The count is not reset, so later taps in the same window try again,
     * held back only by the 4000 ms gap.
     */
    private void handleTapCount() {
       if (maxTapCount == (tapCount+1)){
          if (System.currentTimeMillis()-lastEnvSwitchTime >= tapIntervalMs){
              Log.i("checkThrough","点击累计次数到10次，并且执行changeEnv");
              switchEnvironment();
          }

       }else{
           Log.i("checkThrough","4: "+tapCount);
           tapCount+=1;
       }
    }

    /**
     * The time check is repeated because switchEnvironment can also be reached on first run.
     * Display errors are caught so the toast and restart still happen after the new environment id
     * is saved and loaded.
     */
    private void applyEnvironment(GuobanEnv env,int selectId){
        if (System.currentTimeMillis() -  lastEnvSwitchTime  >= tapIntervalMs) {
            Log.i("checkThrough", "最终切换环境界面: " + env.isEnvRunning());
            EnvManager.getInstance(this).setCurrentEnvId(selectId);
            EnvManager.getInstance(this).loadCurrentEnv();

            try {
                updateEnvDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToastUtil2.showToast("配置环境成功：" + EnvConfig2.getEnvName(this, selectId, false) + ",请重启应用生效配置");
            KillHelper.restartApp(this, LoginActivity.class);
        }
    }

    private void updateEnvDisplay() {
        // The label and EnvManager are re-synced from EnvConfig2's id, not from selectId, and the
        // switch time is stamped for throttling.
        int curEnvId =  EnvConfig2.getEnvId2();
        EnvManager.getInstance(this).setCurrentEnvId(curEnvId);
        envLabel.setText(EnvConfig2.getEnvName(this, curEnvId, false));
        lastEnvSwitchTime = System.currentTimeMillis();
    }

    private void switchEnvironment() {
        SparseArray<GuobanEnv> envs = EnvManager.getInstance(this).getEnvs();
        String[] itemBind = new String[envs.size()];
        Integer[] itemIds = new Integer[envs.size()];
        for (int i = 0; i < envs.size(); i++) {
            itemBind[i] = envs.get(i).getEnvName();
            itemIds[i] = envs.get(i).getEnvId();
        }
        int currentEnvId =  EnvManager.getInstance(this).getCurrentEnv().getEnvId();
        Log.i("checkThrough", "currentEnvId: "+currentEnvId);

        for (int i=0;i<envs.size();i++) {
            Log.i("checkThrough", "in for");
            // Current id 0 selects the entry with id 1, and current id 1 selects the entry with id
            // 0; any other current id leaves the environment unchanged.
            if (currentEnvId==0 && envs.get(i).getEnvId()== 1) {
                applyEnvironment(envs.get(i), itemIds[i]);
                Log.i("checkThrough", "---切换环境里的Online---");

            }
            if (currentEnvId==1 && envs.get(i).getEnvId()== 0) {
                applyEnvironment(envs.get(i), itemIds[i]);
                Log.i("checkThrough", "---切换环境里的 Daily---");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on R.id.root reach the tap counter; the other registered views fall to the
        // default case.
        switch (v.getId()) {

            case R.id.root:
                onSecretTap();
                break;

            default:
                break;
        }
    }
}
