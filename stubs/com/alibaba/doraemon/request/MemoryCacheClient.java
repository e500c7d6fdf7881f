// Stand-in for the Doraemon request MemoryCacheClient (not published): a memory cache a request may be given; requests here keep no memory cache of their own. No caller
// calls a method of it; requests only carry it.
package com.alibaba.doraemon.request;

public interface MemoryCacheClient {
}
