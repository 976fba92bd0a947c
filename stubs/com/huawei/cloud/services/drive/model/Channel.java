// Stand-in for the cloud-drive SDK (not served): a change-notification channel of a subscription.
package com.huawei.cloud.services.drive.model;

public class Channel {

    private String type;
    private String url;

    public Channel setType(String type) {
        this.type = type;
        return this;
    }

    public Channel setUrl(String url) {
        this.url = url;
        return this;
    }
}
