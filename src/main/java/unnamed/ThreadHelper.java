package unnamed;

/**
 * ToastUtils5 under another of its names: the same toasts, liveness checks, sizes and threads.
 */
public class ThreadHelper extends ToastUtils5 {
}
