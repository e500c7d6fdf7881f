/*
 * Recognises editor URLs by a query flag and opens the editor toolbar page with the URL passed
 * along. navToEditorPage uses isValidUrlForEditorPage as its gate, and both methods turn any
 * exception into a false result.
 */
package com.alibaba.android.dingtalk.doccore.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.doccore.api.AbstractDocCoreInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

public class DocCoreInterfaceImpl extends AbstractDocCoreInterface {
    @Override
    public void init(Application app) {
    }

    /**
     * 是否为可用的编辑器Url
     *
     * @param url
     * @return true 是，false不是
     */
    @Override
    public boolean isValidUrlForEditorPage(String url){
        boolean isValid = false;
        // Empty or null URLs skip parsing. The parameter must equal the lowercase string true
        // exactly, so ?dt_editor_toolbar=true passes, while =TRUE or a missing parameter gives
        // false.
        if (!TextUtils.isEmpty(url)){
            try{
                Uri uri = Uri.parse(url);
                String queryString = uri.getQueryParameter("dt_editor_toolbar");
                if("true".equals(queryString)){
                    isValid = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return isValid;
    }
    /**
     * 进入编辑器界面
     *
     * @param context
     * @param url
     * @return 是否进入
     */
    @Override
    public boolean navToEditorPage(Context context,String url) {
     boolean isNav = false;
        // The two empty branches act as guards: a missing URL or context, or a URL without the
        // flag, leaves isNav false.
        if (TextUtils.isEmpty(url) || context == null) {
        }else if (!isValidUrlForEditorPage(url)) {
        }else {
            try{
                final Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putBoolean("show_options_menu",true);
                bundle.putBoolean("show_bottom_botton",false);
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context)
                        .to("https://qr.dingtalk.com/page/editor_toolbar.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtras(bundle);
                                // setFlags replaces every flag already on the intent with
                                // FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start
                                // the page.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                            }
                        });
                // True means the navigator call returned without throwing, not that the page was
                // actually shown.
                isNav = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isNav;
    }
}
