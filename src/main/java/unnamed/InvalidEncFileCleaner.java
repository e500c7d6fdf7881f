package unnamed;

import com.nq.sandboxImpl.jni.H;

/**
 * Started once the engine runs: has the engine delete the encrypted files it can no longer open.
 */
public class InvalidEncFileCleaner implements Runnable {
    @Override
    public void run() {
        try {
            H.JniDeleteInvalidEncFiles();
        } catch (Throwable e) {
            SandboxLog.logWarning("InvalidEncFileCleaner", "delete invalid files failed: " + e);
        }
    }
}
