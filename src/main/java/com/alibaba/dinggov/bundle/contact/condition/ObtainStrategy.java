/*
 * Source-only int constants that pick where contact data is read from: the local store, the remote
 * service, or both merged, depending on whether local loading has finished.
 */
package com.alibaba.dinggov.bundle.contact.condition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All values are distinct. 0x0011 also equals FORCE_LOCAL | FORCE_REMOTE.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ObtainStrategy {
    /**
     * 在没有加载完数据的时候，强制读取本地数据
     */
    int FORCE_LOCAL = 0x0001;
    /**
     * 在没有加载完数据的时候，强制在线获取数据（Token失效会导致这个方法调用失败）
     */
    int FORCE_REMOTE = 0x0010;
    /**
     * 如果没有加载完数据，则同时请求远端，拿到远端数据。这时，本地数据为空
     * 如果已经加载数据，则返回本地数据
     */
    int REMOTE_WHILE_LACK_LOCAL = 0x0011;
    /**
     * 如果已经加载数据，返回本地数据。最近一次拿到的远端数据放在本地
     * 如果没有加载数据，则等待加载完数据，才进行查询（这个时间段将是一个空白期，请注意UI状态处理）
     */
    int FORCE_REMOTE_WHILE_LACK_LOCAL = 0x0111;

    /**
     * 如果已经加载完毕，则请求本地及远端数据，合并返回。
     * 如果没有加载完数据，则同时请求远端，如果拿到远端数据，则合并本地本地数据
     * 如果本地数据为空，则直接返回本次远程获取的数据（或者为空）
     */
    int LOCAL_AND_REMOTE = 0x1111;
}
