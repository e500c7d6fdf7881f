/*
 * Inflates the chat input layout, with no parent, into a view kept in inputView; the class holds
 * no other state.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.View;

import unnamed.AppResources11;
import unnamed.InputLayoutBase;

public class ChatInputLayout extends InputLayoutBase {

    private View inputView;

    public ChatInputLayout(Context context) {
        inputView = View.inflate(context , AppResources11.layout.lyt_chat_input_view , null );
    }

}//end class
