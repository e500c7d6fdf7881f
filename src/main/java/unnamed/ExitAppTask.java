/*
 * Runnable that hands off to the SDK singleton's app-exit handling; executeConfig posts it three
 * seconds after disabling the app.
 */
package unnamed;

final class ExitAppTask implements Runnable {

    @Override
    public final void run() {
        SandboxSdkImpl.getInstance().onAppExit();
    }
}
