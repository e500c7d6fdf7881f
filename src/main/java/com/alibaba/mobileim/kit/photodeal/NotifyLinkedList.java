package com.alibaba.mobileim.kit.photodeal;

import java.util.LinkedList;

/**
 * The photo editor's list of edits (ActionImageView): the listener hears each edit added or
 * removed, so the screen can show whether there is anything to undo.
 */
public class NotifyLinkedList<E> extends LinkedList<E> {

    public interface LinkedListOperateListener {
        void onNodeAdded();

        void onNodeRemoved();
    }

    private LinkedListOperateListener listener;

    public void setListener(LinkedListOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        if (listener != null) {
            listener.onNodeAdded();
        }
        return added;
    }

    @Override
    public E removeLast() {
        E e = super.removeLast();
        if (listener != null) {
            listener.onNodeRemoved();
        }
        return e;
    }

    @Override
    public boolean remove(Object o) {
        boolean removed = super.remove(o);
        if (removed && listener != null) {
            listener.onNodeRemoved();
        }
        return removed;
    }
}
