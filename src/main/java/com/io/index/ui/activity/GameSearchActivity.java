/*
 * Game search screen that shows history tags, hot keyword tags, recommended games and a result
 * list, all fed by SearchPresenter through the SearchView callbacks. The type strings in showGames
 * and showErrorView route each reply to its section: "1" for associated words, "2" for search
 * results and "3" for recommendations. Typing a non-empty text calls syncSearchText, which asks
 * for associations. The search button, the Enter key and a tag click all go through doSearch,
 * which saves the key to history and asks for results. One SearchResultAdapter shows both
 * associations and results, so whichever reply arrives last fills the list. The presenter is
 * created in onCreate, before initViews and initData use it.
 */
package com.io.index.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;
import app.core.data.history.SearchHistoryManager;
import app.core.index.adapter.RecommendGameAdapter;
import app.core.index.adapter.SearchResultAdapter;
import app.core.index.contract.view.SearchView;
import app.core.index.contract.presenter.SearchPresenter;
import app.core.widget.outline.RoundOutlineProvider;
import app.core.widget.search.SuggestionHelper;
import app.route.ActivityLauncher;
import app.update.ConfigManager;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.SearchGame;
import com.io.index.bean.SearchHistroy;
import com.io.index.view.LineWrapRadioGroup;
import com.io.index.view.SearchEmptyLayout;
import com.io.splash.bean.SearchKey;
import com.io.util.ScreenUtils;
import com.io.view.widget.IndexLinLayoutManager;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 搜索页面
 */
public class GameSearchActivity extends BaseActivity implements SearchView {
    public TextView searchButton;
    public View clearButton;
    public EditText searchInput;
    /**
     * Created and attached in onCreate before the layout is set, so later methods can rely on it
     * not being null.
     */
    public SearchPresenter presenter;
    public SuggestionHelper suggestionHelper;
    public SearchResultAdapter adapter;

    /**
     * This field and historyRadioGroup are looked up lazily on the first refreshHistory call.
     */
    public View historyLayout;
    public LineWrapRadioGroup historyRadioGroup;
    /**
     * Created on the first search error (type "2") and then reused as the result adapter's empty
     * view.
     */
    public SearchEmptyLayout emptyLayout;

    @Override
    public void finish() {
        super.finish();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists, so
        // getWindowToken is never read from a null focus.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取默认搜索文案
     */
    public String getCurrentContent() {
        // Returns the input's hint text as a fallback query. The default key list from config only
        // decides whether the hint counts; no key is read from the list itself. Returns null when
        // config is missing or the list is empty.
        if (ConfigManager.getInstance().getAppConfig() == null) {
            return null;
        }
        SearchKey key = ConfigManager.getInstance().getAppConfig().getDefault_search();
        if (searchInput != null && key != null && key.getDefault_search_key() != null && key.getDefault_search_key().size() > 0) {
            return searchInput.getHint().toString();
        }
        return null;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_game_search);
        StatusBarUtils.setLightMode(true, GameSearchActivity.this);
        //打开统计埋点
        MobclickAgent.onEvent(getApplicationContext(), "event_uv_search");
    }

    @Override
    public void initData() {
        // Builds the history and hot-key sections with firstFlag true so their visibility gets
        // set. Recommendations arrive later through showGames with type "3".
        refreshHistory(true);
        refreshTopSearchKeys(true);
        if (presenter != null) {
            presenter.getRecommendGames();
        }
    }

    @Override
    public void initViews() {
        // The spacer view is sized to the status bar height so content starts below it.
        findViewById(R.id.view_status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    case R.id.btn_search:
                        performSearch();
                        break;
                    case R.id.btn_clean_cache:
                        // After clearing, refreshHistory(true) sees an empty list and hides the
                        // history section.
                        SearchHistoryManager.getInstance().clearHistory();
                        refreshHistory(true);
                        break;
                    case R.id.btn_clean:
                        if (searchInput != null) {
                            // Setting empty text fires onTextChanged, which hides the clear button
                            // and resets the search button style.
                            searchInput.setText("");
                        }
                        break;
                }
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_clean_cache).setOnClickListener(clickListener);
        clearButton = findViewById(R.id.btn_clean);
        clearButton.setOnClickListener(clickListener);

