// Stand-in for the EasyPhotos album/camera picker (not served): a picked image.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
