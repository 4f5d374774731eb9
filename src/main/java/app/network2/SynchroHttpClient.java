/*
 * Sends a blocking JSON POST with the same package, timestamp and MD5 sign headers as HttpClient's
 * post, but never a login token, and returns the response body for status 200 or null otherwise.
 */
package app.network2;

import com.mx.brivotor.CustomApp;

import java.util.HashMap;
import java.util.Map;

import app.util.Md5Utils;

public class SynchroHttpClient {

    public String synchroPost(String address, String jsonString){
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

        // Blocks the calling thread until the request ends.
        return OkHttpUtil.postOkhttpSynchroRequest(address, jsonString, headMap);
    }
}
