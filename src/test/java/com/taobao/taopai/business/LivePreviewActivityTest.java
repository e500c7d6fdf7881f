package com.taobao.taopai.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.clip.TPVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewActivityTest {

    /** Deleting the selected (last) clip and leaving hands back the recording numbers of the rest. */
    @Test
    public void deleteSelectedClipAndReturnTheRest() {
        SessionClient session = new SessionBootstrap(RuntimeEnvironment.getApplication())
                .createSessionClient(null);
        Project project = session.getProject();
        ProjectCompat.setClipList(project, List.of(new TPVideoBean("/a.mp4", 1_000_000),
                new TPVideoBean("/b.mp4", 2_000_000), new TPVideoBean("/c.mp4", 3_000_000)));
        Intent intent = new Intent();
        session.fillSessionData(intent);

        ActivityController<LivePreviewActivity> controller = Robolectric.buildActivity(LivePreviewActivity.class, intent);
        controller.get().setTheme(R.style.Theme_Taopai_Taobao);
        LivePreviewActivity activity = controller.setup().get();

        activity.findViewById(R.id.btn_remove_item).performClick();
        assertEquals(2, ProjectCompat.getVideoTrackGroup(project).getChildNodes().getLength());

        activity.findViewById(R.id.btn_exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new int[]{0, 1}, LivePreviewActivity.getSelection(shadowOf(activity).getResultIntent()));
    }
}
