/*
 * Builds the user tab: a profile header with the user's name, buttons for messages and logout, and
 * a paged list of the user's downloads with pull-to-refresh and load-more. onCreateView binds the
 * views and wires their listeners, hands listData to the adapter, starts a refresh and requests
 * the profile. loadUserData fills the name label and the profile fields that a tap on the header
 * later passes to UserInfoActivity. loadData fetches one page of downloads, clears listData on
 * refresh or appends to it on load-more, and uses PAGE_START to track the offset of the last page
 * it loaded.
 */
package com.dorrenix.salemgr.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.valnenix.app.AppConfig;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.DownloadAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFragment extends Fragment{

    private DownloadAdapter adapter;

    @Bind(R.id.btnLogout)
    View btnLogout;
    @Bind(R.id.btnMessage)
    View btnMessage;

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.lyInfo)
    View lyInfo;

    @Bind(R.id.listview)
    ListView listview;
    /**
     * Profile fields start empty, and sex starts at 0, so a tap on the header before loadUserData
     * succeeds still sends defined extras.
     */
    String name="",mobile="";
    int sex=0;
    String department1="",department2="",department3="",department4="",post="";
    /**
     * The same list object is shared with the adapter, so loadData changes the list in place and
     * never reassigns it.
     */
    private List listData = new ArrayList();

    /**
     * Offset of the last page appended. It is reset to 0 by a refresh and advanced by the page
     * limit after each successful load-more.
     */
    public int PAGE_START = 0;

    View view = null;

    /**
     * The arguments bundle is set empty; nothing in this class reads it.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        // The empty-data view stays hidden until a successful load leaves the list empty.
        lyNoData.setVisibility(View.GONE);
        lyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("department1", department1);
                intent.putExtra("department2", department2);
                intent.putExtra("department3", department3);
                intent.putExtra("department4", department4);
                intent.putExtra("post", post);
                intent.putExtra("mobile", mobile);
                getActivity().startActivity(intent);
            }
        });

        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout goes through a confirm dialog; only the positive button leaves the
                // screen.
                new MaterialDialog.Builder(getActivity())
                        .title("提醒")
                        .content("确定退出账号？")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The host activity is finished and the login screen is started in
                                // a new task.
                                getActivity().finish();
                                Intent i = new Intent();
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setClass(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        })
                        .show();
            }
        });


        // The adapter holds listData by reference, so notifyDataSetChanged after a load shows the
        // new rows.
        adapter = new DownloadAdapter(getActivity(), listData);
        listview.setAdapter(adapter);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadData(false);
            }
        });

        // Enabling load-more lets a pull at the bottom reach onRefreshLoadMore, which calls
        // loadData(false).
        materialRefreshLayout.setLoadMore(true);
        // No page is requested directly here. The first page comes from the refresh listener,
        // through loadData(true), once this refresh starts.
        materialRefreshLayout.autoRefresh();

        loadUserData();
        return view;
    }

    /**
     * Requests the current user's profile with a progress HUD that either callback dismisses. The
     * fields are copied only when the response code is "100"; any other code leaves the old values
     * and label as they were.
     */
    public void loadUserData(){
        final SVProgressHUD progressHUD = new SVProgressHUD(getActivity());
        progressHUD.showWithStatus("加载中...");

        Map<String,String> map = new HashMap<String,String>();
        map.put("userId", "" + Data.getInstance().userId);
        OkHttp3Utils.getmInstance(getActivity()).doPost(NetInterface.getUser, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                Map<String, Object> map = JsonUtils.parseJson(content);
                String strCode = map.get("code").toString();
                if ("100".equals(strCode)) {
                    Map result = (Map) map.get("result");
                    tvName.setText(result.get("userName").toString());
                    name = result.get("userName").toString();
                    mobile = result.get("mobile").toString();
                    // The sex value arrives as text and is parsed to an int before it is passed on
                    // to UserInfoActivity.
                    sex = Integer.parseInt(result.get("sex").toString());
                    department1 = result.get("department1").toString();
                    department2 = result.get("department2").toString();
                    department3 = result.get("department3").toString();
                    department4 = result.get("department4").toString();
                    post = result.get("post").toString();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Computes the offset to request: a refresh asks for 0, while load-more asks for PAGE_START
     * plus the limit. For example, with a limit of 10, a refresh requests start 0, the first
     * load-more requests 10 and sets PAGE_START to 10 on success, and the next one requests 20. A
     * failed or non-"100" load-more leaves PAGE_START alone, so a retry asks for the same offset.
     */
    public void loadData(final boolean isRefresh){
        int pageStart = 0;
        if(isRefresh){
            PAGE_START = 0;
            pageStart = PAGE_START;
        } else {
            pageStart = PAGE_START + AppConfig.PAGE_LIMIT;
        }

        Map<String,String> map = new HashMap<String,String>();
        map.put("userId", "" + Data.getInstance().userId);
        map.put("start","" + pageStart);
        map.put("limit","" + AppConfig.PAGE_LIMIT);

        OkHttp3Utils.getmInstance(getActivity()).doPost(NetInterface.getDownloadList, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                Map<String,Object> map = JsonUtils.parseJson(content);
                String strCode = map.get("code").toString();
                // Every branch of both callbacks ends the matching refresh or load-more animation,
                // so the layout does not stay stuck in its loading state.
                if("100".equals(strCode) ){
                    if(!isRefresh){
                        PAGE_START += AppConfig.PAGE_LIMIT;
                    }

                    if(isRefresh){
                        materialRefreshLayout.finishRefresh();
                        // A refresh clears the old rows before the new page is added, so the new
                        // page replaces them; a load-more keeps them and appends.
                        listData.clear();
                    } else {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    List list = (List) map.get("results");
                    listData.addAll(list);

                    // Checks the whole list, not just this page. A load-more that returns nothing
                    // after earlier rows therefore keeps the list visible.
                    if(listData.size() == 0){
                        lyNoData.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        lyNoData.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                } else if(isRefresh){
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(isRefresh){
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Bind(R.id.lyNoData)
    View lyNoData;

}
