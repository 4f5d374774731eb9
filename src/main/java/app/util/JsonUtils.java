/*
 * Converts JSON text to objects with a default Gson and objects to pretty-printed JSON, building a
 * new Gson for every call.
 */
package app.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    //json转为对象
    public static <T> T fromToJson(String strJson, Type type) {
        Gson gsonParser = new Gson();
        return gsonParser.fromJson(strJson, type);
    }
    //对象转为json
    public static String toJsonStr(Object obj) {
        GsonBuilder build = new GsonBuilder();
        build.setPrettyPrinting();
        return build.create().toJson(obj);
    }
}
