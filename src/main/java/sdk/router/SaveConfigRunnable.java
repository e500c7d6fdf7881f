/*
 * Copies the engine's assigned configuration id and host id into the activation's SdkConfigStore.
 * Storing a nonzero host id makes RouterClient.isActivated true.
 */
package sdk.router;

public class SaveConfigRunnable implements Runnable{
    public final ActivateCallback owner;

    public SaveConfigRunnable(ActivateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.store.prefs.edit().putString("ue_id", this.owner.client.getConfiguration().id).apply();
        this.owner.store.prefs.edit().putInt("ue_host_id", this.owner.client.getHostId()).apply();
    }
}
