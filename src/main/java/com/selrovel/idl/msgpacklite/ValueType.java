package com.selrovel.idl.msgpacklite;

/**
 * The kinds of packed values, as the first byte of each tells them.
 */
public enum ValueType {
    NIL,
    BOOLEAN,
    INTEGER,
    FLOAT,
    RAW,
    ARRAY,
    MAP,
    DATE
}
