/*
 * Base activity that takes key/value data, business-entity updates and display-mode changes, and
 * forwards each to a KeyboardToolbarPresenter.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;

import java.util.HashMap;

public abstract class EditorToolbarHolder extends EditorBaseActivity
        implements KvDataListener, ToolBarListener {

    /**
     * Every callback below checks this first, so while it is null the events are dropped instead
     * of throwing.
     */
    private KeyboardToolbarPresenter presenter;

    @Override
    public void onData(HashMap<String, Object> data) {

        if (presenter != null)
            presenter.applyToolbarData(data);

    }

    @Override
    public void onBizEntity(EditorBizEntity bizEntity) {

        if (presenter != null)
            presenter.updateEntity(bizEntity);
    }

    @Override
    public void onDisplayModeChanged(ToolBarDisplayMode displayMode) {
        if (presenter != null)
            presenter.setDisplayMode(displayMode);
    }

}
