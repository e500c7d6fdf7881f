package com.obvivex.emmsdk.base.model;

/**
 * The personal settings page template: a list of components (cmpt_class, data) read with Gson.
 */
public class PersonalSettingsModel {

    public static class TemplateItem {
        public String cmpt_class;
        public Object data;
    }
}
