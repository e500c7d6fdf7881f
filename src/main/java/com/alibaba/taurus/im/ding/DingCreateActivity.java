/*
 * Screen for composing and sending a ding; it hosts a type-select component and a content
 * component in two containers and routes events between them. Both components get the launch
 * extras and this activity as dispatch parent, so their events arrive in dispatchEvent, which
 * hands them to handleEvent. A type change is forwarded to the content component,
 * "dingSendSuccess" closes the screen, and the header's right item becomes a "dingSend" event for
 * the content component. A recipient pick returning for request code 1001 carries account id
 * strings, which are resolved to staff records and pushed to the content component as
 * "dingRecipientsSelectFinish".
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
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.im.ding.components.crateding.DingContentComponent;
import com.alibaba.taurus.im.ding.components.crateding.DingTypeSelectComponent;

import java.util.List;

import unnamed.AppResources5;
import unnamed.ContactRepository;
import unnamed.LogUtil;
import unnamed.ValueHolder2;

@Route(path = "/ding/create")
public class DingCreateActivity extends BaseActionBarActivity implements
        IEventDispatcher, IEventHandler, HeaderWidget.OnItemClickListener {

    /**
     * Log tag used when resolving selected recipients fails.
     */
    private static final String TAG = "DingCreateActivity";

    private DingTypeSelectComponent dingTypeSelectComponent;
    private DingContentComponent dingContentComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initContent();
    }

    private void initTitle() {
        setLeftText(getResources().getString(AppResources5.string.cancel));
        setRightText(getResources().getString(AppResources5.string.send));

        setTitle(getResources().getString(AppResources5.string.create_ding));
        setHeaderMenuClickListener(this);
    }

    /**
     * Both components are built the same way: view added to its container, then mounted with the
     * launch extras, then given this activity as parent so their events reach handleEvent.
     */
    private void initContent() {
        FrameLayout dingTypeComponentContainer = findViewById(AppResources5.id.ding_type_container);
        dingTypeSelectComponent = new DingTypeSelectComponent(this);
        dingTypeComponentContainer.addView(dingTypeSelectComponent.getView().getContentView());
        dingTypeSelectComponent.onComponentMounted(this, getIntent().getExtras());
        dingTypeSelectComponent.setDispatchParent(this);

        FrameLayout dingContentComponentContainer = findViewById(AppResources5.id.ding_content_container);
        dingContentComponent = new DingContentComponent(this);
        dingContentComponentContainer.addView(dingContentComponent.getView().getContentView());
        dingContentComponent.onComponentMounted(this, getIntent().getExtras());
        dingContentComponent.setDispatchParent(this);
    }

    @Override
    public int getLayoutId() {
        return AppResources5.layout.activity_ding_create;
    }

    /**
     * Child events and the activity's own handling share one path through handleEvent.
     */
    @Override
    public boolean dispatchEvent(ValueHolder2 event) {
        return handleEvent(event);
    }

    /**
     * Left empty because this activity is the top of the dispatch chain and forwards nothing
     * upward.
     */
    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {

    }

    @Override
    public boolean handleEvent(ValueHolder2 event) {
        // Returns true when the event name is one handled here; any other name returns false so
        // the caller knows it was not consumed.
        boolean result = true;
        if (TextUtils.equals(event.name, "dingTypeChanged")) {
            dingContentComponent.onReceiveEvent(event);
        } else if (TextUtils.equals(event.name, "dingSendSuccess")) {
            finish();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onItemClick(View view, String itemKey) {
        // Only the "right" header item (send) is handled here; other keys are ignored by this
        // listener.
        if (TextUtils.equals(itemKey, "right")) {
            // The content component receives the send request and is expected to report back with
            // "dingSendSuccess", which finishes this screen.
            ValueHolder2 event = new ValueHolder2<>("dingSend");
            dingContentComponent.onReceiveEvent(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1001 are handled; a missing data intent is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data == null) {
                return;
            }
            // The key matches the one DingSelectRecipientActivity puts; the list holds account ids
            // as strings.
            List<String> recipients = (List<String>) data.getSerializableExtra("Ding_Select_Recipient_List");
            // Resolution is asynchronous, so the content component gets the staff list only when
            // the fetch completes; a failure is logged and the component is not told.
            ContactRepository.fetchStaffsByIds(recipients).subscribe(staffs -> {
                ValueHolder2 event = new ValueHolder2<>("dingRecipientsSelectFinish");
                event.value = staffs;
                dingContentComponent.onReceiveEvent(event);
            }, e -> LogUtil.logException("IM", TAG, "SELECT_DING_RECIPIENT:", e));

        }
    }
}
