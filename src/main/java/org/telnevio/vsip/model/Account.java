/*
 * Holds one SIP account's settings and its last registration result, which setRegState derives
 * from what the stack reports.
 */
package org.telnevio.vsip.model;

/**
 * A SIP account. id is the engine's account id once added, client_accid the caller's own number
 * for it; type is the transport (0 udp, 1 tcp, 2 tls). The registration state last reported by
 * the stack is kept in state, statusCode and status.
 */
public class Account {
    public int id = -1;
    public int client_accid = -1;
    public String accid;
    public String username;
    public String password;
    public String display_name;
    public String reg_server;
    public String proxy;
    public String bak_proxy;
    public int type = 0;
    /**
     * The expiry asked for; the one granted is kept apart in expires by setRegState.
     */
    public int reg_expires = 3600;
    public String forceCallId;
    public boolean active = true;
    public boolean editable = true;

    public int state;
    public int statusCode;
    public int status;
    public int expires;

    /**
     * Records what the stack reported: the state, the SIP status code of the last registration
     * (200 registered) and the expiry it granted.
     */
    public void setRegState(int state, int statusCode, int expires) {
        this.state = state;
        this.statusCode = statusCode;
        // Counts as registered only on a 2xx code with a positive expiry: 200 with 3600 gives 1,
        // 200 with 0 (an unregistration) gives 0, and 408 gives 0 because 408 / 100 is 4.
        this.status = (statusCode / 100 == 2 && expires > 0) ? 1 : 0;
        this.expires = expires;
    }

    @Override
    public String toString() {
        // Includes no username or password.
        return "Account{id=" + id + ", client_accid=" + client_accid + ", accid=" + accid
                + ", reg_server=" + reg_server + ", type=" + type + ", active=" + active
                + ", statusCode=" + statusCode + "}";
    }
}
