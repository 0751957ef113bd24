/*
 * Runs the search screen, which has a text field, clear and search buttons, a suggestion list and
 * a container for result fragments. requestSuggests posts the trimmed query to the suggest
 * endpoint and keeps the call in mSuggestRequest. showSearchResult and onDestroy cancel that call.
 * searchByKeyword hides the keyboard and passes the keyword to showSearchResult. showSearchResult
 * empties and hides the suggestions, then reuses the SearchResultFragment already in the container
 * or installs a new one. The search types and source are read from the launching intent in
 * onCreate and are forwarded to each new result fragment.
 */
package com.xb.topnews.views.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.SearchSuggest;
import com.calvedor.views.BaseSwipBackActivity;
import source.AvatarUploadSource;
import http.HttpClient;
import app.image.GsonHolder;
import app.net.task.RequestCall;
import singletons.ExecutorHolder;
import app.ads.core.ChannelStorage;
import app.image4.DispatchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseSwipBackActivity {

    public static final String KEY_CHANNEL_ID = "channel_id";
    /**
     * Keys for the intent extras read in onCreate. Each createIntent overload sets only one of
     * them, so the other falls back to its default.
     */
    private static final String EXTRA_SEARCH_TYPES = "extra.search_types";
    private static final String EXTRA_SEARCH_SOURCE = "extra.search_source";
    public static final int SEARCH_TYPE_ARTICLE = 0;
    public static final int SEARCH_TYPE_GOOGLE = 2;
    private Toolbar toolbar;
    private boolean themeDark = false;
    ImageView ivClear;
    SearchView edtSearch;
    ListView lvSuggest;
    private Button btnSearch;
    private int mSearchSource;
    /**
     * Never null or empty after onCreate, which replaces a missing or empty array with {0}, the
     * value of SEARCH_TYPE_ARTICLE.
     */
    private int[] mSearchTypes;
    List<SearchSuggest> mSuggests;
    SearchSuggestAdapter mSuggestAdapter;
    /**
     * Most recent suggest call, cancelled in showSearchResult and onDestroy.
     */
    private RequestCall mSuggestRequest;

    /**
     * Leaves the source extra unset, so onCreate reads source 0.
     */
    public static Intent createIntent(Context context, int[] types) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPES, types);
        return intent;
    }

    /**
     * Leaves the types extra unset, so onCreate falls back to the types array {0}.
     */
    public static Intent createIntent(Context context, int source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_SOURCE, source);
        return intent;
    }

    /**
     * Uses the view's window token, so the view must be attached for the call to reach the right
     * window. Does nothing if the input service is unavailable.
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager systemService = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Skips the request when the trimmed text is empty. It also skips when a result fragment
     * already shows that keyword: if the results for "abc" are on screen and the field still holds
     * "abc", no suggestions are fetched.
     */
    final void requestSuggests() {
        String obj = this.edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (findFragmentById != null && (findFragmentById instanceof SearchResultFragment) && TextUtils.equals(obj, ((SearchResultFragment) findFragmentById).getKeyword())) {
            return;
        }
        SearchCallback searchCallback = new SearchCallback(this);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "search", "/api/search/suggest");
        DispatchTask jsonPostTask = new DispatchTask(url);
        ((HashMap) jsonPostTask.params).put("query", obj);
        String str = (String) jsonPostTask.first;
        String jSONObject = jsonPostTask.toJsonObject().toString();
        Object gson = GsonHolder.gson;
        // The parser is given the SearchSuggest[] type and the "data" key, and results go to
        // SearchCallback. The returned handle is stored so that a later search or onDestroy can
        // cancel it.
        this.mSuggestRequest = HttpClient.post(str, jSONObject, new GsonHolder(SearchSuggest[].class, new String[]{"data"}), searchCallback);
    }

    /**
     * Hides the keyboard first, so it closes even when the field is empty and nothing is searched.
     */
    final void searchByKeyword() {
        hideSoftKeyboard(this.edtSearch);
        String obj = this.edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        SearchGoogleWebClient searchGoogleWebClient = new SearchGoogleWebClient(2, this, obj);
        // Starts the SearchGoogleWebClient work on ExecutorHolder.executorC without waiting for
        // it. The results are shown straight away on the next line.
        new AvatarUploadSource(searchGoogleWebClient, 0).subscribeOn(ExecutorHolder.executorC).subscribe();
        showSearchResult(obj);
    }

    /**
     * Each listener gets the activity. SearchClickListener tells the clear icon (code 0) from the
     * search button (code 1).
     */
    private void setListener() {
        this.edtSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.edtSearch.addTextChangedListener(new SearchTextWatcher(this));
        this.edtSearch.setOnActionListener(new SearchCallback(this));
        this.edtSearch.setOnFocusChangeListener(new SearchFocusListener(this));
        this.ivClear.setOnClickListener(new SearchClickListener(this,0));
        this.btnSearch.setOnClickListener(new SearchClickListener(this,1));
        this.lvSuggest.setOnItemClickListener(new SuggestItemClickListener(this));
    }

    /**
     * Clears the shared suggestion list and notifies the adapter, then sets the list to GONE (8).
     * The pending suggest call is cancelled before the results are shown.
     */
    final void showSearchResult(String str) {
        this.mSuggests.clear();
        this.mSuggestAdapter.notifyDataSetChanged();
        this.lvSuggest.setVisibility(8);
        RequestCall requestCall = this.mSuggestRequest;
        if (requestCall != null) {
            requestCall.cancel();
        }
        // A result fragment already in the container gets the new keyword through search().
        // Otherwise a new one is created with the stored source and types. commitAllowingStateLoss
        // lets the replace go through even after the activity state is saved.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (findFragmentById != null && (findFragmentById instanceof SearchResultFragment)) {
            ((SearchResultFragment) findFragmentById).search(str);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SearchResultFragment.newInstance(str, this.mSearchSource, this.mSearchTypes)).commitAllowingStateLoss();
        }
    }

    /**
     * Uses the activity's input service. Does nothing if that service is unavailable.
     */
    final void showSoftKeyboard(View view) {
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.showSoftInput(view, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The result fragment handles back first. When its onBackPressed returns true, the press
        // is consumed and the activity stays open.
        if ((findFragmentById instanceof SearchResultFragment) && ((SearchResultFragment) findFragmentById).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The extras are read before the layout is built, so the adapter and listeners never see
        // unset search settings.
        this.mSearchTypes = getIntent().getIntArrayExtra(EXTRA_SEARCH_TYPES);
        int[] iArr = this.mSearchTypes;
        if (iArr == null || iArr.length == 0) {
            this.mSearchTypes = new int[]{0};
        }
        this.mSearchSource = getIntent().getIntExtra(EXTRA_SEARCH_SOURCE, 0);
        // setTheme comes before setContentView so that the inflated views use the swipe-back
        // theme.
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_search);
        this.toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.edtSearch = (SearchView) findViewById(R.id.edt_search);
        this.ivClear = (ImageView) findViewById(R.id.clear);
        this.btnSearch = findViewById(R.id.btn_search);
        this.lvSuggest = (ListView) findViewById(R.id.listView);
        // INVISIBLE (4) hides the clear icon but keeps its space in the layout.
        this.ivClear.setVisibility(4);
        this.mSuggests = new ArrayList();
        List<SearchSuggest> list = this.mSuggests;
        SearchSuggestAdapter mark = new SearchSuggestAdapter();
        mark.highlightMap = ChannelStorage.getViCharsMap();
        mark.highlightColor = Color.parseColor("#d43c3c");
        // The adapter holds the same list instance as mSuggests, so clearing mSuggests and calling
        // notifyDataSetChanged empties the visible list.
        mark.suggests = list;
        this.mSuggestAdapter = mark;
        this.lvSuggest.setAdapter(this.mSuggestAdapter);
        setListener();
        this.edtSearch.setFocusable(true);
        this.edtSearch.setFocusableInTouchMode(true);
        this.edtSearch.requestFocus();
        // Focus is requested at once, but the keyboard is shown by ShowKeyboardTask after 300 ms.
        this.edtSearch.postDelayed(new ShowKeyboardTask(this), 300L);
    }

    @Override
    public void onDestroy() {
        RequestCall requestCall = this.mSuggestRequest;
        if (requestCall != null) {
            requestCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
