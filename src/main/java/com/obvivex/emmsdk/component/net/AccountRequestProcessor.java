/*
 * Sends numbered commands to the server and turns the replies into ReplyInfo objects, falling back
 * to a per-command cache and a failure log. sendRequest checks network and auth state and picks a
 * BaseRequest subclass by command. It sends the packet through a lazily built RequestClient,
 * parses a status-1 reply with ReplyParser and caches the raw bytes. On failure it returns a
 * cached reply or a result-61 reply. sendFailedItem resends a logged request body, and
 * sendRawRequest sends a JSON string behind a hand-built header. The three send methods are
 * synchronized on the instance, and each sets or uses the shared command field that parseReply
 * passes to the parser.
 */
package com.obvivex.emmsdk.component.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.component.net.request.BaseRequest;
import com.obvivex.emmsdk.component.net.response.info.OperInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.io.ByteArrayOutputStream;

import org.apache.http.client.HttpClient;

import unnamed.AppContextHolder;
import unnamed.AppPrefs;
import unnamed.ByteUtil;
import unnamed.CacheManager;
import unnamed.ComplianceRequest;
import unnamed.InoutFenceRequest;
import unnamed.KnoxStatusRequest;
import unnamed.LoginRequest;
import unnamed.Command1001Request;
import unnamed.Command1009Request;
import unnamed.Command11003Request;
import unnamed.Command12001Request;
import unnamed.Command12003Request;
import unnamed.Command12006Request;
import unnamed.Command12007Request;
import unnamed.Command12008Request;
import unnamed.Command12012Request;
import unnamed.Command12016Request;
import unnamed.Command12017Request;
import unnamed.Command13001Request;
import unnamed.Command13002Request;
import unnamed.Command3000Request;
import unnamed.Command3001Request;
import unnamed.Command3002Request;
import unnamed.Command3003Request;
import unnamed.Command3008Request;
import unnamed.Command3009Request;
import unnamed.Command3010Request;
import unnamed.Command3020Request;
import unnamed.Command3030Request;
import unnamed.Command3101Request;
import unnamed.Command3105Request;
import unnamed.Command3107Request;
import unnamed.Command3108Request;
import unnamed.Command3110Request;
import unnamed.Command3111Request;
import unnamed.Command3112Request;
import unnamed.Command3114Request;
import unnamed.Command3115Request;
import unnamed.Command3118Request;
import unnamed.Command3119Request;
import unnamed.Command3120Request;
import unnamed.Command3301Request;
import unnamed.Command3333Request;
import unnamed.Command3501Request;
import unnamed.Command4010Request;
import unnamed.Command4011Request;
import unnamed.Command4602Request;
import unnamed.Command9Request;
import unnamed.ConfigValuesRequest;
import unnamed.DeviceAdminHelper;
import unnamed.EmmSdkManager;
import unnamed.Logger8;
import unnamed.MdmServiceUtil;
import unnamed.NetworkUtil3;
import unnamed.PacketCodec;
import unnamed.PacketHeader;
import unnamed.ReplyParser;
import unnamed.RequestClient;
import unnamed.RequestFailureCache;
import unnamed.RequestParams2;
import unnamed.ResourceIds13;
import unnamed.ResponsePacket;
import unnamed.ServerPrefs;
import unnamed.TimeUtils;
import unnamed.UserPrefs;

/**
 * 网络请求类
 * 
 *
 */
public final class AccountRequestProcessor {
    /**
     * Used for string resources, network checks, device removal and the broadcasts of other
     * components; cache calls use its application context.
     */
    private Context context;
    /**
     * parseReply reads this field instead of taking the command as an argument, so sendRequest
     * sets it first. Cached bytes loaded in that call are also parsed as this command.
     */
    private int command;
    /**
     * Built on first use by init(). Each method here that touches the client calls init() before
     * doing so.
     */
    private RequestClient client;
    /**
     * Created in init() together with the client and reused for every parse.
     */
    private ReplyParser parser;

