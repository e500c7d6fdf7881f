/*
 * Declares the two interfaces of the chat-theme screen: ChatThemePresenter, which extends
 * MvpView<ChatThemeView> and carries display calls such as refreshView, showError and dismiss, and
 * ChatThemeView, which extends BasePresenter3 and supplies the loaded themes, paging and
 * activity-result handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

import org.jetbrains.annotations.Nullable;

/**
 * 背景主题接口契约类
 */
public interface ChatThemeContract {

    interface ChatThemePresenter extends MvpView<ChatThemeView> {
        /** A theme request starts; registerForwardReceiver is told when it has ended. */
        void refreshView();

        void registerForwardReceiver();

        boolean isViewActive();

        void showError(String code, String reason);

        void onViewReady();
        Activity getActivity();
        String getConversationId();
        void dismiss();
    }

    interface ChatThemeView extends BasePresenter3 {
        void onDestroy();

        void finishPage();

        @Nullable
        IndexChatThemeResult getIndexResult();

        /**
         * The group, self and selected theme getters are NonNull, so implementations must return
         * an object even when no such theme is set.
         */
        @NonNull
        ChatThemeItemObject getGroupTheme();

        @NonNull
        ChatThemeItemObject getSelfTheme();

        @NonNull
        ChatThemeItemObject getSelectedTheme();

        void showPage(int index);

        void handleResult(int requestCode, Intent data);
    }
}
