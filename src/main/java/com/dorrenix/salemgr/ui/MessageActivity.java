/*
 * Shows the current user's messages and opens one when it is tapped. onCreate binds the views,
 * attaches the adapter over listData, calls showNumVisiable(false) on the main activity's static
 * instance and then calls loadData. loadData posts the user id, and on code 100 it replaces the
 * contents of listData and refreshes the adapter. Tapping a row starts the message detail screen
 * with that row's messageId.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.dorrenix.salemgr.adapter.MessageAdapter;
import com.dorrenix.salemgr.app.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
	
	@Bind(R.id.btnBack)
	View btnBack;

	@Bind(R.id.listView)
	ListView listView;

	private MessageAdapter adapter;
	private List listData = new ArrayList();
	private SVProgressHUD progressHUD = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter = new MessageAdapter(this, listData);
		listView.setAdapter(adapter);
		// This goes through the static mMainActivity reference, so that reference must already be
		// set when this screen is created.
		MainActivity.mMainActivity.showNumVisiable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listData, which is the same list the adapter shows, so each
				// row maps to its own entry. Every entry must carry a messageId.
				Map rowMap = (Map)listData.get(position);
				String messageId = rowMap.get("messageId").toString();
				Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
				intent.putExtra("messageId", messageId);
				startActivity(intent);
			}
		});
		loadData();
	}

	public void loadData() {

		progressHUD = new SVProgressHUD(this);
		progressHUD.showWithStatus("加载中...");

		Map<String,String> params = new HashMap<>();
		params.put("userId", Data.getInstance().userId);
		
		String url = NetInterface.getMessageList;

		OkHttp3Utils.getmInstance(this).doPost(url, params, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, JSONObject json) {
				if(progressHUD!=null){
					progressHUD.dismiss();
				}
				Map map = JsonUtils.parseJson(json);
				String codeS = map.get("code").toString();
				if("100".equals(codeS)){
					// The list is replaced in place because the adapter holds this same list. A
					// reply with any other code keeps the previous rows.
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
				// A failed request dismisses the dialog if one was created and shows the
				// callback's message as a toast.
				Toast.makeText(MessageActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
