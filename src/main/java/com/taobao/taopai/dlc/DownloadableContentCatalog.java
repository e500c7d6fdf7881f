package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.io.File;

import io.reactivex.Single;

/**
 * The platform's materials of a channel (the code the page was opened with), and getting one to
 * the device by its id: the platform is asked for the material's download url, then the cache
 * has it.
 */
public class DownloadableContentCatalog {

    public static final int TYPE_MUSIC = 7;
    public static final int TYPE_STICKER = 9;
    public static final int TYPE_TEMPLATE = 13;
    public static final int TYPE_FILTER = 14;

    private final Context context;
    private final DataService dataService;
    private final DownloadableContentCache cache;
    private final int channelCode;
    private CategoryDirectory stickerDirectory;
    private CategoryDirectory musicDirectory;

    public DownloadableContentCatalog(Context context, DataService dataService,
                                      DownloadableContentCache cache, int channelCode) {
        this.context = context;
        this.dataService = dataService;
        this.cache = cache;
        this.channelCode = channelCode;
    }

    public DownloadableContentCache getCache() {
        return cache;
    }

    public CategoryDirectory getStickerDirectory() {
        if (stickerDirectory == null) {
            stickerDirectory = new CategoryDirectory(dataService, channelCode, TYPE_STICKER);
        }
        return stickerDirectory;
    }

    public CategoryDirectory getMusicDirectory() {
        if (musicDirectory == null) {
            musicDirectory = new CategoryDirectory(dataService, channelCode, TYPE_MUSIC);
        }
        return musicDirectory;
    }

    /** The sticker of the known url, unpacked: the item carries its url and unpacked directory. */
    public Single<PasterItemBean> addSticker(String tid, String zipUrl) {
        return cache.addArchiveToCache(TYPE_STICKER, tid, zipUrl).map(dir -> {
            PasterItemBean item = new PasterItemBean();
            item.tid = tid;
            item.zipUrl = zipUrl;
            item.zipPath = dir.getAbsolutePath();
            item.status = 1;
            item.materialType = String.valueOf(TYPE_STICKER);
            return item;
        });
    }

    public Single<PasterItemBean> addSticker(String tid) {
        return downloadUrl(tid).flatMap(url -> addSticker(tid, url));
    }

    public Single<File> addMusic(String tid, int type) {
        return downloadUrl(tid).flatMap(url -> cache.addFileToCache(TYPE_MUSIC, tid, url));
    }

    public Single<File> addFilter(String tid) {
        return downloadUrl(tid).flatMap(url -> cache.addArchiveToCache(TYPE_FILTER, tid, url));
    }

    private Single<String> downloadUrl(String tid) {
        return dataService.getVideoMaterialContentParsedByLwp(tid).map(content -> content.downloadUrl);
    }
}
