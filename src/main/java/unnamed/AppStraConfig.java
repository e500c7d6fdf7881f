/*
 * Result of AppStraParser: the DownVersion text, plus one AppStraItem per Item element, in
 * document order.
 */
package unnamed;

import com.obvivex.emmsdk.component.net.response.info.AppStraItem;

import java.util.ArrayList;
import java.util.List;

public final class AppStraConfig {
    public String downVersion;
    public List<AppStraItem> items = new ArrayList();
}
