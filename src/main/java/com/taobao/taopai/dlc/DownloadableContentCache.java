package com.taobao.taopai.dlc;

import java.io.File;

import io.reactivex.Single;

/**
 * The downloaded materials (music, stickers, filters, templates) kept on the device, by type and
 * id. A file or archive already there is given at once; otherwise it is downloaded first.
 */
public interface DownloadableContentCache {

    /** The file of the material, downloaded from url when it is not there yet. */
    Single<File> addFileToCache(int type, String id, String url);

    /** The directory the material's zip archive was unpacked into, downloaded when not there yet. */
    Single<File> addArchiveToCache(int type, String id, String url);
}
