/*
 * Multi-instance plugin base; by default the receive hook changes nothing and returns false.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 接收消息插件
 */
public abstract class MessageReceivePlugin implements Plugin2 {
    /**
     * 可修改后继续向下传递或取消接收
     * @return true：表示已修改，外层需要保存；false：未修改
     */
    public boolean onReceive(Message message) {
        return false;
    }
}
