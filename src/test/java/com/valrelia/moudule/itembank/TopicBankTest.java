/*
 * Walks the question-bank tab from exam to product to subject, then either practises a chapter
 * section or buys the bank. The buying test then checks the unpaid order left in the server's
 * data. product() holds the shared navigation, so both tests start on the same product screen that
 * has not been bought.
 */
package com.valrelia.moudule.itembank;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.moudule.store.activity.ConfirmOrderActivity;
import com.valrelia.topic.view.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The question-bank tab: exam, subjects and products; a product's sections and papers; practising; buying. */
@RunWith(RobolectricTestRunner.class)
public class TopicBankTest extends HomeScreens {
    /** Opens 一级建造师题库 (not bought) on its subject 建设工程经济 from the tab. */
    private NewProductDetailActivity product() throws Exception {
        View bank = tab("五星题库");
        shows(bank, "建造师", "一级建造师", "一级建造师题库", "试题数量:9");
        tap(bank, "一级建造师题库");
        shows(bank, "建设工程经济", "建设工程项目管理");
        tap(bank, "建设工程经济");
        NewProductDetailActivity product = next(home, NewProductDetailActivity.class);
        shows(product.getWindow().getDecorView(), "一级建造师题库", "章节练习", "第一章 资金时间价值", "2023年一建经济真题", "一建经济模拟卷一");
        return product;
    }

    @Test
    public void aSectionIsPractised() throws Exception {
        NewProductDetailActivity product = product();
        // The tv_zt view inside the section row starts the practice, not the row itself.
        click(row(product.getWindow().getDecorView(), "第一章 资金时间价值").findViewById(R.id.tv_zt));
        TopicActivity topic = next(product, TopicActivity.class);
        // The first question page exists only after the questions load, so the test waits for it
        // before reading the count.
        idleUntil(() -> page(topic, 0) != null);
        assertEquals("7", text(topic, R.id.tv_size));
        // Index 1 on page 0 is the second option, so the answer recorded for the first question is
        // B.
        click(option(topic, 0, 1));
        assertEquals("B", text(page(topic, 0), R.id.tv_answer_you));
    }

    @Test
    public void buyingTheBankLeavesItUnpaid() throws Exception {
        NewProductDetailActivity product = product();
        click(product.findViewById(R.id.ll_apply));
        ConfirmOrderActivity confirm = next(product, ConfirmOrderActivity.class);
        shows(confirm.getWindow().getDecorView(), "一级建造师题库", "￥199.00");
        click(confirm.findViewById(R.id.btn_confirm_pay));
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order is picked by the bank's item_id 501. Type question and status 0 show a
        // question-bank order left unpaid after the failed payment.
        JsonObject order = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("item_id").getAsString().equals("501")).findFirst().get();
        assertEquals("question", order.get("type").getAsString());
        assertEquals("0", order.get("status").getAsString());
    }
}
