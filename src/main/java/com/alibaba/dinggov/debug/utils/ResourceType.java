package com.alibaba.dinggov.debug.utils;

/**
 * The kind of resource a recorded network call fetched, told from its mime type.
 */
public enum ResourceType {
    DOCUMENT,
    STYLESHEET,
    IMAGE,
    SCRIPT,
    XHR,
    OTHER
}
