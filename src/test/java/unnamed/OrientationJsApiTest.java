package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationJsApiTest {
    private final List<String> answers = new ArrayList<>();

    private final JsApiCallback callback = new JsApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add("success");
        }

        @Override
        public void onSuccessRaw(Object rawResult) {
            answers.add("raw");
        }

        @Override
        public void onError(String errorCode) {
            answers.add("error " + errorCode);
        }

        @Override
        public void onErrorMessage(String errorCode, String errorMsg) {
            answers.add("error " + errorCode);
        }

        @Override
        public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) {
            answers.add("error " + errorCode);
        }
    };

    @Test
    public void rotateViewTurnsThePageAndAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JsApiRequest request = new JsApiRequest.Builder().setActivity(activity).build();
        OrientationJsApi api = new OrientationJsApi();

        assertTrue(api.handle("rotateView", request, callback));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("success", answers.get(0));

        assertTrue(api.handle("resetView", request, callback));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(api.handle("other", request, callback));
        assertEquals(2, answers.size());
    }
}
