package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {

    /** The chat header plugin the app context registers shows the chat's header when refreshed. */
    @Test
    public void refreshShowsTheChatHeader() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View header = new View(activity);
        header.setVisibility(View.GONE);
        HeaderPlugin.HeaderContext context = new HeaderPlugin.HeaderContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public View getHeaderView() {
                return header;
            }
        };
        ChatBackground.Factory2 factory = new ChatBackground.Factory2();

        factory.create(context).refresh();

        assertEquals(View.VISIBLE, header.getVisibility());
    }
}
