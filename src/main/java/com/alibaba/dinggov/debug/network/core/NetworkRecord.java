package com.alibaba.dinggov.debug.network.core;

import com.alibaba.dinggov.debug.network.base.Request;
import com.alibaba.dinggov.debug.network.base.Response;

import java.io.Serializable;

/**
 * One recorded network call: its request and response, the response body, the times (epoch
 * milliseconds) and the sizes in bytes.
 */
public class NetworkRecord implements Serializable {
    public String mRequestId;
    public Request mRequest;
    public Response mResponse;
    public String mResponseBody;
    public long startTime;
    public long endTime;
    public long requestLength;
    public long responseLength;

    public boolean isPostRecord() {
        return mRequest != null && "POST".equalsIgnoreCase(mRequest.method);
    }

    public boolean isGetRecord() {
        return mRequest != null && "GET".equalsIgnoreCase(mRequest.method);
    }

    /** Case-sensitive substring match on the request's URL. */
    public boolean filter(String filterStr) {
        return mRequest != null && mRequest.url != null && mRequest.url.contains(filterStr);
    }
}
