package unnamed;

import java.util.Map;

public class Draft {
	public String draftBizType;
    public String draftBizId;
    public long updateTime;
    public String content;
    public Map<String, String> extensions;

    public Draft() {

    }

    /**
     * updateTime is stamped at creation; extensions stays null.
     */
    public static Draft create(String draftBizType, String draftBizId,
                               String content) {
        Draft result = new Draft();
        result.draftBizType = draftBizType;
        result.draftBizId = draftBizId;
        result.updateTime = ToastUtils5.currentTimeMillis();
        result.content = content;
        return result;
    }

    /**
     * The argument is not used; all extensions are dropped.
     */
    public void clearExtensions(String ext) {
        this.extensions = null;
    }

    public String getExtString() {
        return "";
    }
}
