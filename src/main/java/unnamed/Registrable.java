package unnamed;

/**
 * 可注册/注销的模块接口
 * 1、register 注册
 * 2、unRegister 注销
 *
 */
public interface Registrable {
    void register();

    void unRegister();
}
