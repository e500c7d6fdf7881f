package com.obvivex.emmsdk.component.net.response.info;

/** The push channel the server assigns the device (ReplyInfo.pushInfo): its kind and server. */
public class PushInfo {
    public int pushType;
    public int andriodPushType;
    public String pnServer;
    public int pnPort;
    public int pnPortNumber;
    public int pnTcpPort;
}
