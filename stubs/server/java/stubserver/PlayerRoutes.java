// Stands in for the app's backend server: what the course player needs beyond play auth (learning
// progress, class notes written while watching, a class's handouts) and the VOD service the lesson
// downloader fetches from (/vod/<vid>, the lesson's file under data.json "files" /files/video/<vid>).
// Lesson notes ("class_notes": id, user_id, lesson_id, title, content, create_time) live in the server's copy of
// data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class PlayerRoutes {
    static void register(Server server) {
        // 记下课时已看的秒数，并记为该班级最后学习的课时
        server.register("/api/user/learnProgress", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject lesson = Catalog.find(server, "lessons", r.param("lessonId"));
            if (lesson == null) {
                return Server.error(404, "课时不存在");
            }
            progress(user, "learned").addProperty(Catalog.str(lesson, "id"), r.param("learnedDuration"));
            progress(user, "last_lessons").addProperty(Catalog.str(lesson, "class_id"), Catalog.str(lesson, "id"));
            return Server.ok(null);
        });
        server.register("/api/note/add", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (Catalog.find(server, "lessons", r.param("lessonId")) == null) {
                return Server.error(404, "课时不存在");
            }
            if (r.param("content") == null || r.param("content").trim().isEmpty()) {
                return Server.error(500, "请填写笔记内容");
            }
            JsonArray notes = server.data.getAsJsonArray("class_notes");
            JsonObject note = new JsonObject();
            note.addProperty("id", String.valueOf(1501 + notes.size()));
            note.addProperty("user_id", Catalog.str(user, "id"));
            note.addProperty("lesson_id", r.param("lessonId"));
            note.addProperty("title", r.param("title"));
            note.addProperty("content", r.param("content"));
            note.addProperty("create_time", Catalog.now());
            notes.add(note);
            return Server.ok(note);
        });
        // {data:{data:[{id, name, file_size, file_url}]}}，limit 条一页
        server.register("/api/class/jiangyi", r -> {
            JsonObject cls = Catalog.find(server, "classes", r.param("class_id"));
            if (cls == null) {
                return Server.error(404, "班级不存在");
            }
            List<JsonObject> handouts = new ArrayList<>();
            cls.getAsJsonArray("jiangyi").forEach(h -> handouts.add(h.getAsJsonObject()));
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(handouts, r, handouts.size()))));
        });
        for (JsonElement e : server.data.getAsJsonArray("lessons")) {
            String vid = Catalog.str(e.getAsJsonObject(), "video");
            byte[] video = server.data.getAsJsonObject("files").get("/files/video/" + vid).getAsString().getBytes(StandardCharsets.UTF_8);
            server.register("/vod/" + vid, r -> video);
        }
    }

    /** The user's progress object (field "learned" or "last_lessons"), made when missing. */
    private static JsonObject progress(JsonObject user, String field) {
        if (!user.has(field)) {
            user.add(field, new JsonObject());
        }
        return user.getAsJsonObject(field);
    }
}
