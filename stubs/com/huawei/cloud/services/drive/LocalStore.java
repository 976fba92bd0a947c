// Stand-in for the cloud-drive SDK (not served): the drive service's storage, kept in a folder on
// this machine.
package com.huawei.cloud.services.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.AbstractInputStreamContent;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One folder per user (the credential's union id) under the folder named by the system property
 * "cajviewer.drive.root" (default: "drive" in java.io.tmpdir). Each file or folder has
 * "<id>.json" (its metadata, plus the space it lives in: "drive" or "applicationData") and, for
 * files, "<id>.data" (its bytes). The parents "root" and "applicationData" stand for the tops of
 * the two spaces. The capacity is the system property "cajviewer.drive.capacity" (bytes, default
 * 5 GiB); the used space is the sum of the stored sizes.
 */
final class LocalStore {

    static final String FOLDER_MIME = "application/vnd.huawei-apps.folder";
    static final String ROOT = "root";
    static final String APPLICATION_DATA = "applicationData";
    static final String DRIVE = "drive";

    /**
     * Error codes the app knows: file id not found, and storage full.
     */
    static final String NOT_FOUND = "21004002";
    static final String STORAGE_FULL = "22464039";

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();

    private final java.io.File dir;

    /**
     * Fails with 401 when the credential has no access token; any non-empty token is accepted.
     */
    LocalStore(DriveCredential credential) throws HttpResponseException {
        String token = credential == null ? null : credential.getAccessToken();
        if (token == null || token.isEmpty()) {
            throw new HttpResponseException(401, "401", "Unauthorized: no access token");
        }
        String root = System.getProperty("cajviewer.drive.root",
                new java.io.File(System.getProperty("java.io.tmpdir"), "drive").getPath());
        dir = new java.io.File(root, credential.getUnionId());
        dir.mkdirs();
    }

    /**
     * The tops "root" and "applicationData" have no record: they are folders, never recycled.
     */
    File get(String id, String fields) throws IOException {
        synchronized (LOCK) {
            return toFile(ROOT.equals(id) || APPLICATION_DATA.equals(id) ? top(id) : record(id), fields);
        }
    }

    private static JsonObject top(String id) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", id);
        rec.addProperty("mimeType", FOLDER_MIME);
        rec.addProperty("directlyRecycled", false);
        rec.addProperty("size", 0);
        return rec;
    }

    /**
     * The stored bytes of a file, for download.
     */
    java.io.File content(String id) throws IOException {
        synchronized (LOCK) {
            record(id);
            return data(id);
        }
    }

    /**
     * Files of one space (applicationData when containers names it, else the drive) that match
     * the query, sorted by orderBy ("fileName", optionally followed by "desc"; empty: creation
     * order). The cursor is the position of the page's first entry.
     */
    FileList list(String query, String orderBy, int pageSize, String cursor, String containers, String fields) throws IOException {
        Predicate<JsonObject> test = new Query(query).parse();
        String space = containers != null && containers.contains(APPLICATION_DATA) ? APPLICATION_DATA : DRIVE;
        List<JsonObject> hits = new ArrayList<>();
        synchronized (LOCK) {
            for (JsonObject rec : all()) {
                if (space.equals(str(rec, "container")) && test.test(rec)) {
                    hits.add(rec);
                }
            }
        }
        hits.sort(order(orderBy));
        int from;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            throw new HttpResponseException(400, "400", "Invalid cursor: " + cursor);
        }
        int to = pageSize > 0 ? Math.min(hits.size(), from + pageSize) : hits.size();
        List<File> files = new ArrayList<>();
        for (int i = from; i < to; i++) {
            files.add(toFile(hits.get(i), fields));
        }
        return new FileList(files, to < hits.size() ? String.valueOf(to) : null);
    }

    /**
     * No parent means "root". Without a MIME type one is taken from the content, else from the
     * file name. A folder has no content and size 0.
     */
    File create(File meta, AbstractInputStreamContent content, String fields) throws IOException {
        synchronized (LOCK) {
            JsonObject rec = GSON.toJsonTree(meta).getAsJsonObject();
            if (!rec.has("parentFolder") || rec.getAsJsonArray("parentFolder").size() == 0) {
                JsonArray parents = new JsonArray();
                parents.add(ROOT);
                rec.add("parentFolder", parents);
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            rec.addProperty("id", id);
            rec.addProperty("container", space(rec));
            if (!rec.has("mimeType")) {
                String type = content != null ? content.getType() : null;
                if (type == null) {
                    type = URLConnection.guessContentTypeFromName(str(rec, "fileName"));
                }
                rec.addProperty("mimeType", type != null ? type : "application/octet-stream");
            }
            long now = System.currentTimeMillis();
            rec.add("createdTime", time(now));
            if (!rec.has("editedTime")) {
                rec.add("editedTime", time(now));
            }
            rec.addProperty("directlyRecycled", false);
            rec.addProperty("size", FOLDER_MIME.equals(str(rec, "mimeType")) ? 0 : store(id, content, 0));
            write(rec);
            return toFile(rec, fields);
        }
    }

    /**
     * Sets the fields given in meta, replaces the bytes when content is given, and moves the
     * edited time to now unless meta sets it.
     */
    File update(String id, File meta, AbstractInputStreamContent content, String fields) throws IOException {
        synchronized (LOCK) {
            JsonObject rec = record(id);
            JsonObject changes = change(rec, meta);
            rec.addProperty("container", space(rec));
            if (!changes.has("editedTime")) {
                rec.add("editedTime", time(System.currentTimeMillis()));
            }
            if (content != null) {
                rec.addProperty("size", store(id, content, rec.get("size").getAsLong()));
            }
            write(rec);
            return toFile(rec, fields);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    void delete(String id) throws IOException {
        synchronized (LOCK) {
            record(id);
            for (JsonObject rec : all()) {
                if (rec.getAsJsonArray("parentFolder").contains(GSON.toJsonTree(id))) {
                    delete(str(rec, "id"));
                }
            }
            data(id).delete();
            meta(id).delete();
        }
    }

    /**
     * A new file with the original's metadata and bytes, changed by the fields given in meta.
     */
    File copy(String id, File meta, String fields) throws IOException {
        synchronized (LOCK) {
            JsonObject rec = record(id).deepCopy();
            JsonObject changes = change(rec, meta);
            String newId = UUID.randomUUID().toString().replace("-", "");
            rec.addProperty("id", newId);
            rec.addProperty("container", space(rec));
            long now = System.currentTimeMillis();
            rec.add("createdTime", time(now));
            if (!changes.has("editedTime")) {
                rec.add("editedTime", time(now));
            }
            if (data(id).exists()) {
                rec.addProperty("size", store(newId, new FileContent(null, data(id)), 0));
            }
            write(rec);
            return toFile(rec, fields);
        }
    }

    /**
     * Sets the fields given in meta on rec; returns them.
     */
    private static JsonObject change(JsonObject rec, File meta) {
        JsonObject changes = GSON.toJsonTree(meta).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            rec.add(e.getKey(), e.getValue());
        }
        return changes;
    }

    About about() throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("needUpdate", false);
        synchronized (LOCK) {
            data.put("storageQuota", new About.StorageQuota(capacity(), usedSpace()));
        }
        return new About(data);
    }

    private static long capacity() {
        return Long.getLong("cajviewer.drive.capacity", 5L * 1024 * 1024 * 1024);
    }

    private long usedSpace() throws IOException {
        long used = 0;
        for (JsonObject rec : all()) {
            used += rec.get("size").getAsLong();
        }
        return used;
    }

    /**
     * Writes the content to "<id>.data" (empty when there is none) and returns its size. When the
     * new size, in place of replacedSize, would go over the capacity, nothing changes and the
     * storage-full error is thrown.
     */
    private long store(String id, AbstractInputStreamContent content, long replacedSize) throws IOException {
        java.io.File part = new java.io.File(dir, id + ".part");
        long size = 0;
        try (OutputStream out = new FileOutputStream(part)) {
            if (content != null) {
                try (InputStream in = content.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        size += n;
                    }
                }
            }
        }
        if (usedSpace() - replacedSize + size > capacity()) {
            part.delete();
            throw new HttpResponseException(403, STORAGE_FULL, "Insufficient storage space");
        }
        data(id).delete();
        if (!part.renameTo(data(id))) {
            throw new IOException("Cannot store " + id);
        }
        return size;
    }

    /**
     * The space of a record from its first parent: one of the two tops, or an existing folder.
     */
    private String space(JsonObject rec) throws IOException {
        String parent = rec.getAsJsonArray("parentFolder").get(0).getAsString();
        if (ROOT.equals(parent)) {
            return DRIVE;
        }
        if (APPLICATION_DATA.equals(parent)) {
            return APPLICATION_DATA;
        }
        JsonObject folder = record(parent);
        if (!FOLDER_MIME.equals(str(folder, "mimeType"))) {
            throw new HttpResponseException(400, "400", "Parent is not a folder: " + parent);
        }
        return str(folder, "container");
    }

    private JsonObject record(String id) throws IOException {
        java.io.File f = id == null ? null : meta(id);
        if (f == null || !f.exists()) {
            throw new HttpResponseException(404, NOT_FOUND, "File not found: " + id);
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private List<JsonObject> all() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".json")) {
                    list.add(record(name.substring(0, name.length() - 5)));
                }
            }
        }
        return list;
    }

    private void write(JsonObject rec) throws IOException {
        try (OutputStream out = new FileOutputStream(meta(str(rec, "id")))) {
            out.write(rec.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private java.io.File meta(String id) {
        return new java.io.File(dir, id + ".json");
    }

    private java.io.File data(String id) {
        return new java.io.File(dir, id + ".data");
    }

    /**
     * fields is "*" (or empty) for every field, else a comma list of field names.
     */
    private static File toFile(JsonObject rec, String fields) {
        if (fields != null && !fields.trim().isEmpty() && !fields.trim().equals("*")) {
            JsonObject picked = new JsonObject();
            for (String name : fields.split(",")) {
                if (rec.has(name.trim())) {
                    picked.add(name.trim(), rec.get(name.trim()));
                }
            }
            rec = picked;
        }
        return GSON.fromJson(rec, File.class);
    }

    private static JsonObject time(long millis) {
        JsonObject t = new JsonObject();
        t.addProperty("value", millis);
        return t;
    }

    private static String str(JsonObject rec, String name) {
        JsonElement e = rec.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Comparator<JsonObject> order(String orderBy) throws HttpResponseException {
        Comparator<JsonObject> created = Comparator.comparingLong((JsonObject r) -> r.getAsJsonObject("createdTime").get("value").getAsLong())
                .thenComparing(r -> str(r, "id"));
        String[] words = orderBy == null ? new String[0] : orderBy.trim().split("\\s+");
        Comparator<JsonObject> c = created;
        if (words.length > 0 && words[0].equals("fileName")) {
            c = Comparator.comparing((JsonObject r) -> str(r, "fileName")).thenComparing(created);
        } else if (words.length > 0 && !words[0].isEmpty()) {
            throw new HttpResponseException(400, "400", "Unsupported orderBy: " + orderBy);
        }
        return words.length > 1 && words[1].equals("desc") ? c.reversed() : c;
    }

    /**
     * The query forms the app builds: conditions joined by "and" / "or", with parentheses:
     * 'id' in parentFolder; fileName = / != / contains 'text'; mimeType = / != 'text';
     * recycled = false, directlyRecycled = false. Nothing is ever in a recycle bin here (delete
     * removes), so both recycled conditions read the stored directlyRecycled. An empty query
     * matches everything.
     */
    private static final class Query {
        private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^'\\\\]|\\\\.)*'|!=|=|\\(|\\)|\\w+)");
        private static final List<String> FIELDS = Arrays.asList("fileName", "mimeType", "recycled", "directlyRecycled");

        private final String query;
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Query(String query) {
            this.query = query;
        }

        Predicate<JsonObject> parse() throws HttpResponseException {
            if (query == null || query.trim().isEmpty()) {
                return r -> true;
            }
            Matcher m = TOKEN.matcher(query);
            int at = 0;
            while (at < query.length() && m.region(at, query.length()).lookingAt()) {
                tokens.add(m.group(1));
                at = m.end();
            }
            if (!query.substring(at).trim().isEmpty()) {
                throw bad();
            }
            Predicate<JsonObject> p = or();
            if (pos != tokens.size()) {
                throw bad();
            }
            return p;
        }

        private Predicate<JsonObject> or() throws HttpResponseException {
            Predicate<JsonObject> p = and();
            while (peek("or")) {
                pos++;
                p = p.or(and());
            }
            return p;
        }

        private Predicate<JsonObject> and() throws HttpResponseException {
            Predicate<JsonObject> p = condition();
            while (peek("and")) {
                pos++;
                p = p.and(condition());
            }
            return p;
        }

        private Predicate<JsonObject> condition() throws HttpResponseException {
            if (peek("(")) {
                pos++;
                Predicate<JsonObject> p = or();
                expect(")");
                return p;
            }
            String first = next();
            if (first.startsWith("'")) {
                JsonElement parent = GSON.toJsonTree(unquote(first));
                expect("in");
                expect("parentFolder");
                return r -> r.getAsJsonArray("parentFolder").contains(parent);
            }
            if (!FIELDS.contains(first)) {
                throw bad();
            }
            String field = first.equals("recycled") ? "directlyRecycled" : first;
            String op = next();
            String value = next();
            value = value.startsWith("'") ? unquote(value) : value;
            String v = value;
            switch (op) {
                case "=":
                    return r -> str(r, field).equals(v);
                case "!=":
                    return r -> !str(r, field).equals(v);
                case "contains":
                    return r -> str(r, field).contains(v);
                default:
                    throw bad();
            }
        }

        private boolean peek(String token) {
            return pos < tokens.size() && tokens.get(pos).equals(token);
        }

        private String next() throws HttpResponseException {
            if (pos >= tokens.size()) {
                throw bad();
            }
            return tokens.get(pos++);
        }

        private void expect(String token) throws HttpResponseException {
            if (!next().equals(token)) {
                throw bad();
            }
        }

        private static String unquote(String quoted) {
            return quoted.substring(1, quoted.length() - 1).replaceAll("\\\\(.)", "$1");
        }

        private HttpResponseException bad() {
            return new HttpResponseException(400, "400", "Invalid queryParam: " + query);
        }
    }
}
