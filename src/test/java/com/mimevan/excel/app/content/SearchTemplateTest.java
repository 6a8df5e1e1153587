/*
 * Exercises the template search screen. An empty search leaves the key history hidden. A real key
 * lists exactly the matching template and is kept in the history. Clearing the history then
 * removes the keys while a stored lesson play record survives.
 */
package com.mimevan.excel.app.content;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.SearchSpreadMubanActivity;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.realm.SearchKeyHistoryModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.mimevan.excel.app.content.CollectArticleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTemplateTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Collects the text of the view with the given id from each row the RecyclerView currently has
     * attached. Rows that are not laid out, or that lack that id, are skipped, so an empty result
     * can also mean nothing was laid out yet.
     */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    @Test
    public void searchListsMatchingTemplatesAndKeepsTheKeyInHistory() {
        SearchSpreadMubanActivity search = Robolectric.buildActivity(SearchSpreadMubanActivity.class).setup().get();
        EditText key = search.findViewById(R.id.et_key);
        View history = search.findViewById(R.id.rl_history_key_box);
        // The key field takes focus on start; searching before that could race the screen's setup.
        waitFor(key::hasFocus);

        // An empty key is not kept in the history.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping the search icon brings back the key entry, where the history box would show if
        // the empty search had been kept.
        search.findViewById(R.id.iv_search).performClick();
        waitFor(key::hasFocus);
        assertEquals(View.GONE, history.getVisibility());

        key.setText("考勤");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_list);
        // Comparing the whole list checks that the key matches this one template and nothing else.
        waitFor(() -> texts(results, R.id.tv_title).equals(List.of("考勤表模板")));

        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> history.getVisibility() == View.VISIBLE);
        // The history holds the one key searched for, and the empty search added no entry.
        assertEquals(List.of("考勤"), texts(search.findViewById(R.id.rv_history_key), R.id.tv_key));

        // 清空历史 empties the search keys only: a lesson's play record stays.
        LessonPlayHistoryModel played = new LessonPlayHistoryModel();
        played.setId("search-clear");
        played.setUserId("0");
        // The play record is stored before clearing so the test can show that clearing leaves it
        // in place.
        LessonPlayHistoryModel.add(played);
        search.findViewById(R.id.sl_clear_history).performClick();
        // Visibility is read right after the tap without waiting, so the clear has to take effect
        // at once on the main thread.
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(SearchKeyHistoryModel.get().isEmpty());
        assertNotNull(LessonPlayHistoryModel.get("search-clear"));
    }
}
