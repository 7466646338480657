/*
 * Holds three strings, a channel, a bucket name and an endpoint, each null until its setter is
 * called; the class does no validation or joining of them.
 */
package com.meldenix.scanpro.entity.model;

public class ChannelModel {
    private String channel;

    private String bucketName;

    private String endPoint;

    public String getBucketName() {
        return bucketName;
    }

    public String getChannel() {
        return channel;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
