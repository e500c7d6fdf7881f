package com.taobao.taopai.business.common;

/**
 * Gives the parts of a page the objects of the page by their type; null for a type it does not have.
 * A page hands itself to its dialogs in their arguments, so a locator is Serializable.
 */
public interface ObjectLocator<C> extends java.io.Serializable {
    <T> T locate(C context, Class<T> requestedType);
}
