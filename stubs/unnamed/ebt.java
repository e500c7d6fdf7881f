// Stand-in for the OPPO push SDK's message class kept under its short name: a command message (CommandMessage); b() is the command.
package unnamed;

import java.io.Serializable;

public class ebt implements Serializable {

    private final String content;

    public ebt(String content) {
        this.content = content;
    }

    public String b() {
        return content;
    }

    @Override
    public String toString() {
        return "ebt{" + content + "}";
    }
}
