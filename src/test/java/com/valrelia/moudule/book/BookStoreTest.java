/*
 * Drives the book part of the learning centre against the server held by rule: browsing books by
 * subject tab, liking and unliking a comment, and ordering copies. Each test reads or edits
 * rule.server.data, a JsonObject of arrays, both to shape what the screens load and to check what
 * their requests changed. The order test sets a book's stock before the details open, so the limit
 * it checks comes from that value.
 */
package com.valrelia.moudule.book;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.book.activity.BookConfirmOrderActivity;
import com.valrelia.moudule.book.activity.BookDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The learning centre's books: by subject, a book's comments and likes, ordering copies up to the stock. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest extends HomeScreens {
    @Test
    public void booksAreBrowsedBySubjectAndOneIsOpened() throws Exception {
        // Page 4 of the home screens holds the book list. Before any tab is picked, it shows
        // first-subject books such as 一建经济教材 at ¥68.00元.
        View books = page(4);
        shows(books, "一级建造师", "二级建造师", "一建经济教材", "530人已购买", "¥68.00元", "一建管理历年真题");
        ((TabLayout) books.findViewById(R.id.tvTwo_exam)).getTabAt(1).select();
        // Selecting the second subject reloads the list. Waiting for exactly one child means the
        // earlier rows are gone and only the second-subject book remains.
        idleUntil(() -> ((RecyclerView) books.findViewById(R.id.bookactivity_rv)).getChildCount() == 1);
        shows(books, "二建实务教材", "¥52.00元");

        click(row(books, "二建实务教材"));
        // The row opens the details screen from the home activity, and the check looks inside its
        // pull-to-refresh layout.
        BookDetailsActivity details = next(home, BookDetailsActivity.class);
        shows(details.findViewById(R.id.srl_refresh), "二建实务教材", "¥52.00元", "8", "95");
    }

    @Test
    public void commentsAreReadLikedAndUnliked() throws Exception {
        View comments = details().findViewById(R.id.evaluationfragment_rv);
        shows(comments, "配套题库很实用。", "印刷清晰，内容全面。");
        // Kept as a reference into the server's own data, so its likes count and liked_by list can
        // be read after each request without fetching it again.
        JsonObject comment = rule.server.data.getAsJsonArray("comments").get(1).getAsJsonObject();
        View newest = row(comments, "配套题库很实用。");
        click(newest.findViewById(R.id.comments_iten2_iv));
        // The row is looked up afresh rather than reusing newest, since the list may rebind its
        // rows after the answer; the count goes from 0 to 1.
        idleUntil(() -> "1".equals(text(row(comments, "配套题库很实用。"), R.id.comments_iten2_tv)));
        assertEquals("1", comment.get("likes").getAsString());

        // A second tap on the same heart undoes the like: the count shown returns to 0 and the
        // server's liked_by list is emptied.
        click(row(comments, "配套题库很实用。").findViewById(R.id.comments_iten2_iv));
        idleUntil(() -> "0".equals(text(row(comments, "配套题库很实用。"), R.id.comments_iten2_tv)));
        assertEquals(0, comment.getAsJsonArray("liked_by").size());
    }

    @Test
    public void twoCopiesAreOrderedNotMoreThanTheStockAndPaymentStaysUnpaid() throws Exception {
        // Stock is written as a string, like the other server fields. With 2 in stock, the plus
        // button may raise the count from 1 to 2 and no further.
        rule.server.data.getAsJsonArray("books").get(0).getAsJsonObject().addProperty("stock", "2");
        BookDetailsActivity details = details();
        shows(details.findViewById(R.id.srl_refresh), "一建经济教材", "2");
        click(details.findViewById(R.id.ll_apply));
        BookConfirmOrderActivity confirm = next(details, BookConfirmOrderActivity.class);
        // The order number appears once the confirm screen has its answer; it is later matched
        // against an order's sn.
        idleUntil(() -> !text(confirm, R.id.tv_orderid).isEmpty());
        assertEquals("一建经济教材", text(confirm, R.id.tv_titl));

        click(confirm.findViewById(R.id.goodsfragment_tv_jia));
        // One copy at ¥68.00 becomes two at 136.0 after the first plus.
        assertEquals("136.0", text(confirm, R.id.tv_price));
        click(confirm.findViewById(R.id.goodsfragment_tv_jia));
        // A third copy would pass the stock of 2, so the screen refuses with this toast and the
        // count stays at 2.
        assertEquals("购买数量不能超过库存数", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(confirm, R.id.goodsfragment_tv_num));

        type(confirm, R.id.et_name, "张三");
        click(confirm.findViewById(R.id.btn_confirm_pay));
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order for this screen is found by its sn. Consignee, pay type alipay and status 0
        // show the failed payment left it unpaid, with num 2 and price 136.00.
        JsonObject order = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("sn").getAsString().equals(text(confirm, R.id.tv_orderid))).findFirst().get();
        assertEquals("张三 alipay 0", order.get("consignee").getAsString() + " " + order.get("pay_type").getAsString()
                + " " + order.get("status").getAsString());
        assertEquals("2 136.00", order.get("num").getAsString() + " " + order.get("price").getAsString());
        // The failed payment does not close the confirm screen.
        assertFalse(confirm.isFinishing());
    }

    /** The details of 一建经济教材, opened as its row opens them. */
    private BookDetailsActivity details() {
        // Starts the details screen directly with bookid 1001 as its extra, without going through
        // the list.
        return start(BookDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookid", "1001"));
    }
}
