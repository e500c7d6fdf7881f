/*
 * Defines a local file preview plugin that a Factory builds from PreviewParams, which supply the
 * activity, the file id and name, and a service that downloads and decrypts the file; release is
 * the plugin's only method.
 */
package com.alibaba.android.dingtalkim.base.plugins;

import android.app.Activity;

import com.alibaba.wukong.Callback;

import java.io.Serializable;

import unnamed.PluginFactory;

/**
 * 本地文件预览插件
 */
public interface ChatLocalFilePreviewPlugin {

    /**
     * Extends Serializable so an implementation can be stored or passed in serialized form; the
     * result arrives through the String callback.
     */
    interface DownloadAndDecryptService extends Serializable {

        void downloadAndDecrypt(String fileId, String fileName, Callback<String> callback);
    }

    interface PreviewParams {

        Activity getActivity();

        DownloadAndDecryptService getDownloadService();

        String getFileId();

        String getFileName();
    }

    interface Factory extends PluginFactory<PreviewParams, ChatLocalFilePreviewPlugin> {

    }

    void release();
}
