package com.obvivex.emmsdk.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A pushed sensitive-words policy: its flow number, type, the words (content) and whether it is
 * the global policy.
 */
public class SensitiveWordsModel {
    public String flowNum;
    public String type;
    public String bodyMD5;
    public List<String> content = new ArrayList<>();
    public String isGlobalPolicy;
}
