// Stand-in for the Doraemon framework's UserAgentFetcher (not published): supplies the User-Agent that
// Doraemon's HTTP requests send.
package com.alibaba.doraemon;

public interface UserAgentFetcher {
    String getUserAgent();
}
