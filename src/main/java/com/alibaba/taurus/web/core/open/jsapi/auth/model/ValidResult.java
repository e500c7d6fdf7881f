package com.alibaba.taurus.web.core.open.jsapi.auth.model;

/**
 * One entry of the JS API ticket check: the API's name and whether the page may call it.
 */
public class ValidResult {
    public String name;
    public boolean result;
}
