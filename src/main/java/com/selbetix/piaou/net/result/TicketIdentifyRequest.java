/*
 * Mutable holder for an image id with a plain getter and setter. It does not extend Result.
 */
package com.selbetix.piaou.net.result;

public class TicketIdentifyRequest {

  private String imgId;

  public void setImgId(String imgId) {
    this.imgId = imgId;
  }

  public String getImgId() {
    return imgId;
  }
}
