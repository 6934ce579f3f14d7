/*
 * Runs the app's two HTTP helpers against the server started by ServerRule: APIUtils.sendPost with
 * a plain Callback, and HttpClient.post with a BaseCallback that parses the reply. Each test sends
 * a wrong-password login and then a correct one, and waits on the main looper for the callbacks.
 * The asserted lists record the order in which the callbacks fired.
 */
package com.valrelia.http;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import com.valrelia.ServerRule;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.App;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The HTTP layer against the replacement server, whatever host the URL names. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Bean that BaseCallback parses the body into; it receives the reply's code and msg fields.
     */
    static class Reply {
        int code;
        String msg;
    }

    /**
     * "student" with "123456" logs in; the wrong password gets a code 500 reply, as the assertions
     * below show.
     */
    private Map<String, Object> login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "student");
        params.put("password", password);
        return params;
    }

    @Test
    public void apiUtilsHandsEveryReplyToOnSuccess() throws Exception {
        List<String> bodies = new ArrayList<>();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                bodies.add(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                bodies.add("error " + ex);
            }
        };
        APIUtils.sendPost("https://api.edu-app.example/api/login", login("wrong-password"), App.getAppContext(), null, callback);
        // Waits for the first body before sending again, so the two replies keep their order in
        // the list.
        idleUntil(() -> bodies.size() == 1);
        APIUtils.sendPost("https://api.edu-app.example/api/login", login("123456"), App.getAppContext(), null, callback);
        idleUntil(() -> bodies.size() == 2);

        // A code 500 body still reaches onSuccess, because APIUtils passes the raw body on without
        // checking the code.
        assertEquals(500, new JSONObject(bodies.get(0)).getInt("code"));
        JSONObject ok = new JSONObject(bodies.get(1));
        assertEquals(200, ok.getInt("code"));
        // The successful login returns the same token ServerRule stored for the signed-in user.
        assertEquals(rule.user.get("token").getAsString(), ok.getJSONObject("data").getString("token"));
    }

    @Test
    public void baseCallbackGivesBeanOn200AndMsgOtherwiseThenFinishes() throws Exception {
        List<String> events = new ArrayList<>();
        BaseCallback<Reply> callback = new BaseCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(Reply reply) {
                events.add("success " + reply.code);
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        };
        HttpClient.getInstance().post(App.getAppContext(), "https://api.school.example/api/login", login("wrong-password"), callback);
        // A failed reply fires onError and then onFinished, so two events are awaited.
        idleUntil(() -> events.size() == 2);
        // The path is in a different letter case, yet the login still succeeds, as the asserted
        // "success 200" shows.
        HttpClient.getInstance().post(App.getAppContext(), "https://api.school.example/API/Login", login("123456"), callback);
        idleUntil(() -> events.size() == 4);

        // onError gets the server's msg text, onSuccess gets the parsed Reply with code 200, and
        // onFinished follows each.
        assertEquals("[error 账号或密码错误, finished, success 200, finished]", events.toString());
    }
}
