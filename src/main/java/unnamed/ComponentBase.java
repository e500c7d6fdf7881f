/*
 * Base class for components created through InterfaceFactory; it records whether the object has a
 * real implementation and offers no-op init hooks.
 */
package unnamed;

import android.app.Application;

/**
 * 组件基类
 */
public class ComponentBase {
    /**
     * 是否具有实现
     * 如果没有实现，通过默认构造函数创建的对象没有实际功能
     */
    private boolean mHasImpl = true;

    public ComponentBase() {
    }

    /**
     * InterfaceFactory passes false when it finds no implementation, so hasImpl() tells callers
     * that the object does nothing.
     */
    public ComponentBase(boolean hasImpl) {
        mHasImpl = hasImpl;
    }

    public boolean hasImpl() {
        return mHasImpl;
    }

    public void init(Application applicationContext) {

    }

    public void onApplicationCreate() {

    }
}
