/*
 * Represents a link card with a type, title, text, picture media id, target URL, extension map,
 * and an auth media id and code. decode fills them from ids 1 to 8 and ignores unknown ids.
 * DingAttachmentModel holds one as its linkContent at id 8.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public class DingLinkModel implements Decodable {
    /**
     * 类型
     */
    @FieldId(1)
    public Integer            type;
    /**
     * 标题
     */
    @FieldId(2)
    public String             title;
    /**
     * 文本内容
     */
    @FieldId(3)
    public String             text;
    /**
     * 图片 mediaId
     */
    @FieldId(4)
    public String             picMediaId;
    /**
     * 点击消息跳转的 URL
     */
    @FieldId(5)
    public String             linkUrl;
    /**
     * 扩展信息
     */
    @FieldId(6)
    public Map<String, String> extension;
    /**
     * 其他校验码
     */
    @FieldId(7)
    public String             authMediaId;
    /**
     * 数据校验码
     */
    @FieldId(8)
    public String             authCode;

    /**
     * The auth fields sit flat at ids 7 and 8, as in DingAttachmentModel, rather than wrapped in
     * an AuthMediaParam.
     */
    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            type = (Integer) o;
        } else if (i == 2) {
            title = (String) o;
        } else if (i == 3) {
            text = (String) o;
        } else if (i == 4) {
            picMediaId = (String) o;
        } else if (i == 5) {
            linkUrl = (String) o;
        } else if (i == 6) {
            extension = (Map<String, String>) o;
        } else if (i == 7) {
            authMediaId = (String) o;
        } else if (i == 8) {
            authCode = (String) o;
        }
    }
}
