/*
 * Shows the phone's contacts in alphabetical groups so the user can pick recipients and hand a
 * prefilled SMS to the system messaging app. When the READ_CONTACTS permission is granted, the
 * presenter loads the contacts, and setData passes them to showContacts. showContacts regroups
 * them by first letter into mLetters and mContacts, the same list and map the adapter reads, and
 * then refreshes the list. The search box filters the presenter's full contact array into the same
 * structures, and clearing it shows the full array again. The adapter holds the selection, and the
 * send button turns the selected phones into one smsto: intent.
 */
package com.xb.topnews.views;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.net.bean.Contact;
import com.xb.topnews.views.search.SearchView;
import com.xb.topnews.widget.PinnedHeaderExpandableListView;
import com.xb.topnews.widget.RulerWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import appsettings.AppSettingsUtils;

import app.permission.PermissionResult;
import app.permission.PermissionRequester;

import contacts.ContactsAdapter;
import contacts.ViCharUtils;

import utils.PermissionUtils;
import utils.StringArrayUtils;

import sharetracking.AnalyticsShareTracker;

/**
 * The presenter supplies the full unfiltered Contact[] through getContacts(), which search reads,
 * while the on-screen list only ever shows the derived letter groups.
 */
public class SendSMSActivity extends MvpLceSwipeActivity<Contact[], ContactsPresenter.ContactsView, ContactsPresenter> implements ContactsPresenter.ContactsView {
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_CONTENT = "extra.sms_content";
    private static final String EXTRA_SEND_BUTTON = "extra.send_button";
    private static final String EXTRA_SHARE_PAGE = "extra.share_page";
    private SearchView edtSearch;
    private ImageView ivClear;
    private PinnedHeaderExpandableListView mListView;
    private RulerWidget mRulerWidget;
    private CheckBox cbSelectAll;
    private TextView tvSend;
    private PermissionRequester rxPermissions;
    /**
     * Sorted group keys, one per distinct header letter. The adapter reads this list by reference,
     * so it is cleared and refilled in place and never replaced.
     */
    private List<String> mLetters;
    /**
     * Contacts for each key in mLetters. The adapter holds this map too, so it must change in step
     * with mLetters before notifyDataSetChanged.
     */
    private Map<String, List<Contact>> mContacts;
    /**
     * Character map built once in onCreate and used both for search matching and for working out
     * header letters.
     */
    private Map<Character, Character> viCharsMap;
    private ContactsAdapter mAdapter;
    private String mSmsContent;
    private String mSendButton;
    private String mSharePage;
    /**
     * Cap on how many contacts the select-all box picks. Tapping rows one by one has no such cap
     * in this class.
     */
    private static final int MAX_SELECT_COUNT = 50;

    /**
     * Packs the launch arguments. An empty or null sendButton falls back to a string resource in
     * onCreate, and a null title does too. An empty sharePage turns off share tracking when
     * sending.
     */
    public static Intent createIntent(Context context, String pageTitle, String smsContent, String sendButton, String sharePage) {
        Intent intent = new Intent(context, SendSMSActivity.class);
        intent.putExtra(EXTRA_TITLE, pageTitle);
        intent.putExtra(EXTRA_CONTENT, smsContent);
        intent.putExtra(EXTRA_SEND_BUTTON, sendButton);
        intent.putExtra(EXTRA_SHARE_PAGE, sharePage);
        return intent;
    }

    @NonNull
    @Override
    public View getContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything that calls getHeaderChar or searchByKeyword can run.
        viCharsMap = ViCharUtils.createViCharsMap();

