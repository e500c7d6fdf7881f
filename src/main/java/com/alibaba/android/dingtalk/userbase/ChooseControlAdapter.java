package com.alibaba.android.dingtalk.userbase;

import java.util.ArrayList;
import java.util.List;

/**
 * An IChooseControl that chooses nothing: hosts override only what their page asks of the
 * selection (the group picker's search page asks to add, remove and whether a result is taken).
 */
public abstract class ChooseControlAdapter implements IChooseControl<Object> {

    @Override
    public boolean isDisable(Object item) {
        return false;
    }

    @Override
    public boolean isRequestSelect(Object item) {
        return false;
    }

    @Override
    public boolean isHasSelected(Object item) {
        return false;
    }

    @Override
    public boolean addChooseObject(Object item) {
        return false;
    }

    @Override
    public boolean removeChooseObject(Object item) {
        return false;
    }

    @Override
    public void onSingleChoose(Object item) {
    }

    @Override
    public List<Object> getChooseResult() {
        return new ArrayList<>();
    }
}
