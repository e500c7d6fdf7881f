package unnamed;

import java.util.HashMap;

/**businessdata数据分发申明**/
public interface KvDispatchListener {

    /**
     * 数据分发
     */
    void onDispatch(HashMap<String, Object> data);

}
