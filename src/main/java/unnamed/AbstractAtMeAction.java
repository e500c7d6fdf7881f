/*
 * Base for at-me actions whose listener receives success, or an error code and reason.
 */
package unnamed;

public abstract class AbstractAtMeAction {
    public interface ResultListener {
        void onSuccess();

        void onError(String code, String reason);
    }

    public void setListener(ResultListener listener) { }

    public void release() { }
}
