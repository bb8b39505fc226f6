/*
 * Shows one video's detail screen from intent extras and opens a player for it. onCreate reads the
 * doc id, title, introduction, image URL and file URL from the launching intent. It binds the
 * layout views through ButterKnife, fills the image and texts, and wires the back and play
 * buttons. It then calls loadData, which posts the doc id and current user id to the doc detail
 * endpoint behind a progress overlay and reports a non-100 code or a request failure to the user.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.app.Data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;

    @Bind(R.id.ivImg)
    ImageView ivImg;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.tvIntroduce)
    TextView tvIntroduce;

    @Bind(R.id.ivPlay)
    ImageView ivPlay;

    /**
     * Set from the "docId" extra in onCreate; a null or empty value makes loadData skip the
     * request entirely.
     */
    String docId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any extra absent from the launching intent comes back as null here and is passed on
        // unchanged to the views and the player intent.
        docId = getIntent().getStringExtra("docId");

        final String title = getIntent().getStringExtra("title");
        final String introduce = getIntent().getStringExtra("introduce");
        final String imgUrl = getIntent().getStringExtra("imgUrl");
        final String fileUrl = getIntent().getStringExtra("fileUrl");

        setContentView(R.layout.activity_video_detail);
        // Binding has to follow setContentView, because the generated binder finds the views by id
        // in the inflated layout; the listener setup below depends on those fields being filled.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(this).load(imgUrl).into(ivImg);
        tvTitle.setText(title);
        tvIntroduce.setText(introduce);
        // The play button forwards only the file URL; the player activity receives no title or doc
        // id.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDetailActivity.this, VideoAcitivity.class);
                intent.putExtra("fileUrl", fileUrl);
                startActivity(intent);
            }
        });
        // Called last, so the screen is already filled from the extras before the request starts.
        loadData();

    }

    private void loadData() {
        if (docId != null && !"".equals(docId)) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("docId", docId);
            // The user id is taken from the app-wide Data singleton at request time.
            map.put("userId", Data.getInstance().userId);

            final SVProgressHUD progressHUD = new SVProgressHUD(this);
            progressHUD.showWithStatus("加载中...");

            OkHttp3Utils.getmInstance(this).doPost(NetInterface.getDocDetail, map, new OkHttp3Utils.NetCallback() {
                @Override
                public void onSuccess(int code, JSONObject content) {
                    // Only the code field is checked. "100" counts as success, and nothing else
                    // from the response is applied to the screen. Any other code shows the
                    // response's msg in an error overlay.
                    progressHUD.dismissImmediately();
                    Map map = JsonUtils.parseJson(content);
                    String strCode = map.get("code").toString();
                    if (!"100".equals(strCode)) {
                        String msg = map.get("msg").toString();
                        new SVProgressHUD(VideoDetailActivity.this).showErrorWithStatus(msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the overlay is dismissed and the failure message is shown as a
                    // short toast.
                    progressHUD.dismiss();
                    Toast.makeText(VideoDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
