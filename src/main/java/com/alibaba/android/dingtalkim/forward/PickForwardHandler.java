/*
 * Sends the recipients picked on the forward page back to the caller as a local broadcast instead
 * of forwarding any message, then closes the page. The extras of the launching intent and a menu
 * seed are kept at construction and copied onto that broadcast, so the receiver gets its own
 * arguments back together with the picked list. The handler is Parcelable so it can travel inside
 * an intent, and its two fields are written and read in the same order.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;

import java.util.ArrayList;

import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * 将选中的会话数据通过本地广播回传的 forward 处理.
 */
public class PickForwardHandler extends BaseForwardHandler implements Parcelable {
    /**
     * Copy of the launching intent's extras, kept so they can be put back onto the result
     * broadcast; an intent that is null or has no extras leaves it empty.
     */
    private Bundle mBundle;

    /**
     * Passed back unchanged under "intent_key_menu_seed", so the receiver can tell which request a
     * broadcast answers.
     */
    private long mMenuSeed;

    /**
     * 构造函数
     */
    public PickForwardHandler(Intent intent,long menuSeed) {
        mBundle = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            mBundle.putAll(intent.getExtras());
        }
        mMenuSeed = menuSeed;
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    public void handle(DingtalkBaseActivity resource, ArrayList<MessageRecipientDataObject> list) {
        // The result is broadcast before the page is finished, so the data goes out even though
        // this page is closing.
        sendPickData(resource,list);

        finishCurrentPage();
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity resource, DingtalkConversation dingtalkConversation, String embeddedMessageText) {

    }

    /**
     * Construct from a parcel object
     * @param in parcel object containing object's info
     */
    protected PickForwardHandler (Parcel in){
        // The handler's own class loader is passed to readBundle so Parcelable values inside the
        // copied extras can be rebuilt; getClass() on a live object is never null, so cl is always
        // set.
        ClassLoader cl = null;
        if(getClass()!=null){
            cl = getClass().getClassLoader();
        }
        // Reads the bundle and then the long, which must match the write order in writeToParcel.
        mBundle = in.readBundle(cl);
        mMenuSeed = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (bundle, then seed) must stay in step with the Parcel constructor.
        dest.writeBundle(mBundle);
        dest.writeLong(mMenuSeed);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public static final Creator<PickForwardHandler> CREATOR = new Creator<PickForwardHandler>() {
        /**
         * Create object from a parcel object
         * @param in parcel object to construct object
         * @return constructed object by parcel object
         */
        public PickForwardHandler createFromParcel (Parcel in){
            return new PickForwardHandler(in);
        }

        /**
         * Create array
         * @param size size of array
         * @return array of objects
         */
        public PickForwardHandler[] newArray(int size){
            return new PickForwardHandler[size];
        }
    };

    private void sendPickData(Activity activity,ArrayList<MessageRecipientDataObject> list){
        if (activity == null){
            return;
        }
        // Receivers have to register for this exact action string to get the picked data.
        Intent actionIntent = new Intent("intent_action_forward_pick_data");
        try {
            // If the extras can't be copied, the error is logged and the broadcast still goes out
            // with just the list and the seed.
            actionIntent.putExtras(mBundle);
        }catch (Exception e){
            TraceLogger2.logError("im", null,
                    TextHelper.concat("sendPickData putExtras failed, error=",e.getMessage()));
        }
        // A null list leaves out the "intent_key_forward_pick_data" key entirely rather than
        // sending an empty list.
        if (list != null) {
            actionIntent.putParcelableArrayListExtra("intent_key_forward_pick_data", list);
        }
        actionIntent.putExtra("intent_key_menu_seed", mMenuSeed);

        // A LocalBroadcastManager delivers only inside this app's process, and the application
        // context is used so the activity being finished is not held.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(actionIntent);
    }
}
