/*
 * Describes a document to open: its type as one of the DocumentType file extensions, its file
 * path, and whether it is local, which is true unless set otherwise.
 */
package com.alibaba.taurus.docinterface;

import android.support.annotation.NonNull;

public class Document {
    @DocumentType
    public String type;
    public String filePath;
    public boolean isLocal = true;

    @NonNull
    @Override
    public String toString() {
        return "Document{" +
                "type='" + type + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }

    public @interface DocumentType {
        String EXCEL =  "xls";
        String EXCELX =  "xlsx";
        String WORD =  "doc";
        String WORDX =  "docx";
        String PPT =  "ppt";
        String PPTX =  "pptx";
        String PDF =  "pdf";
        String WPS =  "wps";
    }
}
