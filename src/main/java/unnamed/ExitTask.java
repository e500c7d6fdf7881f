/*
 * Defers the SDK's exit sequence, since running it calls onAppExit on the held instance.
 */
package unnamed;

final class ExitTask
implements Runnable {

    private SandboxSdkImpl sdk;

    ExitTask(SandboxSdkImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk.onAppExit();
    }
}
