/*
 * Declares the static entry points of the native library loaded in the static initializer,
 * together with private static callbacks that native code invokes. The callbacks route storage
 * requests to the BlackBoxCallback held by the current Pillar or to its platform's FileSystem.
 * Cipher state changes go to the Pillar's cipher-state processor. Each callback reaches Pillar
 * through getImpl, so a Pillar must exist whenever native code calls back.
 */
package com.melnorix.pillar.business;

import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.interfaces.BlackBoxCallback;
import com.melnorix.pillar.interfaces.FileSystem;

public class PillarNative {
    // Entry points implemented in native-lib
    public native static int init();

    public native static int checkStatus(int type, String appid, String organization, String user, String deviceid);

    public native static int statusReport(boolean enable);

    public native static int enterEmergency(int target);

    public native static int logout();

    public native static Response getUploadMsg(int first, String appid, String organization, String user, String deviceid);

    public native static Response handleDownloadMsg(byte[] data);

    public native static Response cipherChat(int opr, String chat_id, byte[] data_str);

    public native static int cipherChatSegment(int type, int startpos, int datalen, int max_tstamp, String chat_id, int flag, byte[] p_indata, byte[] p_outdata);

    public native static int cipherLocalDataSegment(int type, int startpos, int datalen, int max_tstamp, int flag, byte[] p_indata, byte[] p_outdata);

    public native static Response cipherLocalData(int opr, byte[] data_str);

    public native static Response cipherOrganization(int opr, String grp_id,String user_id,byte[] data_str);

    public native static Response calculateHash(int hash_type,byte[] data);

    public native static Response calculateSign(byte[] data);

    public native static Response calculateVerify(byte[] data,byte[] keyid,byte[] signature);

    public native static Response destroy(int type,byte[] data);

    public native static int enableNewProtocol(boolean flag);

    // Callbacks invoked from native code
    private static int writeInfoToBlackBox(String key, String value) {
        // Returns 0 only when a callback exists and its write returns true. A missing callback and
        // a failed write both give -1.
        Log.d("pillar", "PillarNative writeInfoToBlackBox key = " + key);
        BlackBoxCallback callback = Pillar.getImpl().getBlackBoxCallback();
        boolean ret = false;
        if (callback != null) {
            ret = callback.write(key, value);
        }
        if (!ret) {
            return -1;
        }
        return 0;
    }

    private static String readInfoFromBlackBox(String key) {
        // Null is returned both when no callback is set and when the callback itself returns null,
        // so native code cannot tell the two apart.
        String ret = null;
        BlackBoxCallback callback = Pillar.getImpl().getBlackBoxCallback();
        if (callback != null) {
            ret = callback.read(key);
        }
        Log.d("pillar", "PillarNative readInfoFromBlackBox key = " + key);
        return ret;
    }

    private static int writeInfoToFileSystem(String key, String value) {
        Log.d("pillar", "PillarNative writeInfoToFileSystem key = " + key);
        // Same 0 / -1 result as the black box write, but the storage comes from the platform's
        // FileSystem.
        FileSystem fileSystem = Pillar.getImpl().platform().fileSystem();
        boolean ret = false;
        if (fileSystem != null) {
            ret = fileSystem.write(key,value);
        }
        if (!ret) {
            return -1;
        }
        return 0;
    }

    private static String readInfoFromFileSystem(String key) {
        String ret = null;
        FileSystem fileSystem = Pillar.getImpl().platform().fileSystem();
        if (fileSystem != null) {
            ret = fileSystem.read(key);
        }
        Log.d("pillar", "PillarNative readInfoFromFileSystem key = " + key);
        return ret;
    }

    private static void cipherStateNotify(int cipherState) {
        // The raw state code is passed on unchanged; interpreting it is left to the cipher-state
        // processor.
        Pillar.getImpl().cipherStateProcessor().notifyState(cipherState);
    }

    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method here can be called.
        System.loadLibrary("native-lib");
    }
}
