// Stands in for the app's backend server: courses (exam categories, packages, a course's detail and
// lessons, search, my courses and classes, video play auth).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CourseRoutes {
    /** /api/exam type: the list whose items name the subject in "exam_id". */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("course", "packages");
        TYPES.put("question", "products");
        TYPES.put("book", "books");
    }

    static void register(Server server) {
        // 不带 pid 为顶级考试；带 pid 为其科目，带 type 时只列出有该类内容的科目
        server.register("/api/exam", r -> {
            String pid = r.param("pid");
            String key = pid == null ? null : TYPES.get(r.param("type"));
            JsonArray exams = new JsonArray();
            for (JsonObject exam : Catalog.where(server, "exams", "pid", pid == null || pid.isEmpty() ? "0" : pid)) {
                if (key == null || !Catalog.where(server, key, "exam_id", Catalog.str(exam, "id")).isEmpty()) {
                    exams.add(Catalog.copy(exam, "id", "name", "app_icon"));
                }
            }
            return Server.ok(exams);
        });
        server.register("/api/package", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : Catalog.where(server, "packages", "exam_id", r.param("examId"))) {
                if (r.param("isGP") == null || r.param("isGP").equals(Catalog.str(p, "isGP"))) {
                    found.add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : Catalog.page(found, r, 20)) {
                JsonObject item = Catalog.copy(p, "id", "name", "price", "img", "buy_num");
                item.addProperty("target_type", "package");
                item.addProperty("class_num", String.valueOf(p.getAsJsonArray("classes").size()));
                list.add(item);
            }
            return Server.ok(Catalog.wrap(list));
        });
        server.register("/api/course/show", r -> {
            String type = r.param("type");
            JsonObject course = "package".equals(type) || "class".equals(type) ? Catalog.item(server, type, r.param("id")) : null;
            if (course == null) {
                return Server.error(404, "课程不存在");
            }
            List<String> classIds = classIds(course, type);
            JsonObject user = r.user();
            JsonArray classes = new JsonArray();
            classIds.forEach(id -> classes.add(Catalog.copy(Catalog.find(server, "classes", id), "id", "name")));
            JsonObject group = new JsonObject();
            group.add("classes", classes);
            JsonArray selectData = new JsonArray();
            selectData.add(group);
            JsonObject info = Catalog.copy(course, "id", "name", "img", "price", "buy_num", "gift_coin", "desc");
            info.addProperty("is_buy", Catalog.paidOrder(server, user, type, r.param("id")) == null ? "0" : "1");
            info.addProperty("lessonNum", String.valueOf(Catalog.lessons(server, user, classIds).size()));
            info.add("teacher", Catalog.teachers(server, classIds));
            String classId = r.param("classId");
            JsonObject data = new JsonObject();
            data.add("info", info);
            data.add("selectData", selectData);
            data.add("lessons", Catalog.lessons(server, user, classIds.contains(classId) ? Collections.singletonList(classId) : classIds));
            return Server.ok(data);
        });
        // type course 搜套餐与班级，question 搜题库
        server.register("/api/index/search", r -> {
            String keyword = r.param("keyword") == null ? "" : r.param("keyword");
            boolean course = "course".equals(r.param("type"));
            List<JsonObject> found = new ArrayList<>();
            for (String type : course ? new String[]{"package", "class"} : new String[]{"question"}) {
                for (JsonElement e : server.data.getAsJsonArray(Catalog.KEYS.get(type))) {
                    JsonObject item = e.getAsJsonObject();
                    if (!Catalog.str(item, "name").contains(keyword)) {
                        continue;
                    }
                    if (course) {
                        JsonObject result = Catalog.copy(item, "img", "name", "price");
                        result.addProperty("target_type", type);
                        result.addProperty("target_id", Catalog.str(item, "id"));
                        result.addProperty("lessonNum", String.valueOf(Catalog.lessons(server, null, classIds(item, type)).size()));
                        found.add(result);
                    } else {
                        found.add(ProductRoutes.product(server, item));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("course", Catalog.array(course ? Catalog.page(found, r, 20) : Collections.emptyList()));
            result.add("question", Catalog.array(course ? Collections.emptyList() : Catalog.page(found, r, 20)));
            return Server.ok(Catalog.wrap(result));
        });
        // 已购：综合套餐（isGP 1）、单科套餐与单独购买的班级
        server.register("/api/user/myCourse", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonArray gpPackage = new JsonArray();
            JsonArray singlePackage = new JsonArray();
            JsonArray classes = new JsonArray();
            for (JsonObject order : Catalog.paidOrders(server, user)) {
                String type = Catalog.str(order, "type");
                JsonObject item = Catalog.item(server, type, Catalog.str(order, "item_id"));
                if ("package".equals(type)) {
                    JsonObject bean = Catalog.copy(item, "name", "img");
                    bean.addProperty("deadline", Catalog.validity(order));
                    bean.add("classes", bySubject(server, classIds(item, type)));
                    ("1".equals(Catalog.str(item, "isGP")) ? gpPackage : singlePackage).add(bean);
                } else if ("class".equals(type)) {
                    classes.add(Catalog.copy(item, "id", "name", "jiangyi"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("gpPackage", gpPackage);
            data.add("singlePackage", singlePackage);
            data.add("classes", classes);
            return Server.ok(data);
        });
        server.register("/api/user/myClass", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            String classId = r.param("classId");
            JsonObject cls = Catalog.find(server, "classes", classId);
            if (cls == null) {
                return Server.error(404, "班级不存在");
            }
            if (Catalog.paidOrder(server, user, "class", classId) == null) {
                return Server.error(500, "请先购买该课程");
            }
            JsonArray lessons = Catalog.lessons(server, user, Collections.singletonList(classId));
            String last = Catalog.progress(user, "last_lessons", classId);
            int index = 0;
            for (int i = 0; i < lessons.size(); i++) {
                if (last.equals(Catalog.str(lessons.get(i).getAsJsonObject(), "id"))) {
                    index = i + 1;
                }
            }
            JsonObject data = new JsonObject();
            data.add("lessons", lessons);
            data.addProperty("lessonIndex", index);
            data.add("teachers", Catalog.teachers(server, Collections.singletonList(classId)));
            data.addProperty("lastLearnLessonId", last);
            data.addProperty("className", Catalog.str(cls, "name"));
            return Server.ok(data);
        });
        // 凭证在顶层：{code, msg, playauth, vid}
        server.register("/api/Apibook/playAuth", r -> {
            String vid = r.param("vid");
            if (Catalog.where(server, "lessons", "video", vid).isEmpty()) {
                return Server.error(404, "视频不存在");
            }
            Map<String, Object> reply = Server.ok(null);
            String auth = "vid=" + vid + "&expire=" + (System.currentTimeMillis() / 1000 + 3600);
            reply.put("playauth", Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
            reply.put("vid", vid);
            return reply;
        });
    }

    static List<String> classIds(JsonObject course, String type) {
        List<String> ids = new ArrayList<>();
        if ("package".equals(type)) {
            course.getAsJsonArray("classes").forEach(id -> ids.add(id.getAsString()));
        } else {
            ids.add(Catalog.str(course, "id"));
        }
        return ids;
    }

    /** The classes grouped by their subject: [{subject, class: [{id, name, jiangyi}]}]. */
    static JsonArray bySubject(Server server, List<String> classIds) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (String id : classIds) {
            JsonObject cls = Catalog.find(server, "classes", id);
            groups.computeIfAbsent(Catalog.str(cls, "exam_id"), k -> new JsonArray()).add(Catalog.copy(cls, "id", "name", "jiangyi"));
        }
        JsonArray subjects = new JsonArray();
        groups.forEach((examId, classes) -> {
            JsonObject subject = new JsonObject();
            subject.addProperty("subject", Catalog.str(Catalog.find(server, "exams", examId), "name"));
            subject.add("class", classes);
            subjects.add(subject);
        });
        return subjects;
    }
}
