/*
 * Opens a full-screen video recording screen that first applies the app's stored language choice
 * to its resources, so the inherited recording interface shows in that language.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.TaoFullScreenRecordVideoActivity;

import java.util.Locale;

import unnamed.I18nPreferences;

public class VideoExtActivity extends TaoFullScreenRecordVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so that views inflated there use the updated
        // configuration.
        isHoldMode();

        super.onCreate(savedInstanceState);
    }

    private void isHoldMode(){
        Configuration configuration = getResources().getConfiguration();
        if(configuration!=null){
            String locale = I18nPreferences.getString("pref_current_locale", "zh_CN");
            if (!TextUtils.isEmpty(locale)) {
                // Only a two-part language_country value is applied: the default "zh_CN" becomes
                // Locale("zh", "CN"), while a single part such as "en" or a three-part value
                // leaves the configuration unchanged.
                String[] localeArr = locale.split("_");

                if (null != localeArr && 2 == localeArr.length) {
                    Locale loc = new Locale(localeArr[0], localeArr[1]);

                    configuration.locale = loc;
                    getResources().updateConfiguration(configuration,
                            getApplication().getBaseContext().getResources().getDisplayMetrics());

                }
            }
        }


    }
}
