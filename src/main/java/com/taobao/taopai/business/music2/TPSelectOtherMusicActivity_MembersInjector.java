package com.taobao.taopai.business.music2;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

/** Sets the music page's catalog. */
public final class TPSelectOtherMusicActivity_MembersInjector {

    private TPSelectOtherMusicActivity_MembersInjector() {
    }

    public static void injectCatalog(TPSelectOtherMusicActivity instance, DownloadableContentCatalog catalog) {
        instance.catalog = catalog;
    }
}
