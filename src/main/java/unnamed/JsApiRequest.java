/*
 * Carries one web call's context: the calling activity (which may be null), the JSON params, the
 * app id and the page URL. Instances are made only through the nested Builder. Its setters chain,
 * and build copies their current values; any field left unset stays null. The app id is stored but
 * has no getter here.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public final class JsApiRequest {

    @Nullable
    private Activity activity;
    private JSONObject params;
    private String appId;
    private String url;

    public Activity getActivity() {
        return activity;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    private JsApiRequest(Builder builder) {
        this.activity = builder.activity;
        this.appId = builder.appId;
        this.url = builder.url;
        this.params = builder.params;
    }

    public static final class Builder {
        private Activity activity;
        private String appId;
        private JSONObject params;
        private String url;

        public Builder() {
        }

        public JsApiRequest.Builder setParams(JSONObject val) {
            this.params = val;
            return this;
        }

        public JsApiRequest.Builder setAppId(String val) {
            this.appId = val;
            return this;
        }

        public JsApiRequest.Builder setActivity(Activity val) {
            this.activity = val;
            return this;
        }

        public JsApiRequest.Builder setUrl(String val) {
            this.url = val;
            return this;
        }

        /**
         * Each call builds a new request from the builder's values at that moment, so one builder
         * can produce several requests.
         */
        public JsApiRequest build() {
            return new JsApiRequest(this);
        }
    }
}
