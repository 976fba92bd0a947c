// Stand-in for the cloud-drive SDK (not served): download progress callback.
package com.huawei.cloud.base.media;

import java.io.IOException;

public interface MediaHttpDownloaderProgressListener {

    void progressChanged(MediaHttpDownloader downloader) throws IOException;
}
