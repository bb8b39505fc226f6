/*
 * Loads an expert list from the server, shows it sorted by the first letter of each name's pinyin
 * with a letter bar for jumping, lets the user filter it by typing, and opens
 * ExpertAppointmentActivity for the tapped expert along with this screen's meetingId. onCreate
 * reads meetingId, and initView finds the views and calls getContactArray to post the request.
 * Only a successful response builds the Contact list, sorts it, creates mIndexer and calls init,
 * which attaches the adapters and listeners. Typing runs a SearchTask that filters list off the UI
 * thread and swaps the adapter, and searchMode records which list a clicked position refers to.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.elrelix.contactpicker.adapter.ContactAdapter;
import com.elrelix.contactpicker.adapter.SearchContactAdapter;
import com.elrelix.contactpicker.entity.Contact;
import com.elrelix.contactpicker.util.MyIndexer;
import com.elrelix.contactpicker.util.PinYin;
import com.elrelix.contactpicker.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专家列表
 */
public class ExpertActivity extends BaseActivity
{

    /**
     * Written only in SearchTask.onPostExecute. It is true while the filtered adapter is shown, so
     * the click handler reads positions from filterList instead of list.
     */
    boolean searchMode;
    private SVProgressHUD progressHUD = null;
    private ArrayAdapter<Contact> adapter, searchAdapter;
    private ListView lv_contact;
    private QuickIndexBar qib;
    private TextView tv_center;
    private EditText et_search;
    private TextView tv_no_contact;
    /**
     * Holds the most recent search. An older one that has not finished is cancelled before a new
     * one starts.
     */
    private SearchTask searchTask;
    /**
     * Null until a successful load. It is built from the already sorted list, and both
     * ContactAdapter and the index bar listener depend on it.
     */
    private MyIndexer mIndexer;
    public static final Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * Experts in sorted order. This list backs adapter, is the source SearchTask scans, and is
     * indexed by click positions outside search mode.
     */
    private List<Contact> list = new ArrayList<Contact>();
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // 首字母数组
    /**
     * Replaced in onCreate by the "meetingId" extra, which is null if the intent lacks it, and
     * passed on unchanged to the appointment screen.
     */
    private String meetingId = "";

