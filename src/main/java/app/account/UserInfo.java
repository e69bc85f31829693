/* The signed-in user as the account server describes it; a blank one (all zero) means signed out. */
package app.account;

public final class UserInfo {
    public int userId;
    public String nickname;
    /** 0 = guest, 1 = signed in with WeChat. */
    public int loginType;
    public String avatarUrl;
    /** 1 = lifetime member, 2 = member until memberExpiredDate, 0 = none. */
    public int memberType;
    public long memberExpiredDate;
    public long registerTime;

    /** mask: the Kotlin default-argument bits of the callers; every default is the zero value they pass. */
    public UserInfo(int userId, String nickname, int loginType, String avatarUrl, int memberType,
                    long memberExpiredDate, long registerTime, int mask) {
        this.userId = userId;
        this.nickname = nickname == null ? "" : nickname;
        this.loginType = loginType;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.memberType = memberType;
        this.memberExpiredDate = memberExpiredDate;
        this.registerTime = registerTime;
    }
}
