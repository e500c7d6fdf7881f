// Stand-in for the web-app runtime's answer to a plugin call (com.alibaba.lightapp.runtime, not
// published): furtherResponse means the plugin answers later through success or fail.
package com.alibaba.lightapp.runtime;

public class ActionResponse {

    private static final ActionResponse FURTHER = new ActionResponse();

    public static ActionResponse furtherResponse() {
        return FURTHER;
    }
}
