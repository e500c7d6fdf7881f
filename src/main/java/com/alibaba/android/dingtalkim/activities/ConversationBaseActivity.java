/*
 * Base activity for conversation settings screens that shows the conversation's category row and
 * an auto-translate switch. onCreate registers a category change listener and onDestroy removes
 * that same instance. The category row works only after initCategoryViews has bound its views:
 * refreshCategory then shows the category title, either at once for a system category or after an
 * asynchronous lookup. setupAutoTrans depends on subclass state set beforehand:
 * dingtalkConversation, autoTransLayout, autoTransHint and cid. It shows either a hint or a
 * toggle, and the toggle writes the choice onto the conversation and broadcasts it.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources11.ViewIds;
import unnamed.ArtifactLocator;
import unnamed.AutoTranslateUtil;
import unnamed.CategoryChangeListener;
import unnamed.ConversationCategoryFilter;
import unnamed.ConversationCategoryUtils;
import unnamed.ConversationHelper;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.EfficientModeUtils;
import unnamed.ImGrayFeatures;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class ConversationBaseActivity extends IMBaseActivity {
    protected View categoryContainer;
    protected TextView categoryTitle;

    protected ToggleButton autoTransToggle;
    protected LinearLayout autoTransLayout;
    protected View autoTransHint;

    /**
     * Stays null until a subclass assigns it; with null, isAutoTransAvailable returns false, so
     * setupAutoTrans does nothing.
     */
    protected DingtalkConversation dingtalkConversation = null;
    protected String cid;
    /**
     * Kept so onDestroy can remove the exact instance that was registered; null means no listener
     * is currently registered.
     */
    private CategoryChangeListener categoryChangeListener;
    /**
     * Set by refreshCategory and read by the row's click handler, so taps before the first refresh
     * do nothing.
     */
    private Conversation currentConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureCategoryListener();
    }

    private void ensureCategoryListener() {
        // The null check makes registration happen at most once per instance, even if this is
        // called again.
        if (categoryChangeListener == null) {
            categoryChangeListener = new CategoryChangeListener() {};
            IMEngine.getIMService(CategoryService.class).addCategoryChangeListener(categoryChangeListener);
        }
    }

    /**
     * Must run before refreshCategory, which returns early while either category view is still
     * null.
     */
    protected void initCategoryViews() {
        categoryContainer = findViewById(ViewIds.ll_category_container);
        categoryTitle = (TextView) findViewById(ViewIds.tv_category_title);
        categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentConversation != null) {
                    ConversationCategoryUtils.openConversationCategorySetting(ConversationBaseActivity.this, currentConversation);
                }
            }
        });
    }

    protected void refreshCategory(Conversation conversation) {
        if (conversation == null || categoryContainer == null || categoryTitle == null) {
            return;
        }
        // Stored before the tag and efficient-mode checks, so the row's click opens settings for
        // this conversation even when those checks return early.
        currentConversation = conversation;
        // conversations tagged 16 leave the category view untouched
        if (currentConversation != null && currentConversation.tag() == 16L) {
            return;
        }
        // With efficient mode off, the row is hidden and no category is looked up.
        if (!EfficientModeUtils.isEfficientModeOpen()) {
            categoryContainer.setVisibility(View.GONE);
            return;
        }
        long categoryId = ConversationHelper.getDefaultSortCategory(conversation);
        // System categories are titled synchronously; for example, id 1 shows its title and calls
        // setTop(true), while any other system id calls setTop(false).
        if (ConversationCategoryFilter.instance.isSystemCategoryId(categoryId)) {
            categoryContainer.setVisibility(View.VISIBLE);
            categoryTitle.setText(ConversationCategoryUtils.getCategoryTitle(categoryId));
            setTop(categoryId == 1L);
            return;
        }
        // Reset before the asynchronous fetch, so the top state is false whatever the fetch
        // returns.
        setTop(false);
        IMEngine.getIMService(CategoryService.class).getCategoryById(categoryId, ArtifactLocator.getEventButler().newCallback(new Callback<CategoryObject>() {
            @Override
            public void onSuccess(CategoryObject categoryObject) {
                updateCategoryView(categoryObject);
            }

            @Override
            public void onException(String s, String s1) {
                // On failure the row is hidden and both error strings are logged.
                categoryContainer.setVisibility(View.GONE);
                TraceLogger2.logError("im", null, TextHelper.concat("getCategory info fail s:",s,
                        " s1:",s1));
            }

            @Override
            public void onProgress(CategoryObject categoryObject, int i) {

            }

            protected void updateCategoryView(CategoryObject categoryObject) {
                // The result arrives asynchronously, so views are touched only while the activity
                // is still alive.
                if (ToastUtils5.isActivityAlive(ConversationBaseActivity.this)) {
                    if (categoryObject == null) {
                        categoryContainer.setVisibility(View.GONE);
                    } else {
                        categoryContainer.setVisibility(View.VISIBLE);
                        categoryTitle.setText(ConversationCategoryUtils.getCategoryDisplayText(categoryObject.title, categoryObject.id));
                    }
                }
            }
        }, Callback.class, this));
    }

    /**
     * No-op hook; refreshCategory passes true only for system category id 1 and false for every
     * other category it resolves.
     */
    protected void setTop(boolean isTop) {
        // stub for subclasses
    }

    // 自动翻译开启与否
    protected void setupAutoTrans() {
        // Unsupported or encrypted conversations leave the auto-translate views exactly as they
        // were.
        if (!isAutoTransAvailable() || isAutoTransBlocked()) {
            return;
        }

        if (!IMInterface.getInterfaceImpl().getConfigModel().autoTranslateEnabled) {
            return;
        }
        // When this gray feature is on, a hint replaces the toggle and the toggle is never bound.
        if (ImGrayFeatures.isChatReceiveMsgAutoTranslateEnabled()) {
            autoTransLayout.setVisibility(View.GONE);
            autoTransHint.setVisibility(View.VISIBLE);
        } else {
            autoTransHint.setVisibility(View.GONE);
            autoTransLayout.setVisibility(View.VISIBLE);
            autoTransToggle = (ToggleButton) findViewById(ViewIds.auto_trans_setting_toggle);
            // A null conversation is passed through unchanged to decide the toggle's initial
            // state.
            Conversation conversation = dingtalkConversation != null ? dingtalkConversation.mConversation : null;
            autoTransToggle.setChecked(AutoTranslateUtil.isAutoTranslateEnabled(conversation));
            autoTransToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while there is no underlying conversation.
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                        Map<String, String> params = new HashMap<>();
                        if (ConversationBaseActivity.this instanceof SingleChatConversationSettingActivity) {
                            params.put("type", "oto");
                        } else {
                            params.put("type", "group");
                        }
                        // The ToggleButton has already flipped when onClick runs, so isChecked
                        // gives the new state; for example, turning it on sends status "1".
                        params.put("status", autoTransToggle.isChecked() ? "1" : "0");
                        ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_enable_click", params);
                        // Persists "1" or "0" under "auto_translate", then broadcasts the change
                        // for cid, which the subclass must have set.
                        dingtalkConversation.mConversation.updatePrivateExtension(
                                "auto_translate",
                                autoTransToggle.isChecked() ? "1" : "0");
                        AutoTranslateUtil.broadcastAutoTranslateChange(cid, autoTransToggle.isChecked());
                    }

                }
            });
        }

    }

    /**
     * True only with a conversation whose tag is 2 or 0, or which is an enabled extra group type,
     * and whose type is CHAT or GROUP; for example, tag 2 with type GROUP gives true.
     */
    protected boolean isAutoTransAvailable() {
        if (dingtalkConversation == null ||
                dingtalkConversation.mConversation == null) {
            return false;
        }
        Conversation conversation = dingtalkConversation.mConversation;
        if (!(conversation.tag() == 2L
                || conversation.tag() == 0L
                || (ConversationUtils.isExtraGroupType(conversation) && ConversationUtils.isExtraGroupTypeEnabled()))) {
            return false;
        }
        if (!(conversation.type() == Conversation.ConversationType.CHAT
                || conversation.type() == Conversation.ConversationType.GROUP)) {
            return false;
        }
        return true;
    }

    /**
     * Encrypted conversations block auto-translate; with no dingtalkConversation it reports not
     * blocked.
     */
    protected boolean isAutoTransBlocked() {
        if (dingtalkConversation != null) {
            return CryptoHelper.getInstance().isEncryptedConversation(dingtalkConversation.mConversation);
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener and clears the field before calling super, so a second destroy will
        // not remove it again.
        if (categoryChangeListener != null) {
            IMEngine.getIMService(CategoryService.class).removeCategoryChangeListener(categoryChangeListener);
            categoryChangeListener = null;
        }
        super.onDestroy();
    }
}
