/*
 * Shows two ranking lists fetched in one POST request and lets the user switch between them with
 * two tab views. onCreate binds the views, attaches a ScoreAdapter to each list, calls loadData,
 * then picks the starting tab from the "type" extra. loadData fills listData1 and listData2 from
 * the "res1" and "res2" entries of the response and notifies both adapters. selTab only changes
 * the title, the tab colors and which ListView is visible, so switching tabs never fetches again.
 */
package com.dorrenix.salemgr.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.ScoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScoreActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.listView2)
    ListView listView2;
    @Bind(R.id.listView1)
    ListView listView1;
    @Bind(R.id.lyTab1)
    View lyTab1;
    @Bind(R.id.lyTab2)
    View lyTab2;
    @Bind(R.id.tvMenuTitle)
    TextView tvMenuTitle;

    /**
     * Raw lists handed to the adapters in onCreate; loadData adds into these same instances and
     * then notifies the adapters.
     */
    private List listData1 = new ArrayList();
    private List listData2 = new ArrayList();
    private ScoreAdapter adapter1;
    private ScoreAdapter adapter2;
    private SVProgressHUD progressHUD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        // Must come after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        // A missing extra defaults to 1 and selects tab 1; any other value selects tab 2.
        int type = getIntent().getIntExtra("type", 1);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter1 = new ScoreAdapter(this, listData1);
        adapter2 = new ScoreAdapter(this, listData2);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);

        lyTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(1);
            }
        });
        lyTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(2);
            }
        });

        // Loading and tab choice are independent: both lists receive their rows whichever one
        // selTab makes visible.
        loadData();

        if (type == 1) {
            selTab(1);
        } else {
            selTab(2);
        }
    }

    /**
     * idx 1 shows listView2, which is filled from res2, under the title 大区榜单 (regional ranking).
     * Any other idx shows listView1, which is filled from res1, under 总榜单 (overall ranking). The
     * selected tab gets #2B9AA5 and the other tab gets #7ED1D9.
     */
    private void selTab(int idx) {
        if (idx == 1) {
            tvMenuTitle.setText("大区榜单");
            lyTab1.setBackgroundColor(Color.parseColor("#2B9AA5"));
            lyTab2.setBackgroundColor(Color.parseColor("#7ED1D9"));
            listView2.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
        } else {
            tvMenuTitle.setText("总榜单");
            lyTab2.setBackgroundColor(Color.parseColor("#2B9AA5"));
            lyTab1.setBackgroundColor(Color.parseColor("#7ED1D9"));
            listView2.setVisibility(View.GONE);
            listView1.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        // A new HUD is created on every call and kept in the field so that both callbacks can
        // dismiss it.
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<String, String>();
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getScoreList, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int flag, JSONObject result) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }

                // Only code "100" updates the lists; any other code just dismisses the spinner and
                // shows nothing. addAll appends to whatever rows are already in the lists.
                Map map = JsonUtils.parseJson(result);
                String strCode = map.get("code").toString();
                if ("100".equals(strCode)) {
                    Map lists = (Map) map.get("result");
                    listData1.addAll((List) lists.get("res1"));
                    listData2.addAll((List) lists.get("res2"));
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int flag, String result) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // The failure text from OkHttp3Utils is shown unchanged in a short toast.
                Toast.makeText(ScoreActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
