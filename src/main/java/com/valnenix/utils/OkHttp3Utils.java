package com.valnenix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to the backend and hands the JSON reply back on the main thread.
 */
public class OkHttp3Utils {

    private static OkHttp3Utils mInstance = null;

    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttp3Utils getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkHttp3Utils();
        }
        return mInstance;
    }

    /**
     * Sends params as a form POST. onSuccess gets the HTTP code and the parsed body; a network
     * error, an HTTP error code or a body that is not a JSON object goes to onFailure with a
     * message. Both run on the main thread.
     */
    public void doPost(String url, Map<String, String> params, final NetCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, -1, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                if (!response.isSuccessful()) {
                    response.close();
                    postFailure(callback, code, "服务器错误：" + code);
                    return;
                }
                try {
                    final JSONObject content = new JSONObject(response.body().string());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(code, content);
                        }
                    });
                } catch (IOException | JSONException e) {
                    postFailure(callback, code, "数据解析失败：" + e.getMessage());
                }
            }
        });
    }

    private void postFailure(final NetCallback callback, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }

    public interface NetCallback {
        void onSuccess(int code, JSONObject content);

        void onFailure(int code, String msg);
    }
}
