/*
 * Artifact fetcher that hands out decrypting requests: each getArtifact call fetches the artifact
 * registered as "REQUEST" from Doraemon and wraps it in a new EncryptRequest. EncryptManager calls
 * init before registering the fetcher, and init prepares the pool factory, the common byte array
 * pool and Volley with the given context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.memory.DoraemonMemTrimRegImpl;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.impl.request.Volley;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.utils.ByteArrayPool;

public class EncryptArtifactFetcher implements ArtifactFetcher {
    public EncryptArtifactFetcher() {
    }

    @Override
    public Object getArtifact() {
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        return new EncryptRequest(request);
    }

    @Override
    public void init(Context context) {
        /** 加密初始化*/
        PoolFactory.getInstance().init(context);
        ByteArrayPool.getCommonByteArrayPool(DoraemonMemTrimRegImpl.getInstance(context));
        Volley.instance(context);
    }
}
