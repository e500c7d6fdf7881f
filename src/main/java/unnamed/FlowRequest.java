/*
 * Runs one key or status operation from KeyManager3, chosen by a type code that a builder method
 * sets. Types 0, 1 and 7 wrap a status integer in a response with an empty body; the other types
 * return KeyManager3's response directly. Type 0 is also the default, so a request with no builder
 * call runs checkLoginStatus.
 */
package unnamed;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;

public final class FlowRequest extends PillarRequest {
    private static final class FlowParams {
        int type;
        String text;
        String value1;
        String value2;
        String value3;
        String value4;
        private FlowParams() {
        }
    }

    private FlowParams params = new FlowParams();

    FlowRequest(Pillar pillar) {
        super(pillar);
    }

    @Override
    protected final Response executeRequest() {
        Response response = null;
        // A type outside 0 to 7 leaves response null. execute() then returns null, while the
        // enqueue task substitutes -1 "Unknown Error".
        switch (this.params.type) {
            case 0:
                int resultCode = KeyManager3.checkLoginStatus();
                response = new Response(resultCode, "".getBytes());
                break;
            case 1:
                int resultCode2 = KeyManager3.checkHealth();
                response = new Response(resultCode2, "".getBytes());
                break;
            case 2:
                response = KeyManager3.requestAuth();
                break;
            case 3:
                response = KeyManager3.requestChannelKey();
                break;
            case 4:
                response = KeyManager3.requestOrgKey(this.params.value1, this.params.value2);
                break;
            case 5:
                response = KeyManager3.requestGroupKey(this.params.text);
                break;
            case 6:
                response = KeyManager3.requestThirdAppKey(this.params.value3, this.params.value4);
                break;
            case 7:
                int resultCode3 = KeyManager3.checkSessionStatus(this.params.text);
                response = new Response(resultCode3, "".getBytes());
                break;
        }
        return response;
    }

    /**
     * Type 0: executeRequest answers with checkLoginStatus.
     */
    public final FlowRequest requestVersion() {
        this.params.type = 0;
        return this;
    }

    /**
     * Type 1: runs checkHealth.
     */
    public final FlowRequest requestStatus() {
        this.params.type = 1;
        return this;
    }

    /**
     * Type 7: checks the session status for chatSid.
     */
    public final FlowRequest requestSlot(String chatSid) {
        this.params.type = 7;
        this.params.text = chatSid;
        return this;
    }

    /**
     * Type 2: runs requestAuth.
     */
    public final FlowRequest requestInfo() {
        this.params.type = 2;
        return this;
    }

    /**
     * Type 3: runs requestChannelKey.
     */
    public final FlowRequest requestReset() {
        this.params.type = 3;
        return this;
    }

    /**
     * Type 5: runs requestGroupKey for chatSid.
     */
    public final FlowRequest requestRemove(String chatSid) {
        this.params.type = 5;
        this.params.text = chatSid;
        return this;
    }

    @Override
    public final String toString() {
        return "FlowRequest(" + getRequestId() + ") type = " + this.params.type;
    }
}
