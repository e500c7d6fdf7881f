/*
 * Error lookup that logs the code and reason under the "IM" tag and returns the reason unchanged,
 * so no code is translated.
 */
package unnamed;

/**
 * im错误码转换解析
 */
public class ImErrorConverter implements ValueProvider2 {

    @Override
    public String lookup(String code, String reason) {
        LogUtil.logError("IM", "ErrorConverterImpl", "code: " +  code + ", reason:" + reason);
        return reason;
    }
}
