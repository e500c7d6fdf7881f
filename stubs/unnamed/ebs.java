// Stand-in for the OPPO push SDK's message class kept under its short name: an app message (AppMessage).
package unnamed;

import java.io.Serializable;

public class ebs implements Serializable {

    private final String content;

    public ebs(String content) {
        this.content = content;
    }

    public String b() {
        return content;
    }

    @Override
    public String toString() {
        return "ebs{" + content + "}";
    }
}
