/*
 * Lets the user pick ding recipients and returns their account ids to the caller. The recipient
 * component reports each selection change through a "headRightTextChange" event carrying an
 * ArrayList of DingMessageRecipientModel; the activity keeps that list and shows its size on the
 * confirm button. Tapping the right header item turns the kept list into account id strings and
 * returns them with RESULT_OK under "Ding_Select_Recipient_List", the key DingCreateActivity
 * reads.
 */
package com.alibaba.taurus.im.ding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.im.ding.components.crateding.DingSelectRecipientComponent;
import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;

import java.util.ArrayList;

import unnamed.AppResources5;
import unnamed.ValueHolder2;

/**
 * 发钉选中接收人页面.
 */
@Route(path = "/ding/select_recipient.html")
public class DingSelectRecipientActivity extends BaseActionBarActivity implements IEventDispatcher, HeaderWidget.OnItemClickListener {
    private DingSelectRecipientComponent mSelectReceiverComponent;
    /**
     * Latest selection sent by the component; null until the first "headRightTextChange" event
     * arrives.
     */
    private ArrayList<DingMessageRecipientModel> mSelectList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initContent();
    }

    private void initContent() {
        FrameLayout containerFL = findViewById(AppResources5.id.ding_content_container);
        mSelectReceiverComponent = new DingSelectRecipientComponent(this);
        containerFL.addView(mSelectReceiverComponent.getView().getContentView());
        // Setting the parent first means the component already has a dispatcher when
        // onComponentMounted runs.
        mSelectReceiverComponent.setDispatchParent(this);
        mSelectReceiverComponent.onComponentMounted(this, getIntent().getExtras());
    }

    private void initTitle() {
        setRightText(getString(AppResources5.string.choose_sure));
        setTitle(AppResources5.string.choose_receiver);
        setLeftText(getString(AppResources5.string.choose_cancel));
        setHeaderMenuClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return AppResources5.layout.activity_ding_select_receiver;
    }

    /**
     * Left empty because this activity is the top of the dispatch chain.
     */
    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {

    }

    @Override
    public boolean dispatchEvent(ValueHolder2 event) {
        boolean bRet = false;
        if (TextUtils.equals(event.name, "headRightTextChange")) {
            mSelectList = (ArrayList<DingMessageRecipientModel>) event.value;

            // Example: three selected gives "(3)", which is formatted into the confirm text; with
            // zero selected an empty string is used so no count appears.
            String num = "(" + mSelectList.size() + ")";

            setRightText(String.format(getString(AppResources5.string.sure_num), (mSelectList.size() == 0 ? "" : num)));

            bRet = true;
        }
        return bRet;
    }

    @Override
    public void onItemClick(View view, String itemKey) {
        if (itemKey.equals("right")) {
            // With no selection event yet the list is empty, yet the result is still returned as
            // RESULT_OK.
            ArrayList<String> staffIdList = new ArrayList<>(mSelectList == null ? 0 : mSelectList.size());
            if (mSelectList != null) {
                for (int index = 0; index < mSelectList.size(); ++index) {
                    // Appending "" turns the account id into a string for the String list the
                    // caller expects.
                    staffIdList.add(mSelectList.get(index).getStaff().getAccountId() + "");
                }
            }

            Intent intent = new Intent();
            intent.putExtra("Ding_Select_Recipient_List", staffIdList);

            // Delivered to DingCreateActivity's onActivityResult, which resolves these ids into
            // staff records.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
