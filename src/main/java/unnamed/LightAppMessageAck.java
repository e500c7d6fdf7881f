/*
 * Declares the callback for a message action ACK, which is answered with a String.
 */
package unnamed;

public interface LightAppMessageAck {

    /**
     * messageAction ACK2回调.
     */
    void messageActionACK2(long messageId,String cardState, DataListener2<String> dataListener2);
}
