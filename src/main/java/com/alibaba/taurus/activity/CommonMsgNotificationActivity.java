/*
 * Shows a single-choice list of three message alert modes (none, sound, vibrate), marking the
 * chosen row with its check icon. The "type" extra picks the title: "common" or "mine" set their
 * own titles, and any other value, or none, leaves the title as it is. One click listener serves
 * all three rows. It hides every check and then shows the tapped row's check, so exactly one check
 * is visible after any row click.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.IconFontImageView;

import unnamed.AppResources7;

@Route(path = "/setting/common_message.html")
public class CommonMsgNotificationActivity extends BaseActionBarActivity implements View.OnClickListener {

    View noItem;
    View voxItem;
    View vibrateItem;

    IconFontImageView noCheck;
    IconFontImageView voxCheck;
    IconFontImageView vibrateCheck;

    /**
     * Reassigned from the "type" extra in initViews, where it may become null; the null check
     * there guards the switch.
     */
    String messageType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_common_message;
    }

    private void initViews() {
        messageType = getIntent().getStringExtra("type");
        if (messageType != null) {
            switch (messageType) {
                case "common":
                    setTitle(AppResources7.string.common_message);
                    break;
                case "mine":
                    setTitle(AppResources7.string.mine_message);
                    break;
                default:
                    break;
            }
        }
        noItem = findViewById(AppResources7.id.item_message_type_no);
        noItem.setOnClickListener(this);
        voxItem = findViewById(AppResources7.id.item_message_type_vox);
        voxItem.setOnClickListener(this);
        vibrateItem = findViewById(AppResources7.id.item_message_type_vibrate);
        vibrateItem.setOnClickListener(this);

        noCheck = (IconFontImageView) findViewById(AppResources7.id.check_no);
        voxCheck = (IconFontImageView) findViewById(AppResources7.id.check_vox);
        vibrateCheck = (IconFontImageView) findViewById(AppResources7.id.check_vibrate);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources7.id.item_message_type_no) {
            // Clearing all checks first keeps the three marks mutually exclusive.
            clearChecks();
            noCheck.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppResources7.id.item_message_type_vox) {
            clearChecks();
            voxCheck.setVisibility(View.VISIBLE);
        } else if (v.getId() == AppResources7.id.item_message_type_vibrate) {
            clearChecks();
            vibrateCheck.setVisibility(View.VISIBLE);
        }
    }


    /**
     * GONE rather than INVISIBLE, so hidden check icons take no layout space.
     */
    private void clearChecks() {
        noCheck.setVisibility(View.GONE);
        voxCheck.setVisibility(View.GONE);
        vibrateCheck.setVisibility(View.GONE);
    }

}
