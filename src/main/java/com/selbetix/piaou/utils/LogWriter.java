/*
 * Appends timestamped text lines to a log file named for the current day under external storage,
 * through a lazily created single instance. The constructor builds the file name, creates the file
 * and its folders if they are absent, and calls open to set up a buffered append writer. Each
 * print call then writes and flushes one line. The other helpers list, sort, prune, zip and
 * size-format files in the log folder, and getAllFileSortByModifyTime supplies the file list that
 * getTodayBefore reads.
 */
package com.selbetix.piaou.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 保存日志到文件
 */
public class LogWriter {

    private String path;
    private String TAG = LogWriter.class.getSimpleName();
    /**
     * Set only by open. print treats a null value as the sign that no writer was opened.
     */
    private SimpleDateFormat df;
    private Writer mWriter;
    private String mPath;

    private static LogWriter mInstance;


    private LogWriter() {

        // Log folder on external storage. Files are named log_, plus the day from DateUtil, plus
        // .txt.
        path = Environment.getExternalStorageDirectory() + File.separator + "PiaoyououLog" + File.separator;
        try {
            long today = System.currentTimeMillis();
            String fileName =  path  + "log_" +
                    DateUtil.getDateToYYYYMMdd(today) + ".txt";
            File file = new File(fileName);
            // Folders and the file are created only when the file is missing, so a second start on
            // the same day appends to the existing file.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            mPath = file.getAbsolutePath();

            // If any earlier step throws, the error is logged and open is never reached. df then
            // stays null, so print does nothing.
            open();

        } catch (IOException e) {
            android.util.Log.d(TAG,"e = "+e);
        }catch (Exception ignored){
            android.util.Log.d(TAG,"ignored = "+ignored);
        }
    }


    public static LogWriter getInstance() {
        // Created on the first call only; later calls return the same writer.
        if (mInstance == null) {
            mInstance = new LogWriter();
        }
        return mInstance;
    }


    public void open() throws IOException {
        // FileWriter in append mode keeps earlier lines. The 2048-character buffer is flushed by
        // print after every line, and each line starts with a timestamp in the pattern [yy-MM-dd
        // HH:mm:ss]: .
        mWriter = new BufferedWriter(new FileWriter(mPath, true), 2048);
        df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
    }

    /**
     * 关闭文件
     *
     * @throws IOException
     */
    public void close() throws IOException {
        mWriter.close();
    }

