package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.dinggov.bundle.base.BaseBizPageResultResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.RequestHandle;
import unnamed.RequestSender;
import unnamed.ResourceIds8;
import unnamed.ServiceLocator;
import unnamed.ValueHolder2;

/**
 * Picking a person by search, as the share screen picks (chats or staff): the search of the chat
 * picker finds the staff the server answers for the typed name, and a tap hands that person back
 * to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectStaffSearchActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void searchedPersonComesBackToTheCaller() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9050L, "token-9050").isLogin());
        ImSdkInitializer.init();
        // The gateway: the staff search answers one person for the name asked for.
        final List<String> asked = new ArrayList<>();
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                asked.add(request.getParams().get("nameKeywords"));
                BaseBizPageResultResponse<JSONObject> page = new BaseBizPageResultResponse<>();
                page.success = true;
                page.pageSize = 20;
                page.totalSize = 1;
                page.data = Collections.singletonList(JSONObject.parseObject("{\"account\":{\"nickName\":\"Han Meimei\",\"id\":77}}"));
                ((ApiCallback<BaseBizPageResultResponse<JSONObject>>) callback).onSuccess(page);
                return null;
            }
        });

        final List<ValueHolder2> events = new ArrayList<>();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ContactSelectLauncher.Builder()
                .setSelectType(ContactSelectLauncher.SelectType.TYPE_STAFF_CHAT_CONTACT)
                .setEventHandler(event -> {
                    events.add(event);
                    return false;
                })
                .build().launch(from);
        ChatContactSelectActivity picker = Robolectric.buildActivity(ChatContactSelectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(ResourceIds8.id.contact_search_tv).performClick();
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(ContactSelectStaffSearchActivity.class.getName(), opened.getComponent().getClassName());

        ContactSelectStaffSearchActivity search = Robolectric.buildActivity(ContactSelectStaffSearchActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = search.findViewById(R.id.contact_search_edit_text);
        box.setText("Han");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Han"), asked);

        RecyclerView list = search.findViewById(R.id.contact_search_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ValueHolder2 finish = null;
        for (ValueHolder2 event : events) {
            if ("EVENT_SELECT_FINISH".equals(event.name)) {
                finish = event;
            }
        }
        assertNotNull(finish);
        List<ContactSelectModel> picked = (List<ContactSelectModel>) finish.value;
        assertEquals(1, picked.size());
        assertEquals("Han Meimei", picked.get(0).getStaff().getName());
        assertEquals(77L, picked.get(0).getStaff().getAccountId());
    }
}
