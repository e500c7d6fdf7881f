/*
 * Declares two boolean runtime queries, isOpened and hasMusicPaster, for implementations to
 * answer.
 */
package com.taobao.taopai.business.util;

public interface RuntimeConfiguration {
    boolean isOpened();

    boolean hasMusicPaster();

}
