/*
 * Shows the current user's questions in a paged list with pull-to-refresh and load-more. onCreate
 * binds the views, gives listData to the adapter, shows a progress HUD and starts a refresh. The
 * refresh listener then calls loadData, which fetches one page and either replaces or extends
 * listData. PAGE_START holds the offset of the last page appended.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.valnenix.app.AppConfig;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.QuestionAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity{

    @Bind(R.id.btnBack)
    View btnBack;

    @Bind(R.id.listview)
    ListView listview;

    private QuestionAdapter adapter;

    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * The adapter is given this same list object, so loadData changes it in place.
     */
    private List listData = new ArrayList();
    /**
     * Offset of the last loaded page. It is reset to 0 on refresh and raised by the page limit
     * after each successful load-more.
     */
    public int PAGE_START = 0;
    /**
     * Created once in onCreate for the first load; both callbacks of every later load call dismiss
     * on this same HUD.
     */
    private SVProgressHUD progressHUD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new QuestionAdapter(this, listData);
        listview.setAdapter(adapter);

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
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

        materialRefreshLayout.setLoadMore(true);

        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");
        // The first page is fetched through the refresh listener when this refresh starts, not by
        // a direct call.
        materialRefreshLayout.autoRefresh();
    }

    /**
     * Works like the download list: a refresh requests start 0, and a load-more requests
     * PAGE_START plus the limit. For example, with a limit of 10, the starts are 0, then 10, then
     * 20, with PAGE_START advancing only after a "100" response. The key and productId filters are
     * always sent empty, so the query is narrowed by user alone.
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
        map.put("key","");
        map.put("productId","");
        map.put("start","" + pageStart);
        map.put("limit","" + AppConfig.PAGE_LIMIT);

        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getQuestionList, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                Map<String,Object> map = JsonUtils.parseJson(content);
                String strCode = map.get("code").toString();
                if("100".equals(strCode) ){
                    if(!isRefresh){
                        PAGE_START += AppConfig.PAGE_LIMIT;
                    }

                    if(isRefresh){
                        materialRefreshLayout.finishRefresh();
                        // A refresh drops the old rows so the new page replaces them, while a
                        // load-more appends.
                        listData.clear();
                    } else {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    List list = (List) map.get("results");
                    listData.addAll(list);

                    adapter.notifyDataSetChanged();
                } else if(isRefresh){
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if(isRefresh){
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                Toast.makeText(MyQuestionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
