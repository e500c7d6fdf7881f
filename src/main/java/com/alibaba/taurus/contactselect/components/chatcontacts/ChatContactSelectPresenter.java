/*
 * Drives loading for the recent-chat view. On start it reads the select type, calls mount on the
 * view and requests the first page from ChatContactSelectModel; loadMoreChatContactList asks for
 * the following pages. Results are pushed to the view only while it is attached. Failures make the
 * view show its error page, and onDestroy cancels pending loads.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponentPresenter;

import unnamed.ApiCallback;
import unnamed.ContactSelectState;
import unnamed.ErrorResult;

public class ChatContactSelectPresenter extends BaseComponentPresenter<ChatContactSelectView> {
    private ChatContactSelectModel chatContactSelectModel = new ChatContactSelectModel();
    private int chatSelectType;

    @Override
    public void onStart(Bundle arguments) {
        // A missing argument falls back to ALL, so every conversation is listed.
        chatSelectType = arguments.getInt("chatSelectType", ChatContactSelectModel.ChatSelectType.ALL);

        if (getView() != null) {
            getView().mount();
        }
        getRecentChatContactList();
    }

    public void getRecentChatContactList() {
        chatContactSelectModel.loadRecentContacts(chatSelectType, new ApiCallback<ContactSelectState>() {
            @Override
            public void onSuccess(ContactSelectState result) {
                if (getView() != null) {
                    // unmount pairs with the mount in onStart and runs only for the first page.
                    getView().unmount();
                    getView().showChatContacts(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (getView() != null) {
                    // destroy on this view reveals the empty view, whose reset button calls
                    // getRecentChatContactList again.
                    getView().destroy();
                }
            }
        });
    }

    public void loadMoreChatContactList() {
        chatContactSelectModel.loadMoreContacts(chatSelectType, new ApiCallback<ContactSelectState>() {
            @Override
            public void onSuccess(ContactSelectState result) {
                if (getView() != null) {
                    getView().showChatContacts(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (getView() != null) {
                    getView().destroy();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing the model's subscriptions keeps late results from reaching a destroyed view.
        chatContactSelectModel.dispose();
    }
}