    /**
     * Nothing is built here; the client and parser wait for init() so construction stays cheap and
     * needs no server settings.
     */
    public AccountRequestProcessor(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy setup: the outer check skips locking once the client exists, and the
     * inner one stops two threads from both building it. Both server URLs are formatted from
     * string resources with the server IP read at that moment. A later IP change is therefore not
     * picked up by this instance.
     */
    private void init() {
        if (this.client == null) {
            synchronized (this) {
                if (this.client == null) {
                    Logger8.debug("AccountProcessor", "init");
                    // The HTTP client comes from EmmSdkManager and is not created per processor.
                    HttpClient httpClient = EmmSdkManager.getInstance().getHttpClient();
                    String userServerUrl = this.context.getString(ResourceIds13.string.obvivex_user_server_url, new Object[]{
                            ServerPrefs.getServerIp()});
                    String mamServerUrl = this.context.getString(ResourceIds13.string.obvivex_mam_server_url, new Object[]{
                            ServerPrefs.getServerIp()});
                    this.client = new RequestClient(httpClient, userServerUrl, mamServerUrl);
                    this.parser = new ReplyParser();
                }
            }
        }
    }

    public synchronized ReplyInfo sendRequest(int command, RequestParams2 requestParams) {
        this.command = command;
        //判断网络是否可用
        ReplyInfo replyInfo = null;
        // When offline, a cached reply for this command and these parameters is returned if one
        // exists and parses. Otherwise the request is still attempted below.
        if (!NetworkUtil3.isNetworkAvailable(this.context)) {
            Logger8.error("AccountProcessor", "网络未连接");
            ReplyInfo reply = loadCachedReply(command, requestParams);
            if (reply != null) { // 有缓存直接返回缓存
                return reply;
            }
        }
        // 0xBCD is 3021, the first command the switch maps to LoginRequest, and it is the only one
        // let through before authentication succeeds. Every other command gets the result-61
        // reply.
        if (!UserPrefs.isAuthSuccess() && command != 0xBCD) {
            Logger8.error("AccountProcessor", "auth fail,sendRequest ignore cmd：" + command);
            replyInfo = createFailedReply();
            AppContextHolder.noOp();
            return replyInfo;
        }
        Logger8.info("AccountProcessor", "command:" + command);

        BaseRequest baseRequest = null;
        // Several commands share one request class: 1001–1008 all build Command1001Request, 3102
        // reuses Command3003Request, and 3116 and 3117 both use ComplianceRequest. The class still
        // receives the real command number. Any command not listed falls to ConfigValuesRequest.
        switch (command) {
            case 9:
                baseRequest = new Command9Request(command, requestParams, this.context);
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
                baseRequest = new Command1001Request(command, requestParams, this.context);
                break;
            case 1009:
                baseRequest = new Command1009Request(command, requestParams, this.context);
                break;
            case 3000:
                baseRequest = new Command3000Request(command, requestParams, this.context);
                break;
            case 3001:
                baseRequest = new Command3001Request(command, requestParams, this.context);
                break;
            case 3002:
                baseRequest = new Command3002Request(command, requestParams, this.context);
                break;
            case 3003:
            case 3004:
            case 3005:
            case 3006:
                baseRequest = new Command3003Request(command, requestParams, this.context);
                break;
            case 3008:
                baseRequest = new Command3008Request(command, requestParams, this.context);
                break;
            case 3009:
                baseRequest = new Command3009Request(command, requestParams, this.context);
                break;
            case 3010:
                baseRequest = new Command3010Request(command, requestParams, this.context);
                break;
            case 3017:
                baseRequest = new InoutFenceRequest(command, requestParams, this.context);
                break;
            case 3020:
                baseRequest = new Command3020Request(command, requestParams, this.context);
                break;
            case 3021:
            case 3022:
            case 3023:
                baseRequest = new LoginRequest(command, requestParams, this.context);
                break;
            case 3030:
                baseRequest = new Command3030Request(command, requestParams, this.context);
                break;
            case 3101:
                baseRequest = new Command3101Request(command, requestParams, this.context);
                break;
            case 3102:
                baseRequest = new Command3003Request(command, requestParams, this.context);
                break;
            case 3103:
                baseRequest = new Command3002Request(command, requestParams, this.context);
                break;
            case 3105:
                baseRequest = new Command3105Request(command, requestParams, this.context);
                break;
            case 3107:
                baseRequest = new Command3107Request(command, requestParams, this.context);
                break;
            case 3108:
                baseRequest = new Command3108Request(command, requestParams, this.context);
                break;
            case 3110:
                baseRequest = new Command3110Request(command, requestParams, this.context);
                break;
            case 3111:
                baseRequest = new Command3111Request(command, requestParams, this.context);
                break;
            case 3112:
                baseRequest = new Command3112Request(command, requestParams, this.context);
                break;
            case 3114:
                baseRequest = new Command3114Request(command, requestParams, this.context);
                break;
            case 3115:
                baseRequest = new Command3115Request(command, requestParams, this.context);
                break;
            case 3116:
                baseRequest = new ComplianceRequest(command, requestParams, this.context);
                break;
            case 3117:
                baseRequest = new ComplianceRequest(command, requestParams, this.context);
                break;
            case 3118:
                baseRequest = new Command3118Request(command, requestParams, this.context);
                break;
            case 3119:
                baseRequest = new Command3119Request(command, requestParams, this.context);
                break;
            case 3120:
                baseRequest = new Command3120Request(command, requestParams, this.context);
                break;
            case 3301:
                baseRequest = new Command3301Request(command, requestParams, this.context);
                break;
            case 3333:
                baseRequest = new Command3333Request(command, requestParams, this.context);
                break;
            case 3501:
                baseRequest = new Command3501Request(command, requestParams, this.context);
                break;
            case 4010:
                baseRequest = new Command4010Request(command, requestParams, this.context);
                break;
            case 4011:
                baseRequest = new Command4011Request(command, requestParams, this.context);
                break;
            case 4601:
                baseRequest = new KnoxStatusRequest(command, requestParams, this.context);
                break;
            case 4602:
                baseRequest = new Command4602Request(command, requestParams, this.context);
                break;
            case 11001:
                baseRequest = new ConfigValuesRequest(command, requestParams, this.context);
                break;
            case 11003:
                baseRequest = new Command11003Request(command, requestParams, this.context);
                break;
            case 12001:
            case 12002:
                baseRequest = new Command12001Request(command, requestParams, this.context);
                break;
            case 12003:
                baseRequest = new Command12003Request(command, requestParams, this.context);
                break;
            case 12006:
                baseRequest = new Command12006Request(command, requestParams, this.context);
                break;
            case 12007:
                baseRequest = new Command12007Request(command, requestParams, this.context);
                break;
            case 12008:
                baseRequest = new Command12008Request(command, requestParams, this.context);
                break;
            case 12012:
                baseRequest = new Command12012Request(command, requestParams, this.context);
                break;
            case 12013:
            case 16002:
            case 16003:
                baseRequest = new ConfigValuesRequest(command, requestParams, this.context);
                break;
            case 12016:
                baseRequest = new Command12016Request(command, requestParams, this.context);
                break;
            case 12017:
                baseRequest = new Command12017Request(command, requestParams, this.context);
                break;
            case 13001:
                baseRequest = new Command13001Request(command, requestParams, this.context);
                break;
            case 13002:
                baseRequest = new Command13002Request(command, requestParams, this.context);
                break;
            default:
                baseRequest = new ConfigValuesRequest(command, requestParams, this.context);
                break;
        }

        // A null packet is treated as a cancelled request and answered with result 61 without
        // consulting the cache.
        ResponsePacket resultPacket = sendCommand(command, baseRequest);
        if (null == resultPacket) {
            Logger8.debug("AccountProcessor", "cancel request");
            replyInfo = createFailedReply();
        }else{
        	// Only status 1 is parsed; any other status leaves replyInfo null so the cache
        	// fallback below runs.
        	if (1 == resultPacket.status) {
        		if (resultPacket != null) {
        			// The last-contact time is recorded before parsing, so it advances even when
        			// parsing then fails.
        			AppPrefs.setLastTime(TimeUtils.currentDateTime());
        			replyInfo = parseReply(resultPacket.data);
        		} else {
        			Logger8.debug("AccountProcessor", "response is null");
        		}
        	}
        	// Reached when the status was not 1 or the parse failed; a cached reply for the same
        	// command and parameters is preferred over the generic result-61 reply.
        	if (null == replyInfo) {
        		replyInfo = loadCachedReply(command, requestParams);
        		if (null == replyInfo) {
        			replyInfo = createFailedReply();
        		}
        	} else if (replyInfo.operInfo != null && replyInfo.operInfo.result == 40 && command != 0xBB9) {
        		// 企业标识码错误,设备需要擦除
        		Logger8.debug("AccountProcessor", "收到response result=21,代表企业标识码错误,设备需要擦除。");
        		Logger8.fileLog("AccountProcessor", "网络请求返回21，代表企业标识码错误,设备需要擦除。");
        		// Operation result 40 on any command other than 0xBB9 (3001) removes the device
        		// through DeviceAdminHelper and stops the MDM job service. replyInfo is then set
        		// to null, so the caller gets null and this response is not cached.
        		DeviceAdminHelper.getInstance(this.context).removeDevice(false);
				MdmServiceUtil.stopMdmJobService();
				replyInfo = null;
        	} else {
                // Only freshly parsed replies outside the result-40 branch are cached, keyed by
                // command and parameters. The raw bytes are stored so loadCachedReply can parse
                // them again later.
                CacheManager.saveCache(this.context.getApplicationContext(), command, requestParams, resultPacket.data);
        	}
        }
        
        // Null only after the result-40 device removal; every other path yields a parsed, cached
        // or result-61 reply.
        return replyInfo;
    }

    /**
     * Commands from 1001 through 3000 go through sendMessage without any check on the response.
     * Every other command goes through send, and a response that arrives without data is logged in
     * RequestFailureCache with the command, server URL and request body. A thrown exception on
     * either path is logged the same way. The caller receives the client's response as read after
     * the send, which may be null.
     */
    private ResponsePacket sendCommand(int command, BaseRequest request) {
        this.init();
        // Request data may be null; only the length log is skipped then, and null is still handed
        // to buildPacket.
        byte[] requestData = request.getRequestData(); 
		if (requestData != null) {
			Logger8.debug("Request", "Sum_Length:" + requestData.length + "Command:"
					+ command);
		}

        try {
            if (command >= 1001 && command < 3001) {
            	this.client.sendMessage(PacketCodec.buildPacket(command, requestData));
            } else {
            	this.client.send(PacketCodec.buildPacket(command, requestData));
        		ResponsePacket obj = this.client.getResponse();
        		if (obj != null && obj.data == null) {
        			RequestFailureCache failureCache = RequestFailureCache
        					.getInstance();
        			String serverUrl = this.client.getServerUrl();
					String requestBody = request.requestBody.toString();
        			failureCache.insertRequest(command, serverUrl, requestBody);
        		}
            }
        } catch (Exception e) {
        	// Covers failures on both branches, including the sendMessage path, which otherwise
        	// logs nothing.
        	RequestFailureCache failureCache = RequestFailureCache
        			.getInstance();
        	String serverUrl = this.client.getServerUrl();
			String requestBody = request.requestBody.toString();
        	failureCache.insertRequest(command, serverUrl, requestBody);
			Logger8.infoException("AccountProcessor", e);
		}
        // 获取应答报文
        return this.client.getResponse();
    }

    /**
     * Any parser exception is turned into null, which sendRequest and loadCachedReply treat as
     * having no reply.
     */
    private ReplyInfo parseReply(byte[] responseData) {
        ReplyInfo replyInfo = null;
        try {
            Logger8.debug("AccountProcessor", "开始解析返回的报文...");
			replyInfo = this.parser.parse(command, responseData);
			Logger8.debug("AccountProcessor", "报文解析完成");
        } catch (Exception e) {
            Logger8.error("AccountProcessor", "exception:" +e);
            replyInfo = null;
        }
        return replyInfo;
    }

    /**
     * Calls init() first so close always has a client; a shutdown before any request therefore
     * builds a client just to close it.
     */
    public void shutdown() {
        this.init();
        this.client.close();
    }

    /**
     * Result 61 is the code sendRequest uses for local failures: missing authentication, no
     * response packet, or an unparsed reply with nothing cached.
     */
    private static ReplyInfo createFailedReply() {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.operInfo = new OperInfo();
        replyInfo.operInfo.result = 61;
        return replyInfo;
    }

    /**
     * Returns null when nothing is cached for this command and these parameters, or when the
     * cached bytes fail to parse.
     */
    private ReplyInfo loadCachedReply(int command, RequestParams2 requestParams) {
        byte[] cachedData = CacheManager.loadCache(this.context.getApplicationContext(), command, requestParams);
        if (cachedData != null) {
            ReplyInfo reply = this.parseReply(cachedData);
            Logger8.debug("AccountProcessor", "reply info from cache:" + reply);
            return reply;
        }
        return null;
    }

    /**
     * Resends a stored request body as the given command without the network, auth or cache
     * handling of sendRequest. An empty item is not sent and counts as success. Otherwise the
     * result is true only when a response with non-null data came back; an exception or a missing
     * response gives false.
     */
    public synchronized boolean sendFailedItem(int command, String failedItem) {
        this.init();
        if (!TextUtils.isEmpty(failedItem)) {
            byte[] responseData = null;
            try {
                byte[] requestData = BaseRequest.toRequestData(failedItem);

                this.client.send(PacketCodec.buildPacket(command, requestData));
                if (this.client.getResponse() != null) {
                    responseData = this.client.getResponse().data;
                }

                if (responseData != null) {
                    Logger8.info("AccountProcessor", "[sendRequestFailItem] response:" + new String(responseData, "utf-8"));
                }
            } catch (Exception e) {
                Logger8.info("AccountProcessor", "[sendRequestFailItem] exception:" + e);
            }
            return (responseData != null);
        } else {
            return true;
        }
    }

    /**
     * Returns an empty string, never null, in these cases: offline, not authenticated, empty
     * input, no status-1 response, or failed decoding. Unlike sendRequest, it has no cache
     * fallback and no command exempt from the auth check.
     */
    public synchronized String sendRawRequest(String jsonData) {
        this.command = 5001;

        if (!NetworkUtil3.isNetworkAvailable(this.context)) {
            Logger8.debug("AccountProcessor", "sendRequest2 -- the network is not connected!");
            return "";
        } else if (!UserPrefs.isAuthSuccess()) {// 如果没有认证通过，所有请求都不可以
            Logger8.error("AccountProcessor", "auth fail,sendRequest2 ignore cmd：5001");
            AppContextHolder.noOp();
            return "";
        }

        if (TextUtils.isEmpty(jsonData)) {
            return "";
        } else {
            byte[] responseData = this.buildRawRequest(jsonData);
            if (responseData != null) {
                AppPrefs.setLastTime(TimeUtils.currentDateTime());
                try {
                    // The first 20 bytes of the response are dropped and the rest is decoded as
                    // UTF-8. A response shorter than 20 bytes makes the length negative; the
                    // resulting exception is caught and the empty string is returned.
                    return new String(responseData, 20, responseData.length - 20, "UTF-8");
                } catch (Exception e) {
                    Logger8.error("AccountProcessor", "sendRequest2 Exception="+ Log.getStackTraceString(e));
		    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Builds the packet by hand. First come the header's length, version, clientType and method
     * fields from a PacketHeader made with 2001 and 5001, each converted by ByteUtil.intToBytes.
     * Then comes the body's length, then the UTF-8 body. The method returns response data only for
     * a status-1 reply.
     */
    private byte[] buildRawRequest(String requestData) {
        this.init();
        byte[] responseData = null;

        byte[] combo = null;
        try {
            byte[] value = requestData.getBytes("UTF-8");
            // The prefix counts UTF-8 bytes, not characters: for the body "é" it encodes 2, and
            // for "{}" also 2.
            byte[] sizeValue = ByteUtil.intToBytes(value.length);

            combo = ByteUtil.concat(sizeValue, value);
            PacketHeader header = new PacketHeader(2001, 5001);
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localByteArrayOutputStream.write(ByteUtil.intToBytes(header.length));
            localByteArrayOutputStream.write(ByteUtil.intToBytes(header.version));
            localByteArrayOutputStream.write(ByteUtil.intToBytes(header.clientType));
            localByteArrayOutputStream.write(ByteUtil.intToBytes(header.method));
            byte[] headerValue = localByteArrayOutputStream.toByteArray();

            // The header is placed in front of the length-prefixed body, so the final order is
            // header fields, body length, body.
            combo = ByteUtil.concat(headerValue, combo);
	}catch (Exception e) {
            Logger8.error("AccountProcessor", "getResponseData2 Exception="
				+ Log.getStackTraceString(e));
            e.printStackTrace();
            // Any encoding or stream error leaves combo null; nothing is sent and the method
            // returns null.
            combo = null;
	}

        if (combo != null) {
            this.client.send(combo);
            ResponsePacket obj = this.client.getResponse();
            // Any other status, or no response at all, leaves responseData null, which
            // sendRawRequest turns into an empty string.
            if (obj != null && 1 == obj.status) {
                responseData = this.client.getResponse().data;
            }
        }

        return responseData;
    }
}
