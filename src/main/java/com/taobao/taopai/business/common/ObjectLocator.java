package com.taobao.taopai.business.common;

/** Gives the parts of a page the objects of the page by their type; null for a type it does not have. */
public interface ObjectLocator<C> {
    <T> T locate(C context, Class<T> requestedType);
}
