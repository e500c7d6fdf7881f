/*
 * Uploader that forwards each upload to the space interface's encrypted-file upload. If either
 * argument is null, it returns without calling the listener, so the caller gets no callback.
 */
package unnamed;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

public class SpaceUploader implements Uploader
{
    @Override
    public void upload(Uploader.UploadParams uploadParams, Uploader.UploadListener<MessageContent> uploadListener)
    {
        if(uploadParams != null && uploadListener != null)
        {
            SpaceInterface.getInterfaceImpl().uploadEncryptFile2Space(uploadParams, uploadListener);
        }
    }
}
