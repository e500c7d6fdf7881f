// Stand-in for the Doraemon request UrlRewriter (not published): rewrites request URLs; requests here are sent to the URL set. No caller
// calls a method of it; requests only carry it.
package com.alibaba.doraemon.request;

public interface UrlRewriter {
}
