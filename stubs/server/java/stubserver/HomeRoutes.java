// Stands in for the app's backend server: what the learning-centre tab lists (the user's orders, learning
// records from the player's progress, practice records, lesson and question notes, the agreement to sign) and WeChat's code-for-openid exchange
// (api.weixin.qq.com /sns/oauth2/access_token) behind the WeChat sign-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeRoutes {
    static void register(Server server) {
        // 我的订单：status "0" 待付款、"1" 已付款，新的在前；type 为 course/question/book
        server.register("/api/order/orderList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : Catalog.where(server, "orders", "user_id", Catalog.str(user, "id"))) {
                if ("1".equals(r.param("status")) == "1".equals(Catalog.str(order, "status"))) {
                    String type = Catalog.str(order, "type");
                    JsonObject item = OrderRoutes.view(server, user, order);
                    item.addProperty("type", "book".equals(type) || "question".equals(type) ? type : "course");
                    item.addProperty("type_name", "book".equals(type) ? "图书" : "question".equals(type) ? "题库" : "课程");
                    item.add("price", order.get("price"));
                    item.addProperty("validity", Catalog.validity(order));
                    item.addProperty("book_author", Catalog.str(Catalog.item(server, type, Catalog.str(order, "item_id")), "book_author"));
                    orders.add(0, item);
                }
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(orders, r, 20))));
        });
        server.register("/api/order/deleteOrder", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject order = OrderRoutes.order(server, user, r.param("sn"));
            if (order == null) {
                return Server.error(404, "订单不存在");
            }
            if ("1".equals(Catalog.str(order, "status"))) {
                return Server.error(500, "已付款的订单不能删除");
            }
            server.data.getAsJsonArray("orders").remove(order);
            return Server.reply(200, "删除成功", null);
        });
        // 学习记录：每个班级最后学习的课时（learn_id 为班级 id），新的在前
        server.register("/api/user/learnHistory", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> history = new ArrayList<>();
            if (user.has("last_lessons")) {
                for (String classId : user.getAsJsonObject("last_lessons").keySet()) {
                    JsonObject lesson = Catalog.find(server, "lessons", Catalog.progress(user, "last_lessons", classId));
                    String learned = Catalog.progress(user, "learned", Catalog.str(lesson, "id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("class_id", classId);
                    item.add("lesson_id", lesson.get("id"));
                    item.addProperty("learn_id", classId);
                    item.addProperty("subject_name", Catalog.str(Catalog.find(server, "exams",
                            Catalog.str(Catalog.find(server, "classes", classId), "exam_id")), "name"));
                    item.addProperty("last_time", "");
                    item.addProperty("progress", String.valueOf(Math.min(1.0, Double.parseDouble(learned.isEmpty() ? "0" : learned)
                            / Double.parseDouble(Catalog.str(lesson, "duration")))));
                    item.add("lesson_name", lesson.get("name"));
                    history.add(0, item);
                }
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(history, r, 20))));
        });
        // 继续学习：班级的课时（带已学秒数）与该课时的下标
        server.register("/api/user/learn", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject cls = Catalog.find(server, "classes", r.param("classId"));
            if (cls == null) {
                return Server.error(404, "班级不存在");
            }
            JsonArray lessons = Catalog.lessons(server, user, Collections.singletonList(r.param("classId")));
            int index = 0;
            for (int i = 0; i < lessons.size(); i++) {
                if (Catalog.str(lessons.get(i).getAsJsonObject(), "id").equals(r.param("lessonId"))) {
                    index = i;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("index", String.valueOf(index));
            data.addProperty("teacherName", Catalog.str(lessons.get(0).getAsJsonObject(), "teacher"));
            data.add("className", cls.get("name"));
            data.add("lessons", lessons);
            return Server.ok(data);
        });
        server.register("/api/user/deleteLearn", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (Catalog.progress(user, "last_lessons", r.param("learnId")).isEmpty()) {
                return Server.error(404, "记录不存在");
            }
            user.getAsJsonObject("last_lessons").remove(r.param("learnId"));
            return Server.reply(200, "删除成功", null);
        });
        // 做题记录：章节练习与试卷的记录，新的在前
        server.register("/api/Items/itemsRecords", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject record : Catalog.where(server, "records", "user_id", Catalog.str(user, "id"))) {
                JsonObject item = Catalog.copy(record, "records_id", "status", "use_item_num", "error_item_num", "score", "use_time");
                JsonObject paper = Catalog.find(server, "papers", Catalog.str(record, "paper_id"));
                JsonObject know = TopicRoutes.know(server, Catalog.str(record, "know_id"));
                item.addProperty("paper_id", Catalog.str(paper, "id"));
                item.addProperty("name", paper != null ? Catalog.str(paper, "name") : Catalog.str(know, "title"));
                item.addProperty("item_num", String.valueOf(paper != null ? ProductRoutes.questions(server, paper).size()
                        : ProductRoutes.questions(server, know.has("children") ? ProductRoutes.childIds(know)
                        : Collections.singletonList(Catalog.str(know, "id"))).size()));
                item.addProperty("create_time", Catalog.str(record, "last_time"));
                records.add(0, item);
            }
            JsonObject data = new JsonObject();
            data.add("list", Catalog.wrap(Catalog.array(Catalog.page(records, r, 20))));
            return Server.ok(data);
        });
        // 课程笔记（看课时写的 class_notes），新的在前
        server.register("/api/note", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject note : Catalog.where(server, "class_notes", "user_id", Catalog.str(user, "id"))) {
                notes.add(0, Catalog.copy(note, "id", "title", "content", "create_time"));
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(notes, r, 20))));
        });
        server.register("/api/note/edit", r -> {
            JsonObject note = own(server, r, "class_notes", "id");
            if (note == null) {
                return Server.error(404, "笔记不存在");
            }
            note.addProperty("title", r.param("title"));
            note.addProperty("content", r.param("content"));
            return Server.reply(200, "修改成功", null);
        });
        server.register("/api/note/delete", r -> {
            JsonObject note = own(server, r, "class_notes", "id");
            if (note == null) {
                return Server.error(404, "笔记不存在");
            }
            server.data.getAsJsonArray("class_notes").remove(note);
            return Server.reply(200, "删除成功", null);
        });
        // 题库笔记：按题目分组（title 为题干），note 为用户在该题的笔记
        server.register("/api/Note/tikunote", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonObject note : Catalog.where(server, "notes", "user_id", Catalog.str(user, "id"))) {
                JsonObject item = items.computeIfAbsent(Catalog.str(note, "item_id"), id -> {
                    JsonObject o = new JsonObject();
                    o.add("title", Catalog.where(server, "questions", "item_id", id).get(0).get("title"));
                    o.add("note", new JsonArray());
                    return o;
                });
                JsonObject n = Catalog.copy(note, "item_id", "content", "create_time");
                n.add("id", note.get("note_id"));
                item.getAsJsonArray("note").add(n);
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(new ArrayList<>(items.values()), r, 20))));
        });
        server.register("/api/Note/deletetiku", r -> {
            JsonObject note = own(server, r, "notes", "note_id");
            if (note == null) {
                return Server.error(404, "笔记不存在");
            }
            server.data.getAsJsonArray("notes").remove(note);
            return Server.reply(200, "删除成功", null);
        });
        // 学习中心的“学习协议”：用户还没签的第一份协议
        server.register("/api/agreement/mine", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            for (JsonElement agreement : server.data.getAsJsonArray("agreements")) {
                String id = Catalog.str(agreement.getAsJsonObject(), "id");
                if (ProfileRoutes.list(user, "agreements").asList().stream().noneMatch(a -> Catalog.str(a.getAsJsonObject(), "id").equals(id))) {
                    return Server.ok(Catalog.copy(agreement.getAsJsonObject(), "id"));
                }
            }
            return Server.error(404, "没有待签署的协议");
        });
        // 微信用 code 换 openid/unionid：每个 code 对应一个由它导出的身份
        server.register("/sns/oauth2/access_token", r -> {
            JsonObject token = new JsonObject();
            if (r.param("code") == null || r.param("code").isEmpty()) {
                token.addProperty("errcode", 40029);
                token.addProperty("errmsg", "invalid code");
                return token;
            }
            token.addProperty("access_token", LoginRoutes.md5("token:" + r.param("code")));
            token.addProperty("openid", LoginRoutes.md5("open:" + r.param("code")));
            token.addProperty("unionid", "UID_" + LoginRoutes.md5("union:" + r.param("code")));
            return token;
        });
    }

    /** The signed-in user's record of data[key] whose field is the request's "id", or null. */
    static JsonObject own(Server server, Request r, String key, String field) {
        for (JsonObject o : Catalog.where(server, key, field, r.param("id"))) {
            if (r.user() != null && Catalog.str(o, "user_id").equals(Catalog.str(r.user(), "id"))) {
                return o;
            }
        }
        return null;
    }
}
