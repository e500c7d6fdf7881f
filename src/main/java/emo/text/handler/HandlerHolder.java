/*
 * Abstract base that ignores its host argument; subclasses supply the WpEditView from getHandler.
 */
package emo.text.handler;

public abstract class HandlerHolder {
    public HandlerHolder(Object host) {

    }

    public abstract WpEditView getHandler();
}
