/*
 * A password-reset screen: it sends a verification code for the entered number through sendMsg,
 * then submits the number, the encrypted new password and the code to findPwd. verCodeMobile links
 * the two steps, because submitting requires the field to still hold the number the code was sent
 * to. After a successful send, the field second blocks resending during a countdown. A Timer
 * thread decrements second and posts label updates to the main thread through handle, and
 * onDestroy cancels the timer. ButterKnife.bind must run before any listener is set, because the
 * fields are null until then.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valnenix.ui.BaseActivity;
import com.valnenix.utils.JsonUtils;
import com.valnenix.utils.OkHttp3Utils;
import com.valnenix.utils.PwdUtils;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    View btnBack;
    @Bind(R.id.btnOk)
    View btnOk;
    @Bind(R.id.tvGetCode)
    TextView tvGetCode;
    @Bind(R.id.etMobile)
    EditText etMobile;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.etRePwd)
    EditText etRePwd;
    @Bind(R.id.etCode)
    EditText etCode;

    /**
     * Seconds left before another code may be requested, where 0 means allowed. It is written on
     * the Timer thread and read on the UI thread, hence volatile.
     */
    volatile int second = 0;
    /**
     * Created with no Looper argument while the activity is constructed, so runnables posted from
     * the Timer thread run on that same thread's looper.
     */
    Handler handle = new Handler();
    /**
     * The trimmed number of the last successful send. It is empty before any send, so submitting
     * with a filled number fails the match check.
     */
    String verCodeMobile = "";
    /**
     * Created by startTimer, and cancelled when the countdown reaches zero or in onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order; the first failing check shows its message and nothing
                // is sent.
                if ("".equals(etMobile.getText().toString())) {
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("填写手机号");
                }else if(!etMobile.getText().toString().trim().equals(verCodeMobile)){
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("填写手机号或邮箱与验证码的不一致");
                }
                else if ("".equals(etCode.getText().toString().trim())) { // the server checks the code
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("请输入验证码");
                } else if ("".equals(etPwd.getText().toString())) {
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("请输入密码");
                } else if ("".equals(etRePwd.getText().toString())) {
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("请再次输入密码");
                } else if (!etPwd.getText().toString().equals(etRePwd.getText().toString())) {
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("两次输入的密码不一致");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", etMobile.getText().toString().trim());
                    // Only the trimmed password is sent, after passing through PwdUtils.encrypt.
                    map.put("pwd", PwdUtils.encrypt(etPwd.getText().toString().trim()));
                    map.put("vercode", etCode.getText().toString().trim());

                    final SVProgressHUD progressHUD = new SVProgressHUD(FindPwdActivity.this);
                    progressHUD.showWithStatus("请求中...");
                    OkHttp3Utils.getmInstance(FindPwdActivity.this).doPost(NetInterface.findPwd, map, new OkHttp3Utils.NetCallback() {
                        @Override
                        public void onSuccess(int what, JSONObject response) {
                            progressHUD.dismissImmediately();
                            Map mapBody = JsonUtils.parseJson(response);
                            String code = mapBody.get("code").toString();
                            // On success, the message is shown and finish is posted 2000 ms later,
                            // so the message appears before the screen closes. Any other code
                            // shows the server's "msg" text.
                            if ("100".equals(code)) {
                                new SVProgressHUD(FindPwdActivity.this).showSuccessWithStatus("修改成功");
                                handle.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                String msg = mapBody.get("msg").toString();
                                new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus(msg);
                            }
                        }

                        @Override
                        public void onFailure(int what, String error) {
                            progressHUD.dismiss();
                            Toast.makeText(FindPwdActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etMobile.getText().toString().trim().length() == 0) {
                    new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus("请输入手机号或邮箱");
                } else if (second == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", etMobile.getText().toString().trim());

                    final SVProgressHUD progressHUD = new SVProgressHUD(FindPwdActivity.this);
                    progressHUD.showWithStatus("请求中...");
                    OkHttp3Utils.getmInstance(FindPwdActivity.this).doPost(NetInterface.sendMsg, map, new OkHttp3Utils.NetCallback() {

                        @Override
                        public void onSuccess(int what, JSONObject response) {
                            progressHUD.dismissImmediately();
                            Map mapBody = JsonUtils.parseJson(response);
                            String code = mapBody.get("code").toString();
                            if ("100".equals(code)) {
                                // Set only after a successful send; it is what the submit check
                                // compares against.
                                verCodeMobile = etMobile.getText().toString().trim();
                                startTimer();
                            } else {
                                String msg = mapBody.get("msg").toString();
                                new SVProgressHUD(FindPwdActivity.this).showErrorWithStatus(msg);
                            }
                        }

                        @Override
                        public void onFailure(int what, String error) {
                            progressHUD.dismiss();
                            Toast.makeText(FindPwdActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    public void startTimer() {

        // Set before the timer starts, so the resend guard is already closed when this returns.
        second = 60;
        tvGetCode.setText(second + "秒");

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so views are only changed through handle.post.
                second--;
                if (second <= 0) {
                    // Stops further runs once the countdown has finished.
                    timer.cancel();
                    handle.post(new Runnable() {
                        public void run() {
                            tvGetCode.setText("获取验证码");
                        }
                    });
                } else {
                    handle.post(new Runnable() {
                        public void run() {
                            // The posted runnable reads second when it executes, not when it is
                            // posted.
                            tvGetCode.setText(second + "秒");
                        }
                    });
                }
            }
        };
        // Runs at once, then every 1000 ms. The first run takes second to 59, and about 59 seconds
        // later it reaches 0 and the label resets.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Without this, the Timer thread would keep posting label updates after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
