// Stands in for the app's backend server: answering questions. The question lists of a section, a
// paper, a record, its wrong answers and a favourite; saving answers (scored here against the
// catalogue's keys) into practice records; favourites, notes with their likes, feedback, and the
// user's question banks. A record keeps "answers" {itemId: {answer, score, is_right}}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TopicRoutes {
    static void register(Server server) {
        // 从头做一个章节（章下各节的题，或一节的题），开一条新记录
        server.register("/api/know/getItemsList", r -> {
            JsonObject know = know(server, r.param("knowId"));
            if (r.user() == null || know == null) {
                return Server.error(404, "章节不存在");
            }
            JsonObject record = newRecord(server, r.user(), "know_id", r.param("knowId"));
            List<String> knowIds = know.has("children") ? ProductRoutes.childIds(know) : Arrays.asList(r.param("knowId"));
            return items(server, r.user(), record, ProductRoutes.questions(server, knowIds), false);
        });
        // 一条记录的全部题目与上次的作答（继续做题、做题记录）
        for (String path : new String[]{"/api/Know/getAllItemDedicat", "/api/Know/recordsItemsList", "/api/Paper/recordsItemsList"}) {
            server.register(path, r -> {
                JsonObject record = record(server, r);
                return record == null ? Server.error(404, "记录不存在") : items(server, r.user(), record, questions(server, record), false);
            });
        }
        // 一条记录里答错的题
        for (String path : new String[]{"/api/Know/errorItemsRecords", "/api/Paper/recentError"}) {
            server.register(path, r -> {
                JsonObject record = record(server, r);
                return record == null ? Server.error(404, "记录不存在") : items(server, r.user(), record, questions(server, record), true);
            });
        }
        // 做试卷：接着上次没交的记录，没有就开新记录
        server.register("/api/paper/itemsList", r -> {
            JsonObject paper = Catalog.find(server, "papers", r.param("paperId"));
            if (r.user() == null || paper == null) {
                return Server.error(404, "试卷不存在");
            }
            JsonObject record = Catalog.record(server, r.user(), "paper_id", r.param("paperId"));
            if (record == null || "1".equals(Catalog.str(record, "status"))) {
                record = newRecord(server, r.user(), "paper_id", r.param("paperId"));
            }
            return items(server, r.user(), record, ProductRoutes.questions(server, paper), false);
        });
        server.register("/api/Items/favoritesItemsInfo", r -> {
            List<JsonObject> question = Catalog.where(server, "questions", "item_id", r.param("item_id"));
            return r.user() == null || question.isEmpty() ? Server.error(404, "题目不存在") : items(server, r.user(), null, question, false);
        });
        // 保存作答：status 1 为交卷
        for (String path : new String[]{"/api/know/saveRecords", "/api/paper/savePaperRecords"}) {
            server.register(path, r -> {
                JsonObject record = record(server, r);
                if (record == null) {
                    return Server.error(404, "记录不存在");
                }
                for (JsonElement a : JsonParser.parseString(r.param("answerData")).getAsJsonArray()) {
                    mark(server, record, a.getAsJsonObject());
                }
                record.addProperty("status", r.param("status"));
                if (r.param("useTime") != null) {
                    record.addProperty("use_time", r.param("useTime"));
                }
                return Server.reply(200, "保存成功", null);
            });
        }
        // 错题重做：改判用户记录里原先答错的这些题
        for (String path : new String[]{"/api/Know/saveErrRecords", "/api/Paper/saveErrRecords"}) {
            String field = path.contains("Know") ? "know_id" : "paper_id";
            server.register(path, r -> {
                if (r.user() == null) {
                    return Server.error(401, "请先登录");
                }
                for (JsonObject record : Catalog.where(server, "records", "user_id", Catalog.str(r.user(), "id"))) {
                    for (JsonElement a : JsonParser.parseString(r.param("answerData")).getAsJsonArray()) {
                        JsonObject old = record.has(field) ? answers(record).getAsJsonObject(Catalog.str(a.getAsJsonObject(), "itemId")) : null;
                        if (old != null && old.get("is_right").getAsInt() == 0) {
                            mark(server, record, a.getAsJsonObject());
                        }
                    }
                }
                return Server.reply(200, "保存成功", null);
            });
        }
        // 收藏或取消收藏，data 为 1 已收藏、0 已取消
        server.register("/api/Items/favorites", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray favorites = list(r.user(), "favorites");
            boolean removed = favorites.remove(new JsonPrimitive(r.param("itemId")));
            if (!removed) {
                favorites.add(r.param("itemId"));
            }
            return Server.ok(removed ? 0 : 1);
        });
        server.register("/api/Items/itemsFavList", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray favs = new JsonArray();
            for (JsonElement id : list(r.user(), "favorites")) {
                JsonObject q = Catalog.where(server, "questions", "item_id", id.getAsString()).get(0);
                JsonObject content = new JsonObject();
                content.add("content", q.get("title"));
                content.addProperty("subject_id", Catalog.str(knowOf(server, Catalog.str(q, "know_id")), "subject_id"));
                content.add("type", q.get("type"));
                JsonObject item = new JsonObject();
                item.add("item_id", id);
                item.addProperty("itemcontent", content.toString());
                item.addProperty("is_favorites", "1");
                favs.add(item);
            }
            JsonObject list = new JsonObject();
            list.add("list", favs);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Server.ok(data);
        });
        // 写笔记或改自己的笔记：status "2" 公开（待审核），"0" 仅自己可见
        server.register("/api/Items/saveNote", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject note = null;
            for (JsonObject n : Catalog.where(server, "notes", "note_id", r.param("noteId"))) {
                note = Catalog.str(n, "user_id").equals(Catalog.str(r.user(), "id")) ? n : null;
            }
            if (note == null) {
                note = new JsonObject();
                note.addProperty("note_id", String.valueOf(server.data.getAsJsonArray("notes").size() + 1));
                note.addProperty("item_id", r.param("itemId"));
                note.addProperty("user_id", Catalog.str(r.user(), "id"));
                note.addProperty("username", Catalog.str(r.user(), "nickname"));
                note.addProperty("head_img", Catalog.str(r.user(), "avatar"));
                note.add("likes", new JsonArray());
                server.data.getAsJsonArray("notes").add(note);
            }
            note.addProperty("content", r.param("content"));
            note.addProperty("status", r.param("status"));
            note.addProperty("create_time", Catalog.now());
            return Server.reply(200, "保存成功", note(note, r.user()));
        });
        // 一道题审核通过的公开笔记
        server.register("/api/Items/noteList", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray notes = new JsonArray();
            for (JsonObject n : Catalog.page(published(server, r.param("itemId")), r, 10)) {
                notes.add(note(n, r.user()));
            }
            return Server.ok(Catalog.wrap(notes));
        });
        // 给笔记点赞，每人一次
        server.register("/api/Items/addNoteFabulous", r -> {
            List<JsonObject> note = Catalog.where(server, "notes", "note_id", r.param("noteId"));
            if (r.user() == null || note.isEmpty()) {
                return Server.error(404, "笔记不存在");
            }
            JsonArray likes = note.get(0).getAsJsonArray("likes");
            if (!likes.contains(r.user().get("id"))) {
                likes.add(r.user().get("id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("fabulous_count", String.valueOf(likes.size()));
            return Server.ok(data);
        });
        server.register("/api/Items/itemsFeedBack", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user_id", Catalog.str(r.user(), "id"));
            for (String field : new String[]{"itemId", "pid", "type", "content"}) {
                feedback.addProperty(field, r.param(field));
            }
            feedback.addProperty("create_time", Catalog.now());
            server.data.getAsJsonArray("feedbacks").add(feedback);
            return Server.reply(200, "提交成功", null);
        });
        // 我的题库：按考试分组的题库，未购买的带提示
        server.register("/api/Items/tikulist", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("exams")) {
                JsonArray child = new JsonArray();
                for (JsonObject product : Catalog.where(server, "products", "exam_id", Catalog.str(e.getAsJsonObject(), "id"))) {
                    JsonObject order = Catalog.paidOrder(server, r.user(), "question", Catalog.str(product, "id"));
                    JsonObject item = Catalog.copy(product, "id", "name", "subjects");
                    item.addProperty("is_buy", order == null ? 0 : 1);
                    item.addProperty("buy_tip", order == null ? "未购买" : "");
                    item.addProperty("itemtotal", String.valueOf(ProductRoutes.itemTotal(server, product)));
                    item.addProperty("end_time", Catalog.validity(order));
                    child.add(item);
                }
                if (child.size() > 0) {
                    JsonObject group = Catalog.copy(e.getAsJsonObject(), "name");
                    group.add("child", child);
                    groups.add(group);
                }
            }
            return Server.ok(groups);
        });
    }

    /** The know (a chapter or one of its sections) with this id, or null. */
    static JsonObject know(Server server, String id) {
        for (JsonElement k : server.data.getAsJsonArray("knows")) {
            JsonObject know = k.getAsJsonObject();
            if (Catalog.str(know, "id").equals(id)) {
                return know;
            }
            for (JsonElement child : know.getAsJsonArray("children")) {
                if (Catalog.str(child.getAsJsonObject(), "id").equals(id)) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The chapter a know belongs to (itself for a chapter), or null. */
    static JsonObject knowOf(Server server, String id) {
        for (JsonElement k : server.data.getAsJsonArray("knows")) {
            if (Catalog.str(k.getAsJsonObject(), "id").equals(id) || ProductRoutes.childIds(k.getAsJsonObject()).contains(id)) {
                return k.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject newRecord(Server server, JsonObject user, String field, String id) {
        int last = 1000;
        for (JsonElement e : server.data.getAsJsonArray("records")) {
            last = Math.max(last, Integer.parseInt(Catalog.str(e.getAsJsonObject(), "records_id")));
        }
        JsonObject record = new JsonObject();
        record.addProperty("records_id", String.valueOf(last + 1));
        record.addProperty("user_id", Catalog.str(user, "id"));
        record.addProperty(field, id);
        record.addProperty("status", "0");
        for (String count : new String[]{"use_item_num", "error_item_num", "score", "use_time"}) {
            record.addProperty(count, "0");
        }
        record.addProperty("last_time", Catalog.now());
        server.data.getAsJsonArray("records").add(record);
        return record;
    }

    /** The signed-in user's record named by "recordsId", or null. */
    static JsonObject record(Server server, Request r) {
        for (JsonObject record : Catalog.where(server, "records", "records_id", r.param("recordsId"))) {
            if (r.user() != null && Catalog.str(record, "user_id").equals(Catalog.str(r.user(), "id"))) {
                return record;
            }
        }
        return null;
    }

    /** The record's answers (none yet on a record saved elsewhere). */
    static JsonObject answers(JsonObject record) {
        if (!record.has("answers")) {
            record.add("answers", new JsonObject());
        }
        return record.getAsJsonObject("answers");
    }

    /** The questions of the record's paper or section. */
    static List<JsonObject> questions(Server server, JsonObject record) {
        if (record.has("paper_id")) {
            return ProductRoutes.questions(server, Catalog.find(server, "papers", Catalog.str(record, "paper_id")));
        }
        JsonObject know = know(server, Catalog.str(record, "know_id"));
        return ProductRoutes.questions(server, know.has("children") ? ProductRoutes.childIds(know) : Arrays.asList(Catalog.str(know, "id")));
    }

    /** {list, recordsId}: the questions with the user's favourite flag, notes and the record's answers. */
    static Object items(Server server, JsonObject user, JsonObject record, List<JsonObject> questions, boolean wrongOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject answer = record == null ? null : answers(record).getAsJsonObject(Catalog.str(q, "item_id"));
            if (wrongOnly && (answer == null || answer.get("is_right").getAsInt() == 1)) {
                continue;
            }
            JsonObject item = q.deepCopy();
            item.addProperty("is_favorites", list(user, "favorites").contains(q.get("item_id")) ? "1" : "0");
            item.addProperty("last_answer", answer == null ? "" : Catalog.str(answer, "answer"));
            item.addProperty("user_score", answer == null ? "0" : Catalog.str(answer, "score"));
            item.addProperty("is_right", answer == null ? 0 : answer.get("is_right").getAsInt());
            JsonArray netnote = new JsonArray();
            for (JsonObject n : published(server, Catalog.str(q, "item_id"))) {
                if (netnote.size() < 2) {
                    netnote.add(note(n, user));
                }
            }
            item.add("netnote", netnote);
            for (JsonObject n : Catalog.where(server, "notes", "item_id", Catalog.str(q, "item_id"))) {
                if (Catalog.str(n, "user_id").equals(Catalog.str(user, "id"))) {
                    item.add("mynote", note(n, user));
                }
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("recordsId", Catalog.str(record, "records_id"));
        return Server.ok(data);
    }

    /**
     * Scores one sent answer {itemId, userAnswer, score} against the question's key into the record,
     * then recounts the record. Choices: all the key's options right (full score), some of them and
     * nothing else (the "min" score), else 0. Essays: the user's own grade up to the full score, right
     * from half of it.
     */
    static void mark(Server server, JsonObject record, JsonObject sent) {
        JsonObject q = Catalog.where(server, "questions", "item_id", Catalog.str(sent, "itemId")).get(0);
        String userAnswer = Catalog.str(sent, "userAnswer");
        double full = Double.parseDouble(Catalog.str(q, "score"));
        double score;
        boolean right;
        if (q.get("type").getAsInt() == 5) {
            score = Math.max(0, Math.min(full, Double.parseDouble(Catalog.str(sent, "score"))));
            right = score > 0 && score >= (int) (full / 2);
        } else {
            Set<String> key = new HashSet<>(Arrays.asList(Catalog.str(q, "answer").split(",")));
            Set<String> chosen = new HashSet<>(Arrays.asList(userAnswer.split(",")));
            right = chosen.equals(key);
            score = right ? full : key.containsAll(chosen) && !userAnswer.isEmpty() ? Double.parseDouble(Catalog.str(q, "min")) : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("answer", userAnswer);
        answer.addProperty("score", new BigDecimal(score).stripTrailingZeros().toPlainString());
        answer.addProperty("is_right", right ? 1 : 0);
        answers(record).add(Catalog.str(sent, "itemId"), answer);
        int errors = 0;
        double total = 0;
        for (Map.Entry<String, JsonElement> a : answers(record).entrySet()) {
            errors += 1 - a.getValue().getAsJsonObject().get("is_right").getAsInt();
            total += a.getValue().getAsJsonObject().get("score").getAsDouble();
        }
        record.addProperty("use_item_num", String.valueOf(answers(record).size()));
        record.addProperty("error_item_num", String.valueOf(errors));
        record.addProperty("score", new BigDecimal(total).stripTrailingZeros().toPlainString());
        record.addProperty("last_time", Catalog.now());
    }

    /** The user's array field (created empty when missing). */
    static JsonArray list(JsonObject user, String field) {
        if (!user.has(field)) {
            user.add(field, new JsonArray());
        }
        return user.getAsJsonArray(field);
    }

    /** Public notes of an item that passed review (status "1"). */
    static List<JsonObject> published(Server server, String itemId) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject n : Catalog.where(server, "notes", "item_id", itemId)) {
            if ("1".equals(Catalog.str(n, "status"))) {
                notes.add(n);
            }
        }
        return notes;
    }

    /** A note as the app shows it to this user. */
    static JsonObject note(JsonObject note, JsonObject user) {
        JsonObject n = Catalog.copy(note, "note_id", "head_img", "username", "create_time", "content", "status");
        n.addProperty("fabulous", String.valueOf(note.getAsJsonArray("likes").size()));
        n.addProperty("is_fabulous", note.getAsJsonArray("likes").contains(user.get("id")) ? "1" : "0");
        return n;
    }
}
