package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.clip.TPVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPMergeVideoActivityTest {

    /**
     * The recorded clips are exported into one video, each clip after the other, which is handed to
     * the upload list; with no home page configured the page closes back to the editor with its
     * parameters.
     */
    @Test
    public void clipsAreExportedAndHandedToUpload() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip0.mp4");
        File clip1 = new File(app.getCacheDir(), "clip1.mp4");
        Files.write(clip.toPath(), "clip zero".getBytes("UTF-8"));
        Files.write(clip1.toPath(), "clip one".getBytes("UTF-8"));
        SessionClient session = new SessionBootstrap(app).createSessionClient(null);
        ProjectCompat.setClipList(session.getProject(), List.of(new TPVideoBean(clip.getPath(), 2_000_000),
                new TPVideoBean(clip1.getPath(), 1_000_000)));
        ShareVideoInfo info = new ShareVideoInfo();

        Intent intent = TPMergeVideoActivity.newIntent(app, session, info);
        ActivityController<TPMergeVideoActivity> controller = Robolectric.buildActivity(TPMergeVideoActivity.class, intent);
        controller.get().setTheme(R.style.Theme_Taopai_Taobao);
        TPMergeVideoActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNotNull(info.mLocalVideoPath);
        assertEquals("clip zeroclip one", new String(Files.readAllBytes(new File(info.mLocalVideoPath).toPath()), "UTF-8"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaopaiParams params = (TaopaiParams) shadowOf(activity).getResultIntent()
                .getSerializableExtra(TaopaiParams.KEY_ENTER_PARAM);
        assertEquals(ReturnType.EDIT, params.returnPage);
        assertEquals(info.mLocalVideoPath, params.videoPath);

        for (int i = 0; i < 1500 && info.fileUrl == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(info.fileUrl);
    }
}
