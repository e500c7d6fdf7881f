/*
 * Forwards the message action ACK unchanged and unchecked to the runtime implementation from
 * LightAppRuntimeReverseInterface.getInterfaceImpl(), passing the listener along.
 */
package unnamed;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 *
 * 小程序Runtime扩展接口以及方法实现.
 *
 */
public class LightAppMessageAckImpl implements LightAppMessageAck {

    @Override
    public void messageActionACK2(long messageId,String cardState, DataListener2<String> dataListener2) {
        LightAppRuntimeReverseInterface.getInterfaceImpl().messageActionACK(messageId,cardState,dataListener2);
    }
}
