package app.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    //json转为对象
    public static <T> T fromToJson(String strJson, Type type) {
        T t = null;

        // Nothing is caught here, so exceptions from parsing or serializing reach the caller.
        Gson gsonParser = new Gson();
        t = gsonParser.fromJson(strJson, type);

        return t;
    }
    //对象转为json
    public static String toJsonStr(Object obj) {
        String strJson = null;

        GsonBuilder build = new GsonBuilder();
        build.setPrettyPrinting();
        strJson = build.create().toJson(obj);


        return strJson;
    }
}
