/*
 * Login screen that checks the mobile/email and password fields and posts them to the login
 * endpoint. On a success code it fills the shared Data singleton with the user id and the
 * reference lists, then opens MainActivity. A remember-password toggle is kept as the string "0"
 * or "1" under the preference key rempwd. When it is "1", onCreate restores the stored login name
 * and stored password hash into the fields, and each successful login overwrites them. The click
 * handler compares the typed password with that stored hash to decide whether to hash it again.
 */
package com.dorrenix.salemgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.valnenix.utils.PwdUtils;
import com.valnenix.utils.SharedPreferencesUtils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.app.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.etMobile)
    EditText etMobile;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.btnLogin)
    View btnLogin;
    @Bind(R.id.tvFindPwd)
    View tvFindPwd;
    @Bind(R.id.ivCheckBox)
    ImageView ivCheckBox;
    @Bind(R.id.layoutRemPwd)
    View layoutRemPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The flag is stored as a string and parsed here. This class only ever writes "0" or "1",
        // and "0" is the default when the key is absent.
        int iRemPwd = Integer.parseInt(SharedPreferencesUtils.getString(this, "rempwd", "0"));
        if(iRemPwd==1){
            ivCheckBox.setImageResource(R.drawable.check_on);
            //已勾选 读取缓存
            String mobile = SharedPreferencesUtils.getString(this, "loginName", "");
            // With remember on, the password field receives the stored hash rather than a typed
            // password, and the login handler depends on this to avoid hashing it twice.
            String pwd = SharedPreferencesUtils.getString(this, "pwd", "");
            etMobile.setText(mobile);
            etPwd.setText(pwd);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile =  etMobile.getText().toString();
                final String pwd =  etPwd.getText().toString();
                // Both blank checks return before any request is made. A value made only of spaces
                // is not empty and passes.
                if ("".equals(mobile) ){
                    new SVProgressHUD(LoginActivity.this).showErrorWithStatus("请输入手机号或邮箱");
                    return;
                }
                if ("".equals(pwd) ){
                    new SVProgressHUD(LoginActivity.this).showErrorWithStatus("请输入密码");
                    return;
                }

                // a remembered password is kept as its hash, which is sent as it is
                final String pwdHash = pwd.equals(SharedPreferencesUtils.getString(LoginActivity.this, "pwd", "")) ? pwd : PwdUtils.encrypt(pwd);
                // Example: with remember on and the field left as restored, pwd equals the stored
                // hash and is sent unchanged. A newly typed or edited password is passed through
                // PwdUtils.encrypt first.
                Map<String, String> map = new HashMap<String, String>();
                map.put("loginName", mobile);
                map.put("pwd", pwdHash);
                // Kept final so the network callback can dismiss this same HUD.
                final SVProgressHUD progressHUD = new SVProgressHUD(LoginActivity.this);
                progressHUD.showWithStatus("登录中...");
                OkHttp3Utils.getmInstance(LoginActivity.this)
                        .doPost(NetInterface.loginUrl, map, new OkHttp3Utils.NetCallback() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                // Dismissed before parsing, so the HUD is gone on both the success
                                // branch and the error branch.
                                progressHUD.dismissImmediately();
                                Map map = JsonUtils.parseJson(content);
                                String strCode = map.get("code").toString();
                                // Only code "100" counts as success; any other code shows the
                                // server's msg field as an error status.
                                if ("100".equals(strCode)) {
                                    // These values stay in the Data singleton for later screens.
                                    // Each list is taken as returned by JsonUtils.parseJson.
                                    Data.getInstance().userId = map.get("userId").toString();
                                    Data.getInstance().listProduct= (List)map.get("listProduct");
                                    Data.getInstance().listAttr= (List)map.get("listAttr");
                                    Data.getInstance().listKeywords= (List)map.get("listKeywords");
                                    Data.getInstance().listActiveType= (List)map.get("listActiveType");
                                    Data.getInstance().listDepartment= (List)map.get("listDepartment");
                                    Data.getInstance().listLiterature= (List)map.get("listLiterature");

                                    // The flag is re-read inside the callback rather than at click
                                    // time, so a toggle made while the request runs still decides
                                    // whether credentials are saved.
                                    int iRemPwd = Integer.parseInt(SharedPreferencesUtils.getString(LoginActivity.this, "rempwd", "0"));
                                    int hasChangePwd = Integer.parseInt(map.get("hasChangePwd").toString());
                                    if(iRemPwd==1){
                                        SharedPreferencesUtils.put(LoginActivity.this, "loginName", mobile);
                                        // Saves the hash, never the typed text, so the next
                                        // prefill goes down the no-rehash path above.
                                        SharedPreferencesUtils.put(LoginActivity.this, "pwd", pwdHash);
                                    }

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // hasChangePwd is parsed to an int and passed to MainActivity
                                    // as an int extra.
                                    intent.putExtra("hasChangePwd", hasChangePwd);
                                    startActivity(intent);
                                    // Finishing removes the login screen, so back from
                                    // MainActivity does not return here.
                                    finish();
                                } else {
                                    String msg = map.get("msg").toString();
                                    new SVProgressHUD(LoginActivity.this).showErrorWithStatus(msg);
                                }
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                                // On a transport failure the HUD closes and the message supplied
                                // by OkHttp3Utils is shown as a short toast.
                                progressHUD.dismiss();
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        tvFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is not finished here, so back from FindPwdActivity returns to
                // it.
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                startActivity(intent);
            }
        });

        layoutRemPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag between "0" and "1" and swaps the checkbox image to match.
                // Turning it off does not delete the saved loginName or pwd. They are simply not
                // restored, because onCreate only reads them when the flag is 1.
                int iRemPwd = Integer.parseInt(SharedPreferencesUtils.getString(LoginActivity.this, "rempwd", "0"));
                if(iRemPwd==0){
                    ivCheckBox.setImageResource(R.drawable.check_on);
                    SharedPreferencesUtils.put(LoginActivity.this, "rempwd", "1");
                } else {
                    ivCheckBox.setImageResource(R.drawable.check);
                    SharedPreferencesUtils.put(LoginActivity.this, "rempwd", "0");
                }
            }
        });

    }



}
