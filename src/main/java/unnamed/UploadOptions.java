/*
 * Holds the settings for an upload. The constructor turns on needUpload, needTrack and
 * createNewWhenExisted; the other flags start false, and localPath and conversation start null.
 * Only setters are declared, and there is none for needUpload or needTrack, so both stay true.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public class UploadOptions
{
    private boolean needUpload;
    private boolean needTrack;
    private String localPath;
    private boolean needThumbnail;
    private boolean needEncrypt;
    private Conversation conversation;
    private boolean createNewWhenExisted;
    private boolean overWrite;

    public UploadOptions()
    {
        needUpload = true;
        needTrack = true;
        createNewWhenExisted = true;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setNeedThumbnail(boolean needThumbnail)
    {
        this.needThumbnail = needThumbnail;
    }

    public void setConversation(Conversation targetConversation)
    {
        conversation = targetConversation;
    }

    public void setNeedEncrypt(boolean needEncrypt)
    {
        this.needEncrypt = needEncrypt;
    }

    /**
     * createNewWhenExisted starts true, and this setter is the only way to turn it off.
     */
    public void setCreateNewWhenExisted(boolean needCreateNewWhenExisted)
    {
        createNewWhenExisted = needCreateNewWhenExisted;
    }

    public void setOverWrite(boolean overWrite)
    {
        this.overWrite = overWrite;
    }
}
