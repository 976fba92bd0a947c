// Stand-in for the app's feedback server (service.example, not reachable): image upload and
// feedback. It keeps what it receives, so a run can read it back: each uploaded image (its
// module header and bytes, under the id it issued) and each feedback JSON, in arrival order.
// Replies are {"code":200,...} as OkhttpUtils checks them; an upload answers the image's address
// with its id after the last '?', which is where FeedbackActivity takes the id from.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackService implements StandInServer.Service {
    /** An uploaded image. */
    public static final class Image {
        /** The upload's header module. */
        public final String module;
        public final byte[] bytes;

        Image(StandInServer.Call c) {
            module = c.header("module");
            bytes = c.body;
        }
    }

    private final Map<String, Image> images = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();

    @Override
    public void register(StandInServer s) {
        s.route("/cajms/upload/image", this::upload);
        s.route("/cajms/feedback/add", c -> add(c.json()));
    }

    /** The images received so far, by id, oldest first. */
    public synchronized Map<String, Image> images() {
        return new LinkedHashMap<>(images);
    }

    /** The feedback JSONs received so far, oldest first. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private synchronized StandInServer.Reply upload(StandInServer.Call c) {
        String id = "img" + (images.size() + 1);
        images.put(id, new Image(c));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("data", "https://service.example/cajms/image/get?" + id);
        return StandInServer.Reply.json(o);
    }

    private synchronized StandInServer.Reply add(JsonObject in) {
        feedbacks.add(in);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "提交成功");
        return StandInServer.Reply.json(o);
    }
}
