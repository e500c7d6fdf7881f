// Stand-in for the API gateway client's answer (mtopsdk.mtop.domain.MtopResponse): its return code and message.
package mtopsdk.mtop.domain;

public class MtopResponse {

    private String retCode;
    private String retMsg;

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
