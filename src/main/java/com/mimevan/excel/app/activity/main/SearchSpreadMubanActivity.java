/*
 * Drives a template search screen with two panels. While the key box has focus, a suggestion panel
 * shows stored search history and server-provided hot keys; on submit, a results panel hosts a
 * CategoryListFragment filtered by the typed key. Focus on the edit box is the switch: gaining
 * focus calls searchEditFocus, which shows suggestions and reloads both lists, while search()
 * hides the keyboard, clears focus and swaps back to results. Tapping a history or hot key fills
 * the box and runs search(). The fragment and both adapters are created on first use and reused
 * afterwards.
 */
package com.mimevan.excel.app.activity.main;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.SearchHotKeyAdapter;
import com.mimevan.excel.app.adapter.main.SearchKeyHistoryAdapter;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.realm.SearchKeyHistoryModel;

import java.util.List;

import callback.ResultCallback;
import com.mimevan.excel.model.response.HotKeyModel;
import app.account.SearchManager;
import max.main.android.opt.RecyclerAdapter;
import max.main.util.AsyncTaskRunner;

public class SearchSpreadMubanActivity extends AppBaseActivity {

    Element sl_search;

    Element et_key;

    Element iv_cancel;

    Element iv_search;

    Element sv_search_info;

    Element ll_result_list;

    Element rl_history_key_box;

    Element rv_history_key;

    Element sl_clear_history;

    Element ll_hot_search_box;

    Element rv_hot_key;



    /**
     * Starts this screen through the base activity's class-based open helper.
     */
    public static void open() {
        open(SearchSpreadMubanActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("搜索模板", true);

        // The search icon only refocuses the box, which brings up suggestions; it does not run a
        // search.
        iv_search.click(v -> searchEdit());
        // Clearing empties the key and refocuses the box so that suggestions reappear.
        iv_cancel.click(v -> {
            et_key.text("");
            searchEdit();
        });

        // focus the search box shortly after the screen opens
        appContext.util().async().delay(200L, new AsyncTaskRunner.DataLoadCallback() {
            @Override
            public void onFinish() {
                searchEdit();
            }
        });



        // Only gaining focus is handled; losing focus leaves the panels as search() set them.
        et_key.toView(EditText.class).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEditFocus();
                }
            }
        });


        et_key.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_key.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel icon is visible only while the box holds text, and it is rechecked on
                // every change.
                if (appContext.util().str().isNotEmpty(et_key.text())) {
                    iv_cancel.visible(View.VISIBLE);
                } else {
                    iv_cancel.visible(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Any editor action, not just the search action set above, runs search and consumes the
        // event.
        et_key.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });


        sl_search.click(v -> {
            search();
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_search_spread_muban;
    }


    void search() {
        // Hides the keyboard and switches from suggestions to results before the key is read.
        appContext.inputHide(et_key);
        ll_result_list.visible(View.VISIBLE);
        sv_search_info.visible(View.GONE);
        et_key.toView(EditText.class).clearFocus();

        String key = et_key.text();


        // Saves the key to search history before results load; no callback is passed.
        SearchManager.create(appContext).addSearchKey(key, null);

        // The first search creates the fragment, sets the key before attaching it and turns lazy
        // loading off. Later searches reuse the fragment and force a reload with the new key.
        if (categoryListFragment == null) {
            categoryListFragment = CategoryListFragment.instance(Integer.parseInt("162"), true);
            categoryListFragment.setHideHits(true);
            categoryListFragment.setKey(key);
            categoryListFragment.setLazyLoading(false);
            appContext.replaceFragment(R.id.ll_result_list, categoryListFragment);
        } else {
            categoryListFragment.setKey(key);
            categoryListFragment.load(true, true);
        }

        // rvList can be null, for example before the fragment's views exist, so the scroll back to
        // the top is skipped in that case.
        if (categoryListFragment.rvList != null) {
            categoryListFragment.rvList.toRecycleView().scrollToPosition(0);
        }
    }

    /**
     * Requesting focus triggers the focus listener, which opens the suggestion panel; if the box
     * already has focus, no new callback fires.
     */
    void searchEdit() {
        et_key.toView(EditText.class).requestFocus();
    }



    /**
     * Null until the first search, then kept for the life of the activity.
     */
    CategoryListFragment categoryListFragment;

    /**
     * Both suggestion lists are reloaded each time the box gains focus.
     */
    void searchEditFocus() {
        ll_result_list.visible(View.GONE);
        sv_search_info.visible(View.VISIBLE);
        appContext.inputShow(et_key);

        updateSearchKeyHistory();
        updateHotKey();
    }


    SearchHotKeyAdapter searchHotKeyAdapter;
    @SuppressLint("NotifyDataSetChanged")
    void updateHotKey() {
        // The hot-key section stays hidden unless the server returns a non-empty list. A failed or
        // empty result leaves it hidden and leaves the adapter's previous data in place.
        ll_hot_search_box.visible(View.GONE);

        if (searchHotKeyAdapter == null) {
            searchHotKeyAdapter = new SearchHotKeyAdapter(appContext);
            rv_hot_key.toRecycleView().setAdapter(searchHotKeyAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext.getContext());
            rv_hot_key.toRecycleView().setLayoutManager(linearLayoutManager);

            searchHotKeyAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<HotKeyModel>() {
                @Override
                public void onItemClick(int position, HotKeyModel item) {
                    et_key.text(item.getName());
                    search();
                }
            });
        }

        SearchManager.create(appContext).loadHotKeys(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // Raw List; its elements are taken to be HotKeyModel, as the click listener
                    // expects.
                    List list = result.getDataAs(List.class);
                    if (list != null && list.size() > 0) {
                        ll_hot_search_box.visible(View.VISIBLE);
                        searchHotKeyAdapter.setDataSource(list);
                        searchHotKeyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    SearchKeyHistoryAdapter searchKeyHistoryAdapter;
    @SuppressLint("NotifyDataSetChanged")
    void updateSearchKeyHistory() {

        // The history section starts hidden and is shown again only if stored history is
        // non-empty.
        rl_history_key_box.visible(View.GONE);

        // The listener is set on every refresh. Clearing hides the section and deletes the stored
        // keys.
        sl_clear_history.click(v -> {
            rl_history_key_box.visible(View.GONE);
            SearchKeyHistoryModel.clear();
        });

        if (searchKeyHistoryAdapter == null) {
            searchKeyHistoryAdapter = new SearchKeyHistoryAdapter(appContext);
            rv_history_key.toRecycleView().setAdapter(searchKeyHistoryAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext.getContext());
            // History keys scroll horizontally, while the hot-key list uses the default vertical
            // layout.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_history_key.toRecycleView().setLayoutManager(linearLayoutManager);

            searchKeyHistoryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<SearchKeyHistoryModel>() {
                @Override
                public void onItemClick(int position, SearchKeyHistoryModel item) {
                    et_key.text(item.getKey());
                    search();
                }
            });
        }
        List<SearchKeyHistoryModel> list = SearchKeyHistoryModel.get();
        // The adapter gets whatever is stored, even an empty list; only the section's visibility
        // depends on the size check below.
        searchKeyHistoryAdapter.setDataSource(list);
        searchKeyHistoryAdapter.notifyDataSetChanged();

        if (list != null && list.size() > 0) {
            rl_history_key_box.visible(View.VISIBLE);
        }
    }

}
