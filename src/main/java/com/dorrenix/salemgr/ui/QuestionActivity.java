/*
 * Lists questions from the server in pages of 99, filtered by a keyword and an optional product.
 * The pull-to-refresh layout calls loadData: refresh resets the offset and replaces the rows,
 * load-more requests the next offset and appends to them. The product field opens a drop-down
 * built from Data's product list, and picking an entry only sets productId. loadData reads the key
 * and productId each time it runs. loadData edits listData in place, and the adapter that shares
 * that list redraws it.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.valnenix.ui.BaseActivity;
import com.valnenix.ui.SpinerPopWindow;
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

public class QuestionActivity extends BaseActivity {
    private QuestionAdapter adapter;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.tvNum)
    TextView tvNum;
    /**
     * Same list object the adapter holds, so loadData clears or appends to it and then notifies
     * the adapter.
     */
    private List listData = new ArrayList();
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Offset of the last page loaded; it moves only when a load-more succeeds.
     */
    public int PAGE_START = 0;
    /**
     * Dismissed by loadData's callbacks when not null; onCreate and the search button each put a
     * new HUD here.
     */
    private SVProgressHUD progressHUD = null;
    @Bind(R.id.tvProduct)
    TextView tvProduct;
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.btnSearch)
    View btnSearch;
    /**
     * Empty means no product filter and is sent to the server as is.
     */
    private String productId = "";
    @Bind(R.id.lyProduct)
    View lyProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        materialRefreshLayout.setLoadMore(false);
        progressHUD = new SVProgressHUD(this);
        // This HUD stays up until a loadData callback dismisses it.
        progressHUD.showWithStatus("加载中...");
        materialRefreshLayout.autoRefresh();

        tvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One slot longer than the product list: slot 0 holds the "all products" label and
                // slot i+1 holds product i, e.g. 2 products give 3 entries.
                final String[] productArr = new String[Data.getInstance().listProduct.size() + 1];
                productArr[0] = "产品";
                for (int i = 0; i < Data.getInstance().listProduct.size(); i++) {
                    Map map = (Map) Data.getInstance().listProduct.get(i);
                    productArr[i + 1] = map.get("productName").toString();
                }

                final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(QuestionActivity.this, productArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow spinerPopWindow, int index) {
                        tvProduct.setText(productArr[index]);

                        // Index 0 clears the filter; any other index maps to product index-1, e.g.
                        // index 2 reads listProduct.get(1).
                        if (index == 0) {
                            productId = "";
                        } else {
                            Map product = (Map) Data.getInstance().listProduct.get(index - 1);
                            productId = product.get("productId").toString();
                        }

                        spinerPopWindow.dismiss();
                    }
                });

                // Makes the drop-down as wide as lyProduct and shows it just below it.
                mSpinerPopWindow.setWidth(lyProduct.getWidth());
                mSpinerPopWindow.showAsDropDown(lyProduct);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the field, so the next loadData callback dismisses this HUD.
                progressHUD = new SVProgressHUD(QuestionActivity.this);
                progressHUD.showWithStatus("加载中...");
                materialRefreshLayout.updateListener();
            }
        });
    }

    public void loadData(final boolean isRefresh) {
        // Read when the request is built, so each load uses the text in the field at that moment.
        String key = etKey.getText().toString();
        int start = 0;
        // Refresh resets the offset to 0. Load-more asks for PAGE_START+99 without changing it
        // yet, e.g. PAGE_START 99 requests 198.
        if(isRefresh){
            start = PAGE_START = 0;
        }else{
            start = PAGE_START + 99;
        }

        Map<String, String> sendParams = new HashMap<>();
        sendParams.put("key", key);
        sendParams.put("productId", productId);
        sendParams.put("start", "" + start);
        // Page size, the same 99 used for the offset steps.
        sendParams.put("limit", "99");

        OkHttp3Utils.getmInstance(QuestionActivity.this).doPost(NetInterface.getQuestionList, sendParams, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }

                Map result = JsonUtils.parseJson(content);

                String strCode = result.get("code").toString();
                if ("100".equals(strCode)) {
                    // The offset advances only on success, so a failed load-more retries the same
                    // offset.
                    if (!isRefresh) {
                        PAGE_START += 99;
                    }

                    if (isRefresh) {
                        materialRefreshLayout.finishRefresh();
                        // Old rows are cleared only after a successful refresh, so a failed
                        // refresh keeps them on screen.
                        listData.clear();
                    } else {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    List list = (List) result.get("results");

                    listData.addAll(list);

                    adapter.notifyDataSetChanged();

                    // Shows the size of the page just received, not the total in listData.
                    tvNum.setText("提问（" + list.size() + "）");
                } else {
                    // Each branch ends the matching refresh or load-more animation so the layout
                    // can refresh again.
                    if (isRefresh) {
                        materialRefreshLayout.finishRefresh();
                    } else {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                    new SVProgressHUD(QuestionActivity.this).showErrorWithStatus(result.get("msg").toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // Same pairing as above, so a network failure also ends the running animation.
                if (isRefresh) {
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }

                Toast.makeText(QuestionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
