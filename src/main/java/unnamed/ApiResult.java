/*
 * ResultHolder whose error type is ErrorResult. Each constructor sets either the model or the
 * error and leaves the other null.
 */
package unnamed;

/**
 * @description Api执行结果
 */
public class ApiResult<T> extends ResultHolder<T, ErrorResult> {

  public ApiResult() {
  }

  public ApiResult(T model) {
    setModel(model);
  }

  public ApiResult(ErrorResult error) {
    setError(error);
  }
}
