package unnamed;

/**
 * Raw result of an HTTP API call.
 */
public interface ApiResult2 {
    /**
     * http status code
     */
    public int getStatusCode();

    /**
     * http status code 的描述
     */
    public String getDesc();

    /**
     * api返回值的byte[]形式
     */
    public byte[] getBytedata();
}
