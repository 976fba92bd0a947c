/*
 * Holds the drive service's account reply, which the view model parses with Gson and stores in
 * AuthAccountUtils; the nested user and storageQuota classes mirror the reply's nested objects.
 * Gson fills fields by matching JSON keys to field names, so renaming a field leaves it at its
 * default without any error.
 */
package com.drarorel.huiweiaccount;

public class HuaWeiCloudUserInfoResponse {

    /**
     * category : drive
     * maxFileUploadSize : 21474836480
     * domain : drive
     * dataVersion : 1706501033116200
     * needUpdate : false
     * folderLevel : 26
     * maxThumbnailSize : 5242880
     * user : {"category":"drive#user","me":true}
     * storageQuota : {"userCapacity":"5368709120","usedSpace":"64500"}
     */

    private String category;
    /**
     * Kept as String because the sample 21474836480 is above the int maximum 2147483647 and would
     * not parse as int; convert to long before comparing.
     */
    private String maxFileUploadSize;
    private String domain;
    /**
     * Kept as text; the sample 1706501033116200 also exceeds the int range.
     */
    private String dataVersion;
    /**
     * False when the key is absent, the same as an explicit false.
     */
    private boolean needUpdate;
    private int folderLevel;
    /**
     * An int suffices here: the sample 5242880 is far below 2147483647.
     */
    private int maxThumbnailSize;
    private HuaWeiCloudUserInfoResponseUser user;
    private HuaWeiCloudUserInfoResponsestorageQuota storageQuota;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMaxFileUploadSize() {
        return maxFileUploadSize;
    }

    public void setMaxFileUploadSize(String maxFileUploadSize) {
        this.maxFileUploadSize = maxFileUploadSize;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getFolderLevel() {
        return folderLevel;
    }

    public void setFolderLevel(int folderLevel) {
        this.folderLevel = folderLevel;
    }

    public int getMaxThumbnailSize() {
        return maxThumbnailSize;
    }

    public void setMaxThumbnailSize(int maxThumbnailSize) {
        this.maxThumbnailSize = maxThumbnailSize;
    }

    public HuaWeiCloudUserInfoResponseUser getUser() {
        return user;
    }

    public void setUser(HuaWeiCloudUserInfoResponseUser user) {
        this.user = user;
    }

    public HuaWeiCloudUserInfoResponsestorageQuota getStorageQuota() {
        return storageQuota;
    }

    public void setStorageQuota(HuaWeiCloudUserInfoResponsestorageQuota storageQuota) {
        this.storageQuota = storageQuota;
    }

    /**
     * Mirrors the nested user object; displayName, permissionId and profilePhotoLink are absent
     * from the sample reply and stay null when missing.
     */
    public static class HuaWeiCloudUserInfoResponseUser {
        /**
         * category : drive#user
         * me : true
         */

        private String category;
        private String displayName;
        /**
         * False unless the reply sends true, as the sample does.
         */
        private boolean me;
        private String permissionId;
        private String profilePhotoLink;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public boolean isMe() {
            return me;
        }

        public void setMe(boolean me) {
            this.me = me;
        }

        public String getPermissionId() {
            return permissionId;
        }

        public void setPermissionId(String permissionId) {
            this.permissionId = permissionId;
        }

        public String getProfilePhotoLink() {
            return profilePhotoLink;
        }

        public void setProfilePhotoLink(String profilePhotoLink) {
            this.profilePhotoLink = profilePhotoLink;
        }


    }

    /**
     * Both values arrive as JSON strings, such as "5368709120" and "64500", so they stay String;
     * parse with Long.parseLong before arithmetic, since the capacity exceeds the int range.
     */
    public static class HuaWeiCloudUserInfoResponsestorageQuota {
        private String userCapacity;

        private String usedSpace;

        public String getUserCapacity() {
            return userCapacity;
        }

        public void setUserCapacity(String userCapacity) {
            this.userCapacity = userCapacity;
        }

        public String getUsedSpace() {
            return usedSpace;
        }

        public void setUsedSpace(String usedSpace) {
            this.usedSpace = usedSpace;
        }
    }
}
