/*
 * Bridges the web page's audio calls to an AudioService. handle matches the API name
 * case-insensitively and routes it to recording, upload, playback and download helpers. Each
 * helper reports back through the JsApiCallback, using error code "12" on failure. Playback ids go
 * through AudioDbHelper, which turns a local audio id into a file path. The localAudioId field
 * remembers the id last passed to playAudio, and stop, pause and resume act only when the request
 * names that same id.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AudioJsApiService implements JsApiService {

    private String mediaId;
    /**
     * Set by playAudio before playback is attempted and never cleared here. It therefore stays set
     * even if startPlayback fails. Stop, pause and resume compare against it case-insensitively.
     */
    private String localAudioId;
    /**
     * One AudioService per instance. The recording and playback calls all go through it, so
     * related calls must reach the same AudioJsApiService instance to see each other's state.
     */
    private AudioService audioService = new AudioService();
    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<String>();
        apiList.add("downloadAudio");
        apiList.add("onRecordAudioEnd");
        apiList.add("pauseAudio");
        apiList.add("playAudio");
        apiList.add("resumeAudio");
        apiList.add("startRecordAudio");
        apiList.add("stopAudio");
        apiList.add("stopRecordAudio");
        return apiList;
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack) {
        // Returns false only for names outside the list from getApiNames, which leaves the call
        // for other services to handle.
        boolean callResult = true;
        JSONObject params = request.getParams();

        if ("downloadAudio".equalsIgnoreCase(apiName)) {
            downloadAudio(params, callBack);
        }
        else if ("onRecordAudioEnd".equalsIgnoreCase(apiName)) {
            listenRecordEnd(callBack);
        }
        else if ("pauseAudio".equalsIgnoreCase(apiName)) {
            pauseAudio(params, callBack);
        }
        else if ("playAudio".equalsIgnoreCase(apiName)) {
            playAudio(params, callBack);
        }
        else if ("resumeAudio".equalsIgnoreCase(apiName)) {
            resumeAudio(params, callBack);
        }
        else if ("startRecordAudio".equalsIgnoreCase(apiName)) {
            startRecording(request.getActivity(), params, callBack);
        }
        else if ("stopAudio".equalsIgnoreCase(apiName)) {
            stopAudio(params, callBack);
        }
        else if ("stopRecordAudio".equalsIgnoreCase(apiName)) {
            stopRecording(callBack);

        }
        else {
            callResult = false;
        }
        return callResult;
    }

    private void startRecording(Activity activity, final JSONObject params, final JsApiCallback callBack) {
        // Recording starts only from onGranted, and the permission request is made with request
        // code 0.
        PermissionHelper.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, 0, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                int maxDuration = 60;
                if (params != null) {
                    try {
                        // getInteger returns an Integer, so a missing key unboxes null and throws;
                        // the catch turns that into the 60-second default.
                        maxDuration = params.getInteger("maxDuration");
                    }
                    catch (Exception e) {
                        maxDuration = 60;
                    }
                }

                boolean bRet = audioService.startRecord(maxDuration);
                if (bRet) {
                    callBack.onSuccess(null);
                }
                else {
                    callBack.onErrorMessage("12", "start record fail");
                }
            }
        });
    }

    private void stopRecording(final JsApiCallback callBack) {
        Log.d("AudioJsApiService", "stop Record Audio");
        // stopRecord's result is kept in the field. An empty or null id means no recording was
        // produced, so the upload is skipped and an error is reported.
        mediaId = audioService.stopRecord();
        if (TextUtils.isEmpty(mediaId)) {
            callBack.onErrorMessage("12", "stop record fail");
        }
        else {
            audioService.uploadAudio(mediaId, new RecordUploadListener() {
                @Override
                public void onUploadSuccess(String mediaId, int duration) {
                    JSONObject result = new JSONObject();
                    result.put("mediaId", mediaId);
                    result.put("duration", duration);
                    callBack.onSuccess(result);

                }

                @Override
                public void onUploadFailed(int errorMaycode, String errorMessage) {
                    callBack.onErrorMessage("12", "upload record fail");
                }
            });
        }
    }

    private void listenRecordEnd(final JsApiCallback callBack) {

        // Registers a listener that holds this request's callback. A later recording end or
        // failure is then reported to the page, with the same mediaId/duration shape as an upload
        // success.
        audioService.setRecordListener(new RecordListener() {
            @Override
            public void onRecordSuccess(String mediaId, int duration) {
                JSONObject result = new JSONObject();
                result.put("mediaId", mediaId);
                result.put("duration", duration);
                callBack.onSuccess(result);
            }

            @Override
            public void onRecordFailed(int errorMaycode, String message) {
                callBack.onErrorMessage("12", "record fail");
            }
        });

    }

    private void playAudio(JSONObject params, final JsApiCallback callBack) {
        localAudioId = params.getString("localAudioId");
        AudioDbHelper audioHelper = new AudioDbHelper();
        // getFilePath yields "" when no row matches, and that empty path is still handed to
        // startPlayback.
        String filePath = audioHelper.getFilePath(localAudioId);
        boolean bRet = audioService.startPlayback(filePath);
        if (bRet) {
            callBack.onSuccess(null);
        }
        else {
            callBack.onErrorMessage("12", "play fail");
        }
    }

    private void stopAudio(JSONObject params, final JsApiCallback callBack) {
        String requestedAudioId = params.getString("localAudioId");
        // Rejects the request when nothing has been played yet, before any id comparison is made.
        if (TextUtils.isEmpty(localAudioId)) {
            callBack.onErrorMessage("12", "not playing");
            return;
        }
        // Example: after playAudio with "A1", a stop request for "a1" passes, while one for "B2"
        // gets "localAudioId error".
        if (!localAudioId.equalsIgnoreCase(requestedAudioId)) {
            callBack.onErrorMessage("12", "localAudioId error");
            return;
        }

        boolean bRet = audioService.stopPlayback();
        if (bRet) {
            callBack.onSuccess(null);
        }
        else {
            callBack.onErrorMessage("12", "stop fail");
        }
    }

    private void pauseAudio(JSONObject params, final JsApiCallback callBack) {

        String requestedAudioId = params.getString("localAudioId");
        Log.d("AudioJsApiService", "localAuduiId:" + requestedAudioId);
        if (TextUtils.isEmpty(localAudioId)) {
            callBack.onErrorMessage("12", "not playing");
            return;
        }
        if (!localAudioId.equalsIgnoreCase(requestedAudioId)) {
            callBack.onErrorMessage("12", "localAudioId error");
            return;
        }
        boolean bRet = audioService.pausePlayback();
        if (bRet) {
            callBack.onSuccess(null);
        }
        else {
            callBack.onErrorMessage("12", "pause fail");
        }
    }

    private void resumeAudio(JSONObject params, final JsApiCallback callBack) {
        String requestedAudioId = params.getString("localAudioId");
        if (TextUtils.isEmpty(localAudioId)) {
            callBack.onErrorMessage("12", "not playing");
            return;
        }
        if (!localAudioId.equalsIgnoreCase(requestedAudioId)) {
            callBack.onErrorMessage("12", "localAudioId error");
            return;
        }
        boolean bRet = audioService.resumePlayback();
        if (bRet) {
            callBack.onSuccess(null);
        }
        else {
            callBack.onErrorMessage("12", "resume fail");
        }
    }

    private void downloadAudio(JSONObject params, final JsApiCallback callBack) {
        String mediaId = params.getString("mediaId");
        if (TextUtils.isEmpty(mediaId)) {
            callBack.onErrorMessage("12", "download fail, mediaId is empty");
            return;
        }

        // A false return means the fetch did not start and is reported at once. Otherwise the
        // result arrives later through the listener, which forwards the service's own error
        // message on failure.
        boolean bRet = audioService.fetchAudio(mediaId, new DownloadListener2() {
            @Override
            public void onDownloadSuccess(String localaudioId) {
                JSONObject result = new JSONObject();
                result.put("localAudioId", localaudioId);
                Log.i("downloadCheck", "download finished localAudioId: " + localaudioId);
                callBack.onSuccess(result);
            }

            @Override
            public void onDownloadFailed(int errorMaycode, String errorMessage) {
                callBack.onErrorMessage("12", errorMessage);
            }
        });
        if (!bRet) {
            callBack.onErrorMessage("12", "download fail");
        }
    }
	@Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
