// Stand-in for the EasyPhotos album/camera picker (not served): the picker's options and start;
// see EasyPhotos for where the picked images come from.
package com.huantansheng.easyphotos.builder;

import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class AlbumBuilder {
    private int count = 1;

    /** Only the camera needs the authority, and there is no camera here. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(final SelectCallback callback) {
        final ArrayList<Photo> photos = new ArrayList<>();
        String chosen = System.getProperty("cajviewer.pick.image", "");
        for (String path : chosen.split(File.pathSeparator)) {
            if (photos.size() < count && !path.isEmpty() && new File(path).isFile()) photos.add(new Photo(path));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (photos.isEmpty()) callback.onCancel();
                else callback.onResult(photos, false);
            }
        });
    }
}
