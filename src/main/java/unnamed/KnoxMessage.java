package unnamed;

/**
 * description:Knox message 共享model
 *
 */
public interface KnoxMessage {
    /**
     * getPriority:message 优先级
     *
     * @return priority
     */
    public int getPriority();

    /**
     * getCode:message 代码
     *
     * @return code
     */
    public int getCode();

}
