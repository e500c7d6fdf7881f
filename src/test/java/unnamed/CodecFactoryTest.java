package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The packed codec ("p") that RPC payloads and sync data go through: small numbers go on the wire
 * in their shortest form and come back in the type of the model's field.
 */
public class CodecFactoryTest {

    @Test
    public void syncPackageComesBackWithItsFieldTypes() throws Exception {
        SyncPushPackageModel sent = new SyncPushPackageModel();
        sent.startSeq = 3L;
        sent.endSeq = 70000L;
        sent.minCreateTime = 1765700000000L;
        sent.hasMore = true;
        SyncDataModel item = new SyncDataModel();
        item.objectType = 51;
        item.data = new byte[]{1, 2, 3};
        sent.data = new ArrayList<>();
        sent.data.add(item);

        Codec codec = CodecFactory.get("p");
        SyncPushPackageModel got = (SyncPushPackageModel) codec.decode(codec.encode(sent, false),
                SyncPushPackageModel.class);

        assertEquals(Long.valueOf(3L), got.startSeq);
        assertEquals(Long.valueOf(70000L), got.endSeq);
        assertEquals(Long.valueOf(1765700000000L), got.minCreateTime);
        assertEquals(Boolean.TRUE, got.hasMore);
        assertNull(got.maxPts);
        assertEquals(1, got.data.size());
        assertEquals(Integer.valueOf(51), got.data.get(0).objectType);
        assertArrayEquals(new byte[]{1, 2, 3}, got.data.get(0).data);
    }
}
