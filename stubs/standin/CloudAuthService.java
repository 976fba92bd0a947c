// Stand-in for the cloud-drive sign-in service (oauth-login / driveapis hosts, not reachable) and
// for the vendor's redirect page (trans.vendor.example/cajms/hmsredirect) that swaps the
// authorization code for the tokens: the authorize page, token (code and refresh grants),
// tokeninfo, the drive "about" profile, and revoke. One account signs in on the authorize page
// (unionId / displayName, set by a run); access tokens last an hour (expires_in 3600), and
// expireAccessTokens() lets that hour pass. The storage quota of "about" comes from the drive
// stand-in's store of that account.
package standin;

import com.google.gson.JsonObject;
import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CloudAuthService implements StandInServer.Service {
    /** The account that signs in on the authorize page. */
    public String unionId = "union" + token().substring(0, 8);
    public String displayName = "Cloud User";

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Long> expiry = new HashMap<>();

    @Override
    public void register(StandInServer s) {
        s.route("/oauth2/v3/authorize", c -> authorize(c.param("redirect_uri")));
        s.route("/cajms/hmsredirect", c -> redirectPage(c.param("code")));
        s.route("/oauth2/v3/token", c -> token(form(c)));
        s.route("/oauth2/v3/tokeninfo", c -> tokenInfo(form(c)));
        s.route("/drive/v1/about", c -> about(c.header("Authorization")));
        s.route("/oauth2/v3/revoke", c -> revoke(form(c).get("token")));
    }

    /** Lets an hour pass: every access token issued so far has expired. */
    public synchronized void expireAccessTokens() {
        expiry.replaceAll((t, at) -> 0L);
    }

    /** The union id an access token stands for while it is valid, or null. */
    public synchronized String userOf(String accessToken) {
        Long at = expiry.get(accessToken);
        return at == null || at <= System.currentTimeMillis() ? null : accessTokens.get(accessToken);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> form(StandInServer.Call c) {
        Map<String, String> m = new HashMap<>();
        for (String kv : c.text().split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static StandInServer.Reply html(String body) {
        return new StandInServer.Reply(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Reply error(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return StandInServer.Reply.json(status, o);
    }

    // The sign-in page: its link goes on to the redirect page with a new code for the account.
    private synchronized StandInServer.Reply authorize(String redirectUri) {
        if (redirectUri == null) return error(400, "invalid_request");
        String code = token();
        codes.put(code, unionId);
        return html("<a id=\"signin\" href=\"" + redirectUri + "?code=" + code + "\">" + displayName + "</a>");
    }

    // The redirect page shows the token JSON in its first span.
    private synchronized StandInServer.Reply redirectPage(String code) {
        String user = codes.remove(code);
        return user == null ? html("<span></span>") : html("<span>" + issue(user, token()) + "</span>");
    }

    private JsonObject issue(String user, String refreshToken) {
        String access = token(), id = token();
        accessTokens.put(access, user);
        expiry.put(access, System.currentTimeMillis() + 3600_000L);
        idTokens.put(id, user);
        refreshTokens.put(refreshToken, user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refreshToken);
        o.addProperty("id_token", id);
        o.addProperty("expires_in", 3600);
        o.addProperty("scope", "openid https://www.huawei.com/auth/drive https://www.huawei.com/auth/drive.appdata");
        o.addProperty("token_type", "Bearer");
        return o;
    }

    // A refresh reply carries no new refresh token.
    private synchronized StandInServer.Reply token(Map<String, String> in) {
        if ("authorization_code".equals(in.get("grant_type")) && codes.containsKey(in.get("code"))) {
            return StandInServer.Reply.json(issue(codes.remove(in.get("code")), token()));
        }
        String user = refreshTokens.get(in.get("refresh_token"));
        if (!"refresh_token".equals(in.get("grant_type")) || user == null) return error(400, "invalid_grant");
        JsonObject o = issue(user, in.get("refresh_token"));
        o.remove("refresh_token");
        return StandInServer.Reply.json(o);
    }

    private synchronized StandInServer.Reply tokenInfo(Map<String, String> in) {
        String user = in.containsKey("id_token") ? idTokens.get(in.get("id_token")) : userOf(in.get("access_token"));
        if (user == null) return error(400, "invalid_token");
        JsonObject o = new JsonObject();
        o.addProperty("sub", user);
        o.addProperty("union_id", user);
        return StandInServer.Reply.json(o);
    }

    private StandInServer.Reply about(String authorization) throws IOException {
        String access = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        String user = userOf(access);
        if (user == null) return error(401, "invalid_token");
        DriveCredential credential = new DriveCredential.Builder(user, null).build().setAccessToken(access);
        About.StorageQuota quota = new Drive.Builder(credential, null).build().about().get().execute().getStorageQuota();
        JsonObject me = new JsonObject();
        me.addProperty("category", "drive#user");
        me.addProperty("displayName", displayName);
        me.addProperty("me", true);
        JsonObject storage = new JsonObject();
        storage.addProperty("userCapacity", String.valueOf(quota.getUserCapacity()));
        storage.addProperty("usedSpace", String.valueOf(quota.getUsedSpace()));
        JsonObject o = new JsonObject();
        o.addProperty("category", "drive#about");
        o.add("user", me);
        o.add("storageQuota", storage);
        return StandInServer.Reply.json(o);
    }

    // Revoking any of the account's tokens signs it out: all its tokens go.
    private synchronized StandInServer.Reply revoke(String token) {
        String user = accessTokens.containsKey(token) ? accessTokens.get(token) : refreshTokens.get(token);
        if (user == null) return error(400, "invalid_token");
        for (Map<String, String> m : java.util.List.of(accessTokens, refreshTokens, idTokens)) m.values().removeIf(user::equals);
        expiry.keySet().retainAll(accessTokens.keySet());
        return StandInServer.Reply.json(new JsonObject());
    }
}
