package com.obvivex.emmsdk.component.net.response.info;

/**
 * An Exchange mail account pushed for devices with the vendor's policy plugin.
 */
public class HuaWeiMailConfig {
    public String id;
    public String emailAddress;
    public String serverAddress;
    public String easDomain;
    public String easUser;
    public String serverPassword;

    /** Leaves the password out, since the text goes to the log. */
    @Override
    public String toString() {
        return "HuaWeiMailConfig{id=" + id + ", emailAddress=" + emailAddress + ", serverAddress="
                + serverAddress + ", easDomain=" + easDomain + ", easUser=" + easUser + "}";
    }
}
