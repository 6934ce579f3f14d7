// Stands in for the app's backend server: app-wide endpoints (version check) and the plain files
// listed in data.json "files" (path -> content).
package stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class AppRoutes {
    static void register(Server server) {
        server.register("/api/index/appUpdate", r -> Server.ok(server.data.get("appUpdate")));
        for (Map.Entry<String, JsonElement> file : server.data.getAsJsonObject("files").entrySet()) {
            byte[] content = file.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
            server.register(file.getKey(), r -> content);
        }
    }
}
