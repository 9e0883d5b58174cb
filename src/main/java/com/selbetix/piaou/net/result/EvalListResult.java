/*
 * Converts a list of evaluation replies into Eval beans through the nested EvalResult.buildEval.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Eval;

import java.util.ArrayList;
import java.util.List;

public class EvalListResult extends Result {

  public List<EvalResult> data;

  /**
   * A null list gives an empty one and null entries are skipped. buildEval never returns null, so
   * each remaining entry yields exactly one Eval, in order.
   */
  public List<Eval> buildEvals() {

    if (data == null) {
      return new ArrayList<>();
    }

    List<Eval> list = new ArrayList<>();
    for (EvalResult evalResult : this.data) {
      if (evalResult == null) {
        continue;
      }
      list.add(evalResult.buildEval());
    }
    return list;
  }

  public static class EvalResult {

    public int id;
    public int uid;
    public int pid;
    public String tid;
    public int level;
    public String content;
    public long create_time;
    public String name;
    public String profile;
    public int status;
    public String bill;

    /**
     * Copies each field one to one into a new Eval; create_time becomes the eval time, and null
     * strings pass through.
     */
    public Eval buildEval() {
      Eval eval = new Eval();
      eval.setId(id);
      eval.setUid(uid);
      eval.setPid(pid);
      eval.setTid(tid);
      eval.setLevel(level);
      eval.setContent(content);
      eval.setEvalTime(create_time);
      eval.setName(name);
      eval.setProfile(profile);
      eval.setStatus(status);
      eval.setBill(bill);

      return eval;
    }

  }
}
