/*
 * Hosts an avatar picker fragment and returns the chosen avatar. onCreate copies the current
 * avatar, the enterprise-icon choice, the enterprise name, the suffix icon and the custom icon
 * from the intent into the fragment, and applies an optional title. The avatar_setting_mode extra
 * picks the action-bar item. Mode 0 offers a finish item that returns the choice, mode 1 offers a
 * next item that opens the group name setting page with the choice, and any other mode shows
 * neither. Both actions are ignored while the fragment reports an upload in progress.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.fragments.AvatarSettingFragment;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.AppResources11;
import unnamed.IconDrawableFactory;

public class AvatarSettingActivity extends IMBaseActivity {
    /**
     * Menu item ids. As constant final ints, they also work as case labels.
     */
    private final int okItemId = 1;
    private final int nextItemId = 2;

    private AvatarSettingFragment settingFragment;
    private int avatarSettingMode;
    /**
     * Chooses how the result leaves: as the activity result, or as a local broadcast for callers
     * that are not waiting on an activity result.
     */
    private boolean sendResultByBroadcast = false;
    /**
     * Echoed back in the broadcast so a receiver can tell which request the result answers.
     */
    private int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.im_avatar_setting_activity);

        sendResultByBroadcast = getIntent().getBooleanExtra("send_result_by_broadcast", false);
        requestCode = getIntent().getIntExtra("request_code", 0);

        String oldAvatar = getIntent().getStringExtra("avatar");
        boolean useEnterpriseAvatar = getIntent().getBooleanExtra("use_enterprise_icon", false);
        String enterpriseName = getIntent().getStringExtra("enterprise_name");
        int enterpriseNameSuffixIconResId = getIntent().getIntExtra("enterprise_name_suffix_icon_res_id", 0);
        String enterpriseIcon = getIntent().getStringExtra("enterprise_icon");
        String title = getIntent().getStringExtra("title");
        avatarSettingMode = getIntent().getIntExtra("avatar_setting_mode", 0);

        // The fragment is declared in the layout, so it exists once setContentView has run. All
        // setters run before refreshViews so the views show every value at once.
        settingFragment = (AvatarSettingFragment)getSupportFragmentManager().findFragmentById(AppResources11.ViewIds.inner_fragment);
        settingFragment.setSelectedAvatar(oldAvatar);
        settingFragment.setSelectedIsCustom(useEnterpriseAvatar);
        settingFragment.setEnterpriseName(enterpriseName);
        settingFragment.setEnterpriseSuffixIconResId(enterpriseNameSuffixIconResId);
        settingFragment.setCustomAvatar(enterpriseIcon);
        settingFragment.refreshViews();

        // Without a title extra, the activity keeps its default title.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (avatarSettingMode == 0) {
            MenuItem item = menu.add(Menu.NONE, okItemId, 0, getString(AppResources11.StringIds.dt_accessibility_finish));
            item.setIcon(IconDrawableFactory.createIconDrawable(AppResources11.StringIds.icon_wd_finish));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (avatarSettingMode == 1) {
            MenuItem item = menu.add(Menu.NONE, nextItemId, 0, getString(AppResources11.StringIds.dt_accessibility_next));
            item.setIcon(IconDrawableFactory.createIconDrawable(AppResources11.StringIds.icon_backarrow_right));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case okItemId:
                // Tapping finish during an upload does nothing, so an unfinished avatar is never
                // returned.
                if (null != settingFragment && !settingFragment.isUploading()) {
                    Intent resultIntent = new Intent();
                    // The action lets the same result intent double as a broadcast that receivers
                    // can filter on.
                    resultIntent.setAction("intent_key_set_avatar_action");
                    resultIntent.putExtra("avatar", settingFragment.getSelectedAvatar());
                    resultIntent.putExtra("use_enterprise_icon", settingFragment.isSelectedCustom());

                    if(!sendResultByBroadcast){
                        setResult(RESULT_OK, resultIntent);
                    }else{
                        resultIntent.putExtra("request_code", requestCode);
                        // In broadcast mode no activity result is set, so the caller sees the
                        // default result.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                    }
                    finish();
                }
                break;
            case nextItemId:
                openGroupNameSetting();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openGroupNameSetting() {
        // Unlike the finish action, this leaves the activity open underneath the next page.
        if (null != settingFragment && !settingFragment.isUploading()) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.app.example/im/group_name_setting.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("avatar", settingFragment.getSelectedAvatar());
                    intent.putExtra("use_enterprise_icon", settingFragment.isSelectedCustom());
                    intent.putExtra("enterprise_name", settingFragment.getEnterpriseName());
                    // Forwards the enterprise id from the incoming intent to the next page,
                    // defaulting to 0.
                    intent.putExtra("choose_enterprise_oid", getIntent().getLongExtra("choose_enterprise_oid", 0L));
                    return intent;
                }
            });

        }
    }

}
