/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance, keeping
 * the previous handler. On a crash it shows a toast from a new looper thread, gathers the app
 * version and Build fields into infos, writes them with the stack trace to a timestamped log under
 * the app's external log directory, waits, and kills the process. init must run first, since every
 * step reads the context it stores.
 */
package crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.mx.brivotor.CustomApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util.DateUtils;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static String TAG = "qyCrash";
public static final String CRASH_DIR = "/crash/";
    private static CrashHandler instance = new CrashHandler();
    
    private Context context;
    
    /**
     * Filled by collectDeviceInfo and read by saveCrashReport; never cleared, so a second crash
     * overwrites the same keys.
     */
    private Map<String, String> infos = new HashMap<String, String>();

    
    private CrashHandler() {
    }
    
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    
    
    /**
     * Must run before any crash: it stores the context that the toast, package lookup and log
     * directory all read, and saves the prior default handler before replacing it.
     */
    public void init( CustomApp customApp) {
		context = customApp;
                
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
     
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	
        // handleException returns false only for a null throwable, so the saved handler is called
        // only then; any real exception takes the kill branch, even if saving the report failed.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //Sleep一会后结束程序;
            android.os.SystemClock.sleep(3000);
            android.os.Process.killProcess(android.os.Process.myPid());
          /**
            * 在Java 中通过Java 的Runtime 类调用exit 来实现它，此方法需要一个int 参数。
             * 这个参数有什么用呢？这与我们传统的main(String[]args)方法的返回值理解起来是一样的。
             * 返回0 代表程序正常退出，返回非0 的数字代表程序非正常退出。常用返回为1 。
             */
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            new Thread() {
                @Override
				public void run() {
					// Toast needs a Looper on its thread, so this thread prepares one and then
					// loops; loop() blocks, keeping the thread alive until the process is killed.
					Looper.prepare();
					Toast.makeText(CrashHandler.getContext(CrashHandler.this), "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
            // Device info must be gathered first because saveCrashReport writes whatever infos
            // holds at that moment.
            collectDeviceInfo();
            saveCrashReport(ex);
            SystemClock.sleep(3000);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return true;
    }
    
    private void collectDeviceInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Each Build field is read with get(null) as a static field; a failure on one field, such
        // as a null value, is logged and the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field: fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }
    
    private String saveCrashReport(Throwable ex) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date());
            sb.append("\r\n" + date + "\n");
            for (Map.Entry<String, String> entry: infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
            
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();
            sb.append(writer.toString());
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
            sb.append("an error occured while writing file...\r\n");
        }
       return writeLogFile(sb.toString());
        
    }
    
    private String writeLogFile(String content)throws Exception{
    	// The stream below opens in append mode, so a second report with the same name is added to
    	// the end of the existing file.
    	String fileName = "crash-"+DateUtils.getCurrentTime()+".log";
		String dirPath = getCrashDir();
		
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = dirPath + fileName;
		File logFile = new File(filePath);
		if (!logFile.exists()) {
			logFile.createNewFile();
		}

		FileOutputStream fos = new FileOutputStream(logFile, true);
		try {
			fos.write(content.getBytes());
			fos.flush();
		} finally {
			fos.close();
		}
		return filePath;
    }
    
    private String getCrashDir() {
		// CRASH_DIR supplies the trailing separator that writeLogFile relies on when it joins
		// directory and file name.
		return context.getExternalFilesDir("log")+CRASH_DIR;
	} 
	
	public static Context getContext(CrashHandler handler) {
        return handler.context;
    }
    
    public static CrashHandler getInstance() {
        return instance;
    }


}
