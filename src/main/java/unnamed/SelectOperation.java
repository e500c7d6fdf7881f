/*
 * Abstract base for a typed operation. Subclasses implement handleOperation and report results
 * through notifyOperation, which reaches the listener only if one is set; otherwise the result is
 * dropped.
 */
package unnamed;

public abstract class SelectOperation {
    /**
     * Public and mutable, so any caller can change it for every instance.
     */
    public static int defaultCode = 1;
    private OperationListener operationListener;
    private int type;

    public interface OperationListener {
        void onOperation(int operationCode, Object chatList, Object spaceList);
    }

    public abstract void handleOperation(int i, Object obj);

    public SelectOperation(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void notifyOperation(int operationCode, Object chatList, Object spaceList) {
        if (this.operationListener != null) {
            this.operationListener.onOperation(operationCode, chatList, spaceList);
        }
    }

    public void setOperationListener(OperationListener operation) {
        this.operationListener = operation;
    }
}
