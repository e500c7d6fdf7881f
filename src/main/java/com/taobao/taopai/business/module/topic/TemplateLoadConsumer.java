/*
 * Takes the parsed MLT document of an unzipped template and prepares the parser's state. A null
 * document or a failed setData ends the process through templateFail. Otherwise up to three
 * asynchronous catalog downloads start: music, sticker and filter. Each download sets its loading
 * flag before subscribing, then clears the flag on completion and calls checkAndReturnTemplate.
 * The unconditional call at the end delivers the template at once when no download was started;
 * otherwise the loading flags hold delivery back until the pending downloads finish.
 */
package com.taobao.taopai.business.module.topic;

import android.text.TextUtils;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.StickerDocuments;

import io.reactivex.functions.Consumer;

class TemplateLoadConsumer implements Consumer<MLTDocumentElement> {
    final TemplateUnzipConsumer unzipConsumer;

    TemplateLoadConsumer(TemplateUnzipConsumer unzipConsumer) {
        this.unzipConsumer = unzipConsumer;
    }

    @Override
    public void accept(MLTDocumentElement mltDocument) {
        // A null document is reported with the localized template-load error message.
        if (mltDocument == null) {

            unzipConsumer.fetchListener.parser.templateFail(
                unzipConsumer.fetchListener.parser.context.getString(
                    R.string.taopai_template_load_error
                )
            );
            return;
        }

        // The document is stored before setData so checkAndReturnTemplate can later read its
        // record attributes.
        unzipConsumer.fetchListener.parser.mltDoc = mltDocument;
        int error = unzipConsumer.fetchListener.parser.setData(mltDocument);
        if (error != RecordTemplateParser.ERROR_NONE) {
            // The numeric error code is sent as text, for example "1" for ERROR_NOT_FOUND.
            unzipConsumer.fetchListener.parser.templateFail("" + error);
            return;
        }

        // A null or empty track id means the template's music needs no download.
        String tid = ProjectCompat.getTrackTid(unzipConsumer.fetchListener.parser.audioTrack);
        if (!TextUtils.isEmpty(tid)) {
            {

                // The flag is raised before subscribing so the final checkAndReturnTemplate call
                // cannot deliver the model before the music arrives.
                unzipConsumer.fetchListener.parser.musicLoading = true;

                unzipConsumer.fetchListener.parser.catalog
                    .addMusic(tid, ProjectCompat.getAudioTypeId(unzipConsumer.fetchListener.parser.audioTrack))
                    .subscribe((file, throwable) -> {
                        // The flag is cleared on both success and failure, before the result is
                        // examined.
                        unzipConsumer.fetchListener.parser.musicLoading = false;
                        if (file != null) {
                            // succeeded
                            ProjectCompat.setPath(unzipConsumer.fetchListener.parser.audioTrack, file.getAbsolutePath());

                            unzipConsumer.fetchListener.parser.checkAndReturnTemplate();

                        } else {
                            // On failure the error's message is sent to the callback and no
                            // delivery is attempted from this branch.
                            unzipConsumer.fetchListener.parser.templateFail(throwable.getMessage());
                        }

                    });
            }
        }
        // A sticker download is started only when the template has a sticker element with a
        // resource id.
        if (unzipConsumer.fetchListener.parser.pasterElement != null &&
            unzipConsumer.fetchListener.parser.pasterElement.getResourceId() != null) {

            unzipConsumer.fetchListener.parser.pasterLoading = true;

            // The resource id is copied into the bean before the download, so it is set even if
            // the download fails.
            unzipConsumer.fetchListener.parser.pasterItemBean.tid = unzipConsumer.fetchListener.parser.pasterElement.getResourceId();
            unzipConsumer.fetchListener.parser.catalog.addSticker(unzipConsumer.fetchListener.parser.pasterElement.getResourceId())
                .subscribe((item, throwable) -> {
                    // On failure the flag is cleared and the error message is sent to
                    // templateFail.
                    if (item == null) {
                        unzipConsumer.fetchListener.parser.pasterLoading = false;
                        unzipConsumer.fetchListener.parser.templateFail(throwable.getMessage());
                        return;
                    }
                    unzipConsumer.fetchListener.parser.pasterItemBean.zipUrl = item.zipUrl;
                    // The bean gets a fixed material-type string together with the downloaded
                    // zip's URL and local path.
                    unzipConsumer.fetchListener.parser.pasterItemBean.materialType = "9";
                    unzipConsumer.fetchListener.parser.pasterItemBean.zipPath = item.zipPath;

                    unzipConsumer.fetchListener.parser.pasterLoading = false;
                    unzipConsumer.fetchListener.parser.checkAndReturnTemplate();

                });
        } else {
            // Without a sticker, the delivered TemplateModel carries a null pasterItemBean.
            unzipConsumer.fetchListener.parser.pasterItemBean = null;
        }
        // A filter download is started only when the template has a table-filter element with a
        // resource id.
        if (unzipConsumer.fetchListener.parser.mGLFilterElement != null &&
            unzipConsumer.fetchListener.parser.mGLFilterElement.getResourceId() != null) {
            unzipConsumer.fetchListener.parser.mIsFilterLoading = true;

            unzipConsumer.fetchListener.parser.catalog.addFilter(unzipConsumer.fetchListener.parser.mGLFilterElement.getResourceId())
                .map((file) -> {
                    FilterDocument2 filterDoc = StickerDocuments.parseFilter(file);
                    FilterRes1 filterRes = new FilterRes1();
                    filterRes.tid = tid;
                    filterRes.status = 1;
                    filterRes.name = StickerDocuments.getName(filterDoc);
                    filterRes.dir = file;
                    return filterRes;
                })
                .subscribe((fileItem, throwable) -> {
                    // A filter failure does not fail the template: mFilterRes is set to null and
                    // delivery is still attempted.
                    if (fileItem != null) {
                        unzipConsumer.fetchListener.parser.mIsFilterLoading = false;
                        unzipConsumer.fetchListener.parser.mFilterRes = fileItem;
                    } else {
                        unzipConsumer.fetchListener.parser.mIsFilterLoading = false;
                        unzipConsumer.fetchListener.parser.mFilterRes = null;
                    }
                    unzipConsumer.fetchListener.parser.checkAndReturnTemplate();
                });
        }

        // Delivers at once when no download was started; otherwise the loading flags block this
        // call.
        unzipConsumer.fetchListener.parser.checkAndReturnTemplate();
    }
}
