/*
 * Contract for showing content with cancel and ok labels, answering through a callback.
 */
package unnamed;

import com.alibaba.wukong.Callback;

public interface MessageShower {

    public void show(final String content, final String cancelBtn, final String okBtn, final Callback<String> callback);
}
