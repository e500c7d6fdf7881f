// Stand-in for the Doraemon request RetryPolicy (not published): a retry policy a request may be given; requests here are tried once. No caller
// calls a method of it; requests only carry it.
package com.alibaba.doraemon.request;

public interface RetryPolicy {
}
