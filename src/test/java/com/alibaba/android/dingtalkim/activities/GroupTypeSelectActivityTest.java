package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.R;

/** Creating a group: its type picker, given the user's one organisation, makes it an enterprise group of it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTypeSelectActivityTest {

    @Test
    public void pickingTheOrganisationRowSelectsAnEnterpriseGroupOfIt() {
        OrgIdNameObject org = new OrgIdNameObject();
        org.orgId = 9141L;
        org.orgName = "Acme";
        final GroupTagOrgIdsObject tagOrgIds = new GroupTagOrgIdsObject();
        tagOrgIds.innerOrgIds = new ArrayList<>(Collections.singletonList(org));

        // Opened as the group creation screen opens it.
        Activity creating = Robolectric.buildActivity(Activity.class).setup().get();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(creating).to("https://qr.dingtalk.com/group_type_select.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_key_group_tag_org_model", tagOrgIds);
                intent.putExtra("org_id", 0L);
                return intent;
            }
        });
        Intent opened = shadowOf(creating).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(new ComponentName(creating, GroupTypeSelectActivity.class), opened.getComponent());

        final Intent[] selected = new Intent[1];
        LocalBroadcastManager.getInstance(creating).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selected[0] = intent;
            }
        }, new IntentFilter("action_group_type_selected"));

        GroupTypeSelectActivity picker = Robolectric.buildActivity(GroupTypeSelectActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.cell_org).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(selected[0]);
        assertEquals(2L, selected[0].getLongExtra("intent_key_conversation_tag", 0L));
        OrgIdNameObject owner = selected[0].getParcelableExtra("intent_key_group_org_owner");
        assertEquals(9141L, owner.orgId);
        assertTrue(picker.isFinishing());
    }
}
