/*
 * Sends a registration code, a device identifier and a product string to a fixed endpoint as a
 * UTF-8 form POST, and maps the JSON reply to one of the CHECK_ constants. Each value passes
 * through encrypt before it is sent. A bad URI, an encoding error, a failed request or a non-200
 * status gives CHECK_ERROR_NETWORK, and a reply that does not parse gives CHECK_ERROR_JSON. The
 * call blocks, which is why KeyDialogForSV calls it from doInBackground.
 */
package emo.main.registration;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchObject {
	public static final int CHECK_SUCCESS = 0; // 验证成功
	public static final int CHECK_ERROR_NETWORK = 1; // 网络或请求错误
	public static final int CHECK_ERROR_NOT = 2; // 不存在此序列号
	public static final int CHECK_ERROR_CANCEL = 3; // 授权取消
	public static final int CHECK_ERROR_USED = 4; // 该序列号已被使用
	public static final int CHECK_ERROR_USED_NUM = 5; // 该序列号已达验证数量
	public static final int CHECK_ERROR_NOT_SOLD = 6; // 该序列号未被销售
	public static final int CHECK_ERROR_JSON = 7; // JSON解析错误
	public static final int CHECK_ERROR_NEVERCHECK = 8; // 未进行过联网激活
	public static final int CHECK_ERROR_NOWEB = 9; // 当前无网络
	public static final int CHECK_ERROR_BUSY = 10;	// 后台临时不可用
	public static final String API_URL = "http://registration.example/mobile/mobile/getCdkey.action";

	/**
	 * Raises chars at even indexes by their index and lowers those at odd indexes; for example,
	 * "AB" becomes 'A'+0 and 'B'-1, which is "AA".
	 */
	private String encrypt(String source) {
		char[] txt = source.toCharArray();

		for (int i = 0; i < txt.length; ++i) {
			if (i % 2 == 0) {
				txt[i] += i;
			} else {
				txt[i] -= i;
			}
		}
		return new String(txt);
	}

	public int SerialMatch(String cdkey, String policy, String product) {
		int check = CHECK_ERROR_NETWORK;
		URI url = null;

		try {
			url = new URI(API_URL);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return CHECK_ERROR_NETWORK;
		}

		HttpPost request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cdkey", encrypt(cdkey)));
		params.add(new BasicNameValuePair("code", encrypt(policy)));
		params.add(new BasicNameValuePair("version", encrypt(product)));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return CHECK_ERROR_NETWORK;
		}

		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;

		try {
			response = client.execute(request);
		} catch (Exception e1) {
			e1.printStackTrace();
			return CHECK_ERROR_NETWORK;
		}

		// For any status other than 200, check is still CHECK_ERROR_NETWORK from its initial
		// value.
		if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				response.getEntity().writeTo(bos);
				String content = bos.toString();

				JSONObject respJson = new JSONObject(content);
				// getBoolean and getString throw JSONException when a key is missing, so a reply
				// without "result" or "error" maps to CHECK_ERROR_JSON.
				Boolean result = respJson.getBoolean("result");
				String msg = respJson.getString("error");
				// The error text is checked first; only when it matches none of the known names
				// does result choose between CHECK_SUCCESS and CHECK_ERROR_CANCEL.
				if (msg.equalsIgnoreCase("ERROR_NOT")) {
					check = CHECK_ERROR_NOT;
				} else if (msg.equalsIgnoreCase("ERROR_USED")) {
					check = CHECK_ERROR_USED;
				} else if (msg.equalsIgnoreCase("ERROR_NOT_SOLD")) {
					check = CHECK_ERROR_NOT_SOLD;
				} else if (msg.equalsIgnoreCase("ERROR_USED_NUM")) {
					check = CHECK_ERROR_USED_NUM;
				} else if (msg.equalsIgnoreCase("ERROR_BUSY")) {
					check = CHECK_ERROR_BUSY;
				} else {
					if (result) {
						check = CHECK_SUCCESS;
					} else {
						check = CHECK_ERROR_CANCEL;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return CHECK_ERROR_JSON;
			} catch (Exception e) {
				// Other failures, such as reading the response body, keep whatever check held,
				// which is CHECK_ERROR_NETWORK if no branch above ran.
				e.printStackTrace();
			}
		}

		return check;
	}
}
