package com.taobao.taopai.business.module.capture;

import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

/** Where the sticker panel is in the material catalog: the category it shows. */
public class CatalogNavigation {

    private final DownloadableContentCatalog catalog;
    private CategoryDirectory current;

    public CatalogNavigation(DownloadableContentCatalog catalog, CategoryDirectory root) {
        this.catalog = catalog;
        this.current = root;
    }

    public CategoryDirectory getCurrent() {
        return current;
    }

    public DownloadableContentCatalog getCatalog() {
        return catalog;
    }
}
