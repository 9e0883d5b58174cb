/*
 * Reply whose data is an int array returned after deleting evaluations.
 */
package com.selbetix.piaou.net.result;

public class DeleteEvalResult extends Result {

    public int[] data;
}
