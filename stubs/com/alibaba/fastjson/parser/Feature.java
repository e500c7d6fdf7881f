// Stand-in for fastjson's parser Feature (com.alibaba:fastjson): parse options. The Gson-backed parser
// reads non-public fields always, so SupportNonPublicField needs no extra handling.
package com.alibaba.fastjson.parser;

public enum Feature {
    SupportNonPublicField
}
