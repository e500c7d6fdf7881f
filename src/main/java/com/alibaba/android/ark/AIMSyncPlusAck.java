/*
 * Acknowledgement with Success and Failed outcomes, where the nested CppProxy forwards each call
 * to a native object addressed by a long handle. The handle is released at most once, through an
 * explicit destroy call or finalization, and calls after release trip an assertion when assertions
 * are enabled.
 */
package com.alibaba.android.ark;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AIMSyncPlusAck
{

    public abstract void Success();

    public abstract void Failed(String errorMsg);

    static final class CppProxy extends AIMSyncPlusAck
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every constructed proxy holds a nonzero native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet ensures that repeated or concurrent destroy calls free the native object
            // only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void Success()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_Success(this.nativeRef);
        }
        private native void native_Success(long _nativeRef);

        @Override
        public void Failed(String errorMsg)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_Failed(this.nativeRef, errorMsg);
        }
        private native void native_Failed(long _nativeRef, String errorMsg);
    }
}
