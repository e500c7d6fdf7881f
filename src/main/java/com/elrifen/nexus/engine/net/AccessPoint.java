package com.elrifen.nexus.engine.net;

/**
 * A network interface the tunnel runs over: its names, MTU, address and DNS server.
 */
public class AccessPoint {
    /** No usable interface. */
    public static final AccessPoint EMPTY = new AccessPoint();

    public String name;
    public String displayName;
    public int hostMTU = 1500;
    public String hostAddress;
    public String dnsAddress;
}
