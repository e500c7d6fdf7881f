package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.dingtalk.permission.compat.avoid.v4.AvoidOnRequestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen asks for a runtime permission through the permission helpers and hears the answer:
 * already granted at once; otherwise after the system's answer, as granted or as refused for good.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String CONTACTS = "android.permission.READ_CONTACTS";

    private static class Answers implements PermissionCallback3 {
        final List<String> heard = new ArrayList<>();
        @Override public void onGranted() { heard.add("granted"); }
        @Override public void onShowRationale() { heard.add("rationale"); }
        @Override public void onDenied() { heard.add("denied"); }
        @Override public void onNeverAsk() { heard.add("never"); }
    }

    private static AvoidOnRequestFragment requestFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AvoidOnRequestFragment) {
                return (AvoidOnRequestFragment) f;
            }
        }
        throw new AssertionError("no request fragment added");
    }

    @Test
    public void grantedPermissionIsReportedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CONTACTS);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Answers answers = new Answers();
        PermissionUtils3.requestPermissionsWithCallback(activity, 7, new String[]{CONTACTS}, answers);
        assertEquals("[granted]", answers.heard.toString());
    }

    @Test
    public void theSystemsAnswerIsReported() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Answers answers = new Answers();
        PermissionUtils3.requestPermissionsWithCallback(activity, 7, new String[]{CONTACTS}, answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", answers.heard.toString());

        // the user refuses and the system will not ask again
        requestFragment(activity).onRequestPermissionsResult(7, new String[]{CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[never]", answers.heard.toString());
    }

    @Test
    public void rationaleAskedAfterTheScreenWentAwayIsAnsweredDenied() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // the user leaves the screen, so it can no longer show a dialog
        controller.pause().saveInstanceState(new Bundle()).stop();
        final List<String> heard = new ArrayList<>();
        PermissionUtils3.requestPermissionsFromActivity(controller.get(), new String[]{CONTACTS},
                new PermissionGrantCallback() {
                    @Override public void onPermissionGranted() { heard.add("granted"); }
                    @Override public void onPermissionDenied() { heard.add("denied"); }
                });
        assertEquals("[denied]", heard.toString());
    }
}
