/*
 * Base for installation steps: holds a name and an optional StepObserver. Subclasses report their
 * outcome through notifySuccess or notifyFailure, and both do nothing when no observer is set.
 */
package unnamed;

/**
 * 安装表情包的步骤
 */
public abstract class Step {

    private StepObserver observer = null;
    private String name = null; //步骤的名字

    public Step(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setObserver(StepObserver observer) {
        this.observer = observer;
    }

    public void logError(String extraTag, Throwable t) {
        TraceLogger2.logErrorByTag("Step", android.util.Log.getStackTraceString(t));
    }

    protected void notifySuccess() {
        if (observer != null) {
            observer.onStepSuccess(this);
        }
    }

    protected void notifyFailure(boolean cancelled) {
        if (observer != null) {
            observer.onStepFailed(this, cancelled);
        }
    }
}
