package unnamed;

/**
 * 对一个指定的 session 的操作接口
 */
public interface SessionController {

    void cancel();

    /**
     * 是否该 session 激活
     */
    boolean isActive();

    /**
     * The oid format is set by implementations; this interface fixes only a String.
     */
    void applyTarget(String oid);
}
