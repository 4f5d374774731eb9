/*
 * Copies, moves, deletes and measures files and directories through java.io.File and byte streams.
 * copyGeneralFile sends a regular file to copyFile and a directory to copyDirectory, which
 * recreates the source directory by name inside the target and recurses into it, calling copyFile
 * for files and itself for subdirectories. moveGeneralFile copies first and only then empties the
 * source with deleteFolderFile and removes it with deleteFile, so a failed copy leaves the source
 * untouched. I/O errors are caught and printed, and most failures come back as a false result.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /*
    * 在指定的路径下创建目录
    * */
    public static void createFolder(String targetDirPath) {
        File file = new File(targetDirPath);
        // If the path already exists, even as a regular file, nothing is created; the result of
        // mkdirs is ignored, so a failed creation goes unreported.
        if (!file.exists()) {  //如果文件夹不存在
            file.mkdirs();  //创建文件夹
        }
    }

    /**
     * 复制文件到目标路径
     * @param sourcePath 要被复制的文件路径
     * @param targetDirPath 要复制到的目录路径
     */
    public static boolean copyFile(String sourcePath, String targetDirPath) {
        // Delegates with overwrite enabled, so a same-named file already in the target directory
        // is replaced.
        return copyFile(sourcePath, targetDirPath, true);
    }

    /**
     * 复制一个文件到指定目录
     * @param sourceFilePath    要被复制的文件路径
     * @param targetDirPath     要复制到的目录路径
     * @param overwriteExistFile 是否覆盖
     */
    public static boolean copyFile(String sourceFilePath, String targetDirPath, boolean overwriteExistFile) {
        // 1.判断原文件是否存在:不存在 return false
        File sourceFile = new File(sourceFilePath);
        // Missing paths and directories are rejected here; directories go through copyDirectory
        // instead.
        if (!(sourceFile.exists() && sourceFile.isFile())) {
            return false;
        }
        // 2.获取原文件名
        String sourceFileName = sourceFile.getName();
        // 3.判断目标文件是否存在
        String targetFilePath = targetDirPath + File.separator + sourceFileName;
        // The copy keeps the source name: copying /a/b.txt into /c targets /c/b.txt.
        File targetFile = new File(targetFilePath);
        // Without this check, copying a file into its own directory would open it for writing,
        // truncating the source, before it is read.
        if (targetFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) { // 源文件和目标文件的路径不能相同
            return false;
        }
        // With overwrite enabled an existing target simply falls through and is truncated when the
        // output stream opens below.
        if (targetFile.exists()) { // 目标文件已经存在
            if (!overwriteExistFile) { // 不覆盖
                return false;
            }
        }
        // 4.目标目录不存在则创建
        File targetDirFile = new File(targetDirPath);
        if (!targetDirFile.exists()) { // 创建目录和其所有父目录
            // mkdirs also creates missing parents; a false result stops the copy before any stream
            // is opened.
            if (!targetDirFile.mkdirs()) { // 如果创建失败
                return false;
            }
        }
        // Try-with-resources closes both streams even when a read or write throws.
        try (FileInputStream fis = new FileInputStream(sourceFilePath);
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            // Copies in 1024-byte chunks and writes only the len bytes actually read, so the last
            // partial chunk carries no stale bytes; a 2500-byte file goes as 1024, 1024 and 452.
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            fos.flush();

            fis.close();
            fos.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * 复制一个目录下的所有文件(包含子文件夹)到指定的目录下
     * @param sourceFilePath    要被复制的目录路径
     * @param targetDirPath     要复制到的目录路径
     */
    public static boolean copyDirectory(String sourceFilePath, String targetDirPath) {
        // Delegates with overwrite enabled, which merges into an existing target directory.
        return copyDirectory(sourceFilePath, targetDirPath, true);
    }

    /**
     * 复制一个目录下的所有文件(包含子文件夹)到指定的目录下
     * @param sourceFilePath    要被复制的目录路径
     * @param targetDirPath     要复制到的目录路径
     * @param overwriteExistDir 是否覆盖
     */

    public static boolean copyDirectory(String sourceFilePath, String targetDirPath, boolean overwriteExistDir) {
        // 1.判断原文件夹是否存在:不存在 return false
        File sourceFile = new File(sourceFilePath);
        if (!(sourceFile.exists() && sourceFile.isDirectory())) {
            return false;
        }
        // 2.获取原文件夹名
        String sourceDirName = sourceFile.getName();
        // 3.判断目标文件夹是否存在
        String targetDirFullPath = targetDirPath + File.separator + sourceDirName + File.separator;
        File targetFile = new File(targetDirFullPath);
        // File drops the trailing separator, so this compares /b/photos directly with the source's
        // absolute path.
        if (targetFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) { // 源和目标路径不能相同
            return false;
        }
        // With overwrite enabled an existing target directory is reused as is; entries it already
        // holds that the source lacks are kept.
        if (targetFile.exists() && targetFile.isDirectory()) { // 目标文件夹已经存在
            if (!overwriteExistDir) { // 不覆盖
                return false;
            }
        }
        // 4.目标文件夹不存在则创建
        if (!(targetFile.exists() || targetFile.mkdir())) {
            return false;
        }
        File[] files = sourceFile.listFiles();
        // An empty source directory counts as success once its empty copy exists.
        if (files.length == 0) {
            return true;
        }
        // 任意一个子项复制失败即停止
        boolean someoneSuccess = false;
        // The flag holds the latest child's result and the loop stops at the first false, leaving
        // already copied children in place.
        for (File file : files) {
            if (file.isFile()) {
                someoneSuccess = copyFile(file.getAbsolutePath(), targetDirFullPath, overwriteExistDir);
            } else if (file.isDirectory()) {
                // Recursing with targetDirFullPath nests each subdirectory inside the new copy.
                someoneSuccess = copyDirectory(file.getAbsolutePath(), targetDirFullPath, overwriteExistDir);
            }
            if (!someoneSuccess) {
                break;
            }
        }

        return someoneSuccess;
    }


    /**
     * desc  : deleteFolderFile:递归删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path does nothing. Children are always deleted with deleteThisPath true;
        // the flag only decides whether the top path itself goes.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    for (File value : files) {
                        deleteFolderFile(value.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件删除
                        file.delete();
                    } else {// 目录
                        // A directory is removed only when all its children were deleted;
                        // otherwise it stays without any report.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录,删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // Any runtime error during the walk, including one from a null listing, is printed
                // and ends the walk for this path.
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteFile(String tmp) {
        // 文件路径
        File f = new File(tmp);
        // A missing path gives false; for a non-empty directory File.delete itself returns false.
        if (!f.exists()) {
            return false;
        }
        // 如果文件路径所对应的文件或空目录存在，则删除
        return f.delete();
    }

    /**
     * 获取目录下所有文件(包含子文件夹的大小也会被计算)
     */
    public static long getFolderSize(File dir) {
        // Adds file lengths recursively; directory entries contribute nothing of their own. A
        // plain file passed as dir gives 0 because listFiles returns null for it.
        long size = 0;
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getFolderSize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 通过文件路径，获取文件所在的文件夹名
     * <p>
     * /storage/emulated/0/DCIM/Camera/a.jpg 返回Camera
     */
    public static String getParentFolderName(String filePath) {
        // Splits on '/', so "/storage/emulated/0/DCIM/Camera/a.jpg" yields [..., "Camera",
        // "a.jpg"] and index length - 2 is "Camera".
        String[] strArr = filePath.split("/");
        return strArr[strArr.length - 2];
    }

    /**
     * 复制文件夹或文件
     */
    public static boolean copyGeneralFile(String sourceFilePath, String targetDirPath) {
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return false;
        }
        // Anything that exists but is neither a file nor a directory stays false.
        boolean success = false;
        if (sourceFile.isFile()) {
            success = copyFile(sourceFilePath, targetDirPath);
        } else if (sourceFile.isDirectory()) {
            success = copyDirectory(sourceFilePath, targetDirPath);
        }
        return success;
    }

    //移动文件或文件夹
    public static boolean moveGeneralFile(String sourceFilePath, String targetDirPath) {
        // File.delete removes only a file or an empty directory, so a directory's contents are
        // deleted first. If any of them cannot be deleted, the directory stays and false is
        // returned.
        if (copyGeneralFile(sourceFilePath, targetDirPath)) {
            // For a plain file this step does nothing, and deleteFile below removes it; for a
            // directory it empties it first.
            deleteFolderFile(sourceFilePath, false);
            if (deleteFile(sourceFilePath)) {
                return true;
            }
        }

        return false;
    }
}
