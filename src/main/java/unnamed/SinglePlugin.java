package unnamed;

/**
 * 只有注册之后才可以，运行时唯一
 */
public interface SinglePlugin extends Plugin2 {
}
