/*
 * Immutable holder for an SMS code and a flow ticket, filled only through its Builder. build
 * copies both values into a new request, and any value never set stays null.
 */
package unnamed;

public class MfaVerifyRequest {

    //region 成员
    private String smsCode;
    private String flowTicket;
    //endregion

    //region Gets
    public String getFlowTicket() {
        return flowTicket;
    }

    public String getSmsCode() {
        return smsCode;
    }
    //endregion

    private MfaVerifyRequest(Builder builder) {
        this.smsCode = builder.smsCode;
        this.flowTicket =builder.flowTicket;
    }


    /**
     * Collects values before build. Each setter returns the same Builder, and every build makes a
     * separate request from the current values.
     */
    public static class Builder{
        //region 成员
        private String smsCode;
        private String flowTicket;
        //endregion

        public Builder withFlowTicket(String flowTicket){
            this.flowTicket=flowTicket;
            return this;
        }

        public Builder withSmsCode(String smsCode){
            this.smsCode=smsCode;
            return this;
        }

        public MfaVerifyRequest build(){
            return new MfaVerifyRequest(this);
        }
    }
}
