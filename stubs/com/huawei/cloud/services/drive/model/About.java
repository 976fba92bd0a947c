// Stand-in for the cloud-drive SDK (not served): the user's drive information and storage quota.
package com.huawei.cloud.services.drive.model;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Map-like: get(name) reads one entry, toString gives the entries as JSON. The entry
 * "storageQuota" holds the quota.
 */
public class About {

    public static class StorageQuota {
        private final Long userCapacity;
        private final Long usedSpace;

        public StorageQuota(long userCapacity, long usedSpace) {
            this.userCapacity = userCapacity;
            this.usedSpace = usedSpace;
        }

        public Long getUserCapacity() {
            return userCapacity;
        }

        public Long getUsedSpace() {
            return usedSpace;
        }
    }

    private final Map<String, Object> data;

    public About(Map<String, Object> data) {
        this.data = data;
    }

    public Object get(String name) {
        return data.get(name);
    }

    public StorageQuota getStorageQuota() {
        return (StorageQuota) data.get("storageQuota");
    }

    @Override
    public String toString() {
        return new Gson().toJson(data);
    }
}
