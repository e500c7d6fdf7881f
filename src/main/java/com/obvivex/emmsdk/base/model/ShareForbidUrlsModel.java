package com.obvivex.emmsdk.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The urls that may not be shared out of the sandbox, in server order.
 */
public class ShareForbidUrlsModel {
    public String bodyMD5;
    public String type;
    public List<String> urls = new ArrayList<>();
}
