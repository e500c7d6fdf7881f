// Stand-in for the Doraemon IPredicate (not published): a yes/no test of one value.
package com.alibaba.doraemon.common;

public interface IPredicate<T> {
    boolean check(T value);
}
