/*
 * Serializable description of one download request: the URI, a start and end, a large flag and
 * extra request data that travel with the item to the task. The constructor sets only the URI.
 * Every other field is optional, and all of them are plain mutable values with no checks.
 */
package com.selrovel.protocol.file.download;

import java.io.Serializable;
import java.util.Map;

public class FileItem implements Serializable{

    private static final long serialVersionUID = -7476868050056310869L;
    private  String mUri;

    private long mStart;

    /**
     * Defaults to -1 while start defaults to 0; neither downloader in this package changes them.
     */
    private long mEnd=-1;

    private boolean isLarge=false;

    private String mBizName;

    /**
     * The map references are stored and returned as given, so later changes made by the caller
     * show through.
     */
    private Map<String, String> mAuthInfo;

    private String mBizType;
    private Map<String, String> mBizEntity;

    public FileItem(String uri){
        mUri=uri;
    }
    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public long getStart() {
        return mStart;
    }

    public void setStart(long start) {
        mStart = start;
    }

    public long getEnd() {
        return mEnd;
    }

    public void setEnd(long end) {
        mEnd = end;
    }

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean large) {
        isLarge = large;
    }

    public String getBizName() {
        return mBizName;
    }

    public void setBizName(String bizName) {
        mBizName = bizName;
    }

    public Map<String, String> getAuthInfo() {
        return mAuthInfo;
    }

    public void setAuthInfo(Map<String, String> authInfo) {
        mAuthInfo = authInfo;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    public Map<String, String> getBizEntity() {
        return mBizEntity;
    }

    public void setBizEntity(Map<String, String> bizEntity) {
        mBizEntity = bizEntity;
    }
}
