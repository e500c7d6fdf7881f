// Stand-in for the OPPO push SDK's message class kept under its short name: a pass-through data message (SptDataMessage); b() is its content.
package unnamed;

import java.io.Serializable;

public class ebv implements Serializable {

    private final String content;

    public ebv(String content) {
        this.content = content;
    }

    public String b() {
        return content;
    }

    @Override
    public String toString() {
        return "ebv{" + content + "}";
    }
}
