package com.taobao.taopai.mafia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.taobao.taopai.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MafiaMainActivityTest {

    /** Each button shows what the device supports; sound follows the microphone. */
    @Test
    public void buttonsShowTheConfigurationChecks() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        MafiaMainActivity activity = Robolectric.buildActivity(MafiaMainActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.taopai_result);

        activity.findViewById(R.id.taopai_audio).performClick();
        assertEquals("audio = true", result.getText().toString());

        activity.findViewById(R.id.taopai_subtitles).performClick();
        assertEquals("subtitles = true", result.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        activity.findViewById(R.id.taopai_audio).performClick();
        assertEquals("audio = false", result.getText().toString());
    }
}
