package com.taobao.taopai.container.edit.util;

import com.taobao.taopai.business.project.Project;

public final class CloneUtils {

    private CloneUtils() {
    }

    /** A deep copy of the project, or null for null. */
    public static Project clone(Project project) {
        return project == null ? null : project.clone();
    }
}
