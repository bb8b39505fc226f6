/*
 * Shows a document from a URL passed in the intent inside a web view, through an online document
 * viewer, and lets the user request download rights for it. onCreate reads docId and fileUrl,
 * loads the viewer page, hides the request button and calls loadData. loadData fetches the
 * document's download-request state into reqDownState, and showReqBtn turns that state into the
 * button's visibility and label. A tap on the button sends a request only while the state is 0,
 * then moves the state to 1.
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
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.app.Data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PPTActivity extends BaseActivity{

    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.mWebView)
    X5WebView mWebView;

    @Bind(R.id.btnReqDownload)
    View btnReqDownload;
    @Bind(R.id.btnReqDownloadText)
    TextView btnReqDownloadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // docId is read before the layout is set, so it is available to both the button handler
        // and loadData.
        docId = getIntent().getStringExtra("docId");

        String fileUrl = getIntent().getStringExtra("fileUrl");
        setContentView(R.layout.activity_ppt);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // fileUrl is URL-encoded because it is placed as the value of the viewer's src query
        // parameter. If encoding throws, the raw value is used unchanged.
        try {
            fileUrl = URLEncoder.encode(fileUrl,"utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mWebView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + fileUrl);

        // The button stays hidden until loadData reports a known state, and it stays hidden for
        // good when docId is null or empty.
        btnReqDownload.setVisibility(View.GONE);

        btnReqDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps in any state other than 0 do nothing, so a request cannot be sent again
                // while it is under review or already decided.
                if(reqDownState == 0){
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("docId", docId);
                    map.put("userId", Data.getInstance().userId);
                    final SVProgressHUD progressHUD = new SVProgressHUD(PPTActivity.this);
                    progressHUD.showWithStatus("请求中...");

                    OkHttp3Utils.getmInstance(PPTActivity.this).doPost(NetInterface.reqDocDownLoad, map, new OkHttp3Utils.NetCallback() {
                        @Override
                        public void onSuccess(int code, JSONObject content) {
                            progressHUD.dismissImmediately();

                            Map<String,Object> map = JsonUtils.parseJson(content);
                            String strCode = map.get("code").toString();
                            if("100".equals(strCode) ){
                                // The state is set locally to 1 (under review) without fetching
                                // the detail again, and the label is redrawn.
                                reqDownState = 1;
                                showReqBtn();
                            } else {
                                String msg = map.get("msg").toString();
                                SVProgressHUD hud = new SVProgressHUD(PPTActivity.this);
                                hud.showErrorWithStatus(msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            progressHUD.dismiss();
                            Toast.makeText(PPTActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });

        loadData();
    }


    String docId = null;
    /**
     * Skips the request when there is no docId, leaving reqDownState at -1 and the button hidden.
     */
    private void loadData(){
        if(docId == null || "".equals(docId)){
            return;
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("docId", docId);
        map.put("userId", Data.getInstance().userId);
        final SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");

        OkHttp3Utils.getmInstance(this).doPost(NetInterface.getDocDetail, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                progressHUD.dismissImmediately();

                Map<String,Object> map = JsonUtils.parseJson(content);
                String strCode = map.get("code").toString();
                // The result map is read before the code is checked, but it is used only in the
                // "100" branch.
                Map<String,Object> result = (Map<String,Object>)map.get("result");
                if("100".equals(strCode) ){
                    // The state comes back as text and is parsed to an int before showReqBtn maps
                    // it to a label.
                    reqDownState = Integer.parseInt(result.get("reqDownState").toString());
                    showReqBtn();

                } else {
                    String msg = map.get("msg").toString();
                    SVProgressHUD hud = new SVProgressHUD(PPTActivity.this);
                    hud.showErrorWithStatus(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                progressHUD.dismiss();
                Toast.makeText(PPTActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * -1 means the state is not known yet. 0 to 3 are the states returned by the server.
     */
    int reqDownState = -1;
    /**
     * -1 hides the button. 0 to 3 show it labelled "request download", "under review", "download
     * allowed" and "download not allowed". Any other value shows the button but leaves its label
     * as it was.
     */
    private void showReqBtn(){
        if(reqDownState == -1){
            btnReqDownload.setVisibility(View.GONE);
        } else {
            btnReqDownload.setVisibility(View.VISIBLE);
            if (reqDownState == 0) {
                btnReqDownloadText.setText("申请下载");
            } else if (reqDownState == 1) {
                btnReqDownloadText.setText("审核中");
            } else if (reqDownState == 2) {
                btnReqDownloadText.setText("允许下载");
            } else if (reqDownState == 3) {
                btnReqDownloadText.setText("不允许下载");
            }
        }
    }
}
