/*
 * Builds the XML body for three account commands chosen by the command id: 3021 writes an
 * EMMLoginInfo element with client id, login id and encrypted password, 3022 an EMMLogoutInfo
 * element with client id and login id, and 3023 an EMMChangePasswordInfo element with both
 * passwords. The id is kept in requestTypeId because appendClientInfo also branches on it to
 * decide where the login id comes from. Any other id yields a document with just the header.
 * Errors are logged and make buildBody return null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.io.IOException;

public final class LoginRequest extends BaseRequest {
    /**
     * Copy of the command id, read by buildBody and appendClientInfo to pick what gets written.
     */
    private int requestTypeId = 0;

    public LoginRequest(int requestCommandId, RequestParams2 requestParams, Context context) {
        super(requestParams, context);
        super.setCommandId(requestCommandId);
        this.requestTypeId = requestCommandId;
    }

    @Override
    public final String buildBody() {
        String body = null;
        try {
            startDocument();
            writeHeader();

            ContentValues values = params.values;
            // Every branch sits between writeHeader and endDocument, so the header is written
            // whatever the command id.
            switch (this.requestTypeId) {
                case 3021:
                    serializer.startTag(null, "EMMLoginInfo");
                    appendClientInfo();
                    serializer.startTag(null, "Password");
                    String password = values.getAsString("user_password_key");
                    // An empty or missing password is sent as empty text; only a non-empty one
                    // goes through PasswordCrypto.encrypt.
                    if (TextUtils.isEmpty(password)) {
                        password = "";
                    }
                    else {
                        password = PasswordCrypto.encrypt(password);
                    }
                    serializer.text(password);
                    serializer.endTag(null, "Password");
                    serializer.endTag(null, "EMMLoginInfo");
                    break;
                case 3022:
                    serializer.startTag(null, "EMMLogoutInfo");
                    appendClientInfo();
                    serializer.endTag(null, "EMMLogoutInfo");
                    break;
                case 3023:
                    serializer.startTag(null, "EMMChangePasswordInfo");
                    appendClientInfo();
                    String oldPassWord = params.values.getAsString("OldPassword");
                    String newPassword = params.values.getAsString("NewPassword");
                    serializer.startTag(null, "OldPassword");
                    // An empty old password is written as is, while the new password is always
                    // encrypted.
                    if (oldPassWord.isEmpty()) {
                        serializer.text(oldPassWord);
                    }
                    else {
                        serializer.text(PasswordCrypto.encrypt(oldPassWord));
                    }
                    serializer.endTag(null, "OldPassword");

                    serializer.startTag(null, "NewPassword");
                    serializer.text(PasswordCrypto.encrypt(newPassword));
                    serializer.endTag(null, "NewPassword");

                    serializer.endTag(null, "EMMChangePasswordInfo");
                    break;
                default:
                    break;
            }
            endDocument();
            // body is only assigned after endDocument succeeds, so any exception leaves it null.
            body = writer.toString();
            Logger8.i("LoginRequest", "body built, length " + body.length());
        }catch (IOException e)
        {
            Logger8.d("LoginRequest", "error info" + e.toString());
        }
        catch (Exception e)
        {
            Logger8.d("LoginRequest", "error info" + e.toString());
        }
        return body;
    }

    // Writes the client id (current time if none is stored) and the login id.
    private void appendClientInfo() throws IOException {
        String clientId = null;
        String loginId = null;

        clientId = ServerPrefs.getHostId();
        if (clientId.isEmpty()) {
            clientId = String.valueOf(System.currentTimeMillis());
        }
        serializer.startTag(null, "EMMClientId");
        serializer.text(clientId);
        serializer.endTag(null, "EMMClientId");

        // Only the login command reads the user name from this request's params; logout and
        // password change read the name kept in UserPrefs.
        if (this.requestTypeId == 3021) {
            ContentValues values = params.values;
            loginId = values.getAsString("user_name_key");
        }
        else {
            loginId = UserPrefs.getUserName();
        }
        serializer.startTag(null, "LoginId");
        serializer.text(loginId);
        serializer.endTag(null, "LoginId");
    }
}
