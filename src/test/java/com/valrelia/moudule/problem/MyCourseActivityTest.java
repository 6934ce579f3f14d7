/*
 * Walks from the home screen's learning-centre tab into the my-courses list and on to the course
 * player, using the HomeScreens helpers (tab, click, next, shows, press) and its rule's server
 * data. The first test opens a seeded class and waits for the player to reach the started state.
 * The second edits the server's classes and orders before the page opens, so that more bought
 * items appear and none of them has teachers.
 */
package com.valrelia.moudule.problem;

import static com.valrelia.ServerRule.idleUntil;

import android.view.View;

import com.aliyun.player.IPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** My courses, from the learning-centre tab: bought classes are opened and played. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest extends HomeScreens {
    @Test
    public void aBoughtClassIsOpenedAndPlayed() throws Exception {
        click(tab("学习中心").findViewById(R.id.tv_course));
        MyCourseActivity mine = next(home, MyCourseActivity.class);
        View page = mine.getWindow().getDecorView();
        shows(page, "一建全科精讲班", "经济精讲班", "管理精讲班");
        press(page, "管理精讲班");
        CoursePlayActivity play = next(mine, CoursePlayActivity.class);
        // The latest dialog on the player page is confirmed through tv_sure before the page text
        // is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shows(play.getWindow().getDecorView(), "管理精讲班", "主讲人：李老师", "项目组织");
        // mAliyunVodPlayer and its state field are read by reflection; state is polled until it
        // equals IPlayer.started.
        Object player = ReflectionHelpers.getField(play, "mAliyunVodPlayer");
        idleUntil(() -> (int) ReflectionHelpers.getField(player, "state") == IPlayer.started);
    }

    @Test
    public void classesWithoutTeachersOpenTheirPlayerFromEachList() throws Exception {
        // Every class gets an empty teachers array, and each player page must still show the
        // lecturer label.
        rule.server.data.getAsJsonArray("classes").forEach(c -> c.getAsJsonObject().add("teachers", new JsonArray()));
        // Two extra orders are deep copies of the first order, so they share its other fields;
        // they buy package 104 and class 201 alongside the seeded order.
        for (String[] bought : new String[][]{{"package", "104"}, {"class", "201"}}) {
            JsonObject order = rule.server.data.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
            order.addProperty("type", bought[0]);
            order.addProperty("item_id", bought[1]);
            rule.server.data.getAsJsonArray("orders").add(order);
        }
        click(tab("学习中心").findViewById(R.id.tv_course));
        MyCourseActivity mine = next(home, MyCourseActivity.class);
        View page = mine.getWindow().getDecorView();
        shows(page, "管理精讲班", "会计实务班", "经济基础班");
        // Each row is pressed from the same list page; next() consumes the intent mine started
        // last, so each press yields its own player.
        for (String name : new String[]{"管理精讲班", "会计实务班", "经济基础班"}) {
            press(page, name);
            CoursePlayActivity play = next(mine, CoursePlayActivity.class);
            shows(play.getWindow().getDecorView(), name, "主讲人：");
        }
    }
}
