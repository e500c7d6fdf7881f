// Stand-in for the Doraemon IConsumer (not published): receives one result.
package com.alibaba.doraemon.common;

public interface IConsumer<T> {
    void accept(T result);
}
