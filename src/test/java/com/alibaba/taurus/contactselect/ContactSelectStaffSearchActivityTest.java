package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.base.BaseBizPageResultResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import unnamed.R;
import unnamed.RequestHandle;
import unnamed.RequestSender;
import unnamed.Router;
import unnamed.ServiceLocator;

/** Searching staff: the contact search (as the contact tab opens it) sends the typed name to the gateway and lists the staff found. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectStaffSearchActivityTest {

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void theTypedNameFindsTheStaff() {
        final List<String> asked = new ArrayList<>();
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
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
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.isSelectMode = false;
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().build("/contactselect/contact_search.html").withLong("tenantId", 5L).withString("staffCode", "s-7")
                .withString("orgCode", "org-1").withSerializable("contactSelectExternalParams", params).navigation(contacts);
        Intent opened = shadowOf(contacts).getNextStartedActivity();
        ContactSelectStaffSearchActivity search = Robolectric.buildActivity(ContactSelectStaffSearchActivity.class, opened).setup().get();

        EditText box = search.findViewById(R.id.contact_search_edit_text);
        box.setText("Han");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Han]", asked.toString());
        View list = search.findViewById(R.id.contact_search_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(texts(list).contains("Han Meimei"));
    }
}
