/*
 * Static OkHttp helpers that build and send requests: an asynchronous GET with headers and query
 * parameters, an asynchronous JSON POST, and a blocking JSON POST. Each call builds its own
 * OkHttpClient. The asynchronous helpers set connect, write and read timeouts from the caller's
 * value in seconds and pass the caller's OkHttp callback straight to enqueue, so results arrive on
 * OkHttp's worker threads.
 */
package app.network2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    //建立请求类型常量
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String repose = new String();


    //get request请求
    public static void getOkhttpRequest(String address, Map<String, String> headerParamsMap, Map<String, String> getParamsMap, int timeOut, okhttp3.Callback call){
        Request.Builder singleBuilder = new Request.Builder();
        if (headerParamsMap != null && !headerParamsMap.isEmpty()){
            for (Map.Entry<String,String> entry : headerParamsMap.entrySet()){
                singleBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The query is built as the address, then "?", then key=value& for each entry, with values
        // appended as given. E.g. "u" with {a=1} gives "u?a=1&", and the trailing character is cut
        // later to give "u?a=1". With no parameters, "u?" becomes just "u".
        StringBuilder stringBuilder = new StringBuilder(address);
        stringBuilder.append("?");
        if (getParamsMap != null && !getParamsMap.isEmpty()){
            for (Map.Entry<String,String> entry : getParamsMap.entrySet()){
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("&");
            }
        }

        OkHttpClient.Builder singleTimeoutClientBuilder = new OkHttpClient.Builder();
        // Zero or a negative value selects a 10-second default for all three timeouts.
        if(timeOut > 0){
            long to = (long)timeOut;
            singleTimeoutClientBuilder.connectTimeout(to, TimeUnit.SECONDS);//设置连接超时时间
            singleTimeoutClientBuilder.writeTimeout(to, TimeUnit.SECONDS);//设置写的超时时间
            singleTimeoutClientBuilder.readTimeout(to, TimeUnit.SECONDS);   //设置读取超时时间
        }else{
            singleTimeoutClientBuilder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
            singleTimeoutClientBuilder.writeTimeout(10, TimeUnit.SECONDS);//设置写的超时时间
            singleTimeoutClientBuilder.readTimeout(10, TimeUnit.SECONDS);   //设置读取超时时间
        }
        //创建一个OkHttpClient对象
        OkHttpClient tomeOutClient = singleTimeoutClientBuilder.build();

        // 去掉末尾多余的 "?" 或 "&"
        String newUrl = stringBuilder.substring(0, stringBuilder.length()-1);
        singleBuilder.url(newUrl);
        Request request = singleBuilder.build();
        Call tcall = tomeOutClient.newCall(request);
        // enqueue returns at once; the caller's callback later receives the response or failure.
        tcall.enqueue(call);
    }

    //post request请求
    public static void postOkhttpRequest(String address, String bodyString, Map<String, String> headerParamsMap, int timeOut, okhttp3.Callback call){
        // A null body is sent as an empty string, still typed as JSON.
        bodyString = bodyString == null ? "" : bodyString;
        RequestBody requestBodyPost = RequestBody.create(JSON, bodyString);
        OkHttpClient.Builder singleTimeoutClientBuilder = new OkHttpClient.Builder();
        // Same timeout rule as GET, but the default is 15 seconds.
        if(timeOut > 0){
            long to = (long)timeOut;
            singleTimeoutClientBuilder.connectTimeout(to, TimeUnit.SECONDS);//设置连接超时时间
            singleTimeoutClientBuilder.writeTimeout(to, TimeUnit.SECONDS);//设置写的超时时间
            singleTimeoutClientBuilder.readTimeout(to, TimeUnit.SECONDS);   //设置读取超时时间
        }else{
            singleTimeoutClientBuilder.connectTimeout(15, TimeUnit.SECONDS);//设置连接超时时间
            singleTimeoutClientBuilder.writeTimeout(15, TimeUnit.SECONDS);//设置写的超时时间
            singleTimeoutClientBuilder.readTimeout(15, TimeUnit.SECONDS);   //设置读取超时时间
        }
        //创建一个OkHttpClient对象
        OkHttpClient tomeOutClient = singleTimeoutClientBuilder.build();


        //创建一个request对象
        Request.Builder singleBuilder = new Request.Builder();
        if (headerParamsMap != null && !headerParamsMap.isEmpty()){
            for (Map.Entry<String,String> entry : headerParamsMap.entrySet()){
                singleBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = singleBuilder.url(address).post(requestBodyPost).build();

        Call tcall = tomeOutClient.newCall(request);
        tcall.enqueue(call);
    }

    //post request请求
    public static String postOkhttpSynchroRequest(String address, String bodyString, Map<String, String> headerParamsMap){
        // Blocks until the response arrives, so it must run off Android's main thread; it uses
        // OkHttp's default timeouts and returns the body only for status 200.
        bodyString = bodyString == null ? "" : bodyString;
        RequestBody requestBodyPost = RequestBody.create(JSON, bodyString);
        OkHttpClient client = new OkHttpClient();

        Request.Builder singleBuilder = new Request.Builder();
        if (headerParamsMap != null && !headerParamsMap.isEmpty()){
            for (Map.Entry<String,String> entry : headerParamsMap.entrySet()){
                singleBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = singleBuilder.url(address).post(requestBodyPost).build();//创建request的请求

        try {
            Response response = client.newCall(request).execute();//创建response对象
            // Any other status closes the response and returns null; a thrown exception, including
            // a failed connection, is printed and also yields null, so callers cannot tell these
            // cases apart.
            if (response.code() == 200){
                return response.body().string();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
