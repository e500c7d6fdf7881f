/*
 * Callback that reports either a token or an error code with message. Its nested proxy wraps a
 * native handle and forwards each call to native code, and on destroy releases that handle at most
 * once.
 */
package com.alibaba.android.ark;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AIMAuthTokenGotCallback {
    /**
     * 认证成功获取到 token 时回调
     * @param token token信息结构体
     */
    public abstract void OnSuccess(AIMAuthToken token);

    /**
     * 认证错误获取 token 时回调
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public abstract void OnFailure(int errorCode, String errorMsg);

    static final class CppProxy extends AIMAuthTokenGotCallback
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected since every native call passes it back.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets release run at most once, whether destroy is called explicitly, again
            // from finalize, or from two threads.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native side if destroy was not called before collection.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void OnSuccess(AIMAuthToken token)
        {
            // This check runs only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_OnSuccess(this.nativeRef, token);
        }
        private native void native_OnSuccess(long _nativeRef, AIMAuthToken token);

        @Override
        public void OnFailure(int errorCode, String errorMsg)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_OnFailure(this.nativeRef, errorCode, errorMsg);
        }
        private native void native_OnFailure(long _nativeRef, int errorCode, String errorMsg);

        private native void nativeDestroy(long nativeRef);
    }
}
