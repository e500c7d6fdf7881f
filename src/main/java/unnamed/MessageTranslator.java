package unnamed;

import com.alibaba.wukong.im.Message;

public interface MessageTranslator {

    public interface TranslateCallback{
        void translate(Message message);
    }

    void translate(Message paramMessage);

    /**
     * Takes an explicit translation mode; translate(Message) takes no mode.
     */
    void translateWithMode(Message paramMessage, int translateMode);
}
