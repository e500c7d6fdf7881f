/*
 * Describes one ding type that a user can pick: an id string, a display name, a description and an
 * importance grade from one to four.
 */
package com.alibaba.taurus.im.ding.components.crateding.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DingTypeModel {
    public String type;
    public String desc;
    public String name;

    /**
     * DingTypeWidget.bind draws one grade icon for each unit of this value, so GRADE_THREE shows
     * three icons.
     */
    @ImportantGrade
    public int importantGrade;

    /**
     * The arguments come in the order type, name, desc, grade, which differs from the order the
     * fields are declared in above.
     */
    public DingTypeModel(String type, String name, String desc, int importantGrade) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.importantGrade = importantGrade;
    }

    @IntDef({ImportantGrade.GRADE_ONE, ImportantGrade.GRADE_TWO, ImportantGrade.GRADE_THREE, ImportantGrade.GRADE_FOUR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImportantGrade {
        int GRADE_ONE = 1;
        int GRADE_TWO = 2;
        int GRADE_THREE = 3;
        int GRADE_FOUR = 4;
    }
}
