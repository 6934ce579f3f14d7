// Stands in for the app's backend server: lookups over the catalogue (data.json) and the state the
// areas share. Orders ("orders": sn, user_id, type package/class/question/book, item_id, num, price,
// coin_amount, status "1" paid, create_time, paid_time) and practice records ("records": records_id,
// user_id, know_id or paper_id, status "1" handed in, use_item_num, error_item_num, score, use_time,
// last_time) live in the server's copy of data.json; a user's learning progress lives on the user:
// "learned" {lessonId: seconds} and "last_lessons" {classId: lessonId}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Catalog {
    /** Order and item types: their list in data.json. */
    static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("package", "packages");
        KEYS.put("class", "classes");
        KEYS.put("question", "products");
        KEYS.put("book", "books");
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The records of data[key] whose field equals value. */
    public static List<JsonObject> where(Server s, String key, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The record of data[key] with this id, or null. */
    public static JsonObject find(Server s, String key, String id) {
        List<JsonObject> found = where(s, key, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The item of an order type (package, class, question, book), or null. */
    public static JsonObject item(Server s, String type, String id) {
        return KEYS.containsKey(type) ? find(s, KEYS.get(type), id) : null;
    }

    /** A copy of the named fields. */
    public static JsonObject copy(JsonObject o, String... fields) {
        JsonObject c = new JsonObject();
        for (String field : fields) {
            c.add(field, o.get(field));
        }
        return c;
    }

    /** {data: list}, the app's paged list shape. */
    public static JsonObject wrap(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** The request's page (from 1, "page") of "limit" items, limit defaulting to size. */
    public static <T> List<T> page(List<T> all, Request r, int size) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int limit = r.param("limit") == null ? size : Integer.parseInt(r.param("limit"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The user's paid orders. */
    public static List<JsonObject> paidOrders(Server s, JsonObject user) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : where(s, "orders", "user_id", str(user, "id"))) {
            if ("1".equals(str(order, "status"))) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** The user's paid order of the item, or null; a class also counts as bought through a package. */
    public static JsonObject paidOrder(Server s, JsonObject user, String type, String id) {
        for (JsonObject order : paidOrders(s, user)) {
            boolean item = type.equals(str(order, "type")) && id.equals(str(order, "item_id"));
            if (item || "class".equals(type) && "package".equals(str(order, "type"))
                    && find(s, "packages", str(order, "item_id")).getAsJsonArray("classes").contains(new JsonPrimitive(id))) {
                return order;
            }
        }
        return null;
    }

    /** The day a paid order's access ends, one year after payment (yyyy-MM-dd). */
    public static String validity(JsonObject order) {
        String paid = str(order, "paid_time");
        return paid.isEmpty() ? "" : LocalDate.parse(paid.substring(0, 10)).plusYears(1).toString();
    }

    /** Teachers of the classes, each once. */
    public static JsonArray teachers(Server s, List<String> classIds) {
        Set<String> ids = new LinkedHashSet<>();
        for (String classId : classIds) {
            find(s, "classes", classId).getAsJsonArray("teachers").forEach(id -> ids.add(id.getAsString()));
        }
        JsonArray teachers = new JsonArray();
        ids.forEach(id -> teachers.add(find(s, "teachers", id)));
        return teachers;
    }

    /** The classes' lessons with their teacher ("" for a class without one) and the user's learned seconds. */
    public static JsonArray lessons(Server s, JsonObject user, List<String> classIds) {
        JsonArray lessons = new JsonArray();
        for (String classId : classIds) {
            JsonArray teachers = teachers(s, Collections.singletonList(classId));
            String teacher = teachers.size() == 0 ? "" : str(teachers.get(0).getAsJsonObject(), "name");
            for (JsonObject lesson : where(s, "lessons", "class_id", classId)) {
                JsonObject l = lesson.deepCopy();
                l.addProperty("teacher", teacher);
                String learned = progress(user, "learned", str(lesson, "id"));
                l.addProperty("learned_duration", learned.isEmpty() ? "0" : learned);
                lessons.add(l);
            }
        }
        return lessons;
    }

    /** The user's progress entry (field "learned" or "last_lessons"), or "". */
    public static String progress(JsonObject user, String field, String key) {
        return user != null && user.has(field) ? str(user.getAsJsonObject(field), key) : "";
    }

    /** The user's latest practice record whose field ("know_id" or "paper_id") is id, or null. */
    public static JsonObject record(Server s, JsonObject user, String field, String id) {
        JsonObject last = null;
        for (JsonObject record : where(s, "records", field, id)) {
            if (str(record, "user_id").equals(str(user, "id"))) {
                last = record;
            }
        }
        return last;
    }
}
