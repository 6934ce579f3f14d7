// Stands in for the app's backend server: the document library by subject, and buying a document into
// the user's library (the user's "library" list of ids, see ProfileRoutes) for its price in learning
// coins, recorded in "coin_records"; a document already there costs nothing again.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

class LibraryRoutes {
    static void register(Server server) {
        server.register("/api/apiLibrary/libraryPage", r -> {
            JsonArray docs = new JsonArray();
            for (JsonObject doc : Catalog.page(BookRoutes.filter(server, "library", r), r, 20)) {
                docs.add(Catalog.copy(doc, "id", "doc_name", "download", "size", "format", "create_time", "best_price", "url"));
            }
            return Server.ok(Catalog.wrap(docs));
        });
        // 200 已加入我的文库；502 学习币不足
        server.register("/api/ApiLibrary/addToMyLibrary", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            JsonObject doc = Catalog.find(server, "library", r.param("library_id"));
            if (doc == null) {
                return Server.error(404, "文库不存在");
            }
            JsonArray library = ProfileRoutes.list(user, "library");
            if (library.contains(new JsonPrimitive(Catalog.str(doc, "id")))) {
                return Server.reply(200, "已在我的文库", null);
            }
            BigDecimal price = new BigDecimal(Catalog.str(doc, "best_price"));
            BigDecimal balance = new BigDecimal(Catalog.str(user, "balance"));
            if (balance.compareTo(price) < 0) {
                return Server.error(502, "学习币不足");
            }
            if (price.signum() > 0) {
                user.addProperty("balance", balance.subtract(price).toPlainString());
                JsonObject spend = ProfileRoutes.coins("购买文库" + Catalog.str(doc, "doc_name"), "支出", price.toPlainString(), Catalog.now());
                spend.addProperty("user_id", Catalog.str(user, "id"));
                server.data.getAsJsonArray("coin_records").add(spend);
            }
            library.add(Catalog.str(doc, "id"));
            return Server.reply(200, "已加入我的文库", null);
        });
    }
}
