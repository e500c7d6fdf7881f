package com.taobao.taopai.business.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.common.TPAdapterInstance;

/**
 * A page of the recording flow. It reads the parameters the flow was opened with (the
 * "taopai_enter_param" extra, else the query of the page url), joins the flow's session (the
 * project handed on in the extras, else a new one) and then lets the page build itself in init().
 * TPControllerManager knows the page while it is open.
 */
public class BaseActivity extends AppCompatActivity {

    protected TaopaiParams mTaopaiParams;
    protected SessionBootstrap bootstrap;
    protected SessionClient session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TPControllerManager.onPageCreated(this);
        if (TPAdapterInstance.mNavAdapter == null) {
            TPAdapterInstance.mNavAdapter = new TPNavAdapter(getPackageName());
        }
        Object params = getIntent().getSerializableExtra(TaopaiParams.KEY_ENTER_PARAM);
        mTaopaiParams = params instanceof TaopaiParams ? (TaopaiParams) params
                : TaopaiParams.from(getIntent().getData());
        bootstrap = new SessionBootstrap(this);
        session = bootstrap.createSessionClient(getIntent().getExtras());
        init();
    }

    public TaopaiParams getTaopaiParams() {
        return mTaopaiParams;
    }

    /** Builds the page; the parameters and the session are there by now. */
    protected void init() {
    }

    @Override
    protected void onDestroy() {
        TPControllerManager.onPageDestroyed(this);
        super.onDestroy();
    }

    /** Set by a page whose result the flow's caller should get when it closes. */
    protected boolean returnValid;

    private UploadManagerClient uploadClient;

    protected UploadManagerClient getUploadClient() {
        if (uploadClient == null) {
            uploadClient = new UploadManagerClient(this);
        }
        return uploadClient;
    }

    /** Uploads the flow's video (mTaopaiParams.videoPath) and its cover, then ends the flow. */
    protected void syncUpload() {
        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = mTaopaiParams.videoPath;
        info.mLocalVideoCoverPath = mTaopaiParams.coverImagePath;
        syncUpload(info, true, null);
    }

    /**
     * Uploads the video now rather than through the upload list; once it is up, the flow ends
     * with its result and the uploaded file's id and url.
     */
    protected void syncUpload(final ShareVideoInfo info, boolean showProgress, PublishTracker tracker) {
        getUploadClient().newWeitaoUpload(info, tracker).subscribe(uploaded -> runOnUiThread(() -> {
            dismissProgress();
            Bundle result = new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setVideoPath(uploaded.mLocalVideoPath)
                    .get();
            result.putString("fileId", uploaded.fileId);
            result.putString("fileUrl", uploaded.fileUrl);
            result.putString("coverUrl", uploaded.coverUrl);
            finishSession(result);
        }), error -> runOnUiThread(() -> {
            dismissProgress();
            Log.e("BaseActivity", "upload failed", error);
        }));
    }

    /** Ends the flow: its pages close and hand the result back. */
    protected void finishSession(Bundle result) {
        TPControllerManager.getInstance(this).popAll(new Intent().putExtras(result));
    }

    @Override
    public void finish() {
        if (returnValid) {
            setResult(RESULT_OK, new Intent().putExtra(TaopaiParams.KEY_ENTER_PARAM, mTaopaiParams));
        }
        super.finish();
    }

    /** Hides the progress a page shows; pages with a progress view override it. */
    /** False when the device cannot run the page; the recorder then starts nothing. */
    protected boolean supported = true;

    private android.app.ProgressDialog progress;

    public void showProgress() {
        showProgress(0);
    }

    /** A progress dialog with the message (0 for none) until dismissProgress. */
    public void showProgress(int message) {
        if (progress == null) {
            progress = new android.app.ProgressDialog(this);
            progress.setCancelable(false);
        }
        progress.setMessage(message == 0 ? null : getString(message));
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    protected void finishPage() {
        finish();
    }

    /** True when the flow was opened to hand its result back to a page. */
    protected boolean isReturnPage() {
        return !TextUtils.isEmpty(mTaopaiParams.returnPage);
    }

    /** Leaves this page for where the flow goes on. */
    protected void goNext() {
        finish();
    }
}
