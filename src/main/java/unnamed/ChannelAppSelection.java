/*
 * Pairs a channel app model with two mutable flags, selected and notifyShow, exposed through plain
 * getters and setters. Nothing here links the flags to each other or to the app.
 */
package unnamed;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelAppModel;

public class ChannelAppSelection {
  private boolean notifyShow;
  private ChannelAppModel channelApp;
  private boolean selected;

  public boolean getNotifyShow() {
    return notifyShow;
  }

  public void setNotifyShow(boolean isNotifyShow) {
    this.notifyShow = isNotifyShow;
  }

  public ChannelAppModel getChannelApp() {
    return channelApp;
  }

  public void setChannelApp(ChannelAppModel channelAppModel) {
    this.channelApp = channelAppModel;
  }

  public boolean getSelected() {
    return selected;
  }

  public void setSelected(boolean isSelected) {
    this.selected = isSelected;
  }
}
