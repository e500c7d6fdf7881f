package com.taobao.taopai.business.module.topic;

import com.google.gson.Gson;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import io.reactivex.functions.Consumer;

/**
 * Reads the unpacked template's document (template.json in its directory) and hands it on to be
 * loaded; a template that did not unpack or has no readable document is handed on as null.
 */
class TemplateUnzipConsumer implements Consumer<File> {

    static final String DOCUMENT = "template.json";

    final TemplateFetchListener fetchListener;

    TemplateUnzipConsumer(TemplateFetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    @Override
    public void accept(File dir) {
        MLTDocumentElement document = null;
        if (dir != null) {
            try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, DOCUMENT)), StandardCharsets.UTF_8)) {
                document = new Gson().fromJson(in, MLTDocumentElement.class);
            } catch (IOException | RuntimeException e) {
                document = null;
            }
        }
        new TemplateLoadConsumer(this).accept(document);
    }
}
