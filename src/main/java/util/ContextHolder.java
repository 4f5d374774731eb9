/*
 * Static holder for a context registered by init. getContext returns the stored context's
 * application context and throws IllegalArgumentException if init was never called.
 */
package util;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {

    private static final String ERROR_INIT = "Initialize BaseUtils with invoke init()";
    private static WeakReference<Context> mWeakReferenceContext;

    public static Context getContext() {
        if (mWeakReferenceContext == null) {
            throw new IllegalArgumentException(ERROR_INIT);
        }
        return mWeakReferenceContext.get().getApplicationContext();
    }

    public static void init(Context context) {
        mWeakReferenceContext = new WeakReference<>(context);
    }

}
