package com.obvivex.emmsdk.base.model.fence;

/** The secure browser's whitelist that a fence hands it. */
public class SecureBrowser {
    public String allowSecureBrowser;
}
