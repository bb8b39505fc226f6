/*
 * Lists the experts attached to one meeting and lets the user add more. onCreate reads meetingId
 * and isOverdue, builds the adapter over listData and calls loadData. loadData posts meetingId and
 * the current user id, and on code 100 it replaces the contents of listData and refreshes the
 * adapter. Returning from the expert picker with RESULT_OK runs loadData again, and
 * addMeetingExpert also reloads the list after a successful add.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.adapter.MeetingExpertAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeetingExpertActivity extends BaseActivity {
	
	@Bind(R.id.btnBack)
	View btnBack;

	@Bind(R.id.listView)
	ListView listView;

	@Bind(R.id.btnAddExpert)
	View btnAddExpert;
	
	private MeetingExpertAdapter adapter;
	private List listData = new ArrayList();
	private SVProgressHUD progressHUD = null;
	String meetingId = "";
	int type = 1;
	int isOverdue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_meeting_expert);
		
		// A missing isOverdue extra defaults to 1, which hides the add button further down. The
		// meeting detail screen passes 0 for this extra until its own detail reply arrives.
		isOverdue = getIntent().getIntExtra("isOverdue",1);
		meetingId = getIntent().getStringExtra("meetingId");
		
		ButterKnife.bind(this);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The adapter is given listData itself, so it must exist before loadData runs, because the
		// callback refills that same list and calls notifyDataSetChanged.
		adapter = new MeetingExpertAdapter(this, listData, meetingId,isOverdue);
		listView.setAdapter(adapter);
		
		loadData();
		
		btnAddExpert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeetingExpertActivity.this,ExpertActivity.class);
				intent.putExtra("meetingId", meetingId);
				// Request code 255 is matched in onActivityResult, so the list reloads after the
				// picker finishes with RESULT_OK.
				startActivityForResult(intent,255);
			}
		});
		
		if(isOverdue==1){
			btnAddExpert.setVisibility(View.GONE);
		}
	}

	public void loadData() {

		// Each load puts a new dialog in this field. The callbacks dismiss whichever dialog the
		// field holds when they run.
		progressHUD = new SVProgressHUD(this);
		progressHUD.showWithStatus("加载中...");

		Map<String,String> params = new HashMap<>();
		params.put("meetingId", meetingId);
		params.put("userId", Data.getInstance().userId);
		
		String url = NetInterface.getMeetingExpertList;

		OkHttp3Utils.getmInstance(this).doPost(url, params, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, JSONObject json) {
				if(progressHUD!=null){
					progressHUD.dismiss();
				}
				Map map = JsonUtils.parseJson(json);
				String codeS = map.get("code").toString();
				if("100".equals(codeS)){
					// The list is cleared and refilled in place rather than reassigned, because
					// the adapter keeps a reference to this same list object.
					listData.clear();
					List list = (List)map.get("results");
					listData.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int errorCode,
					String msg) {
				if(progressHUD!=null){
					progressHUD.dismiss();
				}
				Toast.makeText(MeetingExpertActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a result other than RESULT_OK, leaves the list unchanged.
		if(requestCode==255 && resultCode==RESULT_OK){
			loadData();
		}
	}
	
	/**
	 * Posts the meeting and expert ids. Code 100 reloads the list, and any other code shows the
	 * server's msg text in an error dialog.
	 */
	private void addMeetingExpert(String meetingId,String expertId) {
		Map<String,String> params = new HashMap<>();
		params.put("meetingId", meetingId);
		params.put("expertId",expertId);
		String url = NetInterface.addMeetingExpert;
		final SVProgressHUD progressHUD = new SVProgressHUD(this);
		progressHUD.showWithStatus("请求中...");
		OkHttp3Utils.getmInstance(this).doPost(url, params, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, JSONObject json) {
				progressHUD.dismissImmediately();
				Map map = JsonUtils.parseJson(json);
				String codeS = map.get("code").toString();
				if("100".equals(codeS)){
					loadData();
				}else{
					String msg = map.get("msg").toString();
					SVProgressHUD mSVProgressHUD=new SVProgressHUD(MeetingExpertActivity.this);
					mSVProgressHUD.showErrorWithStatus(msg);
				}
			}

			@Override
			public void onFailure(int errorCode,
					String msg) {
				progressHUD.dismiss();
				Toast.makeText(MeetingExpertActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
