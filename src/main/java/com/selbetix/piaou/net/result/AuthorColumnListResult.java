/*
 * Turns an author page reply into an AuthorInfo and a list of Feed items. Both builders check the
 * result flag inherited from Result and give null or an empty list when it is false.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.AuthorInfo;
import com.selbetix.piaou.bean.Feed;

import java.util.ArrayList;
import java.util.List;

public class AuthorColumnListResult extends Result {

  public Data data;

  public AuthorInfo buildAuthorInfo() {
    if (result && data != null && data.author != null) {
      return data.author.buildAuthorInfo();
    }

    return null;
  }

  public List<Feed> buildFeeds() {
    if (result && data != null && data.columns != null) {
      List<Feed> feeds = new ArrayList<>();
      try {
        // An exception stops the loop but keeps the feeds built so far, so a bad entry shortens
        // the list instead of failing the call; null feeds are skipped.
        for (MomentResult momentResult : data.columns) {
          Feed feed = momentResult.buildFeed(true);
          if (feed != null) {
            feeds.add(feed);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return feeds;
    }

    return new ArrayList<>();
  }

  public static class Data {
    public AuthorInfoResult author;
    public List<MomentResult> columns;
  }
}
