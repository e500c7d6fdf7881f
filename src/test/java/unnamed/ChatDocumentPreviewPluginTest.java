package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.android.dingtalkim.base.plugins.ChatLocalFilePreviewPlugin;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.docbiz.ui.GovDingPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatDocumentPreviewPluginTest {

    @Test
    public void aLocalPdfOfTheChatOpensInThePdfViewer() {
        try {
            AppStateTracker.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException alreadyTracking) {
            // the app's start already tracks the activities
        }
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLocalFilePreviewPlugin.PreviewParams pdf = params(activity, "/sdcard/docs/report.pdf", "report.pdf");
        ChatLocalFilePreviewPlugin.Factory factory = new ChatDocumentPreviewPlugin.PreviewPluginFactory();

        assertFalse(factory.matches(params(activity, "/sdcard/docs/song.mp3", "song.mp3")));
        assertTrue(factory.matches(pdf));
        tapWindowPassed();
        factory.create(pdf).release();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GovDingPdfActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/sdcard/docs/report.pdf", opened.getStringExtra("File_Path"));
    }

    /**
     * Taps within half a second of the last one are ignored; the last tap's time is static and the
     * clock starts again with each test, so an earlier test's tap may lie ahead of this test's clock.
     */
    public static void tapWindowPassed() {
        ReflectionHelpers.setStaticField(ChatDocumentPreviewPlugin.class, "lastClickTime", SystemClock.elapsedRealtime() - 1000);
    }

    private static ChatLocalFilePreviewPlugin.PreviewParams params(final Activity activity, final String fileId,
            final String fileName) {
        return new ChatLocalFilePreviewPlugin.PreviewParams() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ChatLocalFilePreviewPlugin.DownloadAndDecryptService getDownloadService() {
                return null;
            }

            @Override
            public String getFileId() {
                return fileId;
            }

            @Override
            public String getFileName() {
                return fileName;
            }
        };
    }
}
