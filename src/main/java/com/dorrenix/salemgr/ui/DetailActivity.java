/*
 * Shows one document's detail page in an embedded web view and handles the request to download
 * that document. onCreate reads docId and canDownload from the intent, loads the page for docId
 * and calls loadData. loadData posts docId and the user id to getDocDetail and stores the returned
 * reqDownState, and showReqBtn turns that state into the button label. Tapping the button sends a
 * download request only while the state is 0, and a reply with code "100" moves the state to 1.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.lib.x5.X5WebView;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.app.Data;
import com.dorrenix.salemgr.config.Define;
import com.dorrenix.salemgr.net.NetInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**文献详情*/
public class DetailActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;

    @Bind(R.id.mWebView)
    X5WebView mWebView;

    @Bind(R.id.btnReqDownload)
    View btnReqDownload;

    @Bind(R.id.btnReqDownloadText)
    TextView btnReqDownloadText;

    /**
     * Read from the intent and sent in both requests and in the page URL. If the extra is missing,
     * the string concatenation puts the text "null" into that URL.
     */
    String docId;
    int reqDownState =0 ; //申请状态：0未申请，1审核中，2允许下载，3不允许下载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docId = getIntent().getStringExtra("docId");
        String canDownload = getIntent().getStringExtra("canDownload");
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        //默认不可下载
        btnReqDownload.setVisibility("1".equals(canDownload) ? View.VISIBLE : View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        mWebView.loadUrl(Define.SERVICE_URL+"/doc/docHtml?docId="+docId);


        btnReqDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 to 3 make a tap do nothing. The state stays 0 until loadData's reply
                // arrives, so a tap before then can still send a request.
                if(reqDownState == 0){ //没有申请，则申请
                    Map<String,String> map = new HashMap();
                    map.put("docId", docId);
                    map.put("userId", Data.getInstance().userId);

                    final SVProgressHUD progressHUD = new SVProgressHUD(DetailActivity.this);
                    progressHUD.showWithStatus("请求中...");

                    OkHttp3Utils.getmInstance(DetailActivity.this).doPost(NetInterface.reqDocDownLoad, map, new OkHttp3Utils.NetCallback() {
                        @Override
                        public void onSuccess(int code, JSONObject content) {
                            progressHUD.dismissImmediately();
                            Map map = JsonUtils.parseJson(content);

                            String strCode = map.get("code").toString();
                            if("100".equals(strCode)){
                                // Only the local state changes here. The screen does not poll, so
                                // a later decision is seen only when loadData runs again in
                                // onCreate.
                                reqDownState = 1;
                                showReqBtn();
                            }else{
                                // A reply other than "100" must carry "msg". It is shown in a new
                                // error HUD because the request HUD has already been dismissed.
                                String msg = map.get("msg").toString();
                                new SVProgressHUD(DetailActivity.this).showErrorWithStatus(msg);
                            }

                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            progressHUD.dismiss();
                            Toast.makeText(DetailActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        loadData();
    }

    private void showReqBtn(){
        // Maps states 0 to 3 to labels. Any other value leaves the current label unchanged.
        if(reqDownState == 0){ //未申请
            btnReqDownloadText.setText("申请下载");
        }else if(reqDownState == 1){//审核中
            btnReqDownloadText.setText("审核中");
        }else if(reqDownState == 2){//允许下载
            btnReqDownloadText.setText("允许下载");
        }else if(reqDownState == 3){//不允许下载
            btnReqDownloadText.setText("不允许下载");
        }
    }

    private void loadData(){
        Map<String,String> map = new HashMap();
        map.put("docId", docId);
        map.put("userId", Data.getInstance().userId);

        final SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getDocDetail, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                progressHUD.dismissImmediately();
                Map map = JsonUtils.parseJson(content);

                String strCode = map.get("code").toString();

                // On success, "result" must be a map with a numeric reqDownState. For example, "2"
                // parses to 2, and showReqBtn then labels the button as download allowed.
                Map result = (Map) map.get("result");

                if("100".equals(strCode)){
                    reqDownState = Integer.parseInt(result.get("reqDownState").toString());
                    showReqBtn();
                }else{
                    String msg = map.get("msg").toString();
                    new SVProgressHUD(DetailActivity.this).showErrorWithStatus(msg);
                }

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // A network failure leaves reqDownState at 0 and the label as the layout sets it.
                progressHUD.dismiss();
                Toast.makeText(DetailActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
