package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;
import java.util.List;

/**
 * Controls a choice of T (members, conversations) in a picker: which items are disabled or
 * required, which are chosen, adding and removing them, a single choice and the result. Handed to
 * the picker screens in their arguments, hence Serializable.
 */
public interface IChooseControl<T> extends Serializable {
    boolean isDisable(T item);

    boolean isRequestSelect(T item);

    boolean isHasSelected(T item);

    /** @return whether the item is chosen afterwards */
    boolean addChooseObject(T item);

    /** @return whether the item was removed (is no longer chosen) */
    boolean removeChooseObject(T item);

    void onSingleChoose(T item);

    List<T> getChooseResult();
}
