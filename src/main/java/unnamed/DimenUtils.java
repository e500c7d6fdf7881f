package unnamed;

/**
 * ToastUtils5 under another of its names (sizes and the soft keyboard).
 */
public class DimenUtils extends ToastUtils5 {
}
