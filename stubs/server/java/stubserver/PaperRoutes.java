// Stands in for the app's backend server: a paper's introduction, its comments (paged, newest
// first) and the likes on them, kept per user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PaperRoutes {
    static void register(Server server) {
        // 试卷信息：题数、总分按题目算，参考人数为交过卷的人数
        server.register("/api/paper/info", r -> {
            JsonObject paper = Catalog.find(server, "papers", r.param("paperId"));
            if (paper == null) {
                return Server.error(404, "试卷不存在");
            }
            List<JsonObject> questions = ProductRoutes.questions(server, paper);
            Set<String> users = new HashSet<>();
            for (JsonObject record : Catalog.where(server, "records", "paper_id", r.param("paperId"))) {
                if ("1".equals(Catalog.str(record, "status"))) {
                    users.add(Catalog.str(record, "user_id"));
                }
            }
            JsonObject data = Catalog.copy(paper, "name", "time", "description");
            data.addProperty("score", String.valueOf(questions.stream().mapToInt(q -> Integer.parseInt(Catalog.str(q, "score"))).sum()));
            data.addProperty("item_num", String.valueOf(questions.size()));
            data.addProperty("user_num", String.valueOf(users.size()));
            return Server.ok(data);
        });
        server.register("/api/paper/commentList", r -> {
            if (r.user() == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> newest = new ArrayList<>();
            Catalog.where(server, "paper_comments", "paper_id", r.param("paperId")).forEach(c -> newest.add(0, c));
            JsonArray list = new JsonArray();
            for (JsonObject c : Catalog.page(newest, r, 10)) {
                JsonObject item = Catalog.copy(c, "id", "head_img", "username", "create_time", "content");
                item.addProperty("fabulous", String.valueOf(c.getAsJsonArray("likes").size()));
                item.addProperty("is_fabulous", c.getAsJsonArray("likes").contains(r.user().get("id")) ? "1" : "0");
                list.add(item);
            }
            return Server.ok(Catalog.wrap(list));
        });
        server.register("/api/paper/addComment", r -> {
            if (r.user() == null || Catalog.find(server, "papers", r.param("paperId")) == null) {
                return Server.error(404, "试卷不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(server.data.getAsJsonArray("paper_comments").size() + 1));
            comment.addProperty("paper_id", r.param("paperId"));
            comment.addProperty("user_id", Catalog.str(r.user(), "id"));
            comment.addProperty("username", Catalog.str(r.user(), "nickname"));
            comment.addProperty("head_img", Catalog.str(r.user(), "avatar"));
            comment.addProperty("content", r.param("content"));
            comment.addProperty("create_time", Catalog.now());
            comment.add("likes", new JsonArray());
            server.data.getAsJsonArray("paper_comments").add(comment);
            return Server.reply(200, "评论成功", null);
        });
        // 点赞，每人一次
        server.register("/api/paper/addFabulous", r -> {
            JsonObject comment = Catalog.find(server, "paper_comments", r.param("commentId"));
            if (r.user() == null || comment == null) {
                return Server.error(404, "评论不存在");
            }
            JsonArray likes = comment.getAsJsonArray("likes");
            if (!likes.contains(r.user().get("id"))) {
                likes.add(r.user().get("id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("fabulous_count", String.valueOf(likes.size()));
            return Server.ok(data);
        });
    }
}
