package com.alibaba.wukong;

import com.alibaba.doraemon.Priority;

import java.util.concurrent.Executor;

/**
 * The IM SDK's worker pool: runs a task at once or with a given priority.
 */
public interface WKExecutor extends Executor {

    void execute(Runnable runnable, Priority priority);
}
