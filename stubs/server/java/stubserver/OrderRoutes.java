// Stands in for the app's backend server: orders (create, detail) and payment (a book order for the
// quantity sent). Alipay and WeChat requests are recorded and answered with the pay string for the
// billing stand-ins, and the order stays unpaid; paying with coins ("学习币", the user's balance at
// 1 coin per yuan) settles it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

class OrderRoutes {
    static void register(Server server) {
        server.register("/api/order/create", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            String type = r.param("type");
            JsonObject item = Catalog.item(server, type, r.param("id"));
            if (item == null) {
                return Server.error(404, "商品不存在");
            }
            if (!"book".equals(type) && Catalog.paidOrder(server, user, type, r.param("id")) != null) {
                return Server.error(500, "您已购买过该商品");
            }
            int num = "book".equals(type) && r.param("num") != null ? Integer.parseInt(r.param("num")) : 1;
            if ("book".equals(type) && Integer.parseInt(Catalog.str(item, "stock")) < num) {
                return Server.error(500, "库存不足");
            }
            BigDecimal total = new BigDecimal(price(item)).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
            JsonArray orders = server.data.getAsJsonArray("orders");
            JsonObject order = new JsonObject();
            String sn = null;
            for (int n = orders.size() + 1; sn == null || !Catalog.where(server, "orders", "sn", sn).isEmpty(); n++) {
                sn = String.format("%tY%<tm%<td%04d", new Date(), n);
            }
            order.addProperty("sn", sn);
            order.addProperty("user_id", Catalog.str(user, "id"));
            order.addProperty("type", type);
            order.addProperty("item_id", r.param("id"));
            order.addProperty("num", String.valueOf(num));
            order.addProperty("price", total.toPlainString());
            order.addProperty("coin_amount", total.setScale(0, RoundingMode.CEILING).toPlainString());
            order.addProperty("status", "0");
            order.addProperty("create_time", Catalog.now());
            order.addProperty("paid_time", "");
            orders.add(order);
            JsonObject data = view(server, user, order);
            data.addProperty("total_price", total.toPlainString());
            data.addProperty("address", Catalog.str(user, "address"));
            return Server.ok(data);
        });
        server.register("/api/order/detail", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject order = order(server, user, r.param("sn"));
            if (order == null) {
                return Server.error(404, "订单不存在");
            }
            String type = Catalog.str(order, "type");
            JsonObject item = Catalog.item(server, type, Catalog.str(order, "item_id"));
            JsonObject data = view(server, user, order);
            for (String field : new String[]{"sn", "price", "paid_time", "consignee", "phone", "address"}) {
                data.add(field, order.get(field));
            }
            data.addProperty("status", "1".equals(Catalog.str(order, "status")) ? "已付款" : "待付款");
            JsonObject info = new JsonObject();
            if ("book".equals(type)) {
                data.addProperty("type_name", "图书");
                data.add("bookInfo", Catalog.copy(item, "book_author", "book_press"));
            } else if ("question".equals(type)) {
                data.addProperty("type_name", "题库");
                info.addProperty("test_questions_num", String.valueOf(ProductRoutes.itemTotal(server, item)));
                info.addProperty("validity", Catalog.validity(order));
                data.add("questionInfo", info);
            } else {
                data.addProperty("type_name", "课程");
                List<String> classIds = CourseRoutes.classIds(item, type);
                JsonArray classes = new JsonArray();
                classIds.forEach(id -> classes.add(Catalog.str(Catalog.find(server, "classes", id), "name")));
                info.addProperty("lesson_num", String.valueOf(Catalog.lessons(server, null, classIds).size()));
                info.addProperty("validity", Catalog.validity(order));
                info.add("classes", classes);
                data.add("courseInfo", info);
            }
            return Server.ok(data);
        });
        server.register("/api/pay", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject order = order(server, user, r.param("sn"));
            if (order == null) {
                return Server.error(404, "订单不存在");
            }
            if ("1".equals(Catalog.str(order, "status"))) {
                return Server.error(500, "订单已支付");
            }
            for (String field : new String[]{"consignee", "phone", "address"}) {
                if (r.param(field) != null) {
                    order.addProperty(field, r.param(field));
                }
            }
            // A book order is paid for the quantity sent (num), within the stock, as order/create totals it
            if ("book".equals(Catalog.str(order, "type")) && r.param("num") != null) {
                JsonObject book = Catalog.item(server, "book", Catalog.str(order, "item_id"));
                int num = Integer.parseInt(r.param("num"));
                if (Integer.parseInt(Catalog.str(book, "stock")) < num) {
                    return Server.error(500, "库存不足");
                }
                BigDecimal total = new BigDecimal(price(book)).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
                order.addProperty("num", String.valueOf(num));
                order.addProperty("price", total.toPlainString());
                order.addProperty("coin_amount", total.setScale(0, RoundingMode.CEILING).toPlainString());
            }
            String sn = Catalog.str(order, "sn");
            String type = r.param("type");
            if ("alipay".equals(type)) {
                order.addProperty("pay_type", type);
                // An Alipay app-pay order string is signed and carries out_trade_no and
                // total_amount inside a JSON biz_content. This one has no sign and no biz_content
                // and puts both values at the top level. The order only gets its pay_type and
                // stays unpaid.
                return Server.ok("app_id=valrelia&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + Catalog.str(order, "price"));
            }
            if ("wechat".equals(type)) {
                order.addProperty("pay_type", type);
                // A WeChat Pay app request also needs appid, partnerid and sign, and its prepayid
                // comes from WeChat Pay's ordering API. Here only prepayid ("wx" plus the sn),
                // package, noncestr and timestamp are sent, as a JSON string inside data, and the
                // order stays unpaid.
                JsonObject req = new JsonObject();
                req.addProperty("prepayid", "wx" + sn);
                req.addProperty("package", "Sign=WXPay");
                req.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                return Server.ok(req.toString());
            }
            if ("coin".equals(type)) {
                BigDecimal balance = new BigDecimal(Catalog.str(user, "balance"));
                BigDecimal coins = new BigDecimal(Catalog.str(order, "coin_amount"));
                if (balance.compareTo(coins) < 0) {
                    return Server.error(502, "学习币不足");
                }
                JsonObject item = Catalog.item(server, Catalog.str(order, "type"), Catalog.str(order, "item_id"));
                String gift = Catalog.str(item, "gift_coin");
                balance = balance.subtract(coins).add(new BigDecimal(gift.isEmpty() ? "0" : gift));
                user.addProperty("balance", balance.toPlainString());
                order.addProperty("pay_type", type);
                order.addProperty("status", "1");
                order.addProperty("paid_time", Catalog.now());
                return Server.reply(200, "支付成功", null);
            }
            return Server.error(500, "不支持的支付方式");
        });
    }

    /** The user's order with this sn, or null. */
    static JsonObject order(Server server, JsonObject user, String sn) {
        for (JsonObject order : Catalog.where(server, "orders", "sn", sn)) {
            if (Catalog.str(order, "user_id").equals(Catalog.str(user, "id"))) {
                return order;
            }
        }
        return null;
    }

    static String price(JsonObject item) {
        for (String field : new String[]{"price", "good_price", "best_price"}) {
            if (item.has(field)) {
                return Catalog.str(item, field);
            }
        }
        return "0";
    }

    /** The fields both order screens show: sn, img, name, create_time, exam_name, balance and coin price. */
    static JsonObject view(Server server, JsonObject user, JsonObject order) {
        JsonObject item = Catalog.item(server, Catalog.str(order, "type"), Catalog.str(order, "item_id"));
        JsonObject data = Catalog.copy(order, "sn", "create_time", "coin_amount");
        data.add("img", item.get("img"));
        data.add("name", item.get(item.has("book_name") ? "book_name" : "name"));
        data.addProperty("exam_name", Catalog.str(Catalog.find(server, "exams", Catalog.str(item, "exam_id")), "name"));
        data.addProperty("user_balance", Catalog.str(user, "balance"));
        return data;
    }
}
