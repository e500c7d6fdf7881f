/*
 * Holds a model and an error in separate fields. Setting one does not clear the other, so both may
 * be null or both set.
 */
package unnamed;

/**
 * @description 成功或失败对象容器
 */
public class ResultHolder<T, E> {

  private T model;

  private E error;

  public void setModel(T model) {
    this.model = model;
  }

  public void setError(E error) {
    this.error = error;
  }


  public E getError() {
    return error;
  }

  public T getModel() {
    return model;
  }
}
