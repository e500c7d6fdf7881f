/*
 * Share payload whose private fields can only be set through the nested Builder, since the
 * constructor is private and there are no setters.
 */
package unnamed;

public class ShareInfo2 {
    /** 分享链接Url */
    private String shareUrl;
    /** 分享文本 */
    private String shareText;
    /** 分享图片Url */
    private String sharePicUrl;
    /** 分享标题 */
    private String shareTitle;
    /** 分享起源图标 */
    private String sourceIcon;
    /** 分享起源名称 */
    private String sourceName;

    private ShareInfo2() {
    }

    public static final class Builder {
        /**
         * The builder writes straight into this one instance, and build returns it without
         * copying. Setters called after build therefore change the object already handed out, and
         * repeated build calls return the same object.
         */
        private ShareInfo2 share;

        public Builder() {
            share = new ShareInfo2();
        }

        public Builder setShareUrl(String shareUrl) {
            share.shareUrl = shareUrl;
            return this;
        }

        public Builder setShareText(String text) {
            share.shareText = text;
            return this;
        }

        public Builder setSharePicUrl(String shareUrl) {
            share.sharePicUrl = shareUrl;
            return this;
        }

        public Builder setShareTitle(String title) {
            share.shareTitle = title;
            return this;
        }

        public Builder setSourceIcon(String iconUrl) {
            share.sourceIcon = iconUrl;
            return this;
        }

        public Builder setSourceName(String name) {
            share.sourceName = name;
            return this;
        }

        public ShareInfo2 build() {
            return share;
        }
    }

}
