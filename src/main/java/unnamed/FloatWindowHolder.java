/*
 * Immutable description of a floating window to show: a type, a tag, the float view, an optional
 * show/dismiss delegate and an optional async display object. FloatWindowBuilder collects these
 * and build() creates the holder.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkbase.floatwindow.FloatBaseView;
import com.alibaba.android.dingtalkbase.floatwindow.FloatDisplayAsyncObject;

public class FloatWindowHolder
{
    /**
     * 类型号
     */
    private int type;
    /**
     * 区分标识
     */
    private String tag;
    /**
     * 待展示的小窗
     */
    private FloatBaseView floatView;
    /**
     * 优先展示的视图
     */
    private View view;

    /**
     * 显示/消失的代理
     */
    private FloatShowDelegate showDelegate;

    /**
     * 异步展示的对象
     */
    private FloatDisplayAsyncObject displayAsyncObject;

    public FloatWindowHolder(int type, String tag, FloatBaseView floatView, FloatShowDelegate showDelegate, FloatDisplayAsyncObject displayAsyncObject)
    {
        this.type = type;
        this.tag = tag;
        this.floatView = floatView;
        this.showDelegate = showDelegate;
        this.displayAsyncObject = displayAsyncObject;
    }

    public View getView()
    {
        return view;
    }

    /**
     * 返回最终展示的视图，view为空时返回小窗
     */
    public View getDisplayView()
    {
        // Falls back to floatView when no separate view is present.
        return view != null ? view : floatView;
    }

    public FloatBaseView getFloatView()
    {
        return floatView;
    }

    public FloatShowDelegate getShowDelegate()
    {
        return showDelegate;
    }

    public FloatDisplayAsyncObject getDisplayAsyncObject()
    {
        return displayAsyncObject;
    }

    public interface FloatShowDelegate
    {
        boolean canShow();

        void onShow();

        void onDismiss();
    }

    /**
     * Type, tag and float view are required up front. The setters return the builder for chaining,
     * and optional parts left unset become null.
     */
    public static class FloatWindowBuilder
    {
        private int type;
        private String tag;
        private FloatBaseView floatView;
        private FloatShowDelegate showDelegate;
        private FloatDisplayAsyncObject displayAsyncObject;

        public FloatWindowBuilder(int type, String tag, FloatBaseView floatView)
        {
            this.type = type;
            this.tag = tag;
            this.floatView = floatView;
        }

        public FloatWindowBuilder setShowDelegate(FloatShowDelegate showDelegate)
        {
            this.showDelegate = showDelegate;
            return this;
        }

        public FloatWindowBuilder setDisplayAsyncObject(FloatDisplayAsyncObject displayAsyncObject)
        {
            this.displayAsyncObject = displayAsyncObject;
            return this;
        }

        /**
         * Each call creates a new holder from the current builder values.
         */
        public FloatWindowHolder build()
        {
            return new FloatWindowHolder(type, tag, floatView, showDelegate, displayAsyncObject);
        }
    }
}
