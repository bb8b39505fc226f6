/*
 * Shows a PDF downloaded from the "fileUrl" intent extra, and a button that tracks a download
 * request for the "docId" extra. onCreate asks for storage write permission. The download starts
 * at once if the permission is already granted, otherwise from onRequestPermissionsResult.
 * downloadFile fetches the file with OkHttp, writes it to external storage under the URL's last
 * path segment and hands it to the PDFView. loadComplete then dismisses the HUD that downloadFile
 * stored in the shared field. Separately, loadData fetches reqDownState from the server, and
 * showReqBtn turns that state into the button's visibility and label.
 */
package com.dorrenix.salemgr.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.app.Data;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

public class PdfActivity extends BaseActivity implements OnLoadCompleteListener {
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult to
     * recognise this request's answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 3;
    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.btnReqDownload)
    View btnReqDownload;
    @Bind(R.id.btnReqDownloadText)
    TextView btnReqDownloadText;

    /**
     * Created with the activity on the main thread, so runnables posted from OkHttp's callback
     * thread run on the main thread, where HUD and Toast calls belong.
     */
    private Handler handler = new Handler();

    String docId = null;
    String fileUrl = null;
    boolean isLoading = false;

    /**
     * Download request state: -1 hides the button, 0 to 3 select the labels in showReqBtn.
     * loadData sets it from the server, and a successful request moves it from 0 to 1.
     */
    int reqDownState = -1;
    /**
     * Shared by downloadFile and loadComplete. The HUD shown during the download is dismissed when
     * the PDF finishes loading or the download fails.
     */
    SVProgressHUD progressHUD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; a missing extra leaves it null and the replace call below
        // then throws.
        fileUrl = getIntent().getStringExtra("fileUrl");
        docId = getIntent().getStringExtra("docId");
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks for storage write permission. The download below waits for the answer
        // (onRequestPermissionsResult) unless the permission is already granted.
        requestStoragePermission();

        fileUrl = fileUrl.replace("\\", "/");

        // Starts here only when the permission is already held; otherwise the permission answer
        // starts it, so only one of the two paths runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadFile(fileUrl);
        }

        // Hidden until loadData's response reaches showReqBtn.
        btnReqDownload.setVisibility(View.GONE);

        btnReqDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 0 (not yet requested) sends a request; taps in any other state do
                // nothing.
                if(reqDownState == 0) {
                    Map<String, String> sendParams = new HashMap<>();
                    sendParams.put("docId", docId);
                    sendParams.put("userId", Data.getInstance().userId);

                    // Local HUD that shadows the field, so the download HUD stored in the field is
                    // not replaced.
                    final SVProgressHUD progressHUD = new SVProgressHUD(PdfActivity.this);
                    progressHUD.showWithStatus("请求中...");

                    OkHttp3Utils.getmInstance(PdfActivity.this).doPost(NetInterface.reqDocDownLoad, sendParams, new OkHttp3Utils.NetCallback() {
                        @Override
                        public void onSuccess(int code, JSONObject content) {
                            progressHUD.dismissImmediately();

                            Map result = JsonUtils.parseJson(content);
                            String strCode = result.get("code").toString();
                            // Code "100" means success: the state becomes 1 and showReqBtn
                            // switches the label to the pending text.
                            if ("100".equals(strCode)) {
                                reqDownState = 1;
                                showReqBtn();
                            } else {
                                String msg = result.get("msg").toString();
                                // A fresh HUD shows the server's message, because the request HUD
                                // was already dismissed above.
                                SVProgressHUD progressHUD = new SVProgressHUD(PdfActivity.this);
                                progressHUD.showErrorWithStatus(msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            progressHUD.dismiss();
                            Toast.makeText(PdfActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        loadData();
    }

    private void loadData() {
        // With a null or empty docId no request is made and the button stays hidden.
        if(docId != null && !"".equals(docId)) {
            Map<String, String> sendParams = new HashMap<>();
            sendParams.put("docId", docId);
            sendParams.put("userId", Data.getInstance().userId);
            final SVProgressHUD progressHUD = new SVProgressHUD(PdfActivity.this);
            progressHUD.showWithStatus("加载中...");
            OkHttp3Utils.getmInstance(PdfActivity.this).doPost(NetInterface.getDocDetail, sendParams, new OkHttp3Utils.NetCallback() {
                @Override
                public void onSuccess(int code, JSONObject content) {
                    progressHUD.dismissImmediately();

                    Map result = JsonUtils.parseJson(content);

                    String strCode = result.get("code").toString();
                    // Read before the code check but used only in the success branch.
                    Map data = (Map) result.get("result");
                    if ("100".equals(strCode)) {
                        // The server value arrives as text, e.g. "2" parses to 2 and shows the
                        // third label; non-numeric text throws NumberFormatException.
                        reqDownState = Integer.parseInt(data.get("reqDownState").toString());

                        showReqBtn();
                    } else {
                        String msg = result.get("msg").toString();

                        SVProgressHUD progressHUD = new SVProgressHUD(PdfActivity.this);
                        progressHUD.showErrorWithStatus(msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    progressHUD.dismiss();
                    Toast.makeText(PdfActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void requestStoragePermission() {
        // Asks only when the permission is missing, and only on API level M or later, where
        // runtime requests exist.
        if (ContextCompat.checkSelfPermission(PdfActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the grant the download fails to write its file and says so.
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            downloadFile(fileUrl);
        }
    }

    private void downloadFile(final String url) {
        // Kept in the field so loadComplete, called later by PDFView, and the failure handlers can
        // dismiss it.
        progressHUD = new SVProgressHUD(this);
        progressHUD.showWithStatus("加载中...");
        isLoading = true;

        long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);
        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs the request asynchronously, and both callbacks below arrive on an OkHttp
        // thread rather than the main thread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            // Network-level failure: UI work is posted through handler because this runs off the
            // main thread.
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressHUD.dismiss();
                        isLoading = false;
                        Toast.makeText(PdfActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });

                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Cleared as soon as any response arrives, before the body is written.
                isLoading = false;
                BufferedSink sink = null;
                try {
                    // An error page (404, 500) is no PDF: it goes to the failure below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String mSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                    // Saved in the external storage root under the URL's last segment, e.g.
                    // ".../files/report.pdf" gives "report.pdf"; the same name overwrites an
                    // earlier copy.
                    File dest = new File(mSDCardPath, url.substring(url.lastIndexOf("/") + 1));

                    sink = Okio.buffer(Okio.sink(dest));
                    // Copies the whole body to the file; the close that follows flushes it before
                    // the viewer opens the file.
                    sink.writeAll(response.body().source());
                    sink.close();
                    displayFromFile(dest);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown from the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressHUD.dismiss();
                            Toast.makeText(PdfActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.i("DOWNLOAD", "download failed");
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                    // Runs on every path, releasing the response body and its connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Loads the file into pdfView with vertical scrolling, first page shown, page width fitted,
     * and this activity registered as the load listener.
     */
    private void displayFromFile(File file) {
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onLoad(this)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();

    }

    /**
     * Called by PDFView once the document is loaded; dismisses the HUD that downloadFile showed.
     */
    @Override
    public void loadComplete(int nbPages) {
        Toast.makeText(this, "加载完成", Toast.LENGTH_SHORT).show();

        progressHUD.dismiss();
    }

    /**
     * Maps reqDownState to the button: -1 hides it, 0 to 3 show it with their label, and any other
     * value shows it with the text it already had.
     */
    private void showReqBtn() {
        if(reqDownState == -1) {
            btnReqDownload.setVisibility(View.GONE);
        }else{
            btnReqDownload.setVisibility(View.VISIBLE);
            if(reqDownState == 0){
                btnReqDownloadText.setText("申请下载");
            }else if(reqDownState == 1){
                btnReqDownloadText.setText("审核中");
            }else if(reqDownState == 2){
                btnReqDownloadText.setText("允许下载");
            }else if(reqDownState == 3){
                btnReqDownloadText.setText("不允许下载");
            }
        }
    }
}
