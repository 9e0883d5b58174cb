/*
 * Declares an empty Data type, and buildInvitation returns a new default Invitation whatever data
 * holds.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Invitation;

public class InvitationInfoResult extends Result {

    public Data data;

    public class Data {

    }

    public Invitation buildInvitation() {
        return new Invitation();
    }
}
