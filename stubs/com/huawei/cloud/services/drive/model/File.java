// Stand-in for the cloud-drive SDK (not served): metadata of a stored file or folder.
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.util.DateTime;

import java.util.List;

/**
 * Setters fill a request body; fields left null are not sent. Replies are filled by the stand-in
 * store (through Gson), including id, size, created time and the recycled flag.
 */
public class File {

    /**
     * Extra content information of an upload; the stand-in needs none.
     */
    public static class ContentExtras {
    }

    private String id;
    private String fileName;
    private String mimeType;
    private String description;
    private Boolean favorite;
    private List<String> parentFolder;
    private DateTime createdTime;
    private DateTime editedTime;
    private Long size;
    private Boolean directlyRecycled;
    private ContentExtras contentExtras;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public File setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public File setDescription(String description) {
        this.description = description;
        return this;
    }

    public File setFavorite(Boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public File setParentFolder(List<String> parentFolder) {
        this.parentFolder = parentFolder;
        return this;
    }

    public DateTime getEditedTime() {
        return editedTime;
    }

    public File setEditedTime(DateTime editedTime) {
        this.editedTime = editedTime;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public Boolean getDirectlyRecycled() {
        return directlyRecycled;
    }

    public File setContentExtras(ContentExtras contentExtras) {
        this.contentExtras = contentExtras;
        return this;
    }
}
