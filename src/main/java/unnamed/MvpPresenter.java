/*
 * Abstract presenter base for MvpView2 views, with empty lifecycle hooks and an empty init that
 * release simply calls. View calls go through an InvocationHandler that keeps the view only
 * weakly: while the view is present and attached the call is forwarded, otherwise a default value
 * comes back. detachView clears that reference, so later view calls stop reaching the view.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class MvpPresenter<T extends MvpView2> implements BasePresenter4<T>
{
    private ViewInvocationHandler viewHandler;

    public void onStart(){}
    public void onResume(){}
    public void onPause(){}
    public void onStop(){}
    public void onDestroy(){}

    @Override
    public void init()
    {

    }

    /** Resets the presenter when its screen goes: init under the name the activities call. */
    public void release()
    {
        init();
    }

    @Override
    public void detachView()
    {
        // Without a handler there is nothing to clear; the case is only logged.
        if (viewHandler != null)
        {
            viewHandler.clearView();
        }
        else
        {
            TraceLogger2.logError("mvp","MvpPresenter","invocation handler null");
        }
    }

    class ViewInvocationHandler implements InvocationHandler
    {
        private WeakReference<T> viewRef;

        void clearView()
        {
            if (viewRef != null)
            {
                viewRef.clear();
                viewRef = null;
            }
        }

        /**
         * A view that has been collected or reports itself detached is dropped on first use, so
         * every later call skips forwarding.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            if (viewRef != null)
            {
                T view = viewRef.get();
                if (view != null && view.isViewAttached())
                {
                    return method.invoke(view, args);
                }
                else
                {
                    clearView();
                }
            }

            // Primitive return types get their zero value (false for boolean) because a proxy
            // cannot return null for them; reference and void methods get null.
            Object result = null;
            Class<?> returnClass = method.getReturnType();
            if (returnClass == boolean.class)
            {
                result = false;
            }
            else if (returnClass == char.class)
            {
                result = '\0';
            }
            else if (returnClass == byte.class)
            {
                result = (byte) 0;
            }
            else if (returnClass == short.class)
            {
                result = (short) 0;
            }
            else if (returnClass == int.class)
            {
                result = 0;
            }
            else if (returnClass == long.class)
            {
                result = 0L;
            }
            else if (returnClass == float.class)
            {
                result = 0f;
            }
            else if (returnClass == double.class)
            {
                result = 0d;
            }
            else
            {
                TraceLogger2.logError("mvp","MvpPresenter"," invoke method ,view null");
            }
            return result;
        }
    }
}
