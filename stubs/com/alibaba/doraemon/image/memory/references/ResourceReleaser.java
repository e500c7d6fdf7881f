// Stand-in for the Doraemon ResourceReleaser (not published): frees a value when its last user is done.
package com.alibaba.doraemon.image.memory.references;

public interface ResourceReleaser<T> {
    void release(T value);
}
