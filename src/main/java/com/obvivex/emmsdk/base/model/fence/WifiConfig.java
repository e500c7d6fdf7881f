package com.obvivex.emmsdk.base.model.fence;

/** A Wi-Fi network a fence configures. autoJoin and hiddenNetwork are 1 for yes. */
public class WifiConfig {
    public String SSID;
    public String password;
    public String encryptionType;
    public int autoJoin;
    public int hiddenNetwork;
}
