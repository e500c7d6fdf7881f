/*
 * Shows toasts from any thread by moving the work onto the main thread, and drops a text that
 * repeats the last one within about 2 seconds. It also uses reflection on Toast internals. When
 * notifications are disabled for the app, it routes the toast service through a proxy. Below API
 * 26, it wraps the toast's handler so the exceptions that handler throws are caught. lastText and
 * notificationProxy are static and are read and written only on the main thread, because
 * showIfNotDuplicate always runs there.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CustomToast
{
    /**
     * Text of the most recent toast shown. New texts are compared against it to drop repeats, and
     * it is cleared 2000 ms later unless a newer text has replaced it.
     */
    private static String lastText;

    /**
     * Built once; once it is non-null, Toast's sService has already been replaced, so later calls
     * skip the reflection.
     */
    private static Object notificationProxy;

    public static void showToast(Context context, String text)
    {
        if (null != context && !TextUtils.isEmpty(text))
        {
            // A gravity of -1 keeps the toast's default position; createToast then ignores both
            // offsets.
            showToastAt(context, text, -1, 0, 0, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastAt(final Context context, final String text, final int gravity, final int xOffset, final int yOffset, final int duration)
    {
        if (context == null || TextUtils.isEmpty(text))
        {
            return;
        }

        // Runs directly when already on the main thread; any other thread posts the work, so the
        // toast is always created on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            showIfNotDuplicate(context, text, gravity, xOffset, yOffset, duration);
        }
        else
        {
            TaskExecutor.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    showIfNotDuplicate(context, text, gravity, xOffset, yOffset, duration);
                }
            });
        }
    }

    private static void showIfNotDuplicate(Context context, String text, int gravity, int xOffset, int yOffset, int duration)
    {
        if (!TextUtils.equals(text, lastText))

        {
            lastText = text;
            final String shownText = text;
            // The hook is installed only while notifications are off, but once installed it stays
            // in place for every later toast in the process.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
            {
                hookNotificationService();
            }
            createToast(context, text, gravity, xOffset, yOffset, duration);

            // Clears lastText after 2000 ms, unless a newer text replaced it, so the text can show
            // again. For example, the same text
            // at 0 ms and 1500 ms shows once, then shows again at 2500 ms.
            TaskExecutor.getMainHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (TextUtils.equals(lastText, shownText))
                    {
                        lastText = "";
                    }
                }
            }, 2000);
        }
    }

    private static void createToast(Context context, String content, int gravity, int xOffset, int yOffset, int duration)
    {
        Toast toast = Toast.makeText(context, content, duration);
        if (-1 != gravity)
        {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        // The handler is wrapped before show(), so the messages that show() leads to already pass
        // through the wrapper.
        hookToastHandler(toast);
        try
        {
            // Catches Throwable, so any failure in show() is only printed and the toast is
            // silently not shown.
            toast.show();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    // Enqueues toasts as the "android" package so they still show while notifications are disabled
    @SuppressLint("PrivateApi")
    private static void hookNotificationService()
    {
        try
        {
            if (notificationProxy == null)
            {
                // getService is private and static, so it is made accessible and invoked with a
                // null receiver. It returns the real INotificationManager, which the proxy
                // forwards every call to.
                Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
                getServiceMethod.setAccessible(true);
                final Object iNotificationManager = getServiceMethod.invoke(null);
                Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                notificationProxy = Proxy.newProxyInstance(Toast.class.getClassLoader(), new Class[]{iNotificationManagerCls}, new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        // Only enqueueToast and enqueueToastEx have their first argument replaced;
                        // every other call is forwarded unchanged.
                        if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName()))
                        {
                            args[0] = "android";
                        }
                        return method.invoke(iNotificationManager, args);
                    }
                });

                // Replacing the static sService field makes every later Toast in the process go
                // through the proxy.
                Field sServiceFiled = Toast.class.getDeclaredField("sService");
                sServiceFiled.setAccessible(true);
                sServiceFiled.set(null, notificationProxy);
            }
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    // Wraps the toast's internal handler below API 26 so exceptions it throws are caught
    private static void hookToastHandler(Toast toast)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            try
            {
                // mTN is the toast's private inner object; its mHandler is replaced by a wrapper
                // around the same handler.
                Field fieldTn = Toast.class.getDeclaredField("mTN");
                fieldTn.setAccessible(true);
                Field fieldHandler = fieldTn.getType().getDeclaredField("mHandler");
                fieldHandler.setAccessible(true);
                Object tn = fieldTn.get(toast);
                Handler originHandler = (Handler) fieldHandler.get(tn);
                fieldHandler.set(tn, new HandlerWrapper(originHandler));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the main thread with the no-argument Handler constructor, so the wrapper uses the
     * main Looper. dispatchMessage prints any Exception thrown by the wrapped handler instead of
     * letting it reach the Looper, while handleMessage forwards without a guard.
     */
    static class HandlerWrapper extends Handler
    {
        private Handler wrappedHandler;

        HandlerWrapper(Handler impl)
        {
            wrappedHandler = impl;
        }

        @Override
        public void dispatchMessage(Message msg)
        {
            try
            {
                wrappedHandler.dispatchMessage(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (wrappedHandler != null)
            {
                wrappedHandler.handleMessage(msg);
            }
        }
    }
}