    /**
     * Matches from the last finished search. It backs searchAdapter and is refilled on the UI
     * thread in onPostExecute.
     */
    List<Contact> filterList = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        meetingId = getIntent().getStringExtra("meetingId");
        initView();
    }

    private void initView()
    {
        //清空list
        list.clear();
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        qib = (QuickIndexBar) findViewById(R.id.qib);
        tv_center = (TextView) findViewById(R.id.tv_center);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_no_contact = (TextView) findViewById(R.id.tv_no_contact);

        // Only starts the request, and its return value is not used. The adapters and listeners
        // are attached later by init, once a successful response arrives.
        getContactArray();

    }

    private void init()
    {
        // ContactAdapter is given mIndexer, so init has to run after the indexer is created in
        // onSuccess.
        adapter = new ContactAdapter(this, R.layout.list_item, list, mIndexer);
        searchAdapter = new SearchContactAdapter(this, R.layout.list_item, filterList);
        lv_contact.setAdapter(adapter);
        qib.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener()
        {

            @Override
            public void onIndexChange(int index)
            {
                int section = 0; // the bar counts every letter, the indexer's sections only the letters present
                // Walks sections until the first position of a section has the touched letter as
                // its label. For example, if sections start at labels A and C, touching C fails at
                // section 0 and stops at section 1. The loop also ends when getPositionForSection
                // returns a negative number.
                while (mIndexer.getPositionForSection(section) >= 0
                        && !QuickIndexBar.INDEX_ARRAYS[index].equals(list.get(mIndexer.getPositionForSection(section)).getPhonebookLabel()))
                {
                    section++;
                }
                int position = mIndexer.getPositionForSection(section);
                lv_contact.setSelection(position);
                // Shows the touched letter as a centre overlay; onActionUp hides it again.
                tv_center.setText(QuickIndexBar.INDEX_ARRAYS[index]);
                tv_center.setVisibility(View.VISIBLE);
            }

            @Override
            public void onActionUp()
            {
                tv_center.setVisibility(View.GONE);
            }
        });
        et_search.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Trimmed and lowercased with Locale.US so that name matching ignores case. An
                // empty key makes the task restore the full list.
                String nameInputKey = s.toString().trim().toLowerCase(Locale.US);
                // A cancelled AsyncTask does not run onPostExecute, so a slower older search
                // cannot overwrite the result of a newer one.
                if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
                {
                    searchTask.cancel(true);
                }
                // An AsyncTask instance can execute only once, so each change needs a new task.
                searchTask = new SearchTask();
                searchTask.execute(nameInputKey);

            }
        });
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Contact contact = null;
                // The position refers to whichever adapter is currently set, and searchMode is
                // kept in step with that adapter in onPostExecute.
                if (searchMode)
                {
                    contact = filterList.get(position);
                } else
                {
                    contact = list.get(position);
                }

                String expertId = contact.getId();
                Intent intent = new Intent(ExpertActivity.this, ExpertAppointmentActivity.class);
                intent.putExtra("expertId", expertId);
                intent.putExtra("meetingId", meetingId);
                intent.putExtra("type", 1);
                intent.putExtra("isOverdue", 0);
                // onActivityResult checks only the result code, not this request code.
                ExpertActivity.this.startActivityForResult(intent, 255);

            }
        });
    }

    private List<Contact> getContactArray()
    {
        // Dismissed in both the success and the failure callback.
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("date", "1");
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getExpertList, map, new OkHttp3Utils.NetCallback() {

            @Override
            public void onSuccess(int what, org.json.JSONObject response)
            {
                if(progressHUD!=null)
                    progressHUD.dismiss();
                Map mapBody = JsonUtils.parseJson(response);
                String code = mapBody.get("code").toString();
                // "100" is the only code handled. Any other code dismisses the HUD and leaves the
                // list and views untouched, with no message shown.
                if ("100".equals(code))
                {
                    // Cleared again so that entries from an earlier response are not duplicated.
                    list.clear();
                    List<Map> listMap = (List<Map>) mapBody.get("results");
                    for (int i = 0; i < listMap.size(); i++)
                    {
                        Map expert = listMap.get(i);
                        Contact contact = new Contact();
                        contact.setPinyinName(PinYin.getPinYin(expert.get("name").toString()));
                        contact.setName(expert.get("name").toString());
                        // The label is the uppercased first pinyin letter, or "#" when that is not
                        // A–Z. For example, pinyin "zhang" gives "Z", and "3d" gives "#". An empty
                        // pinyin name would make substring throw.
                        contact.setPhonebookLabel(getPhonebookLabel(contact.getPinyinName().substring(0, 1).toUpperCase()));
                        contact.setId(expert.get("expertId").toString());
                        list.add(contact);
                    }

                    // Orders by the uppercased first pinyin character only, by char code. For
                    // example, 'B' - 'A' = 1 puts A first, and digits (48–57) come before letters
                    // (65–90). Collections.sort is stable, so experts with the same initial keep
                    // the server's order.
                    Collections.sort(list, new Comparator<Contact>()
                    {
                        @Override
                        public int compare(Contact lhs, Contact rhs)
                        {
                            char lhsLabel = lhs.getPinyinName().toUpperCase().charAt(0);
                            char rhsLabel = rhs.getPinyinName().toUpperCase().charAt(0);
                            return lhsLabel - rhsLabel;
                        }
                    });

                    // Must follow the sort, since the indexer's positions refer to the sorted
                    // order.
                    mIndexer = new MyIndexer(list);

                    // This is the only place init is called, so the search box, index bar and
                    // clicks do nothing until a successful load.
                    init();
                }
            }

            @Override
            public void onFailure(int what, String error)
            {
                if(progressHUD!=null)
                    progressHUD.dismiss();
                Toast.makeText(ExpertActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });


        // Returns before the callback runs, so list may still be empty at this point.
        return list;
    }

    private String getPhonebookLabel(String phonebook_label)
    {
        // matches requires the whole string to be a single uppercase A–Z letter.
        if (!phonebook_label.matches("[A-Z]"))
        { // 不是A-Z的都归为#
            return "#";
        }
        return phonebook_label;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any RESULT_OK from a child activity passes RESULT_OK to this screen's caller and closes
        // it. Other results leave the list open.
        switch (resultCode)
        {
            case RESULT_OK:
                setResult(RESULT_OK);
                ExpertActivity.this.finish();
                break;
        }
    }

    /**
     * Receives the lowercased key as params[0]. doInBackground only reads list and fills found,
     * and all view and field updates happen in onPostExecute on the UI thread.
     */
    class SearchTask extends AsyncTask<String, Void, Void>
    {
        // filled off the UI thread, handed to the list and the click handler in onPostExecute
        List<Contact> found = new ArrayList<Contact>();
        /**
         * True when the key was non-empty. It is copied to searchMode when the task completes.
         */
        boolean foundMode;

        @Override
        protected Void doInBackground(String... params)
        {
            // For an empty key, found stays empty and onPostExecute switches back to the full
            // list.
            foundMode = params[0].length() > 0;
            if (foundMode)
            {
                String nameSearchKey = params[0];
                boolean contains;
                boolean pinyinNameContains;
                for (Contact contact : list)
                {
                    // A substring match on the lowercased display name. For example, key "min"
                    // matches "Li Ming" because "li ming" contains it. The pinyin name is compared
                    // without lowercasing.
                    contains = contact.getName().toLowerCase(Locale.US).indexOf(nameSearchKey) > -1;
                    pinyinNameContains = contact.getPinyinName().indexOf(nameSearchKey) > -1;
                    if (contains || pinyinNameContains)
                    {
                        found.add(contact);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Mode, data and adapter are all updated together here, so a click always indexes the
            // list that is on screen.
            searchMode = foundMode;
            filterList.clear();
            filterList.addAll(found);
            if (searchMode)
            {

                // With zero matches, the list is hidden and tv_no_contact is shown instead.
                if (filterList.size() > 0)
                {
                    tv_no_contact.setVisibility(View.GONE);
                    lv_contact.setVisibility(View.VISIBLE);
                    lv_contact.setAdapter(searchAdapter);
                } else
                {
                    lv_contact.setVisibility(View.GONE);
                    tv_no_contact.setVisibility(View.VISIBLE);
                }
                // The bar is hidden while filtering because the indexer's positions refer to the
                // full list, not to filterList.
                qib.setVisibility(View.GONE);
            } else
            {
                tv_no_contact.setVisibility(View.GONE);
                lv_contact.setVisibility(View.VISIBLE);
                // Putting adapter back shows the full sorted list again.
                lv_contact.setAdapter(adapter);
                qib.setVisibility(View.VISIBLE);
            }
        }
    }
}
