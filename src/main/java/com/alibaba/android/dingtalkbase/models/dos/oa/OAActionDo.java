package com.alibaba.android.dingtalkbase.models.dos.oa;

import java.io.Serializable;

/**
 * A button of an OA (office app) message: its text and the parameters of the action it performs.
 */
public class OAActionDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
    public String actionParams;
    /** "btn" (a button) or "txt" (a text link): how the card draws the action */
    public String type;
    /** colour of the button's background, or of the text link ("#rrggbb") */
    public String bg;
}
