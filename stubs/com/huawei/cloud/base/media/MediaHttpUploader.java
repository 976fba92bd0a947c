// Stand-in for the cloud-drive SDK (not served): upload settings of a create or update request.
package com.huawei.cloud.base.media;

/**
 * Chooses between one direct request and a resumable upload. The stand-in stores the bytes on
 * this machine, where both ways end in the same stored file, so the choice is only recorded.
 */
public class MediaHttpUploader {

    private boolean directUploadEnabled = false;

    public MediaHttpUploader setDirectUploadEnabled(boolean directUploadEnabled) {
        this.directUploadEnabled = directUploadEnabled;
        return this;
    }
}
