/*
 * Reports status updates, text results and failures through separate calls.
 */
package unnamed;

/**
 * 文本回调
 */
public interface TextCallback {
    void onStatus(int current, String info);

    void onText(String text);

    void onFailure(int status, String info);

    void onFailureText(String text);
}
