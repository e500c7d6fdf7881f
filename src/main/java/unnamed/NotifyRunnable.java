package unnamed;

/**
 * This Runnable class is for run a CipherStateNotifier return the status
 */
final class NotifyRunnable implements Runnable {
    /**owner to run CipherStateNotifier*/
    final PillarCore owner;
    /**the status to report.*/
    final int status;

    /**
     * The default constructor of NotifyRunnable.
     * @param owner the PillarCore holding the CipherStateNotifier.
     * @param status the status to report.
     */
    NotifyRunnable(PillarCore owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    /**
     * Run the owner's CipherStateNotifier, with a default parameter 'status'.
     */
    @Override
    public final void run() {
        // The notifier is read from the owner when this runs, not when the runnable was built, so
        // whichever notifier is installed at that moment is used.
        owner.notifier.onNotify(status);
    }
}
