package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Building a text message as the chat screen does: through the MessageBuilder that
 * ImSdkInitializer.registerServices registers with IMEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultMessageBuilderTest {

    private static MessageBuilder builder() {
        IMEngine.registerIMService(MessageBuilder.class, new DefaultMessageBuilder());
        return IMEngine.getIMService(MessageBuilder.class);
    }

    /** A mention "@uid" in the text shows as "@nick" of that user; the text around it stays. */
    @Test
    public void mentionShowsTheNickOfTheMentionedUser() {
        Map<Long, String> atOpenIds = new HashMap<>();
        atOpenIds.put(1001L, "Bob");

        Message message = builder().buildTextMessage("hi @1001 ok", atOpenIds);

        assertEquals("hi @Bob ok", ((MessageContent.TextContent) message.messageContent()).text());
    }
}
