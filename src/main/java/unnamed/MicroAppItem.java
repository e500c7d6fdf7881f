/*
 * Pairs a MicroAPPObject with two boolean flags, selected and notify-shown, through plain getters
 * and setters.
 */
package unnamed;

import com.alibaba.dingtalk.oabase.models.MicroAPPObject;

public class MicroAppItem {
    private MicroAPPObject microApp;
    private boolean selected;
    /**
     * Exposed through the methods isNotifyShow and setNotifyShow.
     */
    private boolean notifyShown;


    public boolean isNotifyShow() {
        return notifyShown;
    }

    public void setNotifyShow(boolean notifyShow) {
        this.notifyShown = notifyShow;
    }



    public MicroAPPObject getMicroApp() {
        return microApp;
    }

    public void setMicroApp(MicroAPPObject microApp) {
        this.microApp = microApp;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
