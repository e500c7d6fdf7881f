// Stand-in for the network library's environment enum (anet.channel.entity.ENV, not published):
// the server environment the app starts the library with (NetworkActivator passes ONLINE).
package anet.channel.entity;

public enum ENV {
    ONLINE
}
