/*
 * Checks the my-question-banks screen reached from the learning-centre tab, reusing the home
 * activity and helpers from HomeScreens. open() performs the navigation that both tests start
 * with. One test presses a bank shown as not bought and then a bought one. The other empties the
 * server's product list and follows the no-data button back to the home screen's tab host.
 */
package com.valrelia.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.mian.activity.MainActivity;
import com.valrelia.topic.presenter.TopicClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** My question banks, from the learning centre: a bought bank opens, one not bought does not; none leads to the question-bank tab. */
@RunWith(RobolectricTestRunner.class)
public class QuestionMenuActivityTest extends HomeScreens {
    /**
     * Clicks the tv_bank entry on the learning-centre tab and returns the QuestionMenuActivity it
     * started.
     */
    private QuestionMenuActivity open() throws Exception {
        click(tab("学习中心").findViewById(R.id.tv_bank));
        return next(home, QuestionMenuActivity.class);
    }

    @Test
    public void theBoughtQuestionBankIsOpened() throws Exception {
        QuestionMenuActivity menu = open();
        View list = menu.findViewById(R.id.scrollView);
        shows(list, "一级建造师", "一级建造师题库", "未购买", "中级会计", "中级会计题库", "开始答题");
        press(list, "一级建造师题库");
        // Pressing an unbought bank only shows a toast and starts no screen.
        assertEquals("该产品未购买", ShadowToast.getTextOfLatestToast());

        press(list, "中级会计题库");
        next(menu, NewProductDetailActivity.class);
        // Opening the bought bank stores its product and subject ids in the TopicClient singleton
        // for the question screens.
        assertEquals("502 603", TopicClient.getInstance().getmProductId() + " " + TopicClient.getInstance().getmSubjectId());
    }

    @Test
    public void withoutQuestionBanksTheButtonOpensTheQuestionBankTab() throws Exception {
        // An empty products array makes the menu show its av_nodata view instead of the list.
        rule.server.data.add("products", new JsonArray());
        QuestionMenuActivity menu = open();
        shows(menu.findViewById(R.id.av_nodata), "去选题库");
        press(menu.findViewById(R.id.av_nodata), "去选题库");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // 首页是 singleTask：系统把 Intent 交给已有的首页
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ClassParameter.from(Intent.class, intent));
        // After onNewIntent the tab host must be on index 1, the tab the button asks for.
        assertEquals(1, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
