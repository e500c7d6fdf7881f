/*
 * Chat screen that turns translation off, lets a helper decide whether input is allowed, and adds
 * one always-visible toolbar action that opens a settings page for the current conversation. That
 * action runs openSettingsPage. If the ConversationUtils feature check passes, it goes through the
 * navigator to a web settings page, carrying the inherited conversation's id and title and the
 * source id. Otherwise it hands the conversation cid to the IM interface's own settings
 * navigation. The home button closes the screen.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.ConversationUtils;
import unnamed.R;
import unnamed.ToastUtils5;

public class FilesHelperActivity extends ChatMsgActivity {
    /**
     * Item id for the settings action, matched in onOptionsItemSelected. It must stay a constant
     * expression because it is used as a switch case label, and must differ from
     * android.R.id.home.
     */
    private final int settingsMenuId = 2;

    private void openSettingsPage() {
        if(ConversationUtils.isFilesHelperSettingEnabled()) {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(this).to("https://qr.dingtalk.com/fileshelper/settings.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    // The inherited conversation may be null; then the id and title extras are
                    // left out, while the remaining extras are still added.
                    if (conversation != null) {
                        intent.putExtra("conversation_id", conversation.conversationId());
                        intent.putExtra("conversation_title", conversation.title());
                    }

                    intent.putExtra("intent_key_menu_seed", sourceId);
                    // If the target activity is already in the task, the activities above it are
                    // cleared rather than stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_key_cs_show_burn_chat", false);
                    intent.putExtra("intent_key_cs_show_add_member", false);
                    return intent;
                }
            });
        } else {
            // Branch taken when the feature check is off: only the conversation cid is passed on,
            // and nothing from the rewriter above applies.
            IMInterface.getInterfaceImpl().nav2FileHelperSettingPage(this,getConversationCid());
        }
    }

    @Override
    protected boolean isInputEnabled() {
        return ToastUtils5.isInputEnabled(this);
    }

    @Override
    protected boolean isTranslateEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group id 0 and order 0; the icon is attached right after, and returning true lets the
        // menu be displayed.
        MenuItem settingItem = menu.add(0, settingsMenuId, 0, R.string.title_activity_settings);
        Drawable settings = createIconDrawable(R.string.icon_more, false);
        settingItem.setIcon(settings);
        settingItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case settingsMenuId:
                openSettingsPage();
                break;
            default:
                break;
        }
        // Returns true for every id, including unknown ones, so no selection is passed on to
        // superclass handling.
        return true;
    }
}
