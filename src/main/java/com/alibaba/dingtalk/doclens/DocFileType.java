package com.alibaba.dingtalk.doclens;

/**
 * What a document scan is handed on as: its corrected pages as pictures, or one PDF of them.
 */
public enum DocFileType {
    IMAGE,
    PDF
}
