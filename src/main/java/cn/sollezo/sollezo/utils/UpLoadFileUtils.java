package cn.sollezo.sollezo.utils;

import android.content.Context;

import java.io.File;

public class UpLoadFileUtils {

    /**
     * The folder of that name in the app's own storage, beside its files folder; "cache" is the
     * app's cache folder. It may not exist yet.
     */
    public static File getDirectory(Context context, String name) {
        return new File(context.getFilesDir().getParentFile(), name);
    }
}
