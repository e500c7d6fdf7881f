package unnamed;

import java.util.HashMap;

/**businessdata数据监听申明**/
public interface KvDataListener {

    /**
     * 数据回贴
     */
    void onData(HashMap<String, Object> data);

}
