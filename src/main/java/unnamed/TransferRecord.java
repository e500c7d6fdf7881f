/*
 * Plain mutable record of one transferred file. It holds the media and file ids, local path and
 * name, size, MIME type and duration; the conversation, org, space and message ids; member ids;
 * and the encrypted and read-only flags.
 */
package unnamed;

import java.util.List;

public class TransferRecord
{
    public String mediaId;

    public String filePath;

    public String fileName;

    public int type;

    public String extra;

    public boolean encrypted;

    public List<Long> memberIds;

    public long createTime;

    public String mimeType;

    public long duration;

    public long fileSize;

    public String conversationId;

    public long orgId;

    public String fileId;

    public String spaceId;

    public int spaceType;

    public String messageId;

    public long lastEditTime;

    public long creatorId;

    public boolean readonly;
}
