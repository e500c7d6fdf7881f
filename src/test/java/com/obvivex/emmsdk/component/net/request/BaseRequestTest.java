package com.obvivex.emmsdk.component.net.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import unnamed.ByteUtil;
import unnamed.MsgOperRequest;
import unnamed.RequestParams2;

/**
 * A request to the EMM server goes out as a 4-byte length and the body it built, and the body is kept
 * for the failed-request cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseRequestTest {

    @Test
    public void requestDataIsLengthThenBodyWithTheCommandAndValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put("Uuid", "m-42");
        values.put("MessageStatus", "1");
        MsgOperRequest request = new MsgOperRequest(3009, new RequestParams2(values), RuntimeEnvironment.getApplication());

        byte[] data = request.getRequestData();

        String body = request.requestBody.toString();
        byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(ByteUtil.intToBytes(bodyBytes.length), Arrays.copyOfRange(data, 0, 4));
        assertEquals(body, new String(data, 4, data.length - 4, StandardCharsets.UTF_8));
        assertTrue(body, body.contains("Command=\"3009\""));
        assertTrue(body, body.contains("<MessageInfo><Uuid>m-42</Uuid><MessageStatus>1</MessageStatus></MessageInfo>"));
        assertTrue(body, body.endsWith("</Request>"));
    }
}
