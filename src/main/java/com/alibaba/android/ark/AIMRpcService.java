package com.alibaba.android.ark;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AIMRpcService
{

    /**
    * Sending request to RPC service.
    *
    * @param service service name.
    *
    * @param serialized serialized body.
    *
    * @param header request header with parameters.
    *
    * @param listener which used to callback to client.
    */
    public abstract void Request(String service, byte[] serialized, AIMRpcRequestHeader header, AIMRpcRequestListener listener);

    /**
    * Subscribe push data.
    *
    * @param service service name.
    *
    * @param lisenter callback that delivers push data to client.
    */
    public abstract void Subscribe(String service, AIMPushListener lisenter);

    /**
     * Java handle to an object that lives on the native side; every call forwards nativeRef to
     * native code.
     */
    static final class CppProxy extends AIMRpcService
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so a constructed proxy always holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so explicit, finalizer and concurrent calls
            // trigger nativeDestroy at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object if the owner never called _djinni_private_destroy; the flag
         * prevents a second release.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void Request(String service, byte[] serialized, AIMRpcRequestHeader header, AIMRpcRequestListener listener)
        {
            // Checked only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_Request(this.nativeRef, service, serialized, header, listener);
        }
        private native void native_Request(long _nativeRef, String service, byte[] serialized, AIMRpcRequestHeader header, AIMRpcRequestListener listener);

        @Override
        public void Subscribe(String service, AIMPushListener lisenter)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_Subscribe(this.nativeRef, service, lisenter);
        }
        private native void native_Subscribe(long _nativeRef, String service, AIMPushListener listener);
    }
}
