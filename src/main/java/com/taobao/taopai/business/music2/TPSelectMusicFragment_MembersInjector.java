package com.taobao.taopai.business.music2;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

/** Sets the music list's catalog. */
public final class TPSelectMusicFragment_MembersInjector {

    private TPSelectMusicFragment_MembersInjector() {
    }

    public static void injectCatalog(TPSelectMusicFragment instance, DownloadableContentCatalog catalog) {
        instance.catalog = catalog;
    }
}
