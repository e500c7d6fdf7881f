/*
 * Receives the fetched template zip and extracts it into a "template_unzip_dir" folder next to the
 * downloaded file. A TemplateUnzipConsumer linked back to this listener handles the result of the
 * extraction. Failure, progress and start events are ignored.
 */
package com.taobao.taopai.business.module.topic;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.music.helper.UnZipManager;

import java.io.File;

class TemplateFetchListener implements FileFetcher.FetchListener {

    final RecordTemplateParser parser;

    TemplateFetchListener(RecordTemplateParser parser) {
        this.parser = parser;
    }

    @Override
    public void onFetchSuccess(FileFetcher.FetchEvent fetchEvent) {
        // When the event carries no file, nothing happens and the parser's callback is not called.
        if (fetchEvent.file != null) {

            // The extraction folder sits beside the downloaded file and is reused if it already
            // exists.
            File dir = new File(fetchEvent.file.getParentFile(), "template_unzip_dir");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            UnZipManager.getInstance(parser.context).unZipFile(
                fetchEvent,
                dir,
                new TemplateUnzipConsumer(this)
            );
        }
    }

    @Override
    public void onFetchFailure(FileFetcher.FetchEvent fetchEvent) {

    }

    @Override
    public void onFetchProgress(int progress) {

    }

    @Override
    public void onDownloadStart() {

    }
}
