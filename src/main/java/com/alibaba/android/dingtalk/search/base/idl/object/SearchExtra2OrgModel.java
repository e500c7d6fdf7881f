/*
 * Carries the extra search data attached to an organisation contact for Gson with @Expose, and for
 * Java serialization.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchExtra2OrgModel implements Serializable {

    private static final long serialVersionUID = 5773775743141496636L;
    
    /**
     * Starts as "fuzzy", so an instance keeps that mode unless the value is overwritten.
     */
    @Expose
    public String searchCallbackMode = "fuzzy";
    @Expose
    public String explain;
    @Expose
    public String title;
    @Expose
    public String mobile;
    @Expose
    public int empStatus;
    @Expose
    public double searchCredibility;
}
