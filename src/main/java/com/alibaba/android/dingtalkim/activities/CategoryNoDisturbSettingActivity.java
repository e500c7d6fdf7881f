/*
 * Shows a single toggle for EfficientModeUtils' only-at-messages no-disturb flag, with a tip line
 * that is visible only while the toggle is on. Each click saves the new value at once and disables
 * the toggle for 200 ms. When the screen is destroyed, a local broadcast is sent only if the saved
 * value differs from the value at launch.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import unnamed.AppResources11;
import unnamed.EfficientModeUtils;

public class CategoryNoDisturbSettingActivity extends IMBaseActivity {

    private TextView tipTextView;
    private ToggleButton toggleButton;
    /**
     * Value at launch. onDestroy compares against it, so toggling twice sends no broadcast.
     */
    private boolean initialChecked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.layout_category_no_disturb_setting);
        if(null != actionBar){
            actionBar.setTitle(getString(AppResources11.string.dt_im_category_setting));
        }
        tipTextView = (TextView) findViewById(AppResources11.id.setting_filter_at).findViewById(AppResources11.id.uidic_forms_item_tip_text);
        toggleButton = (ToggleButton) findViewById(AppResources11.id.setting_filter_at).findViewById(AppResources11.id.uidic_forms_item_toggle);
        initialChecked = EfficientModeUtils.isOnlyAtMessagesNotDisturb();
        toggleButton.setChecked(initialChecked);
        updateTip();
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ToggleButton has already flipped when the click listener runs, so isChecked
                // gives the new state.
                updateTip();
                toggleButton.setEnabled(false);
                EfficientModeUtils.setOnlyAtMessagesNotDisturb(toggleButton.isChecked());
                EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
                // EventButler wraps the re-enable runnable together with this activity, and it
                // runs after 200 ms.
                toggleButton.postDelayed(eventButler.newCallback(new Runnable() {
                    @Override
                    public void run() {
                        toggleButton.setEnabled(true);
                    }
                }, Runnable.class, CategoryNoDisturbSettingActivity.this), 200);
            }
        });

    }

    @Override
    public void onDestroy() {
        if(EfficientModeUtils.isOnlyAtMessagesNotDisturb() != initialChecked){
            Intent intent = new Intent("action_disturb_conv_switch_change");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    private void updateTip(){
        if(null != toggleButton){
            if(toggleButton.isChecked()){
                tipTextView.setText(getString(AppResources11.string.dt_im_streamline_mode_only_at_msgs_tips));
                tipTextView.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift.
                tipTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
