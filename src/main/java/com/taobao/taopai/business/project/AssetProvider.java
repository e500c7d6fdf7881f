package com.taobao.taopai.business.project;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** The app's bundled files a template may name instead of downloaded ones. */
public class AssetProvider {

    private final AssetManager assets;

    public AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    public boolean exists(String path) {
        try (InputStream in = assets.open(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream open(String path) throws IOException {
        return assets.open(path);
    }
}
