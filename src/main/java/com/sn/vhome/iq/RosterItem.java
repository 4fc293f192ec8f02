package com.sn.vhome.iq;

/**
 * Roster entry keyed by role, which is fixed at construction. group has no setter, so it stays
 * null.
 */
public class RosterItem {

    private String role;
    private String nickname;
    private String group;
    private String avatarHash;
    private String name;

    /**
     * subscription defaults to subscribed, and nothing shown here changes it.
     */
    private SubscriptionState subscription = SubscriptionState.subscribed;

    public RosterItem(String role){
        this.role = role;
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

    public String getRole() {
        return role;
    }

    public void setAvatarHash(String avatarHash) {
        this.avatarHash = avatarHash;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarHash() {
        return avatarHash;
    }
}
