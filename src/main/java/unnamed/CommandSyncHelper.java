/*
 * Pulls the full list of pending commands from the server and dispatches them on the device. A
 * background task builds a JSON request holding the user id, protocol fields and the MD5 of each
 * policy body held locally, and sends it through AccountRequestProcessor. The reply is parsed by
 * CommandListResponse into headers plus raw command strings. Only the raw strings go on, through
 * CommandFilter, to PushCommandManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.appviolation.AppViolationProcessor;
import com.obvivex.emmsdk.component.devviolation.DeviceViolationProcessor;
import com.obvivex.emmsdk.component.sensitivewords.SensitiveWordsProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandSyncHelper {

    private static final String TAG = CommandSyncHelper.class.getSimpleName();

    /**
     * Returns at once; building the request, parsing the reply and dispatching commands all run on
     * the ThreadUtil background thread, so commands are not yet applied when this returns.
     */
    public static void syncCommands(String sessionValue, final Context context) {

        final AccountRequestProcessor processor = new AccountRequestProcessor(context);
        ThreadUtil.runInBackground(new Runnable() {

            @Override
            public void run() {
                String reqStr = buildRequestContent(context);
                String respStr = processor.sendRawRequest(reqStr);

                CommandListResponse dtoResponse = null;
                // A reply is parsed only when it is non-empty and contains the text "result"
                // somewhere; otherwise dtoResponse stays null and the run ends.
                if (!TextUtils.isEmpty(respStr) && respStr.contains("result")) {
                    dtoResponse = new CommandListResponse(respStr);
                }

                if (dtoResponse == null) {
                    Logger8.debug(TAG, "dtoResponse is null!");
                    return;
                }

                // A result of 0 passes this check but still stops at the size check below, because
                // CommandListResponse reads commands only when result is positive.
                if (dtoResponse.getResult() < 0) {
                    Logger8.debug(TAG, String.format("response result is %d!", dtoResponse.getResult()));
                    return;
                }

                if (dtoResponse.getCommands().size() == 0) {
                    Logger8.debug(TAG, "hdrs.size return 0!");
                    return;
                }

                // 过滤
                List<String> jsonStrs = CommandFilter.filterCommands(dtoResponse.getRawCommands());

                // Each command that survives CommandFilter goes to the application-wide
                // PushCommandManager in the order of the filtered list.
                PushCommandManager pushCommandManager = PushCommandManager.getInstance(context.getApplicationContext());
                for (String jsonStr : jsonStrs) {
                    pushCommandManager.analyzeJson(jsonStr);
                }
            }

            // Builds {"header": {"version", "extend": {"action", "checksum"}}, "body": {...}}; a
            // JSONException while filling the header or body, or while joining them, makes it
            // return an empty string rather than a partial request.
            private String buildRequestContent(Context context) {
                JSONObject jhrd, jbdy, jext;

                jhrd = new JSONObject();
                jbdy = new JSONObject();
                jext = new JSONObject();
                try
                {
                    jhrd.put("version", "v2");

                    jext.put("action", "FULL_SYNC");
                    jext.put("checksum", buildExtendInfo(context));

                    jhrd.put("extend", jext);

                    jbdy.put("udid", UserPrefs.getUserId());
                    jbdy.put("UEMVersion", "100191230");
                    jbdy.put("ProtocolVersion", "V2");
                    jbdy.put("maxCmdNum", 0);
                    // tenantId is added to the body only when a non-empty one is stored; otherwise
                    // the key is left out.
                    String tenantId = ServerPrefs.getTenantId();
                    if (!TextUtils.isEmpty(tenantId)) {
                        jbdy.put("tenantId", tenantId);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    jhrd = null;
                    jbdy = null;
                }

                String reqstr = "";
                if ((jhrd == null) || (jbdy == null)) {
                    return reqstr;
                }

                JSONObject jreq = new JSONObject();
                try
                {
                    jreq.put("header", jhrd);
                    jreq.put("body", jbdy);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    jreq = null;
                }

                if (jreq == null) {
                    return "";
                }

                Logger8.debug(TAG, String.format("getRequestContent -- jreq = %s", jreq.toString()));

                return jreq.toString();
            }

            // Collects, under fixed keys, the body MD5 reported by the app-config,
            // device-violation and sensitive-words processors, and sends SENSITIVE_URLS as an
            // empty string; the object becomes header.extend.checksum. If a put throws, the keys
            // added before it are still returned.
            private JSONObject buildExtendInfo(Context context) {
                JSONObject ext = new JSONObject();
                try {
                    AppViolationProcessor appViolationProcessor = new AppViolationProcessor(context);
                    String appConfigMd5 = appViolationProcessor.getBodyMD5();
                    ext.put("APP_CONFIG", appConfigMd5);
                    DeviceViolationProcessor deviceViolationProcessor = new DeviceViolationProcessor(context);

                    String deviceViolationMD5 = deviceViolationProcessor.getBodyMD5ByType("DEVICE_VIOLATION");
                    ext.put("DEVICE_VIOLATION", deviceViolationMD5);

                    SensitiveWordsProcessor sensitiveWordsProcessor = new SensitiveWordsProcessor(context);
                    String sensitiveWordsMD5 = sensitiveWordsProcessor.getBodyMD5ByType("SENSITIVE_WORDS");
                    ext.put("SENSITIVE_WORDS", sensitiveWordsMD5);

                    // 敏感网址
                    ext.put("SENSITIVE_URLS", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return ext;
            }
        });

    }


    /**
     * Parsed header of one command: the cmd code array, cmdnum, flownum and version, each set once
     * in the constructor.
     */
    final static class CommandHeader {
        public final int[] cmd;
        public final long cmdNum;
        public final String flowNum;
        public final String version;

        public CommandHeader(int[] cmd, long cmdNum, String flowNum, String version) {
            this.cmd = cmd;
            this.cmdNum = cmdNum;
            this.flowNum = flowNum;
            this.version = version;
        }
    }


    /**
     * Parsed command-list reply; result starts at -1, so a reply whose result cannot be read is
     * treated as a failure by syncCommands.
     */
    final static class CommandListResponse {
        // header
        private int result = -1;
        private List<CommandHeader> commands = new ArrayList<CommandHeader>();
        // 将接口返回的getCmdList中commands部分的原始数据列表保存在这里，以便后续使用。
        private List<String> rawCommands = new ArrayList<String>();

        /**
         * commands and rawCommands are filled together, so index i in one matches index i in the
         * other, and a command whose header fails to parse is skipped in both. Any other
         * JSONException stops the loop but keeps the commands added so far and the result already
         * read.
         */
        public CommandListResponse(String jsonStr) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                result = object.getInt("result");

                if (result > 0) {
                    JSONArray commandsArr = object.getJSONArray("commands");
                    for (int i = 0; i < commandsArr.length(); i++) {
                        JSONObject singleCommandObj = commandsArr.getJSONObject(i);

                        CommandHeader commandHeader = parseHeader(singleCommandObj.getJSONObject("header"));

                        if (commandHeader != null) {
                            commands.add(commandHeader);
                            rawCommands.add(singleCommandObj.toString());
                        }
                    }
                }
            } catch (JSONException e) {
                Logger8.debug(TAG, String.format("%sexception: %s", "ResponseGetCmdList -- ", e.toString()));
            }
        }

        public final int getResult() {
            return result;
        }

        public final List<CommandHeader> getCommands() {
            return commands;
        }

        public final List<String> getRawCommands() {
            return rawCommands;
        }

        /**
         * Returns null instead of throwing when cmd, cmdnum, flownum or version is missing or
         * unreadable, e.g. a header without "flownum" gives null and the caller drops that
         * command.
         */
        private static CommandHeader parseHeader(JSONObject object) {
            CommandHeader header = null;

            try {
                JSONArray jcmd = object.getJSONArray("cmd");
                int[] cmd = new int[jcmd.length()];
                for (int i = 0; i < jcmd.length(); i++) {
                    cmd[i] = jcmd.getInt(i);
                }
                long cmdnum = object.getLong("cmdnum");
                String flownum = object.getString("flownum");
                String version = object.getString("version");

                header = new CommandHeader(cmd, cmdnum, flownum, version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return header;
        }
    }


}
