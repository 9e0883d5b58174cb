/* Stand-in for the Hyphenate IM SDK (not served, native): settings handed to EMClient.init. */
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoLogin = true;
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck = false;

    /** Keeps the session of the last login across init calls until logout. */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    /** When true, group invitations are accepted without asking (kept; no invitation call is offered here). */
    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    /** Read receipts (ackMessageRead) are sent only when this is on. */
    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    /** Senders learn through onMessageDelivered when a message reached its receiver. */
    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }
}
