// Starts the app on this machine (the README's start command): the replacement server on the port the
// app's server setting names by default, then the manifest's launcher activity under Robolectric, the
// app's host here; prints what the home shows once the first tab has loaded from the server.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.constant.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Server server = new Server(Integer.parseInt(Url.server().replaceAll(".*:", "")));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valrelia");
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
            // 首页的请求都回到主线程：内容连续一秒不再变化即为加载完
            List<String> shown = new ArrayList<>();
            for (int same = 0; same < 10; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                List<String> now = texts(home.findViewById(R.id.realtabcontent), new ArrayList<>());
                same = now.equals(shown) ? same + 1 : 0;
                shown = now;
            }
            System.out.println("服务器：" + server.url() + "，启动：" + launcher.getSimpleName());
            System.out.println("底部 Tab：" + texts(home.findViewById(android.R.id.tabs), new ArrayList<>()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("弹窗：" + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            }
            System.out.println("第一个 Tab：");
            shown.forEach(text -> System.out.println("  " + text));
        } finally {
            server.stop();
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
