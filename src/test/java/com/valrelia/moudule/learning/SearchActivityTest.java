/*
 * Opens the search screen from two tabs, types a keyword and starts the search. It then checks
 * that the result opens the right screen: a course opens AuditionActivity and a question bank
 * opens NewProductDetailActivity.
 */
package com.valrelia.moudule.learning;

import android.view.View;

import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.moudule.store.activity.AuditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching courses from the free-course tab and question banks from the question-bank tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends HomeScreens {
    /**
     * from is the tab's search entry; search_rl starts the search once the keyword is in
     * search_et, and the returned screen holds the results.
     */
    private SearchActivity search(View from, String keyword) throws Exception {
        click(from);
        SearchActivity search = next(home, SearchActivity.class);
        type(search, R.id.search_et, keyword);
        click(search.findViewById(R.id.search_rl));
        return search;
    }

    @Test
    public void aCourseIsFoundAndOpened() throws Exception {
        SearchActivity search = search(tab("免费课程").findViewById(R.id.networkschool_search_ll), "精讲");
        View results = search.getWindow().getDecorView();
        shows(results, "一建全科精讲班");
        tap(results, "一建全科精讲班");
        next(search, AuditionActivity.class);
    }

    @Test
    public void aQuestionBankIsFoundAndOpened() throws Exception {
        // The question-bank tab's entry is ib_search, unlike the course tab's
        // networkschool_search_ll.
        SearchActivity search = search(tab("五星题库").findViewById(R.id.ib_search), "会计");
        View results = search.getWindow().getDecorView();
        shows(results, "中级会计题库");
        tap(results, "中级会计题库");
        next(search, NewProductDetailActivity.class);
    }
}
