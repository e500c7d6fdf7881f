package com.alibaba.android.ark;

import java.util.HashMap;

/**
 * Text content of a message
 */
public final class AIMMsgTextContent {
    public String text;
    public String encryptedText;
    public HashMap<String, String> extension;

    public AIMMsgTextContent() {
    }

    public AIMMsgTextContent(String text, String encryptedText, HashMap<String, String> extension) {
        this.text = text;
        this.encryptedText = encryptedText;
        this.extension = extension;
    }

    public String getText() {
        return text;
    }

    public String getEncryptedText() {
        return encryptedText;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "AIMMsgTextContent{" +
                "text=" + text +
                ",encryptedText=" + encryptedText +
                ",extension=" + extension +
                '}';
    }
}
