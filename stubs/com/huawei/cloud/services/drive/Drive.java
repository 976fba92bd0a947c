// Stand-in for the cloud-drive SDK (not served): the drive service client. Requests act on the
// files stored on this machine by LocalStore.
package com.huawei.cloud.services.drive;

import android.content.Context;

import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.AbstractInputStreamContent;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.media.MediaHttpUploader;
import com.huawei.cloud.services.drive.model.Channel;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each request checks the credential when it is executed, so a Drive built before sign-in fails
 * with 401 until a credential with a token is used.
 */
public class Drive {

    public static class Builder {
        private final DriveCredential credential;

        public Builder(DriveCredential credential, Context context) {
            this.credential = credential;
        }

        public Drive build() {
            return new Drive(credential);
        }
    }

    private final DriveCredential credential;

    private Drive(DriveCredential credential) {
        this.credential = credential;
    }

    public Files files() {
        return new Files();
    }

    public About about() {
        return new About();
    }

    private LocalStore store() throws IOException {
        return new LocalStore(credential);
    }

    /**
     * What every request takes: the fields of the reply to fill.
     */
    public abstract static class Request<R> {
        String fields;

        @SuppressWarnings("unchecked")
        public R setFields(String fields) {
            this.fields = fields;
            return (R) this;
        }
    }

    public class Files {

        public List list() {
            return new List();
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Create create(File file) {
            return new Create(file, null);
        }

        public Create create(File file, AbstractInputStreamContent content) {
            return new Create(file, content);
        }

        public Update update(String fileId, File file) {
            return new Update(fileId, file, null);
        }

        public Update update(String fileId, File file, FileContent content) {
            return new Update(fileId, file, content);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public Copy copy(String fileId, File file) {
            return new Copy(fileId, file);
        }

        public Subscribe subscribe(String fileId, Channel channel) {
            return new Subscribe(fileId, channel);
        }

        /**
         * Query of one page; setCursor moves to the page a previous reply named.
         */
        public class List extends Request<List> {
            private String queryParam;
            private String orderBy;
            private int pageSize;
            private String containers;
            private String cursor;

            public List setQueryParam(String queryParam) {
                this.queryParam = queryParam;
                return this;
            }

            public List setOrderBy(String orderBy) {
                this.orderBy = orderBy;
                return this;
            }

            public List setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public List setContainers(String containers) {
                this.containers = containers;
                return this;
            }

            public List setCursor(String cursor) {
                this.cursor = cursor;
                return this;
            }

            public String getCursor() {
                return cursor;
            }

            public FileList execute() throws IOException {
                return store().list(queryParam, orderBy, pageSize, cursor, containers, fields);
            }
        }

        /**
         * execute gives the metadata; executeContentAndDownloadTo writes the bytes through the
         * downloader.
         */
        public class Get extends Request<Get> {
            private final String fileId;
            private final MediaHttpDownloader downloader = new MediaHttpDownloader();

            Get(String fileId) {
                this.fileId = fileId;
            }

            /**
             * "content" asks for the bytes; executeContentAndDownloadTo gives them in any form, so
             * the form is not kept.
             */
            public Get setForm(String form) {
                return this;
            }

            public File execute() throws IOException {
                return store().get(fileId, fields);
            }

            public MediaHttpDownloader getMediaHttpDownloader() {
                return downloader;
            }

            public void executeContentAndDownloadTo(OutputStream outputStream) throws IOException {
                downloader.download(store().content(fileId), outputStream);
            }
        }

        public class Create extends Request<Create> {
            private final File file;
            private final AbstractInputStreamContent content;
            private final MediaHttpUploader uploader = new MediaHttpUploader();

            Create(File file, AbstractInputStreamContent content) {
                this.file = file;
                this.content = content;
            }

            public MediaHttpUploader getMediaHttpUploader() {
                return uploader;
            }

            public File execute() throws IOException {
                return store().create(file, content, fields);
            }
        }

        public class Update extends Request<Update> {
            private final String fileId;
            private final File file;
            private final AbstractInputStreamContent content;
            private final MediaHttpUploader uploader = new MediaHttpUploader();

            Update(String fileId, File file, AbstractInputStreamContent content) {
                this.fileId = fileId;
                this.file = file;
                this.content = content;
            }

            public MediaHttpUploader getMediaHttpUploader() {
                return uploader;
            }

            public File execute() throws IOException {
                return store().update(fileId, file, content, fields);
            }
        }

        public class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public void execute() throws IOException {
                store().delete(fileId);
            }
        }

        public class Copy extends Request<Copy> {
            private final String fileId;
            private final File file;

            Copy(String fileId, File file) {
                this.fileId = fileId;
                this.file = file;
            }

            public File execute() throws IOException {
                return store().copy(fileId, file, fields);
            }
        }

        /**
         * The stand-in has no notification sender: it checks that the file exists and hands the
         * channel back.
         */
        public class Subscribe {
            private final String fileId;
            private final Channel channel;

            Subscribe(String fileId, Channel channel) {
                this.fileId = fileId;
                this.channel = channel;
            }

            public Channel execute() throws IOException {
                store().get(fileId, "id");
                return channel;
            }
        }
    }

    public class About {

        public Get get() {
            return new Get();
        }

        public class Get extends Request<Get> {

            public com.huawei.cloud.services.drive.model.About execute() throws IOException {
                return store().about();
            }
        }
    }
}