    public void print(String msg) {
        try {
            if(df==null){
                return;
            }
            mWriter.write(df.format(new Date()));
            mWriter.write(msg);
            mWriter.write("\n");
            // Flushing each line puts it in the file at once, at the cost of one write per call.
            // On an IOException the trace is printed and the line is lost.
            mWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void print(Class cls, String msg) {
        try {
            if(df==null){
                return;
            }
            mWriter.write(df.format(new Date()));
            // Same as print, with the class's simple name and a space placed between the timestamp
            // and the message.
            mWriter.write(cls.getSimpleName() + " ");
            mWriter.write(msg);
            mWriter.write("\n");
            mWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void delFile(List<File> fileList){
        List<File> delFileList = new ArrayList<>();
        for (int index = 0; index < fileList.size(); index++) {
            // Indices 0 to 6 are kept and every later file is deleted, so at most seven remain.
            // With a list sorted by name in descending order, the kept files are the seven names
            // that sort highest.
            if (index > 6){
                delFileList.add(fileList.get(index));
            }
        }

        for (int f = 0; f < delFileList.size(); f++) {
            File file = delFileList.get(f);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    public String getTodayBefore(){
        String afterDate = "";
        // getAllFile always returns a list, which is empty when the folder is missing, so only the
        // size check below decides the result.
        List<File> files = getAllFileSortByModifyTime(path);
        if (files == null){
            return "";
        }
        // Index 0 is the highest-sorting name, so index 1 is the next one down. The eight
        // characters after log_ are split 4-2-2, so log_12345678.txt gives 1234-56-78. Fewer than
        // two files give an empty string.
        if (files.size() > 1){
            String name = files.get(1).getName();
            name = name.replaceAll("log_","");
            afterDate = name.substring(0,4) + "-" + name.substring(4,6) + "-" + name.substring(6,8);
        }
        return afterDate;
    }

    /**
     * 压缩文件和文件夹代码
     */
    private void toZipFiles(String inputFileName,String zipFileName,ZipOutputStream out)throws Exception{
        if (out == null){
            return;
        }
        // The file read is inputFileName + zipFileName, while the entry is named by zipFileName
        // alone, so inputFileName must end with a separator.
        File f = new File(inputFileName+zipFileName);
        if(f.isFile()){
            ZipEntry zipEntry =  new ZipEntry(zipFileName);
            FileInputStream inputStream = new FileInputStream(f);
            try {
                out.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];

                // Copies the file in 4 KB chunks. The input stream is closed in finally even if
                // writing fails.
                while((len=inputStream.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
            } finally {
                closeQuietly(inputStream);
            }
        }else{
            // An empty directory still gets an entry ending with a separator, so it appears in the
            // archive. Each child is zipped by recursion, with the directory appended to the base
            // path.
            String fl[] = f.list();
            // 创建空的文件夹
            if(fl.length<=0){
                out.putNextEntry(new ZipEntry(zipFileName+File.separator));
                out.closeEntry();
            }
            for (int i = 0; i < fl.length; i++) {
                toZipFiles(inputFileName+zipFileName+"/", fl[i], out);
            }
        }
    }

    /**
     * 字节转成M或者kb
     */
    private String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Sizes are divided to two decimals, rounded away from zero, and shown in MB only above 1
        // MB. For example, 1536000 bytes gives 1.4648, rounded up to 1.47MB. By contrast, 2048
        // bytes gives 0.01 MB, which is not above 1, so 2.0KB is returned.
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * 压缩数据
     */
    private byte[] compressForZip(byte[] data) {
        byte[] input = null;
        // Null or empty input returns null without building an archive.
        if(data != null && data.length > 0) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole input becomes a single zip entry named 0.
                ZipOutputStream zos = new ZipOutputStream(bos);
                ZipEntry entry = new ZipEntry("0");
                zos.putNextEntry(entry);
                zos.write(data);
                zos.closeEntry();
                zos.close();
                // The bytes are taken only after zos.close, which writes the archive's central
                // directory. An IOException before this point leaves input null, so null is
                // returned.
                input = bos.toByteArray();
                bos.flush();
                bos.close();
            } catch ( UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return input;
        }
        return null;
    }

    private List<String> getFilesAllName(String path) {
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory, and that null is
        // passed back. Otherwise the absolute paths of the direct children are returned, without
        // descending into subfolders.
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            s.add(files[i].getAbsolutePath());
        }
        return s;
    }

    /**
     * 获取目录下所有文件(按文件名倒序排序)
     */
    private List<File> getAllFileSortByModifyTime(String path) {
        List<File> list = getAllFile(path,new ArrayList<File>());
        if (list != null && list.size() > 0) {
            // Names are compared as plain strings, so for log_ names whose digit parts have the
            // same length, descending order puts the highest date first.
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    //按文件名称倒序
                    return newFile.getName().compareTo(file.getName());

                }
            });

        }
        return list;
    }

    /**
     * 获取目录下所有文件
     *
     * @param path
     * 路径
     * @param list
     * 结果 list
     * @return list
     */
    private List<File> getAllFile(String path, List<File> list) {
        File folder = new File(path);
        // A path that is not a directory leaves the list unchanged. Files in subfolders are added
        // by recursion, so the result is a flat list of files with no folders.
        if (folder.isDirectory()) {
            File[] subFolders = folder.listFiles();
            for (File subFolder : subFolders) {
                if (subFolder.isDirectory()) {
                    getAllFile(subFolder.getAbsolutePath(), list);
                } else {
                    list.add(subFolder);
                }
            }
        }
        return list;
    }

    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
