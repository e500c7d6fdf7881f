/*
 * Serializable data holder for one attendee: an id, display name, media logo, and checked,
 * all-check and force flags. Each field is read and written only through its plain getter and
 * setter, with no logic between them.
 */
package com.alibaba.taurus.todo.kit.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 参会人
 */
@Keep
public class TodoAttendItem implements Serializable {
  private String attendId;
  private String attendName;
  private boolean isAllCheck;
  private boolean isForce;
  private String mediaLogo;
  /**
   * Starts false, so a new item is unselected until setChecked(true) is called.
   */
  private boolean isChecked = false;//选中参会人

  public boolean isForce() {
    return isForce;
  }

  public void setForce(boolean force) {
    isForce = force;
  }

  public String getAttendId() {
    return attendId;
  }

  public void setAttendId(String attendId) {
    this.attendId = attendId;
  }


  public boolean isAllCheck() {
    return isAllCheck;
  }

  public void setAllCheck(boolean allCheck) {
    isAllCheck = allCheck;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public String getMediaLogo() {
    return mediaLogo;
  }

  public void setMediaLogo(String mediaLogo) {
    this.mediaLogo = mediaLogo;
  }

  public String getAttendName() {
    return attendName;
  }

  public void setAttendName(String attendName) {
    this.attendName = attendName;
  }
}
