// Stand-in for the file uploader SDK (com.uploader.export): what a finished upload answers.
package com.uploader.export;

public interface ITaskResult {

    /** Where the uploaded file can be fetched. */
    String getFileUrl();

    /** The storage's answer, a JSON object holding the file's id ("mediaCloudFileId"). */
    String getBizResult();
}
