package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioJsApiServiceTest {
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
            answers.add("error " + errorCode + " " + errorMsg);
        }

        @Override
        public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) {
            answers.add("error " + errorCode);
        }
    };

    @Test
    public void aPagePlaysAndPausesASavedRecording() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recording_1.mp4");
        assertTrue(recording.createNewFile());
        long rowId = new DBHelper(RuntimeEnvironment.getApplication())
                .insertRecording("recording_1.mp4", recording.getAbsolutePath(), 3000L, "");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioJsApiService api = new AudioJsApiService();
        JSONObject params = new JSONObject();
        params.put("localAudioId", String.valueOf(rowId));
        JsApiRequest request = new JsApiRequest.Builder().setParams(params).build();

        assertTrue(api.handle("playAudio", request, callback));
        assertTrue(api.handle("pauseAudio", request, callback));
        assertTrue(api.handle("stopAudio", request, callback));

        assertEquals("[success, success, success]", answers.toString());
    }

    @Test
    public void aStopWithoutAnIdIsRefusedOnce() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        AudioJsApiService api = new AudioJsApiService();
        JSONObject params = new JSONObject();
        params.put("localAudioId", "1");
        api.handle("playAudio", new JsApiRequest.Builder().setParams(params).build(), callback);
        answers.clear();

        api.handle("stopAudio", new JsApiRequest.Builder().setParams(new JSONObject()).build(), callback);

        assertEquals("[error 12 localAudioId error]", answers.toString());
    }
}
