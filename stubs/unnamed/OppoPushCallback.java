// Stand-in for the OPPO push SDK's callback (its name reached the code in unnamed/): the SDK tells
// it the outcome of register and unRegister.
package unnamed;

public abstract class OppoPushCallback {

    public abstract void onRegister(int response, String regId);

    public abstract void onUnRegister(int response);
}
