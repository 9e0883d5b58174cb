/*
 * Measures and empties the app's cache directory at FileService.CACHE_DIR. getCacheSize adds up
 * file lengths recursively and reports whole megabytes. deleteCache walks the same tree
 * depth-first, deleting files before their directories and keeping any file whose name ends in
 * ".nomedia".
 */
package com.selbetix.piaou.utils;

import com.selbetix.piaou.storage.file.FileService;

import java.io.File;

public class DataCleanManager {

    /**
     * 获取缓存大小（MB）
     */
    public static long getCacheSize() throws Exception{
        long size = getFolderSize(new File(FileService.CACHE_DIR));
        L.d("real size"+size);
        // Integer division truncates, so 1,572,864 bytes (1.5 MB) reports 1 and anything under
        // 1,048,576 bytes reports 0.
        return size/(1024*1024);
    }

    public static void deleteCache(){
        recursionDeleteFile(new File(FileService.CACHE_DIR));
    }

    /**
     * 递归删除文件
     * @param file
     */
    public static void recursionDeleteFile(File file){
        if(file==null || !file.exists())return;

        // 如果是一个文件，直接删除
        if (file.isFile()) {
            // 不删除 .nomedia 文件。
            if (file.getName().endsWith(".nomedia"))return;
            L.e("recursionDeleteFile："+file.getAbsolutePath());
            L.e(file.delete()+"");
            return ;
        }

        // 如果是一个目录，就递归调用
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // File.listFiles returns null when the path cannot be listed. An empty or unlistable
            // directory is deleted at once.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return ;
            }
            for (File childf :childFile) {
                recursionDeleteFile(childf);
            }
            // Runs only after the children have been removed, because File.delete fails on a
            // directory that still has entries.
            file.delete();
        }
    }

    /**
     * 递归求取目录大小
     *
     * @param file
     * @return
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            if(file==null || !file.exists())return size;
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }


}
