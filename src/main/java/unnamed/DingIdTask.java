/*
 * Carries a public dingId string and always reports thread mode 2 as a ThreadModeProvider.
 */
package unnamed;

public class DingIdTask implements ThreadModeProvider {

    public String dingId;

    public DingIdTask(String dingId) {
        this.dingId = dingId;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
