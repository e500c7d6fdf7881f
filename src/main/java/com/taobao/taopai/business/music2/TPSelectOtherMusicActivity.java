package com.taobao.taopai.business.music2;

import android.content.Intent;

import com.taobao.taopai.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.DownloadableContentComponent;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The music page: lists the music of the flow's channel (TPSelectMusicFragment); the chosen music
 * is downloaded and handed back to the recorder (the TPBusinessUtil extras) with RESULT_OK.
 */
public class TPSelectOtherMusicActivity extends BaseActivity {

    DownloadableContentCatalog catalog;
    private DownloadableContentComponent component;
    private Disposable download;

    @Override
    protected void init() {
        component = DaggerDownloadableContentComponent.builder()
                .setContext(this)
                .setParams(mTaopaiParams)
                .get();
        component.inject(this);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TPSelectMusicFragment())
                    .commitNow();
        }
    }

    DownloadableContentComponent getComponent() {
        return component;
    }

    /** Downloads the music and answers with it; a failed download leaves the page open. */
    void onMusicChosen(final PasterItemBean music) {
        if (download != null) {
            download.dispose();
        }
        showProgress();
        download = catalog.addMusic(music.tid, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    dismissProgress();
                    setResult(RESULT_OK, new Intent()
                            .putExtra(TPBusinessUtil.EXTRA_MUSIC_ID, music.tid)
                            .putExtra(TPBusinessUtil.EXTRA_MUSIC_NAME, music.name)
                            .putExtra(TPBusinessUtil.EXTRA_MUSIC_URL, music.url)
                            .putExtra(TPBusinessUtil.EXTRA_MUSIC_PATH, file.getAbsolutePath())
                            .putExtra(TPBusinessUtil.EXTRA_MUSIC_DURATION, music.duration));
                    finish();
                }, error -> {
                    dismissProgress();
                    Log.e("TPSelectOtherMusic", "music download failed", error);
                });
    }

    @Override
    protected void onDestroy() {
        if (download != null) {
            download.dispose();
        }
        super.onDestroy();
    }
}
