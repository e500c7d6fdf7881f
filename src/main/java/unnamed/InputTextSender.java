/*
 * Packs the cid, mention map, text and a true focus flag into JSON, and sends it as a
 * non-synchronized event.input.text event on the weex.chat channel.
 */
package unnamed;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class InputTextSender extends ChannelEventSender implements InputTextSenderApi {


    public UniqueChannel getUniqueChannel2() {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("weex.chat");
    }

    @Override
    public void sendInputText(String cid, String content, Map<Long, String> atUsers) {
        JSONObject data = new JSONObject();
        data.put("cid", cid);
        data.put("atUsers", atUsers);
        data.put("text", content);
        data.put("focus", true);
        // Nothing is sent if the runtime returns no channel, since sendChannelEvent drops null
        // channels.
        sendChannelEvent(getUniqueChannel2(), "event.input.text", false, data);
    }
}
