/*
 * Wraps an IClipboardEx service in methods that never throw. Each method fetches the shared
 * service and returns null, 0 or false when the call fails. The binder is stored only from
 * serviceConnection's callback into a static field guarded by sStaticLock, so every instance
 * shares it.
 */
package com.nq.sandbox.clip;

import android.a.a.a.a_2;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.sandbox.clip.data.model.record.ClipDataRecord;
import com.nq.sandboxImpl.jni.H;

public class MLevelClipboardExManager {
    private static final String TAG = "MLevelClipboardEx";
    /**
     * Stays null until onServiceConnected runs. Because it is static, a single connection serves
     * all instances.
     */
    static IClipboardEx sService;
    private static final Object sStaticLock = new Object();
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (sStaticLock) {
                sService = IClipboardEx.Stub.asInterface(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private final Context mContext;

    public MLevelClipboardExManager(Context context) {
        mContext = context;
        getService();
    }

    private IClipboardEx getService() {
        synchronized (sStaticLock) {
            if (sService != null) {
                return sService;
            }

            // The boolean from this call only decides the log line. sService is assigned only when
            // the callback fires, so this method can return null. Wrappers then hit a
            // NullPointerException inside their try and return their fallback.
            if (!H.JniGetClipboardExService(mContext, serviceConnection)) {
                Log.e(TAG, "JniGetClipboardExService failed");
            }
            return sService;
        }
    }

    public a_2 getData(int needIndex) {
        try {
            // Any exception, whether from a null service or a Binder failure rethrown by the
            // Proxy, yields null.
            return getService().getData(needIndex);
        } catch (Exception e) {
            return null;
        }
    }

    public int getDataListSize() {
        try {
            return getService().getDataListSize();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasData(int needIndex) {
        try {
            return getService().hasData(needIndex);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setData(a_2 clipDataItem) {
        try {
            return getService().setData(clipDataItem);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasDataOf(int dataType) {
        try {
            return getService().hasDataOf(dataType);
        } catch (Exception e) {
            return false;
        }
    }

    public int setClipData(ClipDataRecord clipDataRecord) {
        try {
            return getService().setClipData(clipDataRecord);
        } catch (Exception e) {
            // A failure returns 0, which a caller cannot tell apart from a remote result of 0.
            return 0;
        }
    }

    public int getCount() {
        try {
            return getService().getCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public ClipDataRecord getClipData(int needIndex) {
        try {
            return getService().getClipData(needIndex);
        } catch (Exception e){
            return null;
        }
    }
}
