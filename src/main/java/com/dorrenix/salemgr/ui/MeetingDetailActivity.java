/*
 * Shows one meeting's details and links to its document and its expert screens. onCreate reads
 * meetingId from the launching intent, binds the views, hides the two expert buttons and calls
 * loadData, which posts meetingId to the meeting detail address. When the reply's code is 100, the
 * callback fills the six text lines and stores fileUrl and isOverdue for the button handlers. It
 * also shows the expert buttons unless canReq is 0. Until that reply arrives, fileUrl stays empty
 * and isOverdue stays 0, and the handlers use those values.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeetingDetailActivity extends BaseActivity {
	@Bind(R.id.btnBack)
	View btnBack;

	@Bind(R.id.tvTitle)
	TextView tvTitle;
	
	@Bind(R.id.tvNo)
	TextView tvNo;
	
	@Bind(R.id.tvDate)
	TextView tvDate;
	
	@Bind(R.id.tvEndDate)
	TextView tvEndDate;

	@Bind(R.id.tvAddress)
	TextView tvAddress;
	
	@Bind(R.id.tvIntroduce)
	TextView tvIntroduce;
	
	@Bind(R.id.btnDetail)
	View btnDetail;

	@Bind(R.id.btnExpert)
	View btnExpert;
	
	@Bind(R.id.btnAccompany)
	View btnAccompany;
	
	String meetingId = "";
	String fileUrl = "";
	int isOverdue = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, getStringExtra gives null, and loadData sends that as the
		// meetingId parameter.
		meetingId = getIntent().getStringExtra("meetingId");
		setContentView(R.layout.activity_meeting_detail);
		// Binding must follow setContentView, since ButterKnife looks the views up in the layout
		// that setContentView inflates.
		ButterKnife.bind(this);
		
		// These stay hidden until a detail reply with a nonzero canReq arrives.
		btnExpert.setVisibility(View.GONE);
		btnAccompany.setVisibility(View.GONE);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadData();
		
		btnExpert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeetingDetailActivity.this,MeetingExpertActivity.class);
				intent.putExtra("meetingId", meetingId);
				intent.putExtra("isOverdue", isOverdue);
				startActivity(intent);
			}
		});
		
		btnAccompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeetingDetailActivity.this,ExpertAppointmentActivity.class);
				intent.putExtra("expertId", "");
				intent.putExtra("meetingId", meetingId);
				intent.putExtra("type", 2);
				intent.putExtra("isOverdue", isOverdue);
				// Opens the appointment screen with type 2 and an empty expertId, passing along
				// the meeting and its overdue flag.
				startActivityForResult(intent,255);
			}
		});
		
		btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty fileUrl means no detail reply with a document has arrived yet, or the
				// server sent an empty value. In that case an error status is shown instead of
				// opening the PDF screen.
				if("".equals(fileUrl)){
					SVProgressHUD mSVProgressHUD=new SVProgressHUD(MeetingDetailActivity.this);
					mSVProgressHUD.showErrorWithStatus("暂无会议详情");
				}else{
					Intent intent = new Intent(MeetingDetailActivity.this,PdfActivity.class);
					intent.putExtra("docId", "");
					intent.putExtra("fileUrl", fileUrl);
					startActivity(intent);
				}
			}
		});
	}
	
	private void loadData() {

		Map<String,String> params = new HashMap<>();
		params.put("meetingId", meetingId);
		
		String url = NetInterface.getMeetingDetail;
		final SVProgressHUD progressHUD = new SVProgressHUD(this);
		progressHUD.showWithStatus("加载中...");
		OkHttp3Utils.getmInstance(this).doPost(url, params, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, JSONObject json) {
				progressHUD.dismissImmediately();
				// Only code "100" updates the screen. Any other code leaves the labels and the
				// hidden buttons as they were and shows no message.
				Map map = JsonUtils.parseJson(json);
				String codeS = map.get("code").toString();
				if("100".equals(codeS)){
					Map result = (Map)map.get("result");
					String title = result.get("title").toString();
					String no = result.get("no").toString();
					String meetingDate = result.get("meetingDate").toString();
					String endDate = result.get("endDate").toString();
					String address = result.get("address").toString();
					String introduce = result.get("introduce").toString();
					// These are stored in fields rather than locals because the detail, expert and
					// accompany click handlers read them later.
					fileUrl = result.get("fileUrl").toString();
					isOverdue = Integer.parseInt(result.get("isOverdue").toString());
					
					int canReq = Integer.parseInt(result.get("canReq").toString());
					
					// A literal "null" text is replaced with an empty string, so the end time line
					// shows only its label.
					if(endDate==null || "null".equals(endDate)){
						endDate="";
					}
					
					// Each line is HTML: a black label followed by the value in grey.
					tvTitle.setText(Html.fromHtml("<font color='#000'>会议名称：</font><font color='#989898'>"+title+"</font>"));
					tvNo.setText(Html.fromHtml("<font color='#000'>会议编号：</font><font color='#989898'>"+no+"</font>"));
					tvDate.setText(Html.fromHtml("<font color='#000'>会议时间：</font><font color='#989898'>"+meetingDate+"</font>"));
					tvEndDate.setText(Html.fromHtml("<font color='#000'>结束时间：</font><font color='#989898'>"+endDate+"</font>"));
					tvAddress.setText(Html.fromHtml("<font color='#000'>会议地址：</font><font color='#989898'>"+address+"</font>"));
					tvIntroduce.setText(Html.fromHtml("<font color='#000'>会议介绍：</font><font color='#989898'>"+introduce+"</font>"));
					
					// A canReq of 0 hides both expert buttons; any other value, such as 1, shows
					// them.
					if(canReq==0){
						btnExpert.setVisibility(View.GONE);
						btnAccompany.setVisibility(View.GONE);
					}else{
						btnExpert.setVisibility(View.VISIBLE);
						btnAccompany.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int errorCode,
					String msg) {
				// A failed request dismisses the loading dialog and shows the callback's message
				// as a toast.
				progressHUD.dismiss();
				Toast.makeText(MeetingDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
