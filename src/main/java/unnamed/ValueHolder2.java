package unnamed;

/**
 * 通用数据类
 *
 * @param <T> 值的类型
 *
 */
public class ValueHolder2<T> {

    public String name;
    public String description;

    public boolean checked;

    public T value; //值

    /**
     * Only the name is set here; description, checked and value keep their defaults until
     * assigned.
     */
    public ValueHolder2(String name) {
        this.name = name;
    }
}
