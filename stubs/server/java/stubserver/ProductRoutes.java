// Stands in for the app's backend server: question banks (products of a subject, the types of a
// product subject, its knowledge sections and papers with the user's latest records, a paper's
// exam records).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProductRoutes {
    static void register(Server server) {
        server.register("/api/product/index", r -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject p : Catalog.page(Catalog.where(server, "products", "exam_id", r.param("examId")), r, 20)) {
                products.add(product(server, p));
            }
            return Server.ok(Catalog.wrap(Catalog.array(products)));
        });
        // 题型：0 为章节练习，其余为该科目试卷的类型；科目所属考试有课程套餐时 isSetmeal 为 1
        server.register("/api/tiku/getTikuTypes", r -> {
            JsonObject product = productOf(server, r.param("subject_id"));
            if (product == null) {
                return Server.error(404, "科目不存在");
            }
            JsonArray types = new JsonArray();
            if (!Catalog.where(server, "knows", "subject_id", r.param("subject_id")).isEmpty()) {
                JsonObject sections = new JsonObject();
                sections.addProperty("id", 0);
                sections.addProperty("name", "章节练习");
                types.add(sections);
            }
            for (JsonElement type : server.data.getAsJsonArray("paper_types")) {
                if (!papers(server, r.param("subject_id"), Catalog.str(type.getAsJsonObject(), "id")).isEmpty()) {
                    types.add(type);
                }
            }
            JsonArray packageid = new JsonArray();
            Catalog.where(server, "packages", "exam_id", Catalog.str(product, "exam_id")).forEach(p -> packageid.add(Catalog.copy(p, "id")));
            JsonObject exam = Catalog.find(server, "exams", Catalog.str(Catalog.find(server, "exams", Catalog.str(product, "exam_id")), "pid"));
            JsonObject data = new JsonObject();
            data.add("type", types);
            data.addProperty("isSetmeal", packageid.size() == 0 ? 0 : 1);
            data.add("packageid", packageid);
            data.addProperty("exam_id", Catalog.str(exam, "id"));
            data.addProperty("exam_name", Catalog.str(exam, "name"));
            return Server.ok(data);
        });
        server.register("/api/know/index", r -> {
            JsonObject product = Catalog.find(server, "products", r.param("productId"));
            if (product == null || !product.equals(productOf(server, r.param("subjectId")))) {
                return Server.error(404, "题库不存在");
            }
            JsonObject user = r.user();
            JsonArray knows = new JsonArray();
            for (JsonObject know : Catalog.where(server, "knows", "subject_id", r.param("subjectId"))) {
                JsonObject item = section(server, user, know, childIds(know));
                item.add("level", know.get("level"));
                JsonArray children = new JsonArray();
                for (JsonElement child : know.getAsJsonArray("children")) {
                    children.add(section(server, user, child.getAsJsonObject(), Collections.singletonList(Catalog.str(child.getAsJsonObject(), "id"))));
                }
                item.add("children", children);
                knows.add(item);
            }
            JsonObject data = productData(server, user, product, r.param("subjectId"));
            data.add("know_list", knows);
            return Server.ok(data);
        });
        server.register("/api/paper/index", r -> {
            JsonObject product = Catalog.find(server, "products", r.param("productId"));
            if (product == null || !product.equals(productOf(server, r.param("subjectId")))) {
                return Server.error(404, "题库不存在");
            }
            JsonObject user = r.user();
            JsonArray papers = new JsonArray();
            for (JsonObject paper : Catalog.page(papers(server, r.param("subjectId"), r.param("type")), r, 20)) {
                JsonObject item = Catalog.copy(paper, "id", "name", "time", "is_try");
                List<JsonObject> questions = questions(server, paper);
                item.addProperty("item_num", String.valueOf(questions.size()));
                item.addProperty("score", String.valueOf(questions.stream().mapToInt(q -> Integer.parseInt(Catalog.str(q, "score"))).sum()));
                JsonObject record = Catalog.record(server, user, "paper_id", Catalog.str(paper, "id"));
                item.addProperty("recordid", Catalog.str(record, "records_id"));
                item.addProperty("use_item_num", count(record, "use_item_num"));
                item.addProperty("error_item_num", count(record, "error_item_num"));
                item.addProperty("use_time", count(record, "use_time"));
                item.addProperty("userscore", count(record, "score"));
                papers.add(item);
            }
            JsonObject data = productData(server, user, product, r.param("subjectId"));
            JsonObject list = new JsonObject();
            list.add("data", papers);
            data.add("paper_list", list);
            return Server.ok(data);
        });
        // 试卷的交卷记录，新的在前
        server.register("/api/paper/examList", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> handedIn = new ArrayList<>();
            for (JsonObject record : Catalog.where(server, "records", "paper_id", r.param("paperId"))) {
                if ("1".equals(Catalog.str(record, "status"))) {
                    JsonObject user = server.user("id", Catalog.str(record, "user_id"));
                    JsonObject item = Catalog.copy(record, "score", "use_time", "last_time");
                    item.addProperty("head_img", Catalog.str(user, "avatar"));
                    item.addProperty("username", Catalog.str(user, "nickname"));
                    handedIn.add(0, item);
                }
            }
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(handedIn, r, 10))));
        });
    }

    /** A product as the lists show it: {id, name, good_price, fake_sale_num, subjects, itemtotal}. */
    static JsonObject product(Server server, JsonObject product) {
        JsonObject item = Catalog.copy(product, "id", "name", "good_price", "fake_sale_num", "subjects");
        item.addProperty("itemtotal", String.valueOf(itemTotal(server, product)));
        return item;
    }

    static int itemTotal(Server server, JsonObject product) {
        int total = 0;
        for (JsonElement subject : product.getAsJsonArray("subjects")) {
            for (JsonObject know : Catalog.where(server, "knows", "subject_id", Catalog.str(subject.getAsJsonObject(), "id"))) {
                total += questions(server, childIds(know)).size();
            }
        }
        return total;
    }

    /** The product having this subject, or null. */
    static JsonObject productOf(Server server, String subjectId) {
        for (JsonElement p : server.data.getAsJsonArray("products")) {
            for (JsonElement subject : p.getAsJsonObject().getAsJsonArray("subjects")) {
                if (Catalog.str(subject.getAsJsonObject(), "id").equals(subjectId)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static List<String> childIds(JsonObject know) {
        List<String> ids = new ArrayList<>();
        know.getAsJsonArray("children").forEach(c -> ids.add(Catalog.str(c.getAsJsonObject(), "id")));
        return ids;
    }

    /** Questions of the knowledge points, in catalogue order. */
    static List<JsonObject> questions(Server server, List<String> knowIds) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement q : server.data.getAsJsonArray("questions")) {
            if (knowIds.contains(Catalog.str(q.getAsJsonObject(), "know_id"))) {
                found.add(q.getAsJsonObject());
            }
        }
        return found;
    }

    /** A paper's questions, in the paper's order. */
    static List<JsonObject> questions(Server server, JsonObject paper) {
        List<JsonObject> found = new ArrayList<>();
        paper.getAsJsonArray("items").forEach(id -> found.addAll(Catalog.where(server, "questions", "item_id", id.getAsString())));
        return found;
    }

    /** The subject's papers of a type (any type when null). */
    static List<JsonObject> papers(Server server, String subjectId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject paper : Catalog.where(server, "papers", "subject_id", subjectId)) {
            if (type == null || type.equals(Catalog.str(paper, "type"))) {
                found.add(paper);
            }
        }
        return found;
    }

    /** A knowledge point with its item count and the user's latest record there. */
    static JsonObject section(Server server, JsonObject user, JsonObject know, List<String> knowIds) {
        JsonObject item = Catalog.copy(know, "id", "title", "is_try");
        item.addProperty("item_num", String.valueOf(questions(server, knowIds).size()));
        JsonObject record = Catalog.record(server, user, "know_id", Catalog.str(know, "id"));
        item.addProperty("records", record == null ? 0 : Integer.parseInt(Catalog.str(record, "records_id")));
        item.addProperty("use_item_num", count(record, "use_item_num"));
        item.addProperty("error_item_num", Integer.parseInt(count(record, "error_item_num")));
        return item;
    }

    /** {product_info, is_authentication}: is_buy and end_time come from the user's paid order. */
    static JsonObject productData(Server server, JsonObject user, JsonObject product, String subjectId) {
        JsonObject order = Catalog.paidOrder(server, user, "question", Catalog.str(product, "id"));
        JsonObject info = Catalog.copy(product, "name", "good_price");
        info.addProperty("itemtotal", String.valueOf(itemTotal(server, product)));
        info.addProperty("is_buy", order == null ? 0 : 1);
        info.addProperty("end_time", Catalog.validity(order));
        info.addProperty("subject_id", Integer.parseInt(subjectId));
        JsonObject data = new JsonObject();
        data.add("product_info", info);
        data.addProperty("is_authentication", user == null ? 0 : Integer.parseInt(Catalog.str(user, "is_authentication")));
        return data;
    }

    static String count(JsonObject record, String field) {
        return record == null ? "0" : Catalog.str(record, field);
    }
}
