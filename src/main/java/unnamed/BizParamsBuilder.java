/*
 * Fluent builder for business parameters layered on TrackInfo. Each setter stores one field and
 * returns this so calls can chain, and putParam collects free-form key-value pairs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BizParamsBuilder extends TrackInfo {
    private String icon;
    private String title;
    public String bizId;
    public String bizKey;
    public int bizType;
    /**
     * Stays null until the first putParam, so readers must allow for a null map.
     */
    public Map<String, String> params;

    public BizParamsBuilder() {
    }

    public int getBizType() {
        return this.bizType;
    }

    public BizParamsBuilder setBizType(int bizType) {
        this.bizType = bizType;
        return this;
    }

    public BizParamsBuilder setBizKey(String bizKey) {
        this.bizKey = bizKey;
        return this;
    }

    public String getIcon() {
        return this.icon;
    }

    public BizParamsBuilder setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public BizParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BizParamsBuilder setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    /**
     * Creates the map lazily. Putting an existing key overwrites its value, and HashMap accepts
     * null keys and values.
     */
    public BizParamsBuilder putParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap();
        }

        this.params.put(key, value);
        return this;
    }
}
