package com.sn.vhome.iq;

/**
 * Roster entry keyed by jid, which is fixed at construction. group has no setter, so it stays
 * null.
 */
public class RosterItem {

    private String jid;
    private String nickname;
    private String group;
    private String alias;
    private String name;

    /**
     * subscription defaults to subscribed, and nothing shown here changes it.
     */
    private SubscriptionState subscription = SubscriptionState.subscribed;

    public RosterItem(String jid){
        this.jid = jid;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
        return group;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJid() {
        return jid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAlias() {
        return alias;
    }
}
