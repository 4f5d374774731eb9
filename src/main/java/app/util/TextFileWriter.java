/*
 * Appends a String and a line separator to a file in GBK, creating the file if needed and
 * optionally marking it read-only afterwards. Errors are printed, not thrown, so the caller cannot
 * tell whether the write happened.
 */
package app.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class TextFileWriter {

    /**
     * @param filePath 文件路径
     * @param strContent 写入文件的内容
     * @param isReadOnly 文件是否只读
     */
    public static void writeTxtFileByGBK(String filePath,String strContent ,boolean isReadOnly) {

        BufferedWriter bw = null;
        try {

            File file = new File(filePath);//文件路径(包括文件名称)
            if (!file.exists()) { // 文件不存在，则创建文件
                // Only the file is created; if its parent directory is missing this throws, and
                // the exception is only printed.
                file.createNewFile();
            }

            // The true flag opens in append mode, so each call adds to the end instead of
            // replacing the contents.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true), "GBK"));

            bw.append(strContent);

            bw.newLine();
            bw.flush();
            bw.close();
            if(isReadOnly){
                // Once read-only, later calls fail when opening the stream and write nothing.
                file.setReadOnly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing again after the close in the try block has no effect, and this still
                // closes the writer when an exception skipped that close.
                if(bw != null)
                    bw.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
