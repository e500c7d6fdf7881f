package com.obvivex.emmsdk.base.model;

/**
 * The server's answer to a reply: result 1 means accepted, data holds what came with it.
 */
public class ReplayInfoModel {
    public int result;
    public String flowNum;
    public Object data;
}
