package app.util;

import java.lang.reflect.Type;

import ya.d_2;
import ya.e_2;

public class JsonUtils {
    //json转为对象
    public static <T> T fromToJson(String strJson, Type type) {
        T t = null;

        // Nothing is caught here, so exceptions from parsing or serializing reach the caller.
        d_2 gsonParser = new d_2();
        t = gsonParser.fromJson(strJson, type);

        return t;
    }
    //对象转为json
    public static String toJsonStr(Object obj) {
        String strJson = null;

        e_2 build = new e_2();
        build.setPrettyPrinting();
        strJson = build.create().toJson(obj);


        return strJson;
    }
}
