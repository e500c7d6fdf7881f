package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionListAdapterTest {

    @Test
    public void aConversationRowShowsItsTitleAndUnreadCountAndAMutedOneOnlyADot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DingtalkConversation> items = new ArrayList<>();
        items.add(row("8801:8802", "Project chat", 3, false));
        items.add(row("8801:8803", "Quiet chat", 2, true));
        SessionListAdapter adapter = new SessionListAdapter(activity, null);
        adapter.setItems(items);
        ListView list = new ListView(activity);

        View first = adapter.getView(0, null, list);
        assertEquals("Project chat", ((TextView) first.findViewById(R.id.session_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.session_unread).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.session_notice).getVisibility());

        View second = adapter.getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.session_unread).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.session_notice).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.session_silence).getVisibility());
    }

    @Test
    public void aProfileUpdatePassesOverAVisibleRowWithoutConversation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DingtalkConversation> items = new ArrayList<>();
        items.add(new DingtalkConversation());
        items.add(row("8801:8802", "Project chat", 0, false));
        SessionListAdapter adapter = new SessionListAdapter(activity, null);
        adapter.setItems(items);
        adapter.getView(1, null, new ListView(activity));
        UserProfileObject profile = new UserProfileObject();
        profile.uid = 8802;

        adapter.updateUserProfile(profile);

        assertNull(items.get(0).mediaIdList);
    }

    private static DingtalkConversation row(String cid, String title, int unread, boolean muted) {
        AIMConversation aim = new AIMConversation();
        aim.cid = cid;
        aim.title = title;
        aim.redPoint = unread;
        aim.muteNotification = muted;
        DingtalkConversation conversation = new DingtalkConversation();
        conversation.mConversation = ConversationImpl.createFrom(aim);
        return conversation;
    }
}
