/*
 * Robolectric tests for the article list, article detail and collections screens against a fresh
 * ApiServer from ServerRule. The collect test signs up and in through AuthManager and opens a list
 * from an intent with fixed extras. It taps the first row to reach the detail screen, toggles
 * collect twice and checks a newly built CollectionActivity after each toggle. waitFor advances
 * the main looper until each screen has loaded what it shows.
 */
package com.mimevan.excel.app.content;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.ArticleListActivity;
import com.mimevan.excel.app.activity.main.CollectionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import max.main.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectArticleTest {
    @Rule
    public ServerRule server = new ServerRule();

    static void waitFor(BooleanSupplier done) {
        // At least one 100 ms idle always happens; then up to 100 rounds run with 20 ms of real
        // sleep each, and an interrupt ends the test with a RuntimeException.
        for (int i = 0; i == 0 || i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    static void signUpAndIn(String phone) {
        AuthManager auth = AuthManager.create(new AppContext(RuntimeEnvironment.getApplication()));
        // signIn runs only from signUp's callback, so it follows the registration answer.
        auth.signUp(phone, "1234567", "1234567", "tester", r -> auth.signIn(phone, "1234567", null));
        waitFor(auth::hasAuth);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void collectingPutsTheArticleInMyCollectionsAndUncollectingRemovesIt() {
        signUpAndIn("13800000001");
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("type", -1).putExtra("cate", "154").putExtra("title", "图文课程");
        ArticleListActivity listActivity = Robolectric.buildActivity(ArticleListActivity.class, list).setup().get();
        RecyclerView rv = listActivity.findViewById(R.id.rv_list);
        // The child count is checked besides the item count because rows may not be laid out yet,
        // and getChildAt(0) would then be null.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent detail = shadowOf(listActivity).getNextStartedActivity();

        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        waitFor(() -> "Excel表格基础".equals(text(article, R.id.tv_title)));
        // MWebLayout wraps the web view; unwrapping to the platform WebView gives access to its
        // shadow, which records the last loadDataWithBaseURL call.
        WebView web = ((max.main.android.widget.MWebLayout) article.findViewById(R.id.wv_article_detail)).getWebView().toView(WebView.class);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("工作簿"));

        article.findViewById(R.id.ll_collect).performClick();
        // The button's label changing to 已收藏 is the signal that the toggle took effect.
        waitFor(() -> "已收藏".equals(text(article, R.id.tv_collection)));
        // A new CollectionActivity is built after each toggle, so the check runs on a screen set
        // up after the change.
        CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView collected = mine.findViewById(R.id.rv_main);
        waitFor(() -> collected.getChildCount() == 1);
        assertEquals("Excel表格基础", ((TextView) collected.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        article.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "收藏".equals(text(article, R.id.tv_collection)));
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // With nothing collected, the empty-state view is shown instead of rows.
        waitFor(() -> again.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aListOfOneTypeOpensWithoutACategory() {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("type", -1).putExtra("cate", "154").putExtra("title", "图文课程");
        ArticleListActivity from = Robolectric.buildActivity(ArticleListActivity.class, list).setup().get();
        // The started intent is read from from, the only activity built in this test.
        ArticleListActivity.open(3); // the home entrance "files"
        ArticleListActivity files = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rv = files.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    }
}
