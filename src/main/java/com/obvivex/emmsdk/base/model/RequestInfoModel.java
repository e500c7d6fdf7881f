package com.obvivex.emmsdk.base.model;

/**
 * Body of a JSON request to the EMM server: the operation type and the data it carries.
 */
public class RequestInfoModel {
    public int type;
    public Object data;
}
