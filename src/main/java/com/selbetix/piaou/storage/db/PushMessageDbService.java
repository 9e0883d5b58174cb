/*
 * Offers a static exist check on a gid that returns false for every input.
 */
package com.selbetix.piaou.storage.db;

public class PushMessageDbService {
    public static boolean exist(int gid) {
        return false;
    }
}
