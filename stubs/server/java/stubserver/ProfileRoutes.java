// Stands in for the app's backend server: the user's own data (profile, avatar, phone authentication),
// join-in applications, learning agreements, the user's library and its downloads, and learning coins
// ("学习币": records and recharges). State: on the user "library" (document ids), "agreements"
// (signatures), "recharges" (recharge orders; Alipay only records them, so they stay unpaid) and
// "avatar_file"; in the catalogue "coin_records" (user_id, typeName, flowName 收入/支出, amount,
// create_time) and "agencies" (join-in applications).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ProfileRoutes {
    static final String[] INFO = {"id", "username", "nickname", "avatar", "realname", "mobile", "balance", "is_authentication", "qq", "address"};

    static void register(Server server) {
        server.register("/api/user/myInfo", r -> r.user() == null ? Server.error(401, "请先登录") : Server.ok(Catalog.copy(r.user(), INFO)));
        server.register("/api/user/updateInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (r.param("nickname") == null || r.param("nickname").trim().isEmpty()) {
                return Server.error(500, "昵称不能为空");
            }
            for (String field : new String[]{"nickname", "realname", "qq", "address"}) {
                user.addProperty(field, r.param(field) == null ? "" : r.param(field));
            }
            return Server.reply(200, "修改成功", null);
        });
        // 头像存在用户上，由本服务器的 /files/avatar/<id>.jpg 提供
        server.register("/api/user/changeAvatar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            byte[] image = r.file("file");
            if (image == null || image.length == 0) {
                return Server.error(500, "请选择图片");
            }
            String path = "/files/avatar/" + Catalog.str(user, "id") + ".jpg";
            server.register(path, q -> image);
            user.addProperty("avatar", server.url() + path);
            JsonObject data = new JsonObject();
            data.addProperty("img", server.url() + path);
            return Server.ok(data);
        });
        server.register("/api/user/authentication", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (!server.useCode(r.param("mobile"), r.param("code"))) {
                return Server.error(500, "验证码错误");
            }
            user.addProperty("is_authentication", "1");
            return Server.reply(200, "认证成功", null);
        });
        // 加盟申请，等待审核
        server.register("/api/register/addGgency", r -> {
            if (!server.useCode(r.param("mobile"), r.param("code"))) {
                return Server.error(500, "验证码错误");
            }
            JsonObject agency = new JsonObject();
            for (String field : new String[]{"username", "mobile", "address"}) {
                agency.addProperty(field, r.param(field));
            }
            agency.addProperty("status", "0");
            agency.addProperty("create_time", Catalog.now());
            list(server.data, "agencies").add(agency);
            return Server.reply(200, "提交成功,等待审核", null);
        });
        server.register("/api/agreement/detail", r -> {
            JsonObject agreement = Catalog.find(server, "agreements", r.param("id"));
            return agreement == null ? Server.error(404, "协议不存在") : Server.ok(Catalog.copy(agreement, "agreement_title", "content"));
        });
        server.register("/api/agreement/sign", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (Catalog.find(server, "agreements", r.param("id")) == null) {
                return Server.error(404, "协议不存在");
            }
            for (JsonElement signed : list(user, "agreements")) {
                if (Catalog.str(signed.getAsJsonObject(), "id").equals(r.param("id"))) {
                    return Server.error(500, "您已签署该协议");
                }
            }
            JsonObject signature = new JsonObject();
            for (String field : new String[]{"id", "realname", "mobile"}) {
                signature.addProperty(field, r.param(field));
            }
            signature.addProperty("sign_time", Catalog.now());
            list(user, "agreements").add(signature);
            return Server.reply(200, "签署成功", null);
        });
        server.register("/api/user/myLibrary", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> docs = new ArrayList<>();
            for (JsonElement id : list(user, "library")) {
                docs.add(Catalog.copy(Catalog.find(server, "library", id.getAsString()), "id", "doc_name", "create_time", "size", "download", "format"));
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(docs, r, 20))));
        });
        // 只能下载自己文库里的文档；每次下载计数加一
        server.register("/api/apiLibrary/downloadLibrary", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject doc = Catalog.find(server, "library", r.param("id"));
            if (doc == null || !list(user, "library").contains(doc.get("id"))) {
                return Server.error(403, "请先购买该文库");
            }
            doc.addProperty("download", String.valueOf(Integer.parseInt(Catalog.str(doc, "download")) + 1));
            String url = Catalog.str(doc, "url");
            return server.data.getAsJsonObject("files").get(url.substring(url.indexOf('/', url.indexOf("://") + 3))).getAsString().getBytes(StandardCharsets.UTF_8);
        });
        // 学习币明细：记录在册的收支，加上用学习币支付的订单（支出）及其赠送的学习币（收入），新的在前
        server.register("/api/apicoin/record", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> records = new ArrayList<>(Catalog.where(server, "coin_records", "user_id", Catalog.str(user, "id")));
            for (JsonObject order : Catalog.paidOrders(server, user)) {
                if ("coin".equals(Catalog.str(order, "pay_type"))) {
                    JsonObject item = Catalog.item(server, Catalog.str(order, "type"), Catalog.str(order, "item_id"));
                    String name = Catalog.str(item, item.has("book_name") ? "book_name" : "name");
                    records.add(coins("购买" + name, "支出", Catalog.str(order, "coin_amount"), Catalog.str(order, "paid_time")));
                    if (!Catalog.str(item, "gift_coin").isEmpty()) {
                        records.add(coins("购买" + name + "赠送", "收入", Catalog.str(item, "gift_coin"), Catalog.str(order, "paid_time")));
                    }
                }
            }
            records.sort(Comparator.comparing((JsonObject o) -> Catalog.str(o, "create_time")).reversed());
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(records, r, records.size()))));
        });
        server.register("/api/apicoin/recharge", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            String amount = r.param("amount");
            if (amount == null || !amount.matches("[1-9]\\d{0,5}")) {
                return Server.error(500, "请输入正确的充值数量");
            }
            String sn = "CZ" + Catalog.str(user, "id") + System.currentTimeMillis();
            JsonObject recharge = coins("充值", "收入", amount, Catalog.now());
            recharge.addProperty("sn", sn);
            recharge.addProperty("status", "0");
            list(user, "recharges").add(recharge);
            return Server.ok("app_id=valrelia&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + amount + ".00");
        });
    }

    static JsonObject coins(String typeName, String flowName, String amount, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("typeName", typeName);
        record.addProperty("flowName", flowName);
        record.addProperty("amount", amount);
        record.addProperty("create_time", time);
        return record;
    }

    /** The array o[key], created empty when missing. */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }
}
