/*
 * Sends signed HTTP requests and returns their results through HttpResponseCallback. post and
 * uploadFile build the same headers: package name, package digest, a millisecond timestamp, an MD5
 * sign over those three, and a token when logged in. They send asynchronously through OkHttp and
 * post the outcome as a Message to a per-call CallbackHandler on the looper of the thread that
 * built the client, so the callbacks run on that thread. get skips both the headers and the
 * handler.
 */
package app.network2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;

import account.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;

import app.util.Md5Utils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    /**
     * A single field shared by every request. Each post or upload replaces it; results are
     * delivered to the callback of the call that produced them.
     */
    private HttpResponseCallback httpResponseCallback;
    /**
     * Built by the no-argument constructor, so it binds to the constructing thread's looper, and
     * that thread must have one; in this class it only supplies that looper to each per-call
     * handler.
     */
    private CallbackHandler customHandler;

    public HttpClient(){
        customHandler = new CallbackHandler();
    }

    /**
     * Sends a GET with no headers or query parameters, with the timeout in seconds (10 when zero
     * or less); onSuccess receives the raw body whatever the status, and both callbacks run on
     * OkHttp's thread rather than the handler's.
     */
    public void get(String address, int timeOut, final HttpResponseCallback callback){
        OkHttpUtil.getOkhttpRequest(address, new HashMap<>(), new HashMap<>(), timeOut, new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //子线程
                //在这里对异常情况进行处理,请求失败或者异常
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                //子线程
                //非ui线程
                String body = response.body().string();
                callback.onSuccess(body);
            }
        });
    }


    public void post(String address, String jsonString, HttpResponseCallback callback){
        post(address, jsonString, 15, callback);
    }

    public void uploadFile(String address, File file, HttpResponseCallback callback){
        // The shared field keeps the latest callback, while the local handler carries this call's
        // own callback, which handleMessage prefers whenever it is non-null.
        httpResponseCallback = callback;
        final CallbackHandler customHandler = new CallbackHandler(this.customHandler.getLooper(), callback);
        // A missing file is still reported through the handler, so onFailure arrives on the looper
        // thread, and no request is sent.
        if (file == null || !file.exists()){
            Message msg = customHandler.obtainMessage();
            msg.obj = CustomApp.getInstance().getResources().getString(R.string.file_not_exist);
            msg.what = 0;
            customHandler.sendMessage(msg);
            return;
        }

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");

        Map<String, String> headMap = new HashMap<>();
        String pkgName = CustomApp.getInstance().getPkgName();
        String pkgMd5 = CustomApp.getInstance().getPkgMd5();
        String ts = "" + System.currentTimeMillis();

        // The sign is the MD5 of the plain concatenation, e.g. name "p", digest "d" and timestamp
        // "1700" hash the string "pd1700", so timeStamp and sign come from the same ts value.
        String sign = Md5Utils.getMD5(pkgName + pkgMd5 + ts);
        headMap.put("pkgName",pkgName);
        headMap.put("pkgMd5", pkgMd5);
        headMap.put("timeStamp", ts);
        headMap.put("sign", sign);
        headMap.put("userAgent","Android");
        // The token header is added only for a logged-in session.
        if (UserSession.getInstance().isLoginedStatus()){
            headMap.put("token", UserSession.getInstance().pickAccessToken());
        }

        // A fresh client with OkHttp's default timeouts; no timeout parameter is applied to
        // uploads.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder mbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MEDIA_TYPE_PNG, file);
        String filename = file.getName();
        mbody.addFormDataPart("userId", ""+UserSession.getInstance().pickUserId())
                .addFormDataPart("file", filename, body);

        Request.Builder singleBuilder = new Request.Builder();
        if (!headMap.isEmpty()){
            Set<Map.Entry<String,String>> set = headMap.entrySet();
            for(Map.Entry<String,String> entry : set){
                singleBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        singleBuilder.url(address).post(mbody.build());
        Request request = singleBuilder.build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = customHandler.obtainMessage();
                msg.obj = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5f02\u5e38";
                msg.what = 0;
                customHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = customHandler.obtainMessage();
                String resultData = response.body().string();
                // Only status 200 counts as success; other codes, 204 included, get the fixed
                // failure text instead of the body, which is still read first.
                if (response.isSuccessful() && response.code() == 200){
                    msg.what = 1;
                    msg.obj = resultData;
                }
                else{
                    msg.what = 0;
                    msg.obj = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5f02\u5e38";
                }
                customHandler.sendMessage(msg);
            }
        });
    }

    public void post(String address, String jsonString, int timeOut, HttpResponseCallback callback){
        httpResponseCallback = callback;
        // Each call gets its own handler on the shared looper, so overlapping posts deliver to
        // their own callbacks rather than to whichever callback was stored last.
        final CallbackHandler customHandler = new CallbackHandler(this.customHandler.getLooper(), callback);

        Map<String, String> headMap = new HashMap<>();
        String pkgName = CustomApp.getInstance().getPkgName();
        String pkgMd5 = CustomApp.getInstance().getPkgMd5();
        String ts = ""+System.currentTimeMillis();

        String sign = Md5Utils.getMD5(pkgName + pkgMd5 + ts);
        headMap.put("pkgName",pkgName);
        headMap.put("pkgMd5", pkgMd5);
        headMap.put("timeStamp", ts);
        headMap.put("sign", sign);
        headMap.put("userAgent","Android");
        if (UserSession.getInstance().isLoginedStatus()){
            headMap.put("token", UserSession.getInstance().pickAccessToken());
        }

        // OkHttpUtil builds a new client with this timeout in seconds, or 15 when it is zero or
        // less.
        OkHttpUtil.postOkhttpRequest(address, jsonString, headMap, timeOut, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = customHandler.obtainMessage();
                msg.obj = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5f02\u5e38";
                msg.what = 0;
                customHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //子线程
                //非ui线程
                Message msg = customHandler.obtainMessage();
                String resultData = response.body().string();
                if (response.isSuccessful() && response.code() == 200){
                    msg.what = 1;
                    msg.obj = resultData;
                }
                else{
                    msg.what = 0;
                    msg.obj = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5f02\u5e38";
                }
                customHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Turns messages into callback calls on its looper's thread: what 1 carries a body for
     * onSuccess, what 0 a message for onFailure, and any other value is ignored.
     */
    public class CallbackHandler extends Handler {
        private HttpResponseCallback callback;

        public CallbackHandler(){
        }

        private CallbackHandler(Looper looper, HttpResponseCallback callback){
            super(looper);
            this.callback = callback;
        }
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what){
                case 1:
                {
                    // A null per-call callback falls back to the last callback stored on the
                    // client.
                    String data = (String) msg.obj;
                    (callback != null ? callback : httpResponseCallback).onSuccess(data);
                    break;
                }
                case 0:
                {
                    String data = (String) msg.obj;
                    (callback != null ? callback : httpResponseCallback).onFailure(data);
                    break;
                }
            }
        }
    }

}
