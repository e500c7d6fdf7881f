// Stand-in for the Doraemon request RequestCancelListener (not published): told when a request is cancelled. No caller
// calls a method of it; requests only carry it.
package com.alibaba.doraemon.request;

public interface RequestCancelListener {
}
