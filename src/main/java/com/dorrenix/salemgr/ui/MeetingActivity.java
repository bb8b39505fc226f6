/*
 * Meeting calendar screen in which an NCalendar picks a day. Each date change stores the date in
 * curDate, updates the year and month labels, and posts the user id and the date as yyyy-MM-dd to
 * the meeting list endpoint. The response refills listData, which is shared by reference with
 * MeetingAdapter. It also switches between the list and the empty-state view and marks the days
 * that have meetings on the calendar. The four stepping buttons only move the calendar with
 * setDate; loading happens in the calendar's change listener. Tapping a row opens
 * MeetingDetailActivity with that row's meetingId.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.DateUtils;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.MeetingAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class MeetingActivity extends BaseActivity {
    /**
     * Holds raw row maps. The same instance is given to the adapter, so it must be cleared and
     * refilled in place, never reassigned.
     */
    private List listData = new ArrayList();
    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.listView)
    ListView listView;
    private MeetingAdapter adapter;
    @Bind(R.id.tvNoData)
    View tvNoData;
    @Bind(R.id.tvYear)
    TextView tvYear;
    @Bind(R.id.tvMonth)
    TextView tvMonth;
    @Bind(R.id.ncalendar)
    NCalendar ncalendar;
    @Bind(R.id.btnMonthLeft)
    View btnMonthLeft;
    @Bind(R.id.btnMonthRight)
    View btnMonthRight;
    @Bind(R.id.btnYearLeft)
    View btnYearLeft;
    @Bind(R.id.btnYearRight)
    View btnYearRight;

    public int PAGE_START = 0;
    /**
     * Each load replaces this field with a new HUD. The loadData callbacks read the field when
     * they run rather than capturing a local.
     */
    private SVProgressHUD progressHUD = null;

    /**
     * Starts at the current time and afterwards follows the date reported by the calendar. The
     * labels and the stepping buttons read it.
     */
    private Date curDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingActivity.this.finish();
            }
        });

        adapter = new MeetingAdapter(this, listData);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listData directly, which lines up with the rows because the
                // adapter shares that list. Each row map must carry a meetingId.
                String meetingId = ((Map)listData.get(position)).get("meetingId").toString();
                Intent intent = new Intent(MeetingActivity.this, MeetingDetailActivity.class);
                intent.putExtra("meetingId", meetingId);
                // Started for a result under request code 255.
                startActivityForResult(intent, 255);
            }
        });

        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                Date date = dateTime.toDate();
                // curDate is set before showDateInfo so the labels show the new year and month.
                // The day is then sent formatted as yyyy-MM-dd.
                curDate = date;
                String strDate = DateUtils.getStringDate(date, "yyyy-MM-dd");
                showDateInfo();
                loadData(strDate);
            }
        });

        btnMonthLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one month back from curDate. The button does not change curDate itself;
                // curDate is updated only in the change listener.
                Date date = DateUtils.getPreMonthDate(curDate);
                ncalendar.setDate(DateUtils.formatDateToStr(date, "yyyy-MM-dd"));
            }
        });

        btnMonthRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = DateUtils.getNextMonthDate(curDate);
                ncalendar.setDate(DateUtils.formatDateToStr(date, "yyyy-MM-dd"));
            }
        });

        btnYearLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year buttons work like the month buttons, moving a whole year from curDate.
                Date date = DateUtils.getPreYearDate(curDate);
                ncalendar.setDate(DateUtils.formatDateToStr(date, "yyyy-MM-dd"));
            }
        });

        btnYearRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = DateUtils.getNextYearDate(curDate);
                ncalendar.setDate(DateUtils.formatDateToStr(date, "yyyy-MM-dd"));
            }
        });

        // Labels are drawn for today before any data arrives. The meeting list itself is only
        // requested from the calendar listener.
        showDateInfo();
        loadDaysData();
    }

    private void showDateInfo(){
        // Year and month are formatted from curDate with separate patterns, and each gets its own
        // suffix character.
        String strYear = DateUtils.getStringDate(curDate, "yyyy");
        tvYear.setText(strYear+"年");
        String strMonth = DateUtils.getStringDate(curDate, "MM");
        tvMonth.setText(strMonth+"月");
    }
    
    /**
     * Posts an empty parameter map to the meeting-days endpoint and shows a short toast with the
     * message on failure.
     */
    public void loadDaysData() {
        progressHUD = new SVProgressHUD(this);

        Map<String, String> map = new HashMap<String, String>();

        OkHttp3Utils.getmInstance(this)
                .doPost(NetInterface.getMeetingDaysList, map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        Map map = JsonUtils.parseJson(content);
                        String strCode = map.get("code").toString();
                        if ("100".equals(strCode)) {
                            List results = (List)map.get("results");

                            List<String> list = new ArrayList<String>();
                            for(int i=0; i<results.size(); i++){
                                String meetingDate = ((Map)results.get(i)).get("meetingDate").toString();
                                list.add(meetingDate);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(MeetingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * strDate is expected as yyyy-MM-dd, as the calendar listener formats it. userId comes from
     * the Data singleton filled at login.
     */
    public void loadData(String strDate) {
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Data.getInstance().userId);
        map.put("date", strDate);
        OkHttp3Utils.getmInstance(this)
                .doPost(NetInterface.getMeetingList, map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        // Guarded because the callbacks read the shared field rather than a
                        // captured HUD.
                        if(progressHUD != null){
                            progressHUD.dismiss();
                        }
                        Map map = JsonUtils.parseJson(content);
                        String strCode = map.get("code").toString();
                        if ("100".equals(strCode)) {
                            // listData is cleared only on code "100", so a failed or non-success
                            // response leaves the previous day's rows on screen.
                            listData.clear();

                            List list = (List)map.get("results");
                            List listDay = (List)map.get("days");
                            List<String> meetingDays = new ArrayList<String>();
                            // The days array feeds the calendar markers, and each entry must carry
                            // a meetingDate value.
                            for(int i=0; i<listDay.size(); i++){
                                String meetingDate = ((Map)listDay.get(i)).get("meetingDate").toString();
                                meetingDays.add(meetingDate);
                            }
                            // mark the days that have meetings
                            ncalendar.setPoint(meetingDays);

                            // Example: an empty results array hides the list and shows tvNoData;
                            // one or more rows do the reverse.
                            if(list.size() > 0){
                                tvNoData.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }else{
                                tvNoData.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            listData.addAll(list);
                            // Needed because the adapter reads the shared listData, which has just
                            // been cleared and refilled.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if(progressHUD != null){
                            progressHUD.dismiss();
                        }
                        Toast.makeText(MeetingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }



}
