/*
 * Collects the new mobile number in the change-phone flow and forwards it to the SMS verification
 * route. It sends the area code and the "flow_ticket" carried from the previous page along with
 * the number. The next button is enabled only while the trimmed input holds at least 11
 * characters, re-checked after every edit. initViews hides the area row's arrow and removes its
 * click listener. The area code shown therefore comes from the layout, unless onActivityResult
 * receives a selected area.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;

import unnamed.AfterTextWatcher;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.StringUtils2;

@Route(path = "/account/new_phone.html")
public class ChangePhoneNewActivity extends BaseActionBarActivity {

    private Button nextButton;
    private TextView areaCodeText;
    private TextView countryText;
    private EditText newPhoneInput;
    private String flowTicket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("flow_ticket") != null) {
            flowTicket = getIntent().getStringExtra("flow_ticket");
        }
        initViews();
        // Run once after setup so the button starts disabled while the field is empty.
        updateNextButtonState();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.layout.activity_new_phone;
    }

    private void initViews() {
        countryText = (TextView) findViewById(ResourceIds7.id.tv_country);
        areaCodeText = (TextView) findViewById(ResourceIds7.id.tv_area_code);
        newPhoneInput = (EditText) findViewById(ResourceIds7.id.new_phone);
        newPhoneInput.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        nextButton = (Button) findViewById(ResourceIds7.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leading "+" is stripped, so a shown "+86" is sent as "86".
                String areaCode = areaCodeText.getText().toString().trim().replace("+", "");
                Router.getInstance().build("/account/rest_device_sms_verify.html")
                        .withString("sms_type", "CHANGE_MOBILE")
                        .withString("phone_area", areaCode)
                        .withString("flow_ticket", flowTicket)
                        .withString("phone_str", newPhoneInput.getText().toString())
                        .navigation(ChangePhoneNewActivity.this);
            }
        });
        findViewById(ResourceIds7.id.ll_area_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with request code 10088; onActivityResult checks only the result code.
                Router.getInstance().build("/setting/choose_country_area.html").navigation(ChangePhoneNewActivity.this, 10088);
            }
        });

        View rightArrow = findViewById(ResourceIds7.id.icon_right_arrow);
        rightArrow.setVisibility(View.INVISIBLE);
        // This replaces the listener set just above, so the area row ends with no click handling.
        findViewById(ResourceIds7.id.ll_area_choose).setOnClickListener(null);
    }

    private void updateNextButtonState() {
        String phoneStr = newPhoneInput.getText().toString().trim();
        // Only length is checked, not content: a 10-character entry keeps the button off and any
        // 11-character entry turns it on.
        if (StringUtils2.isBlank(phoneStr) || phoneStr.length() < 11) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen area arrives as a Serializable under "selected_area" and fills both the code
        // and the country name.
        if (resultCode == 10089 && data != null) {
            AreaItem item = (AreaItem) data.getSerializableExtra("selected_area");
            areaCodeText.setText(item.getAreaCode());
            countryText.setText(item.getAreaName());
        }
    }
}
