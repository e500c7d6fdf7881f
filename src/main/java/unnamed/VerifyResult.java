/*
 * Result of a verification, holding a message and an optional flow ticket. The one-argument and
 * empty constructors leave the ticket null, and nothing changes the fields after construction.
 */
package unnamed;

public class VerifyResult {
    private String verifyMessage;
    private String flowTicket;

    public VerifyResult(String verifyMsg) {
        verifyMessage = verifyMsg;
    }

    public VerifyResult(String verifyMsg, String flowTicket) {
        this.flowTicket = flowTicket;
        verifyMessage = verifyMsg;
    }

    public VerifyResult() {
    }

    public String getFlowTicket() {
        return flowTicket;
    }

    public String getVerifyMessage() {
        return verifyMessage;
    }
}
