// Stand-in for the mPaaS push server's bind/unbind reply (alipay.yunpushcore.rpc.ResultPbPB, not served by
// any registry): whether the call succeeded, and the server's message when it did not.
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public boolean success;
    public String message;

    public ResultPbPB(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
