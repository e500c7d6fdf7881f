package unnamed;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Posts a body to a URL through the EMM's HTTP client (EmmSdkManager.getHttpClient) and gives the
 * answer's bytes; null when the server does not answer 200. Used by AppVersionCheckTask for the
 * client-update query.
 */
public class HttpPostRequest {
    private String url;
    private byte[] body;
    private Context context;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public byte[] execute() throws Exception {
        HttpPost post = new HttpPost(url);
        if (body != null) {
            post.setEntity(new ByteArrayEntity(body));
        }
        HttpResponse response = EmmSdkManager.getHttpClient().execute(post);
        if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
            Logger8.error("HttpPostRequest", "server answered " + response.getStatusLine().getStatusCode() + " to " + url);
            return null;
        }
        return EntityUtils.toByteArray(response.getEntity());
    }
}
