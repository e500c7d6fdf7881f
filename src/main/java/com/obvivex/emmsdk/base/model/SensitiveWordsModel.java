package com.obvivex.emmsdk.base.model;

/**
 * A pushed sensitive-words policy: its flow number, type, the words (content) and whether it is
 * the global policy.
 */
public class SensitiveWordsModel {
    public String flowNum;
    public String type;
    public String bodyMD5;
    public String content;
    public String isGlobalPolicy;
}
