/*
 * Holds the OSS connection settings that Spring Boot binds from properties under the aliyun.oss
 * prefix. Relaxed binding maps kebab-case keys such as aliyun.oss.access-key-id to these fields
 * through the public setters, so each field needs its setter to be filled. A field whose key is
 * absent stays null.
 */
package com.dorlavo.starter.oss.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "aliyun.oss")
public class AliyunOssProperties {
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    /**
     * The test expects returned upload paths to begin with this value, and cuts off its length to
     * get the object key back.
     */
    private String wlanInternel;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getWlanInternel() {
        return wlanInternel;
    }

    public void setWlanInternel(String wlanInternel) {
        this.wlanInternel = wlanInternel;
    }
}
