// Stand-in for the Doraemon request CacheClient (not published): where a cacheable request saves its
// downloaded body (whole or in segments) and reads it back instead of downloading again.
package com.alibaba.doraemon.request;

import java.io.InputStream;

public interface CacheClient {
    boolean onSaveData(Request request, InputStream in, long totalLength, byte[] headers);

    boolean onSaveSegmentData(Request request, long offset, InputStream in, boolean finished, byte[] headers);

    Response onReadData(Request request);

    boolean onRemoveData(Request request);
}
