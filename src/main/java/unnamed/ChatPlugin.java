package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

/**
 * 这是聊天扩展的接口，所有ChatPlugin都可以实现这个接口
 */
public interface ChatPlugin {

    /**
     * 添加外层的view
     *
     * @param rlListContainer 要添加的父容器
     */
    void addTopEntrance(ViewGroup rlListContainer);

    /**
     * 设置水印图
     */
    void setWaterMark(ImageView ivWaterMark);

    /**
     * 添加配置
     *
     * @param conversationConfig
     *                           配置为空或者未启用时，按null处理
     */
    void setConfig(EntranceModel conversationConfig);

    /**
     * 添加+号多出来的button
     */
    void addAppButtons(AddAppContainer widget);

    /**
     * 监听输入面板
     */
    void setInputPanel(InputPanelView inputPanelView);

    /**
     * 跳转到设置页面
     *
     * @return 是否已跳转
     */
    boolean openConfigPage();

    /**
     * 用来判断“+”号按钮是否要显示
     *
     * @param type 选定的按钮
     */
    boolean isIndexEnabled(int type);

    /**
     * 用来判断应用是否显示
     *
     * @param cagoryId 选定的应用
     */
    boolean isAppEnabled(long cagoryId);

    /**
     * 是否显示覆盖列表的view
     */
    boolean isOverlayEnabled();

    /**
     * 是否隐藏右上角的菜单
     */
    boolean isTopBarEnabled();

    /**
     * 点击加号键
     */
    boolean handleAddApp(AddAppContainer widget);

    /**
     * plugin的activity的菜单是否可见
     *
     * @return true表示菜单可见，false表示菜单不可见
     */
    boolean isVisible();

    /**
     * BaseChatPlugin clears its context and config here. After that, its query methods return
     * their defaults and openConfigPage returns false.
     */
    void release();

}
