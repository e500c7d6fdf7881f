package unnamed;

/**
 * Handles one named API and returns false when the name is not its own.
 */
public interface JsApiHandler {

    /**
     * @param apiName  API名称
     * @param request  API上下文
     * @param callBack 回调结果
     * @return 是否可以处理
     */
    boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack);

}