        Intent contactIntent = getIntent();
        String pageTitle = contactIntent.getStringExtra(EXTRA_TITLE);
        mSmsContent = contactIntent.getStringExtra(EXTRA_CONTENT);
        mSendButton = contactIntent.getStringExtra(EXTRA_SEND_BUTTON);
        mSharePage = contactIntent.getStringExtra(EXTRA_SHARE_PAGE);
        // Only null falls back here, so an empty title stays empty. The send label falls back on
        // both null and empty.
        if (pageTitle == null) {
            pageTitle = getString(R.string.send_sms_label);
        }
        if (TextUtils.isEmpty(mSendButton)) {
            mSendButton = getString(R.string.send_sms_send);
        }
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_send_sms);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(pageTitle);

        edtSearch = findViewById(R.id.edt_search);
        ivClear = findViewById(R.id.clear);
        mListView = findViewById(R.id.list_view);
        mRulerWidget = findViewById(R.id.ruler_widget);
        cbSelectAll = findViewById(R.id.cb_select_all);
        tvSend = findViewById(R.id.tv_send);

        tvSend.setText(mSendButton);

        // The adapter is given these empty containers now and sees them filled later by
        // showContacts, because they are shared rather than copied.
        mLetters = new ArrayList<>();
        mContacts = new HashMap<>();
        mAdapter = new ContactsAdapter(mListView, mLetters, mContacts);

        mListView.setAdapter(mAdapter);
        setListener();
    }

    /**
     * When the permission is missing, this starts the request flow as a side effect and returns
     * false. A grant in that flow then loads the contacts through the presenter.
     */
    @Override
    public boolean hasPermission() {
        if (PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS")) {
            return true;
        }
        refreshWithPermission();
        return false;
    }

    @Override
    public ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void setData(Contact[] data) {
        showContacts(data);
    }

    /**
     * Uses the view's own context and window token, so it needs a view that is attached to a
     * window.
     */
    public static void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shown when the user refused but the system still allows asking. Confirming runs the full
     * request flow again.
     */
    private void onContactsDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SendSMSActivity.this);
        builder.setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_contact)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshWithPermission();
                    }
                })
                .show();
    }

    /**
     * Shown when the system will no longer show the permission prompt, so confirming opens the
     * app's settings page instead of asking again.
     */
    private void onContactsNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SendSMSActivity.this);
        builder.setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_contact)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(getApplicationContext(), getPackageName());
                    }
                })
                .show();
    }

    /**
     * Puts the selection count on the send button. For example, with 3 selected and the label
     * "Send", the text becomes "(3)", a line break, then "Send". With none selected it shows the
     * plain label.
     */
    private void refreshSelectionNum() {
        int selectionNum = mAdapter.getSelectedContacts().size();
        if (selectionNum > 0) {
            String text = String.format("(%d)\n", selectionNum) + mSendButton;
            tvSend.setText(text);
        } else {
            tvSend.setText(mSendButton);
        }
    }

    /**
     * The requester is created lazily and reused for every later call. A granted result loads the
     * contacts, and the other two results lead to the two dialogs above.
     */
    private void refreshWithPermission() {
        if (rxPermissions == null) {
            rxPermissions = new PermissionRequester(this);
        }
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permission) throws Exception {
                        if (permission.granted) {
                            presenter.loadContacts();
                        } else if (permission.shouldShowRationale) {
                            onContactsDenied();
                        } else {
                            onContactsNeverAskAgain();
                        }
                    }
                });
    }

    /**
     * Does nothing until the presenter has contacts. An empty keyword also does nothing here,
     * since afterTextChanged restores the full list for empty text.
     */
    private void searchByKeyword() {
        if (presenter.getContacts() == null) {
            return;
        }
        String keyword = edtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword and each name go through the same character map and are lowercased, so
            // they are compared in one normalised form.
            String viKeyword = ViCharUtils.convert(viCharsMap, keyword).toLowerCase();
            List<Contact> newContacts = new ArrayList<>();
            for (Contact contact : presenter.getContacts()) {
                if (ViCharUtils.convert(viCharsMap, contact.getName()).toLowerCase().contains(viKeyword)) {
                    newContacts.add(contact);
                } else if (contact.getPhone() != null && contact.getPhone().contains(viKeyword)) {
                    newContacts.add(contact);
                }
            }
            showContacts(newContacts.toArray(new Contact[newContacts.size()]));
        }
    }

    private void setListener() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Catches the send, search and done IME actions, plus a hardware Enter key-down.
                // The listener returns true for every action, so no editor action reaches the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 处理事件
                    if (!TextUtils.isEmpty(edtSearch.getText())) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive() && getCurrentFocus() != null) {
                            if (getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        v.clearFocus();
                    }
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Filtering runs on every text change, not only on the search action.
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and shows the full array again. The null check
                // covers edits made before the contacts have loaded.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                    Contact[] contacts = presenter.getContacts();
                    if (contacts != null) {
                        showContacts(contacts);
                    }
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    searchByKeyword();
                }
            }
        });

        edtSearch.setOnActionListener(new SearchView.OnSearchActionListener() {
            @Override
            public void onSearchAction() {
                edtSearch.clearFocus();
                hideSoftKeyboard(edtSearch);
            }
        });

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edtSearch.requestFocus();
                    if (edtSearch.length() > 0) {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which restores the full list. The
                // keyboard is then shown again so the user can type a new query.
                edtSearch.setText("");
                showSoftKeyboard(edtSearch);
            }
        });

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is cleared first, so after clearSelection each toggle below
                // selects a row. Unchecking therefore leaves nothing selected.
                mAdapter.clearSelection();

                if (isChecked) {
                    // Selects rows in the order they are shown and stops at MAX_SELECT_COUNT
                    // across groups. For example, with groups of 30 and 40 it takes all 30 rows of
                    // the first group and the first 20 of the second. The second break is needed
                    // to leave the outer loop as well.
                    int numLimit = 0;
                    int groupCount = mAdapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        int childrenCount = mAdapter.getChildrenCount(i);
                        for (int j = 0; j < childrenCount; j++) {
                            long pos = ExpandableListView.getPackedPositionForChild(i, j);
                            mAdapter.toggleSelection(pos);
                            numLimit++;
                            if (numLimit >= MAX_SELECT_COUNT) {
                                break;
                            }
                        }
                        if (numLimit >= MAX_SELECT_COUNT) {
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                refreshSelectionNum();
            }
        });

        // Builds one recipient list from the adapter's selection in the order it returns.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Contact> selectedContacts = mAdapter.getSelectedContacts();
                int numContacts = selectedContacts.size();
                String[] phoneNumbers = new String[numContacts];
                for (int i = 0; i < numContacts; i++) {
                    phoneNumbers[i] = selectedContacts.get(i).getPhone();
                }
                // Phones are joined with semicolons. For example, two phones 111 and 222 give
                // "smsto:111;222". With nothing selected the URI is just "smsto:" and the
                // messaging app still opens.
                Uri uri = Uri.parse("smsto:" + StringArrayUtils.join(phoneNumbers, ";"));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", mSmsContent);
                // When no app can handle SENDTO, the exception is only logged and the screen stays
                // as it is.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ane) {
                    ane.printStackTrace();
                }
                // Tracking runs after the launch attempt even if it failed. It needs both
                // recipients and a non-empty share page.
                if (!StringArrayUtils.isEmpty(phoneNumbers) && !TextUtils.isEmpty(mSharePage)) {
                    AnalyticsRecruitPoster.PosterShareWay shareWay = AnalyticsRecruitPoster.PosterShareWay.SMS;
                    AnalyticsShareTracker.trackShare(mSharePage, shareWay, null);
                }
            }
        });

        // Returning true consumes group clicks, so tapping a letter header never collapses a group
        // that showContacts expanded.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child pair is packed into the long position format that the
                // adapter's selection uses, the same format select-all uses.
                long pos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
                mAdapter.toggleSelection(pos);
                mAdapter.notifyDataSetChanged();
                refreshSelectionNum();
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        // Supplies the sticky letter header drawn over the top of the list while it scrolls.
        mListView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View createHeader() {
                View vHeader = LayoutInflater.from(SendSMSActivity.this).inflate(R.layout.listitem_condition_brand_group, null);
                vHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return vHeader;
            }

            @Override
            public void updateHeader(View headerView, int group) {
                // An out-of-range group, or the empty-name group whose key is "", hides the
                // header.
                if (mAdapter != null && group >= 0 && group < mAdapter.getGroupCount()) {
                    String groupText = mAdapter.getGroup(group);
                    if (TextUtils.isEmpty(groupText)) {
                        if (headerView.getVisibility() != View.INVISIBLE) {
                            headerView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                        }
                        TextView textView = headerView.findViewById(R.id.text1);
                        // Text is set only when it differs, which avoids a redundant relayout on
                        // each scroll update.
                        if (!textView.getText().equals(groupText)) {
                            textView.setText(groupText);
                        }
                    }
                } else {
                    headerView.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Jumps to the group whose key equals the touched letter. A letter with no contacts
        // matches no group and leaves the list where it is.
        mRulerWidget.setOnTouchingLetterChangedListener(new RulerWidget.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                for (int k = 0; k < mLetters.size(); k++) {
                    if (TextUtils.equals(s, mLetters.get(k))) {
                        // Child 0 always exists, because showContacts creates a group only when
                        // adding its first contact.
                        int flatListPosition = mListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(k, 0));
                        // 30 dp is converted to pixels for this screen's density and used as the
                        // gap above the target row. The scroll runs for 100 ms.
                        int pos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                        mListView.smoothScrollToPositionFromTop(flatListPosition,
                                pos, 100);
                        break;
                    }
                }
            }
        });
    }

    private void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Takes the first character of the mapped name, or of the raw name if the mapping comes back
     * empty, and upper-cases it. showContacts calls this with a one-character string. A raw name
     * that is empty as well would fail at charAt(0).
     */
    public String getHeaderChar(String name) {
        String viPinyin = ViCharUtils.convert(viCharsMap, name);
        StringBuilder headerChar = new StringBuilder();
        headerChar.append(viPinyin.length() > 0 ? viPinyin.charAt(0) : name.charAt(0));
        return headerChar.toString().toUpperCase();
    }

    /**
     * Rebuilds the groups in place from data, which must not be null. For example, the names
     * "anh", "Bao" and "an" give keys A and B, with A holding "an" then "anh" and B holding "Bao".
     */
    public void showContacts(Contact[] data) {
        mLetters.clear();
        mContacts.clear();

        for (Contact contact : data) {
            // A contact with no name goes under the key "", and that group sorts ahead of every
            // letter.
            String name = TextUtils.isEmpty(contact.getName()) ? "" : contact.getName().substring(0, 1);
            String headerChar = name.length() > 0 ? getHeaderChar(name) : "";
            // The key is upper-cased a second time, which keeps empty-name keys as "".
            headerChar = headerChar.toUpperCase();
            List<Contact> contacts;
            if (mContacts.containsKey(headerChar)) {
                contacts = mContacts.get(headerChar);
            } else {
                contacts = new ArrayList<>();
                mLetters.add(headerChar);
                mContacts.put(headerChar, contacts);
            }
            contacts.add(contact);
        }

        // Keys sort in natural String order. Names inside each group sort with the case-sensitive
        // String.compareTo.
        Collections.sort(mLetters);
        for (String key : mLetters) {
            List<Contact> contacts = mContacts.get(key);
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact o1, Contact o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        // The adapter is refreshed only after both containers are complete. All groups are then
        // expanded, because group clicks are consumed and cannot expand them.
        mAdapter.notifyDataSetChanged();
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * The presenter delivers the loaded data untyped; it is always a Contact[].
     */
    @Override
    public void setData(Object data) {
        // A value that is not a Contact[] would throw ClassCastException here.
        setData((Contact[]) data);
    }
}
