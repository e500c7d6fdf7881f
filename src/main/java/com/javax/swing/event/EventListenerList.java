package com.javax.swing.event;

import java.lang.reflect.Array;
import java.util.EventListener;

/**
 * Listeners kept with the type each was added under, as one array of (type, listener) pairs that
 * is replaced, never changed, so it can be walked while listeners come and go.
 */
public class EventListenerList {

    private static final Object[] NULL_ARRAY = new Object[0];

    protected transient Object[] listenerList = NULL_ARRAY;

    /** The pairs: type at even indexes, the listener after it. Do not change the array. */
    public Object[] getListenerList() {
        return listenerList;
    }

    @SuppressWarnings("unchecked")
    public <T extends EventListener> T[] getListeners(Class<T> t) {
        Object[] lList = listenerList;
        T[] result = (T[]) Array.newInstance(t, getListenerCount(lList, t));
        int j = 0;
        for (int i = lList.length - 2; i >= 0; i -= 2) {
            if (lList[i] == t) {
                result[j++] = (T) lList[i + 1];
            }
        }
        return result;
    }

    public int getListenerCount() {
        return listenerList.length / 2;
    }

    public int getListenerCount(Class<?> t) {
        return getListenerCount(listenerList, t);
    }

    private static int getListenerCount(Object[] list, Class<?> t) {
        int count = 0;
        for (int i = 0; i < list.length; i += 2) {
            if (t == list[i]) {
                count++;
            }
        }
        return count;
    }

    public synchronized <T extends EventListener> void add(Class<T> t, T l) {
        if (l == null) {
            return;
        }
        if (!t.isInstance(l)) {
            throw new IllegalArgumentException("Listener " + l + " is not of type " + t);
        }
        Object[] tmp = new Object[listenerList.length + 2];
        System.arraycopy(listenerList, 0, tmp, 0, listenerList.length);
        tmp[listenerList.length] = t;
        tmp[listenerList.length + 1] = l;
        listenerList = tmp;
    }

    /** Removes the last pair of this type and listener, if there is one. */
    public synchronized <T extends EventListener> void remove(Class<T> t, T l) {
        if (l == null) {
            return;
        }
        int index = -1;
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == t && listenerList[i + 1].equals(l)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            Object[] tmp = new Object[listenerList.length - 2];
            System.arraycopy(listenerList, 0, tmp, 0, index);
            if (index < tmp.length) {
                System.arraycopy(listenerList, index + 2, tmp, index, tmp.length - index);
            }
            listenerList = tmp.length == 0 ? NULL_ARRAY : tmp;
        }
    }
}
