/*
 * Reads a whole text file into one String in several ways. The Scanner, BufferedReader and
 * readTxtFileByGBK versions decode as GBK and join lines with no separator, so "a\nb" becomes
 * "ab". readTxtFile turns each raw byte into one char. Failure handling differs: a missing file
 * gives null from the first two, another read error in readTxtByStringBuffer is rethrown
 * unchecked, readTxtFile returns null on any exception, and readTxtFileByGBK returns an empty
 * String.
 */
package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Scanner;

public class TextFileReader {


    /**
     * 读取txt文件的内容
     * @param filePath 想要读取的文件路径
     * @return 返回文件内容
     */
    public static String readTxtByScanner(String filePath) {
        StringBuffer txtContent = new StringBuffer();
        FileInputStream fis = null;
        Scanner sc = null;
        try {
            fis = new FileInputStream(filePath);
            sc = new Scanner(fis, "GBK");
            // hasNext looks for a token, so the loop stops once only whitespace remains, and
            // trailing blank lines are not read.
            while (sc.hasNext()) {
                txtContent.append(sc.nextLine());
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null tells the caller the file could not be opened, as opposed to an empty file,
            // which gives "".
            txtContent = null;
        }finally {
            try {
                if(fis != null)
                    fis.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
            if(sc != null)
                sc.close();
        }
        if(txtContent != null){
            return txtContent.toString();
        }else{
            return null;
        }
    }


    /**
     * 读取txt文件内容
     */
    public static String readTxtByStringBuffer(String filePath) {
        File file = new File(filePath);
        StringBuffer sb = new StringBuffer();
        try {
            String line;
            // The buffer holds 10 * 1024 * 1024 = 10485760 chars, allocated on every call.
            BufferedReader reader = new BufferedReader(new InputStreamReader
                    (new FileInputStream(file), Charset.forName("GBK")), 10*1024*1024);
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sb = null;
        }catch (IOException e) {
            // Read errors other than a missing file escape as an unchecked RuntimeException
            // instead of null.
            throw new RuntimeException(e);
        }


        if(sb != null){
            return sb.toString();
        }else{
            return null;
        }
    }






    /**
     * 读txt文本文件内容
     * @param filePath 文本文件完整绝对路径带文件名
     * @return 返回文本文件的内容
     */
    public static String readTxtFile(String filePath) {
        StringBuffer sb = new StringBuffer();
        File file = new File(filePath); // 读取文件
        try {
            InputStream in = new FileInputStream(file);
            int tempbyte;
            try {
                while ((tempbyte = in.read()) != -1) {
                    // Each byte becomes one char from 0 to 255, so multi-byte text is not decoded;
                    // UTF-8 "é" (0xC3 0xA9) comes back as two chars.
                    sb.append((char) tempbyte);
                }
            } finally {
                in.close();
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param filepath 文件路径
     */
    public static String readTxtFileByGBK(File filepath) {
        String filecontent = "";

        try {

            // A missing path, or a directory, skips reading and returns the empty String set
            // above.
            if (filepath.isFile() && filepath.exists()) // 判断文件是否存在
            {
                InputStreamReader read = new InputStreamReader(new FileInputStream(filepath), "GBK");// 考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String linetxt = null;

                try {
                    while ((linetxt = bufferedReader.readLine()) != null){
                        // Each line is joined with no separator by creating a new String.
                        filecontent += linetxt;
                    }
                } finally {
                    // Closing the InputStreamReader also closes the FileInputStream beneath it.
                    read.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filecontent;
    }
}
