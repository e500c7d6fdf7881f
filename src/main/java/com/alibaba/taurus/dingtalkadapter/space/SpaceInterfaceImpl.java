package com.alibaba.taurus.dingtalkadapter.space;

import android.text.TextUtils;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;

import unnamed.FileTypeHelper;

/**
 * 空间对外实现类
 */
public class SpaceInterfaceImpl extends SpaceInterface {
    @Override
    public int getFileIconByFileNameAndMineType(String fileName, String mimeType, String autoRelativeParentPath) {
        // A null or empty file name yields 0. The MIME type and parent path are never consulted.
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        return FileTypeHelper.getIconRes(FileTypeHelper.getFileType(fileName, ""));
    }
}
