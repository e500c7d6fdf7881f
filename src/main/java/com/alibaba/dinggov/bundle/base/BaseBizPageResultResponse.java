package com.alibaba.dinggov.bundle.base;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 分页的业务应答: a business response whose data is one page, with the page's place in the whole.
 */
@Keep
public class BaseBizPageResultResponse<T> extends BaseBizServiceResponse<List<T>> {
    public int currentPage;
    public int pageSize;
    public int totalSize;
}
