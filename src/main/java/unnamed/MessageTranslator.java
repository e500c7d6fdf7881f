/*
 * Translates a message, optionally with an int mode; a nested callback also receives messages.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public interface MessageTranslator {

    public interface TranslateCallback{
        void translate(Message message);
    }

    void translate(Message message);

    void translateWithMode(Message message, int translateMode);
}
