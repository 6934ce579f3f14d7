/*
 * Opens OrderDetailActivity once per order type, passing the type and the order number as intent
 * extras. It waits until the order number is shown, which is taken as the sign that the detail has
 * been bound. It then checks which section is visible and the texts it shows. A course order fills
 * its class list, a question-bank order hides the course section, and a book order shows the book
 * section with an unpaid status.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.moudule.mine.activity.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An order's detail for a course, a question bank and a book. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * setup() runs the whole create-to-resume cycle before the wait; the wait assumes the order
     * number is set along with the rest of the detail.
     */
    private OrderDetailActivity open(String type, String sn) throws Exception {
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("type", type).putExtra("sn", sn)).setup().get();
        idleUntil(() -> sn.equals(text(activity, R.id.tv_ordernuber)));
        return activity;
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachOrderTypeShowsItsOwnSection() throws Exception {
        // The course section uses tv_validity1 for its expiry date and rv1 for its classes.
        OrderDetailActivity course = open("course", "202601050001");
        assertEquals(View.VISIBLE, course.findViewById(R.id.ll_course).getVisibility());
        assertEquals("课程", text(course, R.id.tv_ordertype));
        assertEquals("有效期至：2027-01-05", text(course, R.id.tv_validity1));
        assertEquals("已付款", text(course, R.id.tv_orderstatus));
        assertEquals("¥98.00元", text(course, R.id.tv_orderamount));
        RecyclerView classes = course.findViewById(R.id.rv1);
        // Only a non-empty class list is required here, not a particular count.
        assertEquals(true, classes.getAdapter().getItemCount() > 0);

        // Each open() builds a new activity; the earlier ones are not read again.
        OrderDetailActivity question = open("question", "202601060001");
        assertEquals(View.GONE, question.findViewById(R.id.ll_course).getVisibility());
        assertEquals("题库", text(question, R.id.tv_ordertype));
        // The question-bank section has its own expiry view, tv_validity2.
        assertEquals("有效期至：2027-01-06", text(question, R.id.tv_validity2));

        OrderDetailActivity book = open("book", "202601070001");
        assertEquals(View.VISIBLE, book.findViewById(R.id.ll_book2).getVisibility());
        assertEquals("作者: 教材编写组", text(book, R.id.tv_len3));
        // The status comes from the order itself, so the book order reads unpaid while the course
        // order reads paid.
        assertEquals("待付款", text(book, R.id.tv_orderstatus));
    }
}
