// Stand-in for the cloud-drive SDK (not served): the user's credential for Drive requests.
package com.huawei.cloud.base.auth;

/**
 * Holds the user's union id (the stand-in's storage folder) and the access token sent with each
 * request. When no token is set, the access method is asked for a new one.
 */
public class DriveCredential {

    /**
     * Supplies a new access token when the current one is missing.
     */
    public interface AccessMethod {
        String refreshToken();
    }

    public static class Builder {
        private final String unionId;
        private final AccessMethod accessMethod;

        public Builder(String unionId, AccessMethod accessMethod) {
            this.unionId = unionId;
            this.accessMethod = accessMethod;
        }

        public DriveCredential build() {
            return new DriveCredential(unionId, accessMethod);
        }
    }

    private final String unionId;
    private final AccessMethod accessMethod;
    private String accessToken;

    private DriveCredential(String unionId, AccessMethod accessMethod) {
        this.unionId = unionId;
        this.accessMethod = accessMethod;
    }

    public DriveCredential setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * The token for the next request; an empty one is first renewed through the access method.
     */
    public String getAccessToken() {
        if ((accessToken == null || accessToken.isEmpty()) && accessMethod != null) {
            accessToken = accessMethod.refreshToken();
        }
        return accessToken;
    }
}
