// Stand-in for fastjson's JSONToken (com.alibaba:fastjson): token codes and their text. Only the
// structural tokens are named; callers test whether text starts with the name of LBRACKET.
package com.alibaba.fastjson.parser;

public final class JSONToken {
    public static final int LBRACE = 12;
    public static final int RBRACE = 13;
    public static final int LBRACKET = 14;
    public static final int RBRACKET = 15;
    public static final int COMMA = 16;
    public static final int COLON = 17;

    private JSONToken() {
    }

    public static String name(int value) {
        switch (value) {
            case LBRACE:
                return "{";
            case RBRACE:
                return "}";
            case LBRACKET:
                return "[";
            case RBRACKET:
                return "]";
            case COMMA:
                return ",";
            case COLON:
                return ":";
            default:
                return "Unknown";
        }
    }
}
