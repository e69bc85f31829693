/* Short-lived OSS credentials from the account server, with the object that holds this user's backup. */
package app.account;

public final class StsToken {
    public String accessKeyId;
    public String secretKeyId;
    public String securityToken;
    public String objectName;
}
