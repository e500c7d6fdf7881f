package com.melnorix.pillar.interfaces;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.StatusListener;

public interface Platform {
    Executor callbackExecutor();

    FileSystem fileSystem();

    Executor notifierExecutor();

    void release();

    ThreadPoolExecutor requestExecutor();

    StatusListener tusHoldings();
}
