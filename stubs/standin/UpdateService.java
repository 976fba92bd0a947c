// Stand-in for the app's update server (app-updates.example, not reachable): the update manifest
// that UpdateApkUtils reads (android.json for the vivo pad build, android_exceptvivo.json for the
// others) and the APK it names. A run publishes the version it wants the server to offer; until
// then there is no manifest (404).
package standin;

import com.google.gson.JsonObject;

public class UpdateService implements StandInServer.Service {
    private JsonObject manifest;
    private byte[] apk;

    @Override
    public void register(StandInServer s) {
        s.route("/android.json", c -> manifest());
        s.route("/android_exceptvivo.json", c -> manifest());
        s.route("/apk/", c -> download(c.path));
    }

    /**
     * Offers versionCode (forced for installed versions below versionForce) with this text, and
     * the APK bytes at https://app-updates.example/apk/cajviewer-VERSION.apk.
     */
    public synchronized void publish(int versionCode, int versionForce, String info, byte[] apk) {
        manifest = new JsonObject();
        manifest.addProperty("version_code", versionCode);
        manifest.addProperty("version_force", versionForce);
        manifest.addProperty("info", info);
        manifest.addProperty("url", "https://app-updates.example" + apkPath(versionCode));
        this.apk = apk;
    }

    private static String apkPath(int versionCode) {
        return "/apk/cajviewer-" + versionCode + ".apk";
    }

    private synchronized StandInServer.Reply manifest() {
        return manifest == null ? notFound() : StandInServer.Reply.json(manifest);
    }

    private synchronized StandInServer.Reply download(String path) {
        if (manifest == null || !path.equals(apkPath(manifest.get("version_code").getAsInt()))) return notFound();
        return new StandInServer.Reply(200, "application/vnd.android.package-archive", apk);
    }

    private static StandInServer.Reply notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("message", "not found");
        return StandInServer.Reply.json(404, o);
    }
}
