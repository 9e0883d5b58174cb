/*
 * Turns the reply's list of saved chat phrases into Pairs of id and words.
 */
package com.selbetix.piaou.net.result;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ChatPhrasesResult extends Result {

  public List<ChatPhrasesResult.Data> data;

  /**
   * Each entry becomes one Pair, in order. A missing list gives an empty ArrayList rather than
   * null.
   */
  public ArrayList<Pair<String, String>> buildChatPhrases() {
    ArrayList<Pair<String, String>> pairs = new ArrayList<>();
    if (this.data == null) {
      return pairs;
    }
    for (ChatPhrasesResult.Data data : this.data) {
      pairs.add(new Pair<>(data.id, data.words));
    }

    return pairs;
  }

  public static class Data {

    public String id;
    public String words;
  }
}
