/*
 * Response whose static Data carries an active flag, a rule title and content, and an invite code.
 */
package com.selbetix.piaou.net.result;

public class InvitationSummaryResult extends Result {
    public Data data;

    public static class Data {
        public boolean is_active;
        public String rule_content;
        public String rule_title;
        public String invite_code;
    }
}
