/*
 * Multi-instance plugin base; by default the intercept hook changes nothing and returns false.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 拦截消息插件
 */
public abstract class MessageInterceptPlugin implements Plugin2 {
    /**
     * 可取消/修改后继续向下传递到页面显示
     * @return true：表示已修改，外层需要保存；false：未修改
     */
    public boolean onIntercept(Message message) {
        return false;
    }
}
