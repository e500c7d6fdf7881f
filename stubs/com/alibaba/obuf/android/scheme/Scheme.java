// Stand-in for the scheme of the OBuf binary object codec (com.alibaba.obuf): the callers pass an
// empty Builder, so the scheme carries no settings here.
package com.alibaba.obuf.android.scheme;

public class Scheme {

    public static class Builder {
    }
}
