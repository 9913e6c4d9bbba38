/*
 * Holds a set of temporary access credentials, kept as four strings: the token, the key id, the
 * key secret and the expiration. Getters and setters only store and return these values, and
 * nothing here checks or parses the expiration.
 */
package com.belriro.entity;

public class StsAuthInfo {

    private String SecurityToken;
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Kept as an unparsed String, so a caller that compares it with the current time must parse it
     * first.
     */
    private String Expiration;

    public String getSecurityToken() {
        return SecurityToken;
    }

    /**
     * The parameter has the same name as the field, so this. is required to assign the field and
     * not the parameter itself.
     */
    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }
}
