/*
 * Lets the user pick how translated messages are shown in one conversation, choosing between two
 * list entries whose values are "1" and "2". The base classes read the conversation id and
 * translate type from the intent, build the list, then load the conversation asynchronously. When
 * the conversation arrives, setConversation reads the stored send-side or receive-side display
 * mode into selectedValue and redraws, so the check mark appears only after that load. A tap
 * records the chosen value and saves it through AutoTranslateUtil for the send side or the receive
 * side, depending on translateType.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AutoTranslateUtil;
import unnamed.DataListener2;
import unnamed.ImLogger;
import unnamed.ListUtils;
import unnamed.NameValueItem;
import unnamed.TextHelper;

/**
 * 设置消息的翻译显示格式
 */
public class AISettingShowActivity extends BaseAISettingSelectListActivity<NameValueItem> {
    /**
     * Value of the currently checked entry. It is compared by equals against each item's value, so
     * null matches no entry.
     */
    private String selectedValue;
    @Override
    protected void setupListView() {
        super.setupListView();
    }

    @Override
    protected String getTitleText() {
        return getString(StringIds.dt_im_chat_translate_display_format_title);
    }

    @Override
    protected void loadItems() {
        // Order here is display order: position 0 holds value "1" and position 1 holds value "2".
        // These strings are what gets saved and what is compared with selectedValue.
        List<NameValueItem> nameValueItemList = new ArrayList<>();
        NameValueItem showModel = new NameValueItem();
        showModel.name = getString(StringIds.dt_im_chat_translate_display_source_target);
        showModel.value = "1";
        nameValueItemList.add(showModel);
        showModel = new NameValueItem();
        showModel.name = getString(StringIds.dt_im_chat_translate_display_target);
        showModel.value = "2";
        nameValueItemList.add(showModel);
        adapter.setItems(nameValueItemList);
    }

    @Override
    protected BaseSelectListAdapter createAdapter() {
        return new AISettingShowAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_ai_trans_setting_show;
    }

    @Override
    protected void onListItemClick(AdapterView parent, View view, int position, long id) {
        // Guards against an empty list or a null entry at the tapped position before its value is
        // read.
        if (!ListUtils.isNullOrEmpty(adapter.getItems()) && adapter.getItems().get(position) != null) {
            // selectedValue changes at once, but the list is redrawn only from the save callback's
            // success path; a failed save is just logged.
            selectedValue = adapter.getItems().get(position).value;
            // Until the asynchronous load has finished, conversation is null and a tap saves
            // nothing.
            if (conversation != null) {
                // Only the exact send constant picks the send-side setting; any other
                // translateType, including null, goes to the receive-side branch below.
                if ("auto_translate_type_value_send".equals(translateType)) {
                    AutoTranslateUtil.setTransDisplay(conversation.conversationId(), adapter.getItems().get(position).value, new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            // Runs when the save succeeds; the result is only cast and then
                            // ignored, and the list is redrawn to show the new check mark.
                            refresh((Void) o);
                        }

                        public void refresh(Void aVoid) {
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(Object o, int i) {
                        }

                        @Override
                        public void onException(String s, String s1) {
                            ImLogger.logWithTag("AISettingShowActivity", TextHelper.concat("syncSendMsgAutoTranslateShowType onException s = ", s, ", s1 = ", s1));
                        }
                    });
                } else {
                    AutoTranslateUtil.setReceiveDisplay(conversation.conversationId(), adapter.getItems().get(position).value, new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            refresh((Void) o);
                        }

                        public void refresh(Void aVoid) {
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(Object o, int i) {
                        }

                        @Override
                        public void onException(String s, String s1) {
                            ImLogger.logWithTag("AISettingShowActivity", TextHelper.concat("syncReceiveMsgAutoTranslateShowType onException s = ", s, ", s1 = ", s1));
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void setConversation(Conversation conversation) {
        super.setConversation(conversation);
        if ("auto_translate_type_value_send".equals(translateType)) {
            selectedValue = AutoTranslateUtil.getSendDisplayMode(conversation);
        } else {
            selectedValue = AutoTranslateUtil.getReceiveDisplayMode(conversation);
        }
        // Redraw so that isSelectedValue, which needs a non-null conversation, can now mark the
        // stored mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * 翻译显示格式的适配器
     */
    class AISettingShowAdapter extends BaseSelectListAdapter<NameValueItem> {

        public AISettingShowAdapter(Context context) {
            super(context);
        }

        @Override
        protected String getItemTitle(NameValueItem item) {
            return getModelTitle(item);
        }

        @Override
        protected boolean isItemSelected(NameValueItem item) {
            return isSelectedValue(item);
        }

        /**
         * 翻译显示格式是否选中value
         */
        protected boolean isSelectedValue(NameValueItem nameValueItem) {
            // Returns true only when a conversation is loaded and the item's non-null value equals
            // selectedValue. Because the two values differ, at most one entry is checked.
            return conversation != null && nameValueItem != null &&
                    nameValueItem.value != null &&
                    nameValueItem.value.equals(selectedValue);
        }

        protected String getModelTitle(NameValueItem nameValueItem) {
            // A null item gets an empty title instead of failing in getView.
            return nameValueItem != null ? nameValueItem.name : "";
        }

    }

}
