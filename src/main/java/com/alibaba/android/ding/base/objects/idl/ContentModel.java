/*
 * Represents message content with a type tag and one slot each for text, photo and audio content;
 * decode maps ids 1 to 4 onto them and ignores other ids. Nothing here ties the type to which slot
 * is filled.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class ContentModel implements Decodable {
    /**
     * 消息内容类型
     */
    @FieldId(1)
    public Integer           type;
    /**
     * 文字内容
     */
    @FieldId(2)
    public TextContentModel  textContent;
    /**
     * 图片内容
     */
    @FieldId(3)
    public PhotoContentModel photoContent;
    /**
     * 语音内容
     */
    @FieldId(4)
    public AudioContentModel audioContent;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            type = (Integer) o;
        } else if (i == 2) {
            textContent = (TextContentModel) o;
        } else if (i == 3) {
            photoContent = (PhotoContentModel) o;
        } else if (i == 4) {
            audioContent = (AudioContentModel) o;
        }
    }
}
