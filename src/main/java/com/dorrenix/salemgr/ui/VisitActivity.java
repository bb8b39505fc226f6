/*
 * Shows a paged, filterable list of documents fetched from the getDocList endpoint, with the
 * launching intent's "type" deciding the title and which filter rows appear. onCreate binds the
 * views, sets up one popup selector per filter, each writing an id field that loadData later
 * sends, and wires the search buttons and the refresh layout to loadData. loadData is the one
 * place the list is filled: a refresh starts over at offset 0 and replaces the rows, and a
 * load-more asks for the next page and appends it. Type 4 also lets the user post a question for a
 * chosen product, and tapping a row opens a viewer picked by the row's docType.
 */
package com.dorrenix.salemgr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.valnenix.app.AppConfig;
import com.valnenix.ui.BaseActivity;
import com.valnenix.ui.SpinerPopWindow;
import com.valnenix.utils.DisplayUtils;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.VisitAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VisitActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tvMenuTitle)
    TextView tvMenuTitle;
    @Bind(R.id.tvProduct)
    TextView tvProduct;
    @Bind(R.id.tvKeyword)
    TextView tvKeyword;
    @Bind(R.id.tvAttr)
    TextView tvAttr;
    @Bind(R.id.tvActiveType)
    TextView tvActiveType;
    @Bind(R.id.tvDepartment)
    TextView tvDepartment;
    @Bind(R.id.btnSearch1)
    View btnSearch1;
    @Bind(R.id.btnSearch2)
    View btnSearch2;
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.tvQuestionList)
    View tvQuestionList;
    @Bind(R.id.layoutAddQuestion)
    View layoutAddQuestion;
    @Bind(R.id.lyProduct)
    View lyProduct;
    @Bind(R.id.lyKeyword)
    View lyKeyword;
    @Bind(R.id.lyAttr)
    View lyAttr;
    @Bind(R.id.lyActiveType)
    View lyActiveType;
    @Bind(R.id.lyDepartment)
    View lyDepartment;
    @Bind(R.id.tvSelQuestionProduct)
    TextView tvSelQuestionProduct;
    @Bind(R.id.etQuestionTitle)
    EditText etQuestionTitle;
    @Bind(R.id.btnQuestion)
    View btnQuestion;
    @Bind(R.id.lySelQuestionProduct)
    View lySelQuestionProduct;
    @Bind(R.id.lyLiterature)
    View lyLiterature;
    @Bind(R.id.tvLiterature)
    TextView tvLiterature;

    /**
     * Rows shown by the adapter. The same list object is handed to VisitAdapter, so loadData
     * changes it in place and then notifies the adapter instead of replacing it.
     */
    private List listData = new ArrayList();
    private VisitAdapter adapter;
    /**
     * Screen mode taken from the intent's "type" extra, 1 when the extra is missing. It chooses
     * the title and filters in onCreate, is passed to the adapter, and is sent with every list
     * request.
     */
    private int type = 1;
    /**
     * Offset of the last page that loaded successfully. It is reset to 0 on refresh and advances
     * by AppConfig.PAGE_LIMIT only after a successful load-more.
     */
    public int PAGE_START = 0;
    /**
     * Keyword and filter ids sent by loadData. An empty string stands for no selection, and each
     * selector sets its id back to empty when its first entry is picked.
     */
    private String searchKey = "";
    private String productId = "";
    private String literatureId = "";
    private String attrId = "";
    private String keywordsId = "";
    private String activeTypeId = "";
    private String departmentId = "";
    /**
     * Product chosen for a new question only. It is kept apart from productId so the question form
     * does not change the list filter, and its selector has no empty entry, so once set it stays
     * set.
     */
    private String questionProductId = "";
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Loading indicator for list requests. onCreate and both search buttons replace it before
     * starting a load, and loadData's callbacks dismiss whichever one is stored at that moment.
     */
    private SVProgressHUD progressHUD = null;
    /**
     * Extra pixels added to each popup's width over its anchor row; 0 makes every popup exactly as
     * wide as the row.
     */
    int widthOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);
        // Binding must follow setContentView because the binder looks the ids up in the inflated
        // layout. Every listener set below relies on these fields being non-null.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Removes focus from the question box and hides the soft keyboard, so the keyboard does
        // not open over the list when the screen starts.
        etQuestionTitle.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etQuestionTitle.getWindowToken(),0);
        type = getIntent().getIntExtra("type", 1);
        // Defaults for all types: the question link, the question form and the activity type,
        // department and literature rows start hidden, and each type branch then reveals its own
        // set. A type outside 1 to 4 keeps these defaults and leaves the title as the layout set
        // it.
        tvQuestionList.setVisibility(View.GONE);
        layoutAddQuestion.setVisibility(View.GONE);
        lyActiveType.setVisibility(View.GONE);
        lyDepartment.setVisibility(View.GONE);
        lyLiterature.setVisibility(View.GONE);
        if(type == 1){
            tvMenuTitle.setText("拜访厅");
        }
        else if(type == 2){
            tvMenuTitle.setText("军需处");
        }
        else if(type == 3){
            // Type 3 replaces the product, keyword and file type filters with the activity type
            // and department filters.
            tvMenuTitle.setText("战况报");
            lyProduct.setVisibility(View.GONE);
            lyKeyword.setVisibility(View.GONE);
            lyAttr.setVisibility(View.GONE);
            lyActiveType.setVisibility(View.VISIBLE);
            lyDepartment.setVisibility(View.VISIBLE);
        }
        else if(type == 4){
            tvMenuTitle.setText("医事部");
            // Type 4 adds the question list link, the question form and the literature filter, and
            // hides the file type and keyword filters.
            tvQuestionList.setVisibility(View.VISIBLE);
            layoutAddQuestion.setVisibility(View.VISIBLE);
            lyLiterature.setVisibility(View.VISIBLE);
            lyAttr.setVisibility(View.GONE);
            tvKeyword.setVisibility(View.GONE);
            lyKeyword.setVisibility(View.GONE);
        }
        tvQuestionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitActivity.this, QuestionActivity.class);
                startActivity(intent);
            }
        });
        // The adapter gets the same listData instance and the type. It has to exist before
        // autoRefresh leads to loadData, which calls notifyDataSetChanged on it.
        adapter = new VisitAdapter(VisitActivity.this, listData, type);
        listview.setAdapter(adapter);
        tvSelQuestionProduct.setText("产品");
        tvSelQuestionProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question selector has no placeholder entry, so position i maps straight to
                // listProduct index i and every choice yields a product id. Names are read from
                // the Data singleton each time the popup opens, so the popup shows the list as it
                // is at click time.
                final String[] productArr = new String[Data.getInstance().listProduct.size()];
                for(int i=0;i<Data.getInstance().listProduct.size();i++){
                    Map map = (Map)Data.getInstance().listProduct.get(i);
                    productArr[i] = map.get("productName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, productArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvSelQuestionProduct.setText(productArr[position]);
                        Map map = (Map)Data.getInstance().listProduct.get(position);
                        questionProductId = map.get("productId").toString();
                        popWindow.dismiss();
                    }
                });
                // The height is fixed at 428 so that the y offset below can shift the popup up by
                // exactly its own height plus 45 dp.
                mSpinerPopWindow.setHeight(428);
                mSpinerPopWindow.setWidth(lySelQuestionProduct.getWidth()+widthOffset);
                // dp2px turns 45 dp into pixels for the screen's density.
                int offset = DisplayUtils.dp2px(VisitActivity.this,45);
                // open the list above the selector
                mSpinerPopWindow.showAsDropDown(lySelQuestionProduct, 0, -428 - offset);
            }
        });
        tvProduct.setText("产品");
        tvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 0 is the placeholder label that means no filter, so the array is one slot
                // longer than listProduct and each product sits one slot later. Example: with 3
                // products the array has 4 entries, and picking position 2 reads listProduct index
                // 1.
                final String[] productArr = new String[Data.getInstance().listProduct.size()+1];
                productArr[0] = "产品";
                for(int i=0;i<Data.getInstance().listProduct.size();i++){
                    Map map = (Map)Data.getInstance().listProduct.get(i);
                    productArr[i+1] = map.get("productName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, productArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvProduct.setText(productArr[position]);
                        // Picking the placeholder clears the filter. Any other position is shifted
                        // back by one to index the source list.
                        if(position == 0)
                            productId = "";
                        else{
                            Map map = (Map)Data.getInstance().listProduct.get(position-1);
                            productId = map.get("productId").toString();
                        }
                        // A choice only updates the field. The list is not reloaded here; the new
                        // filter takes effect on the next refresh or load-more, when loadData
                        // reads productId.
                        popWindow.dismiss();
                    }
                });
                // The popup takes the anchor row's width at click time plus widthOffset and opens
                // below that row.
                mSpinerPopWindow.setWidth(lyProduct.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyProduct);
            }
        });
        tvLiterature.setText("分类");
        tvLiterature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder-at-0 layout as the product filter, built from listLiterature
                // and read through the literatureName and literatureId keys.
                final String[] literatureArr = new String[Data.getInstance().listLiterature.size()+1];
                literatureArr[0] = "分类";
                for(int i=0;i<Data.getInstance().listLiterature.size();i++){
                    Map map = (Map)Data.getInstance().listLiterature.get(i);
                    literatureArr[i+1] = map.get("literatureName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, literatureArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvLiterature.setText(literatureArr[position]);
                        if(position == 0)
                            literatureId = "";
                        else{
                            Map map = (Map)Data.getInstance().listLiterature.get(position-1);
                            literatureId = map.get("literatureId").toString();
                        }
                        popWindow.dismiss();
                    }
                });
                mSpinerPopWindow.setWidth(lyLiterature.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyLiterature);
            }
        });
        tvAttr.setText("文件类型");
        tvAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder pattern over listAttr, keyed by attrName and attrId.
                final String[] attrArr = new String[Data.getInstance().listAttr.size()+1];
                attrArr[0] = "文件类型";
                for(int i=0;i<Data.getInstance().listAttr.size();i++){
                    Map map = (Map)Data.getInstance().listAttr.get(i);
                    attrArr[i+1] = map.get("attrName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, attrArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvAttr.setText(attrArr[position]);
                        if(position == 0)
                            attrId = "";
                        else{
                            Map map = (Map)Data.getInstance().listAttr.get(position-1);
                            attrId = map.get("attrId").toString();
                        }
                        popWindow.dismiss();
                    }
                });
                mSpinerPopWindow.setWidth(lyAttr.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyAttr);
            }
        });
        tvKeyword.setText("科室");
        tvKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder pattern over listKeywords; here the label key is "name" while
                // the id key is "keywordsId".
                final String[] keywordsArr = new String[Data.getInstance().listKeywords.size()+1];
                keywordsArr[0] = "科室";
                for(int i=0;i<Data.getInstance().listKeywords.size();i++){
                    Map map = (Map)Data.getInstance().listKeywords.get(i);
                    keywordsArr[i+1] = map.get("name").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, keywordsArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvKeyword.setText(keywordsArr[position]);
                        if(position == 0)
                            keywordsId = "";
                        else{
                            Map map = (Map)Data.getInstance().listKeywords.get(position-1);
                            keywordsId = map.get("keywordsId").toString();
                        }
                        popWindow.dismiss();
                    }
                });
                mSpinerPopWindow.setWidth(lyKeyword.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyKeyword);
            }
        });
        tvActiveType.setText("活动类型");
        tvActiveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder pattern over listActiveType, keyed by activeTypeName and
                // activeTypeId.
                final String[] activeTypeArr = new String[Data.getInstance().listActiveType.size()+1];
                activeTypeArr[0] = "活动类型";
                for(int i=0;i<Data.getInstance().listActiveType.size();i++){
                    Map map = (Map)Data.getInstance().listActiveType.get(i);
                    activeTypeArr[i+1] = map.get("activeTypeName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, activeTypeArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvActiveType.setText(activeTypeArr[position]);
                        if(position == 0)
                            activeTypeId = "";
                        else{
                            Map map = (Map)Data.getInstance().listActiveType.get(position-1);
                            activeTypeId = map.get("activeTypeId").toString();
                        }
                        popWindow.dismiss();
                    }
                });
                mSpinerPopWindow.setWidth(lyActiveType.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyActiveType);
            }
        });
        tvDepartment.setText("部门");
        tvDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placeholder pattern over listDepartment, keyed by departmentName and
                // departmentId.
                final String[] departmentArr = new String[Data.getInstance().listDepartment.size()+1];
                departmentArr[0] = "部门";
                for(int i=0;i<Data.getInstance().listDepartment.size();i++){
                    Map map = (Map)Data.getInstance().listDepartment.get(i);
                    departmentArr[i+1] = map.get("departmentName").toString();
                }
                SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(VisitActivity.this, departmentArr, new SpinerPopWindow.OnSpinerItemCallback() {
                    @Override
                    public void onSelection(SpinerPopWindow popWindow, int position) {
                        tvDepartment.setText(departmentArr[position]);
                        if(position == 0)
                            departmentId = "";
                        else{
                            Map map = (Map)Data.getInstance().listDepartment.get(position-1);
                            departmentId = map.get("departmentId").toString();
                        }
                        popWindow.dismiss();
                    }
                });
                mSpinerPopWindow.setWidth(lyDepartment.getWidth()+widthOffset);
                mSpinerPopWindow.showAsDropDown(lyDepartment);
            }
        });
        btnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before any request, and an empty title or an unchosen product
                // shows an error and sends nothing. A title made only of spaces passes, since only
                // the exact empty string is rejected.
                String title = etQuestionTitle.getText().toString();
                if("".equals(title))
                {
                    new SVProgressHUD(VisitActivity.this).showErrorWithStatus("请输入提问内容");
                    return;
                }
                if("".equals(questionProductId))
                {
                    new SVProgressHUD(VisitActivity.this).showErrorWithStatus("请选择产品");
                    return;
                }
                // The request carries the user id from the Data singleton, the typed title and the
                // product chosen in the question selector.
                Map<String, String> map = new HashMap<>();
                map.put("userId", Data.getInstance().userId);
                map.put("title", title);
                map.put("productId", questionProductId);
                // A local HUD, separate from the progressHUD field, so a question submit and a
                // list load each dismiss their own indicator.
                final SVProgressHUD progressHUD = new SVProgressHUD(VisitActivity.this);
                progressHUD.showWithStatus("提交中...");
                OkHttp3Utils.getmInstance(VisitActivity.this).doPost(NetInterface.addQuestion, map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        progressHUD.dismissImmediately();
                        Map map = JsonUtils.parseJson(content);
                        String strCode = map.get("code").toString();
                        // On code "100" the title box is cleared but the chosen product is kept
                        // for the next question. Any other code shows the server's msg as an error
                        // and keeps the typed title.
                        if ("100".equals(strCode)) {
                            etQuestionTitle.setText("");
                            String msg = map.get("msg").toString();
                            new SVProgressHUD(VisitActivity.this).showSuccessWithStatus(msg);
                        }
                        else
                        {
                            String msg = map.get("msg").toString();
                            new SVProgressHUD(VisitActivity.this).showErrorWithStatus(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Request failure: the HUD is dismissed and the message from OkHttp3Utils
                        // is shown as a toast, leaving the form unchanged.
                        progressHUD.dismiss();
                        Toast.makeText(VisitActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyword search clears every filter id, and the lines below reset every selector
                // label to its placeholder, so the request filters by the typed keyword alone.
                activeTypeId = "";
                departmentId = "";
                productId = "";
                attrId = "";
                keywordsId = "";
                literatureId = "";
                searchKey = etKey.getText().toString();
                tvProduct.setText("产品");
                tvAttr.setText("文件类型");
                tvDepartment.setText("部门");
                tvActiveType.setText("活动类型");
                tvKeyword.setText("科室");
                tvLiterature.setText("分类");
                // The new HUD is stored in the field so that loadData's callbacks dismiss it. The
                // reload itself is left to materialRefreshLayout.updateListener.
                progressHUD = new SVProgressHUD(VisitActivity.this);
                progressHUD.showWithStatus("加载中...");
                materialRefreshLayout.updateListener();
            }
        });
        btnSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the keyword but keeps every chosen filter, so the reload lists by filters
                // alone. searchKey is read back from etKey after clearing, which gives the empty
                // string.
                etKey.setText("");
                searchKey = etKey.getText().toString();
                progressHUD = new SVProgressHUD(VisitActivity.this);
                progressHUD.showWithStatus("加载中...");
                materialRefreshLayout.updateListener();
            }
        });
        // This layout is looked up by hand instead of being bound. The search listeners above only
        // use it when clicked, which happens after this line has run.
        materialRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // A pull-down reloads from offset 0 and replaces the rows; a pull-up fetches the next
            // page and appends it.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData(true);
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadData(false);
            }
        });
        // Enables the pull-up gesture that leads to loadData(false).
        materialRefreshLayout.setLoadMore(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // position indexes listData directly. Every row must carry docId, fileUrl,
                // canDownload and docType, because each is read with toString before the type is
                // checked.
                Map map = (Map)listData.get(position);
                String docId = map.get("docId").toString();
                String fileUrl = map.get("fileUrl").toString();
                String canDownload = map.get("canDownload").toString();
                // docType picks the viewer: 1 opens the detail page with the download flag, 2 the
                // PDF viewer, 3 the PPT viewer and 4 the video page; any other number opens
                // nothing. The value must be an integer string, or parseInt throws.
                int docType = Integer.parseInt(map.get("docType").toString());
                if(docType == 1){
                    Intent intent = new Intent(VisitActivity.this, DetailActivity.class);
                    intent.putExtra("docId",docId);
                    intent.putExtra("canDownload",canDownload);
                    intent.putExtra("fileUrl",fileUrl);
                    startActivity(intent);
                }
                else if(docType == 2){
                    Intent intent = new Intent(VisitActivity.this, PdfActivity.class);
                    intent.putExtra("docId",docId);
                    intent.putExtra("fileUrl",fileUrl);
                    startActivity(intent);
                }
                else if(docType == 3){
                    Intent intent = new Intent(VisitActivity.this, PPTActivity.class);
                    intent.putExtra("docId",docId);
                    intent.putExtra("fileUrl",fileUrl);
                    startActivity(intent);
                }
                else if(docType == 4){
                    // Only video rows need title, introduce and imgUrl, so those keys are read in
                    // this branch alone.
                    String title = map.get("title").toString();
                    String introduce = map.get("introduce").toString();
                    String imgUrl = map.get("imgUrl").toString();
                    Intent intent = new Intent(VisitActivity.this, VideoDetailActivity.class);
                    intent.putExtra("docId",docId);
                    intent.putExtra("title",title);
                    intent.putExtra("introduce",introduce);
                    intent.putExtra("fileUrl",fileUrl);
                    intent.putExtra("imgUrl",imgUrl);
                    startActivity(intent);
                }
            }
        });
        // The HUD is created before autoRefresh so that the first loadData callback has an
        // indicator to dismiss. autoRefresh starts that first load through the onRefresh listener
        // set above.
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");
        materialRefreshLayout.autoRefresh();
    }

    /**
     * Builds a getDocList request from the current filters and page offset and applies the reply
     * to listData. A refresh asks for start 0; a load-more asks for the page after PAGE_START and
     * moves PAGE_START only when the reply succeeds, so a failed load-more retries the same page.
     * Example with a PAGE_LIMIT of 10: a refresh sends start 0, a load-more then sends 10 and on
     * success PAGE_START becomes 10, and the next load-more sends 20.
     */
    public void loadData(boolean isRefresh){
        int p;
        if(isRefresh){
            // PAGE_START is reset before the request is sent, so a refresh restarts paging even
            // when its reply later fails.
            PAGE_START = 0;
            p = PAGE_START;
        }
        else{
            p = PAGE_START+ AppConfig.PAGE_LIMIT;
        }
        Map<String, String> map = new HashMap<>();
        // Every filter is sent on each request, empty ones included, and type is sent as a decimal
        // string.
        map.put("type", ""+type);
        map.put("keyword", searchKey);

        map.put("productId", productId);
        map.put("keywordsId", keywordsId);
        map.put("activeTypeId", activeTypeId);
        map.put("departmentId", departmentId);
        map.put("literatureId", literatureId);
        map.put("attrId", attrId);
        // start and limit are sent as strings, and limit is always AppConfig.PAGE_LIMIT.
        map.put("start", ""+p);
        map.put("limit", ""+ AppConfig.PAGE_LIMIT);
        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getDocList, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Dismisses the HUD stored last in the field, whichever start path created it.
                if(progressHUD != null)
                    progressHUD.dismiss();
                // The parsed reply must contain code and msg, and results must be a List whenever
                // code is "100".
                Map map = JsonUtils.parseJson(content);
                String strCode = map.get("code").toString();
                // Only code "100" changes the list and the paging offset. Any other code leaves
                // both as they were, ends the refresh and shows the server's message.
                if ("100".equals(strCode)) {
                    // The offset advances before the rows are appended; a refresh has already set
                    // it to 0.
                    if(!isRefresh)
                        PAGE_START+= AppConfig.PAGE_LIMIT;
                    if(isRefresh)
                    {
                        materialRefreshLayout.finishRefresh();
                        // Clearing only after a successful refresh keeps the old rows on screen
                        // while the request is in flight and when it fails.
                        listData.clear();
                    }
                    else
                        materialRefreshLayout.finishRefreshLoadMore();
                    List list = (List)map.get("results");
                    // Rows are appended in both cases, so after the clear above a refresh leaves
                    // exactly the new page.
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                else {
                    if(isRefresh)
                        materialRefreshLayout.finishRefresh();
                    else
                        materialRefreshLayout.finishRefreshLoadMore();
                    new SVProgressHUD(VisitActivity.this).showErrorWithStatus(map.get("msg").toString());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Request failure gets the same clean-up as a non-"100" reply: the indicator
                // matching isRefresh is ended and the message is shown as a toast, with listData
                // and PAGE_START unchanged.
                if(progressHUD != null)
                    progressHUD.dismiss();
                if(isRefresh)
                    materialRefreshLayout.finishRefresh();
                else
                    materialRefreshLayout.finishRefreshLoadMore();
                Toast.makeText(VisitActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
