package com.valrelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.utlis.SharedPrefUtil;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.AccountRoutes;
import stubserver.Server;

/**
 * Starts the replacement server in-process on a free port, points the app's server setting at it
 * and signs the seeded user in as the app does after login.
 */
public class ServerRule extends ExternalResource {
    public Server server;
    /** The signed-in user's server record (password and token included). */
    public JsonObject user;

    @Override
    protected void before() throws Exception {
        server = new Server(0);
        System.setProperty("valrelia.server", server.url());
        user = server.users.get(0);
        JsonObject u = AccountRoutes.signIn(user);
        SharedPrefUtil.getInstance().setUserInfor(s(u, "id"), s(u, "username"), s(u, "nickname"), s(u, "avatar"),
                s(u, "realname"), s(u, "mobile"), s(u, "balance"), s(u, "token"), s(u, "is_authentication"));
        SharedPrefUtil.getInstance().putBool(SharedPrefUtil.IS_LOGIN, true);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network results arrive there), failing after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads more while the network is down, waits for the failure, then loads more again with it back up. */
    public void loadMoreAfterAFailure(SmartRefreshLayout more) throws InterruptedException {
        System.setProperty("valrelia.server", "http://127.0.0.1:1"); // the network is down
        more.autoLoadMore();
        idleUntil(() -> !more.isLoading());
        System.setProperty("valrelia.server", server.url());
        more.autoLoadMore();
    }

    private static String s(JsonObject o, String field) {
        return o.get(field).getAsString();
    }
}
