/*
 * Carries download results to DownloadListener callbacks: the byte range, the data or file path,
 * lengths, a checksum value and timing statistics. Every field is a plain settable value with no
 * validation. DownloadStatisticObject is built through its Builder and attached with
 * setDownloadStatisticsObject.
 */
package com.selrovel.protocol.file.download;

import java.io.Serializable;

public class FileSegment implements Serializable {
    private static final long serialVersionUID = 775839604730089089L;
    private long mStart;

    private long mEnd;

    /**
     * The array reference is stored and returned without copying, so the setter's caller and every
     * getter share one array.
     */
    private byte[] mData;

    /**
     * Neither length is derived here from start and end; each holds only what its setter was
     * given.
     */
    private long mTotalLength;

    private long mRangeLength;

    private String mFilePath;

    private long mCrc64;

    private String mUpdateAuthCode;

    private DownloadStatisticObject mDownloadStatisticsObject;

    /**
     * Read-only view of timing and cache-miss figures; because there are no setters, the fields
     * can be filled only through Builder.
     */
    public static class DownloadStatisticObject implements Serializable {
        private long mRecvRpcRequestTime;
        private long mStartRequestOssTime;
        private long mRecvOssFirstPacketRt;
        private long mRecvOssCompleteRt;
        private boolean mMissLocalAndBackToOrigin;

        public long recvRpcRequestTime() {
            return mRecvRpcRequestTime;
        }

        public long startRequestOssTime() {
            return mStartRequestOssTime;
        }

        public long recvOssFirstPacketRt() {
            return mRecvOssFirstPacketRt;
        }

        public long recvOssCompleteRt() {
            return mRecvOssCompleteRt;
        }

        public boolean missLocalAndBackToOrigin() {
            return mMissLocalAndBackToOrigin;
        }

        public static final class Builder {
            /**
             * Each Builder owns a single object, and build returns that same instance, so calling
             * a setter after build changes the object already handed out; use a new Builder for
             * each result.
             */
            private DownloadStatisticObject mObject = new DownloadStatisticObject();

            public Builder recvRpcRequestTime(long time) {
                mObject.mRecvRpcRequestTime = time;
                return this;
            }

            public Builder startRequestOssTime(long time) {
                mObject.mStartRequestOssTime = time;
                return this;
            }

            public Builder recvOssFirstPacketRt(long rt) {
                mObject.mRecvOssFirstPacketRt = rt;
                return this;
            }

            public Builder recvOssCompleteRt(long rt) {
                mObject.mRecvOssCompleteRt = rt;
                return this;
            }

            public Builder missLocalAndBackToOrigin(boolean missed) {
                mObject.mMissLocalAndBackToOrigin = missed;
                return this;
            }

            public DownloadStatisticObject build() {
                return mObject;
            }
        }
    }

    /**
     * All fields start at zero, false or null until the setters fill them.
     */
    public FileSegment() {
    }

    public long getCrc64() {
        return mCrc64;
    }

    public void setCrc64(long crc64) {
        this.mCrc64 = crc64;
    }

    public void setDownloadStatisticsObject(DownloadStatisticObject object) {
        mDownloadStatisticsObject = object;
    }

    public DownloadStatisticObject getDownloadStatisticsObject() {
        return mDownloadStatisticsObject;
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

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }

    public long getRangeLength() {
        return mRangeLength;
    }

    public void setRangeLength(long rangeLength) {
        mRangeLength = rangeLength;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Deprecated; the three-argument Downloader.download takes a Controller directly.
     */
    @Deprecated
    public Downloader.Controller getController() {
        return mController;
    }

    @Deprecated
    public void setController(Downloader.Controller downloadController) {
        mController = downloadController;
    }

    public String getUpdateAuthCode() {
        return mUpdateAuthCode;
    }

    public void setUpdateAuthCode(String updateAuthCode) {
        this.mUpdateAuthCode = updateAuthCode;
    }

    @Deprecated
    private Downloader.Controller mController;
}
