package unnamed;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;

/**监听编辑器 Toolbar状态改变*/
public interface ToolBarListener {

    /**
     * 键盘状态变化监听
     *
     * @param modeType 键盘状态
     */
    void onDisplayModeChanged(ToolBarDisplayMode modeType);

    /**
     * 文档业务数据 {@link EditorBizEntity}
     */
    void onBizEntity(EditorBizEntity data);

}
