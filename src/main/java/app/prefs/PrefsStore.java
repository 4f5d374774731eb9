/*
 * Keeps booleans, ints, strings and whole serializable objects in an encrypted preference store
 * behind static helpers. Objects are Java-serialized, Base64-encoded to text and stored as
 * strings, and reading reverses both steps. Every write opens an editor and commits synchronously.
 * The single store is built once when the class loads, so the application instance must already
 * exist before the first call.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import com.mx.brivotor.CustomApp;
import com.securepreferences.SecurePreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存储类
 * @desc 使用此类 存取信息
 */
public class PrefsStore {
    private static SecurePreferences securePrefs;

    static {
        securePrefs = new SecurePreferences(CustomApp.getInstance(), "", "qy_pref");
        SecurePreferences.setLoggingEnabled(true);
    }

    /**
     * Returns null if writing the object fails, for example when its graph holds a
     * non-Serializable member, and putSerObject then stores that null under the key.
     */
    private static String serializeToBase64(Object object) {
        ByteArrayOutputStream byt = new ByteArrayOutputStream();

        try {
            ObjectOutputStream obs = new ObjectOutputStream(byt);
            obs.writeObject(object);
            String encoded = new String(Base64.encode(byt.toByteArray(), Base64.DEFAULT));
            obs.close();
            return encoded;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object deserializeFromBase64(String objectString) {
        // A string that is not valid Base64 makes decode throw IllegalArgumentException, which is
        // outside the try and reaches the caller.
        byte[] decodedBytes = Base64.decode(objectString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byt = new ByteArrayInputStream(decodedBytes);

        try {
            ObjectInputStream obs = new ObjectInputStream(byt);
            Object object = obs.readObject();
            obs.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean getBoolean(String key, boolean val) {
        return securePrefs.getBoolean(key, val);
    }

    /**
     * An absent key reads as 0.
     */
    public static int getInt(String key) {
        return securePrefs.getInt(key, 0);
    }

    public static Object getSerObject(String key) {
        // Null means the key is absent or its stored text could not be turned back into an object,
        // and callers cannot tell these apart; the caller casts the result.
        String out = securePrefs.getString(key, null);
        if (out != null) {
            return deserializeFromBase64(out);
        }
        return null;
    }

    public static String getString(String key) {
        return securePrefs.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning, and its success flag is ignored.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putInt(key, value );
        editor.commit();
    }
    public static void putSerObject(String key, Object saveObject) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putString(key, serializeToBase64(saveObject));
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Same read as getInt(key) but with a caller-chosen default.
     */
    public static int getInt(String key,int default_value) {
        return securePrefs.getInt(key, default_value);
    }

    public static String getString(String key,String default_value) {
        return securePrefs.getString(key,default_value);
    }
}
