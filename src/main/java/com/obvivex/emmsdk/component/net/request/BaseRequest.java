package com.obvivex.emmsdk.component.net.request;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.obvivex.emmsdk.base.model.RequestInfoModel;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import unnamed.ByteUtil;
import unnamed.RequestParams2;
import unnamed.ServerPrefs;
import unnamed.UserPrefs;

/**
 * A request to the EMM server. Each subclass writes its body (XML through the serializer, or a JSON
 * RequestInfoModel); getRequestData gives the body as sent: a 4-byte length, then the UTF-8 text.
 */
public abstract class BaseRequest {
    protected Context context;
    protected RequestParams2 params;
    protected XmlSerializer serializer;
    protected StringWriter writer;
    /** The body last built, kept so a failed request can be stored and sent again. */
    public StringBuilder requestBody = new StringBuilder();
    /** The command sent, named the operation type in the typed reports. */
    private int commandId;

    public BaseRequest(Context context) {
        this(new RequestParams2(), context);
    }

    public BaseRequest(RequestParams2 params, Context context) {
        this.context = context;
        this.params = params != null ? params : new RequestParams2();
        this.writer = new StringWriter();
        this.serializer = Xml.newSerializer();
        try {
            this.serializer.setOutput(this.writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract String buildBody();

    public final void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public final void setType(int type) {
        this.commandId = type;
    }

    public final byte[] getRequestData() {
        String body = buildBody();
        requestBody.setLength(0);
        if (body == null) {
            return null;
        }
        requestBody.append(body);
        return toRequestData(body);
    }

    public static byte[] toRequestData(String body) {
        byte[] value = body.getBytes(StandardCharsets.UTF_8);
        return ByteUtil.concat(ByteUtil.intToBytes(value.length), value);
    }

    // XML bodies of the commands: <Request Command="..."> ... </Request>

    protected final void startDocument() throws IOException {
        serializer.startDocument("UTF-8", null);
    }

    protected final void writeHeader() throws IOException {
        serializer.startTag(null, "Request");
        serializer.attribute(null, "Command", String.valueOf(commandId));
    }

    /** Closes the tags still open and the document. */
    protected final void endDocument() throws IOException {
        serializer.endDocument();
    }

    protected final void writeValueTag(ContentValues values, String key) throws IOException {
        String value = values.getAsString(key);
        serializer.startTag(null, key);
        serializer.text(value != null ? value : "");
        serializer.endTag(null, key);
    }

    // XML bodies of the typed reports: <Request Type="..."> ... </Request>

    protected final void appendHeader() throws IOException {
        startDocument();
        serializer.startTag(null, "Request");
        serializer.attribute(null, "Type", String.valueOf(commandId));
    }

    protected final void appendValue(ContentValues values, String key) throws IOException {
        writeValueTag(values, key);
    }

    /** The client's id (a time-based one until the server gave it an id) and the signed-in user. */
    protected final void appendCommon() throws IOException {
        String clientId = ServerPrefs.getHostId();
        if (clientId == null || clientId.isEmpty()) {
            clientId = String.valueOf(System.currentTimeMillis());
        }
        serializer.startTag(null, "EMMClientId");
        serializer.text(clientId);
        serializer.endTag(null, "EMMClientId");
        String loginId = UserPrefs.getUserName();
        serializer.startTag(null, "LoginId");
        serializer.text(loginId != null ? loginId : "");
        serializer.endTag(null, "LoginId");
    }

    // The report sections: the values the caller put in the request parameters, a tag each.

    protected final void appendAppWarn() throws IOException {
        appendSection("AppWarn");
    }

    protected final void appendContainerStatus() throws IOException {
        appendSection("ContainerStatus");
    }

    protected final void appendDeviceAdmin() throws IOException {
        appendSection("DeviceAdmin");
    }

    protected final void appendDeviceUpdate() throws IOException {
        appendSection("DeviceUpdate");
    }

    /** The caller's values with no section of their own. */
    protected final void appendCustom() throws IOException {
        appendSection(null);
    }

    private void appendSection(String section) throws IOException {
        if (section != null) {
            serializer.startTag(null, section);
        }
        for (String key : new java.util.TreeSet<>(params.values.keySet())) {
            writeValueTag(params.values, key);
        }
        if (section != null) {
            serializer.endTag(null, section);
        }
    }

    protected final void appendFooter() throws IOException {
        endDocument();
    }

    // JSON bodies

    protected final RequestInfoModel createModel() {
        RequestInfoModel model = new RequestInfoModel();
        model.type = commandId;
        return model;
    }
}
