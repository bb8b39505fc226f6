/*
 * Shows the white-paper entries of one type and opens the one the user taps. onCreate reads
 * bbTypeId and title from the starting intent, binds the views and attaches an adapter over
 * listData. It then calls loadData, which posts bbTypeId to getBaiBaoList. A successful reply
 * refills listData in place and notifies the adapter, and tapping a row passes that row's name and
 * url on to BaiBaoDetailActivity.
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
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.adapter.BaiBaoAdapter;
import com.dorrenix.salemgr.net.NetInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 白皮书
 */
public class BaiBaoActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.tvMenuTitle)
    TextView tvMenuTitle;

    private BaiBaoAdapter adapter;
    /**
     * The adapter holds this same list object, so the list must be refilled in place and never
     * reassigned, or the screen would stop showing updates.
     */
    private List listData = new ArrayList();

    /**
     * Set from the "bbTypeId" extra that BaiBaoTypeActivity supplies. It is null if the activity
     * starts without that extra, and it is put into the request map as it is.
     */
    private String bbTypeId;

    private SVProgressHUD progressHUD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_bao);
        ButterKnife.bind(this);

        bbTypeId = getIntent().getStringExtra("bbTypeId");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new BaiBaoAdapter(this,listData);
        listView.setAdapter(adapter);

        String title = getIntent().getStringExtra("title");
        tvMenuTitle.setText(title);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are the raw maps from the reply. Each must hold non-null "name" and "url"
                // values, because calling toString on a missing one throws before the intent
                // starts.
                Map map = (Map) listData.get(position) ;
                String name = map.get("name").toString();
                String url = map.get("url").toString();
                Intent intent = new Intent(BaiBaoActivity.this,BaiBaoDetailActivity.class);
                intent.putExtra("title",name);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

        //加载数据
        loadData();
    }

    public void loadData(){
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        Map<String,String> map = new HashMap();
        map.put("bbTypeId", bbTypeId);
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getBaiBaoList, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {

                if(progressHUD!=null){
                    progressHUD.dismiss();
                }
                Map map = JsonUtils.parseJson(content);

                // Only code "100" counts as success. Any other code leaves the current rows in
                // place and shows no message.
                String strCode = map.get("code").toString();
                if("100".equals(strCode)){
                    listData.clear();
                    List list = (List) map.get("results");
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if(progressHUD!=null){
                    progressHUD.dismiss();
                }
                // A failure shows the callback's message and also leaves the rows as they were.
                Toast.makeText(BaiBaoActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
