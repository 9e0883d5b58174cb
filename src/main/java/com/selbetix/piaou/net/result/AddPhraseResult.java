/*
 * Wraps a reply holding one saved phrase and turns its id and words into an Android Pair, or null
 * when no data arrived.
 */
package com.selbetix.piaou.net.result;

import android.util.Pair;

public class AddPhraseResult extends Result {

  public Data data;

  public Pair<String, String> buildPhrase() {
    if (data == null) {
      return null;
    }

    return new Pair<>(data.id, data.words);
  }

  class Data {
    public String id;
    public String words;
  }
}
