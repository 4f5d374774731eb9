/*
 * Static logging wrapper that writes error and info messages under one fixed tag, but only while
 * the public debugEnabled flag is true; the flag starts false, so nothing is logged until a caller
 * sets it.
 */
package log;

import android.util.Log;

public class CropLog {
   private static final String TAG = "SimpleCropView";
   public static boolean debugEnabled;

   public static void e(String msg) {
      if(debugEnabled) {
         Log.e("SimpleCropView", msg);
      }
   }

   public static void e(String msg, Throwable tr) {
      if(debugEnabled) {
         Log.e("SimpleCropView", msg, tr);
      }
   }

   public static void i(String msg) {
      if(debugEnabled) {
         Log.i("SimpleCropView", msg);
      }
   }

   public static void i(String msg, Throwable tr) {
      if(debugEnabled) {
         Log.i("SimpleCropView", msg, tr);
      }
   }
}
