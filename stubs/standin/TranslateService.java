// Stand-in for the app's translation and literature-metadata servers (translate / service /
// odata .example, not reachable; no served package translates): the permission query, the
// full-text translation (upload, state polled a few times, result files), the selection
// translation and the metadata list. The "translation" is plain and deterministic: the text
// itself marked with the target language, "[en] ..." or "[zh] ...". A full-text result is the
// uploaded PDF's own text (read with PDFBox), one block per line, the marked blocks encrypted as
// FullTextTranslateEncript decrypts them (Base64 of IV + AES/CBC/PKCS5 under privateKey[keyIndex]).
// The metadata list filters the rows a run tells it about (addLiterature) by the query sent.
package standin;

import com.drarorel.android.cajviewer.cajlib.translate.FullTextTranslateEncript;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TranslateService implements StandInServer.Service {
    /** Progress added by each state poll; the poll that reaches 100 finds the result ready. */
    static final int STEP = 25;

    /** One uploaded document and its translation. */
    public static final class Job {
        public final boolean failing;
        public int progress;
        /** Result files by path, once finished. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        final byte[] source;

        Job(byte[] source, boolean failing) {
            this.source = source;
            this.failing = failing;
        }
    }

    /** While true, every translation uploaded fails after its first poll. */
    public volatile boolean fail;

    private StandInServer server;
    private final Map<String, String> guids = new HashMap<>();
    private final Map<String, Job> jobs = new HashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> literature = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer s) {
        server = s;
        s.route("/cajms/permission/query", this::permission);
        s.route("/cajms/translate/upload", this::upload);
        s.route("/cajms/translate/state", c -> state(c.param("src")));
        s.route("/cajms/translate/result", c -> result(c.param("src"), c.param("file")));
        s.route("/cajms/translate/sentence", c -> sentence(c.json()));
        s.route("/odata/list", this::list);
    }

    /** The translation of this upload ("<md5>.<ext>"), or null. */
    public synchronized Job job(String src) {
        return jobs.get(src);
    }

    /** Tells the metadata service about a record: its type (e.g. "CJFD2021") and fields by name. */
    public synchronized void addLiterature(String type, Map<String, String> fields) {
        literature.add(Map.entry(type, new LinkedHashMap<>(fields)));
    }

    /** The plain "translation": the text marked with the language it was translated to. */
    public static String translate(String text, String to) {
        return "[" + to + "] " + text;
    }

    private static StandInServer.Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StandInServer.Reply.json(o);
    }

    private static StandInServer.Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", new Gson().toJsonTree(data));
        return StandInServer.Reply.json(o);
    }

    // The guid answers which user may translate; purposes are the user's benefits.
    private synchronized StandInServer.Reply permission(StandInServer.Call c) {
        AccountService.User u = server.account.userByToken(c.header("usertoken"));
        if (u == null) return fail(400, "用户未登录");
        JsonObject in = c.json();
        if (!in.has("purpose") || !u.benefits.contains(in.get("purpose").getAsString())) return ok("");
        String guid = UUID.randomUUID().toString();
        guids.put(guid, u.userid);
        return ok(guid);
    }

    private synchronized StandInServer.Reply upload(StandInServer.Call c) throws IOException {
        if (!guids.containsKey(c.header("guid"))) return fail(403, "没有翻译权限");
        String name = URLDecoder.decode(String.valueOf(c.header("filename")), StandardCharsets.UTF_8);
        if (!md5(c.body).equals(c.header("md5"))) return fail(400, "文件校验失败");
        int dot = name.lastIndexOf('.');
        if (dot < 0) return fail(400, "不支持的文件类型");
        jobs.put(c.header("md5") + name.substring(dot), new Job(c.body, fail));
        return StandInServer.Reply.json(Map.of("code", 200));
    }

    private synchronized StandInServer.Reply state(String src) throws IOException {
        Job job = jobs.get(src);
        if (job == null) return fail(404, "没有该翻译");
        Map<String, Object> data = new LinkedHashMap<>();
        if (job.failing && job.progress > 0) {
            data.put("state", "failed");
        } else if (job.files.isEmpty() && job.progress + STEP < 100) {
            job.progress += STEP;
            data.put("state", "translating");
        } else {
            if (job.files.isEmpty() && !makeResult(job)) return fail(500, "翻译失败");
            job.progress = 100;
            data.put("state", "finished");
            data.put("files", new ArrayList<>(job.files.keySet()));
        }
        data.put("progress", job.progress);
        return ok(data);
    }

    /** Reads the document's text and writes the result files; false when it holds no text. */
    private boolean makeResult(Job job) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        try (PDDocument doc = Loader.loadPDF(job.source)) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int p = 1; p <= doc.getNumberOfPages(); p++) {
                stripper.setStartPage(p);
                stripper.setEndPage(p);
                List<String> lines = new ArrayList<>();
                for (String line : stripper.getText(doc).split("\\R")) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
                pages.add(lines);
                all.append(String.join("\n", lines)).append('\n');
            }
        } catch (IOException e) {
            return false;
        }
        if (all.toString().trim().isEmpty()) return false;
        String to = all.codePoints().anyMatch(ch -> Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) ? "en" : "zh";
        int keyIndex = random.nextInt(FullTextTranslateEncript.privateKey.length);
        String key = FullTextTranslateEncript.privateKey[keyIndex];
        JsonArray jsonPages = new JsonArray();
        StringBuilder translated = new StringBuilder();
        for (List<String> lines : pages) {
            JsonArray blocks = new JsonArray();
            for (String line : lines) {
                JsonObject block = new JsonObject();
                block.addProperty("src", line);
                block.addProperty("dst", encrypt(key, translate(line, to)));
                blocks.add(block);
                translated.append(translate(line, to)).append('\n');
            }
            jsonPages.add(blocks);
        }
        JsonObject struct = new JsonObject();
        struct.addProperty("keyIndex", keyIndex);
        struct.add("pages", jsonPages);
        job.files.put("text/textStruct.js", ("var data = " + struct).getBytes(StandardCharsets.UTF_8));
        job.files.put("translatedText.txt", encrypt(key, translated.toString()).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private synchronized StandInServer.Reply result(String src, String file) {
        Job job = jobs.get(src);
        byte[] body = job == null ? null : job.files.get(file);
        if (body == null) return fail(404, "没有该文件");
        return new StandInServer.Reply(200, "application/octet-stream", body);
    }

    private StandInServer.Reply sentence(JsonObject in) {
        if (!in.has("srctext") || !in.has("to")) return fail(400, "参数错误");
        return ok(Map.of("translation", translate(in.get("srctext").getAsString(), in.get("to").getAsString())));
    }

    // query is one comparison, FIELD = 'value' ('' inside the value is one quote); type is
    // "Name{PREFIX,...}" and keeps the rows whose type starts with one of the prefixes.
    private synchronized StandInServer.Reply list(StandInServer.Call c) {
        Matcher q = Pattern.compile("\\s*(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*").matcher(String.valueOf(c.param("query")));
        if (!q.matches()) return fail(400, "无法解析查询");
        String value = q.group(2).replace("''", "'");
        Matcher t = Pattern.compile(".*\\{(.*)}").matcher(String.valueOf(c.param("type")));
        List<String> prefixes = t.matches() ? List.of(t.group(1).split(",")) : List.of("");
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Map<String, String>> record : literature) {
            String type = record.getKey();
            Map<String, String> row = record.getValue();
            if (!value.equals(field(row, q.group(1))) || prefixes.stream().noneMatch(type::startsWith)) continue;
            JsonObject fields = new JsonObject();
            for (String f : String.valueOf(c.param("fields")).split(",")) {
                if (field(row, f) != null) fields.addProperty(f, field(row, f));
            }
            JsonObject r = new JsonObject();
            r.addProperty("Type", type);
            r.add("Fields", fields);
            rows.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("Rows", rows);
        return StandInServer.Reply.json(o);
    }

    private static String field(Map<String, String> row, String name) {
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name.trim())) return e.getValue();
        }
        return null;
    }

    private String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[16 + body.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(body, 0, all, 16, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
