// Stands in for the app's backend server: the book store (books by subject, a book's detail) and book
// comments (pages, likes). A comment's likers are kept on it as "liked_by" (user ids). Book orders
// and their payment go through OrderRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class BookRoutes {
    static void register(Server server) {
        server.register("/api/apibook/bookPage", r -> {
            JsonArray books = new JsonArray();
            for (JsonObject book : Catalog.page(filter(server, "books", r), r, 20)) {
                books.add(Catalog.copy(book, "id", "book_name", "sales_volumn", "best_price", "img"));
            }
            return Server.ok(Catalog.wrap(books));
        });
        // 图书信息，带评论总数与最新的评论
        server.register("/api/apibook/bookDetail", r -> {
            JsonObject book = Catalog.find(server, "books", r.param("book_id"));
            if (book == null) {
                return Server.error(404, "图书不存在");
            }
            List<JsonObject> comments = comments(server, Catalog.where(server, "comments", "business_key", r.param("book_id")), null);
            JsonObject data = Catalog.copy(book, "img", "book_name", "best_price", "stock", "sales_volumn", "benefit", "url");
            data.addProperty("comments_total", String.valueOf(comments.size()));
            data.add("data", Catalog.array(comments.subList(0, Math.min(3, comments.size()))));
            return Server.ok(data);
        });
        server.register("/api/apicomment/commentPage", r -> {
            List<JsonObject> comments = comments(server, filter(server, "comments", r), r.user());
            return Server.ok(Catalog.wrap(Catalog.array(Catalog.page(comments, r, 10))));
        });
        // like_type 1 点赞，2 取消
        server.register("/api/apicomment/likeComment", r -> {
            JsonObject user = server.user("id", r.param("user_id"));
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            List<JsonObject> found = Catalog.where(server, "comments", "uuid", r.param("uuid"));
            if (found.isEmpty()) {
                return Server.error(404, "评论不存在");
            }
            JsonObject comment = found.get(0);
            JsonArray likers = ProfileRoutes.list(comment, "liked_by");
            JsonPrimitive id = new JsonPrimitive(Catalog.str(user, "id"));
            boolean like = "1".equals(r.param("like_type"));
            if (like == likers.contains(id)) {
                return Server.error(500, like ? "已点赞" : "还没有点赞");
            }
            if (like) {
                likers.add(id);
            } else {
                likers.remove(id);
            }
            comment.addProperty("likes", String.valueOf(Integer.parseInt(Catalog.str(comment, "likes")) + (like ? 1 : -1)));
            return Server.reply(200, like ? "点赞成功" : "已取消", null);
        });
    }

    /** The records of data[key] that meet every condition of the request's "data" ([{field, op "eq", val}]). */
    static List<JsonObject> filter(Server server, String key, Request r) {
        List<JsonObject> found = new ArrayList<>();
        server.data.getAsJsonArray(key).forEach(e -> found.add(e.getAsJsonObject()));
        if (r.param("data") != null) {
            for (JsonElement c : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
                JsonObject condition = c.getAsJsonObject();
                found.removeIf(o -> !Catalog.str(o, Catalog.str(condition, "field")).equals(Catalog.str(condition, "val")));
            }
        }
        return found;
    }

    /** The comments newest first, each with user_liked (1 when the user liked it). */
    static List<JsonObject> comments(Server server, List<JsonObject> comments, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            JsonObject c = Catalog.copy(comment, "uuid", "avatar", "nickname", "create_time", "comments", "likes");
            boolean liked = user != null && ProfileRoutes.list(comment, "liked_by").contains(new JsonPrimitive(Catalog.str(user, "id")));
            c.addProperty("user_liked", liked ? 1 : 0);
            list.add(c);
        }
        list.sort(Comparator.comparing((JsonObject o) -> Catalog.str(o, "create_time")).reversed());
        return list;
    }
}
