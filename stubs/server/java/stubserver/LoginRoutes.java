// Stands in for the app's backend server: SMS and third-party login, registration and binding, the
// QQ openid lookup (graph.qq.com /oauth2.0/me, JSONP) and daily sign-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;

class LoginRoutes {
    static void register(Server server) {
        // 新手机号回 404（不用掉验证码）；再带 password 时以它注册并登录
        server.register("/api/login/smslogin", r -> {
            String mobile = r.param("mobile");
            if (r.param("code") == null || !r.param("code").equals(server.lastCode(mobile))) {
                return Server.error(500, "验证码错误");
            }
            JsonObject user = server.user("mobile", mobile);
            if (user == null && r.param("password") == null) {
                return Server.error(404, "该手机号未注册，请设置密码");
            }
            server.useCode(mobile, r.param("code"));
            return Server.reply(200, "登录成功", AccountRoutes.signIn(user != null ? user : newUser(server, mobile, r.param("password"))));
        });
        server.register("/api/login/oauthLogin", r -> {
            JsonObject user = server.user(r.param("type") + "_openid", r.param("openid"));
            if (user == null) {
                return Server.error(404, "该账号未绑定手机号");
            }
            return Server.reply(200, "登录成功", AccountRoutes.signIn(user));
        });
        // 注册；带 type 与 openid 时把第三方账号绑定到该手机号（已注册的手机号须密码正确）
        server.register("/api/register", r -> {
            String mobile = r.param("mobile");
            if (r.param("code") == null || !r.param("code").equals(server.lastCode(mobile))) {
                return Server.error(500, "验证码错误");
            }
            boolean bind = r.param("type") != null && r.param("openid") != null;
            JsonObject user = server.user("mobile", mobile);
            if (user != null && !bind) {
                return Server.error(500, "该手机号已注册");
            }
            if (user != null && !Catalog.str(user, "password").equals(r.param("password"))) {
                return Server.error(500, "密码错误");
            }
            server.useCode(mobile, r.param("code"));
            if (user == null) {
                user = newUser(server, mobile, r.param("password"));
            }
            if (bind) {
                user.addProperty(r.param("type") + "_openid", r.param("openid"));
            }
            return Server.reply(200, bind ? "绑定成功" : "注册成功", AccountRoutes.signIn(user));
        });
        // QQ 的 access token 对应的 openid/unionid：token 为 "<openid>.<随机串>"，同一 QQ 用户总得到同一身份
        server.register("/oauth2.0/me", r -> {
            // Unlike QQ's endpoint, which checks the access token and looks up its app and user,
            // any non-empty token passes here. The client_id is a fixed string and the openid is
            // just the token's part before its first dot, so "abc.xyz" gives openid "abc". The
            // unionid is added only when unionid is "1", built as "UID_" plus an MD5 of "union:"
            // and that openid.
            String token = r.param("access_token");
            JsonObject me = new JsonObject();
            if (token == null || token.isEmpty()) {
                me.addProperty("error", 100016);
                me.addProperty("error_description", "access token check failed");
            } else {
                me.addProperty("client_id", "valrelia");
                String user = token.split("\\.")[0];
                me.addProperty("openid", user);
                if ("1".equals(r.param("unionid"))) {
                    me.addProperty("unionid", "UID_" + md5("union:" + user));
                }
            }
            return ("callback( " + me + " );\n").getBytes(StandardCharsets.UTF_8);
        });
        server.register("/api/apicoin/signRecordAjax", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray days = new JsonArray();
            for (JsonElement date : signs(user)) {
                if (date.getAsString().startsWith(r.param("month") + "-")) {
                    days.add(String.valueOf(Integer.parseInt(date.getAsString().substring(8))));
                }
            }
            return Server.ok(Catalog.wrap(days));
        });
        server.register("/api/apicoin/sign", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            String today = LocalDate.now().toString();
            for (JsonElement date : signs(user)) {
                if (date.getAsString().equals(today)) {
                    return Server.error(500, "今日已签到");
                }
            }
            signs(user).add(today);
            return Server.reply(200, "签到成功", null);
        });
    }

    /** The user's sign-in dates (yyyy-MM-dd). */
    static JsonArray signs(JsonObject user) {
        if (!user.has("signs")) {
            user.add("signs", new JsonArray());
        }
        return user.getAsJsonArray("signs");
    }

    static JsonObject newUser(Server server, String mobile, String password) {
        int id = 0;
        for (JsonObject user : server.users) {
            id = Math.max(id, Integer.parseInt(Catalog.str(user, "id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("username", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", "学员" + mobile.substring(mobile.length() - 4));
        for (String field : new String[]{"avatar", "realname", "qq", "address"}) {
            user.addProperty(field, "");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("balance", "0");
        user.addProperty("is_authentication", "0");
        server.users.add(user);
        return user;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
