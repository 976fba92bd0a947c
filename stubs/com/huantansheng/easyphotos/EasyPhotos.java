// Stand-in for the EasyPhotos album/camera picker (not served): there is no user to pick, so the
// choice is a setting: the System property "cajviewer.pick.image" (image file paths separated by
// File.pathSeparator). The existing files among them, at most setCount of them, are handed back
// on the main thread; none gives onCancel.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder();
    }
}
