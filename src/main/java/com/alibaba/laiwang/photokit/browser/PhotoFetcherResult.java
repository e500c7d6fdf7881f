package com.alibaba.laiwang.photokit.browser;

/** The photos a PhotoObjectsFetcher found and the index of the one to show first (-1: none). */
public class PhotoFetcherResult {
    public PhotoObject[] objects;
    public int curIndex = -1;
}
