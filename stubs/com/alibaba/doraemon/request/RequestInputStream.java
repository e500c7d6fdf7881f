// Stand-in for the Doraemon RequestInputStream (not published): the body of a response, with its
// length and all of it as bytes.
package com.alibaba.doraemon.request;

import java.io.InputStream;

public abstract class RequestInputStream extends InputStream {
    public abstract int length();

    public abstract byte[] toBytes();
}
