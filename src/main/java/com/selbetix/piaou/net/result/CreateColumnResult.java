/*
 * Reply whose data is the created column, held as a MomentResult.
 */
package com.selbetix.piaou.net.result;

public class CreateColumnResult extends Result {

  public MomentResult data;
}
