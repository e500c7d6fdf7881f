// Stand-in for the Doraemon request RequestStatisticsListener (not published): told the figures of a request. No caller
// calls a method of it; requests only carry it.
package com.alibaba.doraemon.request;

public interface RequestStatisticsListener {
}