        //处理搜索文字变更
        searchInput = findViewById(R.id.et_input);
        suggestionHelper = new SuggestionHelper();
        // When config is missing, an empty SearchKey is passed instead of null.
        suggestionHelper.attach(searchInput, ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getDefault_search() : new SearchKey());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text sends no association request, so clearing the field leaves the last
                // list in the adapter.
                if (!TextUtils.isEmpty(editable)) {
                    //同步搜索结果内容
                    syncSearchText(editable.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear button, gives the search button its active style
                // and tells the helper text was entered. Empty text reverses all three.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (searchButton != null) {
                        searchButton.setTextColor(Color.parseColor("#FFFFFF"));
                        searchButton.setBackgroundResource(R.drawable.bg_btn_game_search_pre);
                    }
                    //处理内容输入联想功能
                    if (suggestionHelper != null) {
                        suggestionHelper.onTextEntered();
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    if (searchButton != null) {
                        searchButton.setTextColor(Color.parseColor("#999999"));
                        searchButton.setBackgroundResource(R.drawable.bg_btn_game_search_noi);
                    }
                    if (suggestionHelper != null) {
                        suggestionHelper.onTextCleared();
                    }
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searching only on ACTION_DOWN runs one search per Enter press. Returning false
                // lets the key event carry on to its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                  performSearch();
                }
                return false;
            }
        });

        RecyclerView dataList = findViewById(R.id.recyler_view);
        dataList.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dataList.setNestedScrollingEnabled(false);

        // Starts with no data. Both association and result replies replace its contents through
        // setNewData.
        adapter = new SearchResultAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only item views whose tag holds a SearchGame open a link; untagged views are
                // ignored.
                if (view.getTag() != null) {
                    MobclickAgent.onEvent(getApplicationContext(), "event_pv_search_result");
                    SearchGame game = (SearchGame) view.getTag();
                    ActivityLauncher.openUri(game.getJump_url());
                }
            }
        });
        dataList.setAdapter(adapter);
    }


    /**
     * 剧时同步搜索结果
     */
    public final void syncSearchText(String text) {
        // The keyword is set on the adapter before the request, so the reply is shown against the
        // text that produced it.
        if (presenter != null && !TextUtils.isEmpty(text)) {
            if (adapter != null) {
                adapter.setKeyword(text);
            }
            presenter.getAssociateGames(text);
        }
    }


    /**
     * 执行搜索
     */
    public final void performSearch() {
        if (searchInput != null) {
            // Text made only of spaces trims to "" and makes doSearch fall back to the hint.
            doSearch(searchInput.getText().toString().trim());
        }
    }

    /**
     * 执行搜索
     */
    public final void doSearch(String content) {
        if (searchInput != null && presenter != null) {
            String key = content;
            // Example: the user types "  ", so key is "". If config has default keys, the hint
            // becomes the query. Otherwise key stays empty, a toast asks for input and no request
            // is sent.
            if (TextUtils.isEmpty(key)) {
                key = getCurrentContent();
            }

            if (TextUtils.isEmpty(key)) {
                ToastUtils.show("请输入搜索内容");
                return;
            }

            if (adapter != null) {
                adapter.setKeyword(key);
            }

            // The history tags are rebuilt only when addHistory reports true.
            // refreshTopSearchKeys(false) always hides the hot-key section, because firstFlag is
            // false.
            boolean addFlag = SearchHistoryManager.getInstance().addHistory(key);
            if (addFlag) {
                refreshHistory(false);
                refreshTopSearchKeys(false);
            }
            // The reply comes back as showGames("2", ...) or showErrorView("2", ...).
            presenter.search(key);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (suggestionHelper != null) {
            // The field is set to null so the onTextChanged callbacks skip the helper once it has
            // been destroyed.
            suggestionHelper.destroy();
            suggestionHelper = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (searchInput != null) {
            SettingsManager.getInstance().hideKeyboard(this, searchInput);
        }
    }

    /**
     * 刷新热门搜索标签
     */
    public final void refreshTopSearchKeys(boolean firstFlag) {
        // The section is hidden when config is missing, when firstFlag is false, or when the key
        // list is null or empty. It is shown only on the initial call.
        LinearLayout container = findViewById(R.id.ll_search_top);
        if (ConfigManager.getInstance().getAppConfig() == null) {
            container.setVisibility(View.GONE);
            return;
        }

        SearchKey key = ConfigManager.getInstance().getAppConfig().getDefault_search();
        if (!firstFlag || key == null || key.getDefault_search_key() == null || key.getDefault_search_key().size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);

        final LineWrapRadioGroup radioGroup = findViewById(R.id.top_radiogroup);
        // Old tags are removed first, so calling this again does not add duplicates.
        radioGroup.removeAllViews();
        for (int i = 0; i < key.getDefault_search_key().size(); i++) {
            String keyStr = key.getDefault_search_key().get(i);
            View childView = View.inflate(this, R.layout.view_search_cache_item_layout, null);
            TextView nameView = childView.findViewById(R.id.view_item_tag);
            nameView.setText(keyStr);
            // The tag keeps the key string, and the click handler reads it back from the tag.
            childView.setTag(keyStr);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchInput != null) {
                        String keyStr = (String) view.getTag();
                        // setText fires the text watcher, which also sends an association request
                        // before doSearch runs. setSelection puts the cursor after the text.
                        searchInput.setText(keyStr);
                        searchInput.setSelection(keyStr.length());
                        doSearch(keyStr);
                    }
                }
            });
            radioGroup.addView(childView);
        }

        final ImageView spreadButton = findViewById(R.id.top_btn_spread);
        spreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle returns the new expanded state; the arrow turns 180 degrees when the
                // group is open and back to 0 when it is closed.
                boolean isOpen = radioGroup.toggle();
                ViewHelper.setRotation(v, isOpen ? 180f : 0f);
            }
        });

        // After 500 ms the spread arrow is shown only if the group has more tags than fit. The
        // check is skipped when finishing, and a RuntimeException is only printed.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        spreadButton.setVisibility(radioGroup.isExpandable() ? View.VISIBLE : View.GONE);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    /**
     * 显示推荐游戏数据
     */
    public final void showRecommendGames(List<SearchGame> list) {
        // A null or empty list leaves the recommendation section as it is. Each call builds a new
        // adapter with a 15dp rounded outline, on API 21 and up only.
        if (list != null && list.size() > 0) {
            RecyclerView dataList = findViewById(R.id.recommend_recyclerview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dataList.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(15f)));
            }
            dataList.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            dataList.setNestedScrollingEnabled(false);

            BaseQuickAdapter<SearchGame, BaseViewHolder> listAdapter = new RecommendGameAdapter(list);
            listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getTag() != null) {
                        MobclickAgent.onEvent(getApplicationContext(), "event_pv_search_recommend");
                        SearchGame game = (SearchGame) view.getTag();
                        ActivityLauncher.openUri(game.getJump_url());
                    }
                }
            });
            dataList.setAdapter(listAdapter);
        }

    }

    /**
     * 刷新历史
     */
    public final void refreshHistory(boolean firstFlag) {
        // Tags are always removed, even when the new list is empty. firstFlag only controls
        // section visibility. With false, tags are rebuilt but the section keeps its current
        // visibility.
        List<SearchHistroy> list = SearchHistoryManager.getInstance().getHistoryList();
        if (historyRadioGroup == null) {
            historyRadioGroup = findViewById(R.id.lin_radiogroup);
        }
        historyRadioGroup.removeAllViews();
        if (historyLayout == null) {
            historyLayout = findViewById(R.id.ll_hirstory);
        }
        if (list != null && list.size() > 0) {
            if (firstFlag) {
                historyLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < list.size(); i++) {
                SearchHistroy histroy = list.get(i);
                View childView = View.inflate(this, R.layout.view_search_cache_item_layout, null);
                TextView nameView = childView.findViewById(R.id.view_item_tag);
                nameView.setText(histroy.getKey());
                childView.setTag(histroy.getKey());
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (searchInput != null) {
                            String keyStr = (String) view.getTag();
                            searchInput.setText(keyStr);
                            searchInput.setSelection(keyStr.length());
                            doSearch(keyStr);
                        }
                    }
                });
                historyRadioGroup.addView(childView);
            }
            final ImageView spreadButton = findViewById(R.id.btn_spread);
            // The click listener is set again on every refresh and replaces the previous one.
            spreadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpen = historyRadioGroup.toggle();
                    ViewHelper.setRotation(v, isOpen ? 180f : 0f);
                }
            });
            historyRadioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isFinishing() && historyRadioGroup != null) {
                            // The arrow is looked up by id again, and the null check guards the
                            // group field when the delayed task runs.
                            findViewById(R.id.btn_spread).setVisibility(historyRadioGroup.isExpandable() ? View.VISIBLE : View.GONE);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } else {
            if (firstFlag) {
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadingView() {
        showProgressDialog("搜索中,请稍后...");
    }

    @Override
    public void showErrorView(String type, int code, String content) {
        // Recommendation errors return early, leaving the dialog and list untouched.
        if ("3".equals(type)) {//推荐游戏
            return;
        }
        closeProgressDialog();
        // A failed search hides the history and hot-key sections and installs the empty view once.
        if ("2".equals(type)) {
            if (historyLayout != null) {
                historyLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.ll_search_top).setVisibility(View.GONE);
            if (emptyLayout == null) {
                emptyLayout = new SearchEmptyLayout(getContext());
                adapter.setEmptyView(emptyLayout);
            }
        }
        // The error content is shown in the empty view, and the list is cleared so that view
        // appears.
        if (emptyLayout != null) {
            emptyLayout.setContent(content);
        }
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    @Override
    public void showGames(String type, List<SearchGame> list) {
        // Replies that arrive while the screen is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if ("1".equals(type)) {//关联词
            if (adapter != null) {
                adapter.setNewData(list);
            }
        } else if ("2".equals(type)) {//搜索结果
            closeProgressDialog();
            // Rebuilds the history with the newly added key and makes the section visible again,
            // even if an earlier error hid it.
            refreshHistory(true);
            if (adapter != null) {
                adapter.setNewData(list);
            }
        } else if ("3".equals(type)) {//推荐
            showRecommendGames(list);
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }
}
