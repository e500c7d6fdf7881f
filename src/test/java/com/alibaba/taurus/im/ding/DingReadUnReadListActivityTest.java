package com.alibaba.taurus.im.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingReadCountInfo;
import com.alibaba.taurus.im.ding.model.DingReadInfoModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;
import com.alibaba.taurus.im.ding.repository.DingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.R;
import unnamed.ServiceLocator;

/**
 * Who read a ding: the screen lists the ding's receivers who have not read it and those who have,
 * a row each.
 */
@RunWith(RobolectricTestRunner.class)
public class DingReadUnReadListActivityTest {

    private static Staff staff(long id, String name) {
        Staff staff = new Staff();
        staff.account = new Staff.Account();
        staff.setAccountId(id);
        staff.setName(name);
        return staff;
    }

    @Test
    public void listsUnreadAndReadReceivers() {
        final String[] asked = new String[1];
        ServiceLocator.registerService(DingService.class, new DingService() {
            @Override public void sendDing(DingSendModel m, ApiCallback<Boolean> cb) { }
            @Override public void ackDing(String msgId, ApiCallback<Boolean> cb) { }
            @Override public void listDings(String tab, String cursor, String direction, ApiCallback<DingListModel> cb) { }
            @Override public void queryReadCounts(String msgId, int requireList, ApiCallback<List<DingReadCountInfo>> cb) { }

            @Override
            public void queryReadInfo(String dingId, ApiCallback<DingReadInfoModel> callback) {
                asked[0] = dingId;
                DingReadInfoModel info = new DingReadInfoModel();
                info.readList.add(staff(1L, "Li"));
                info.unreadList.add(staff(2L, "Wang"));
                info.unreadList.add(staff(3L, "Zhao"));
                callback.onSuccess(info);
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingReadUnReadListActivity.class);
        intent.putExtra("DingId", "d42");
        DingReadUnReadListActivity screen = Robolectric.buildActivity(DingReadUnReadListActivity.class, intent).setup().get();

        assertEquals("d42", asked[0]);
        RecyclerView unread = screen.findViewById(R.id.ding_unread_list);
        RecyclerView read = screen.findViewById(R.id.ding_read_list);
        assertEquals(2, unread.getAdapter().getItemCount());
        assertEquals(1, read.getAdapter().getItemCount());
        // Both unread receivers' rows are laid out in the list, each showing its name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, unread.getChildCount());
        assertEquals("Zhao", ((TextView) unread.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(unread.getChildAt(1).getBottom() <= unread.getHeight());
    }
}
