/*
 * Builds the Aliyun OSS client and the upload and download helper as Spring beans. Scanning the
 * properties package supplies the endpoint and credentials, which ossClient reads when the bean is
 * created. The helper bean then receives that client through its method parameter.
 */
package com.dorlavo.starter.oss.config;

import com.aliyun.oss.OSSClient;
import com.dorlavo.starter.oss.properties.AliyunOssProperties;
import com.dorlavo.starter.oss.utils.AliyunOssUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("com.dorlavo.starter.oss.properties")
public class AliyunOssConfiguration {
    @Autowired
    AliyunOssProperties aliyunOssProperties;

    @Bean
    public OSSClient ossClient() {
        String endpoint = aliyunOssProperties.getEndpoint();
        String accessKeyId = aliyunOssProperties.getAccessKeyId();
        String accessKeySecret = aliyunOssProperties.getAccessKeySecret();
        return new OSSClient(endpoint, accessKeyId, accessKeySecret);
    }

    @Bean
    AliyunOssUtils aliyunOssUtils(OSSClient ossClient) {
        return new AliyunOssUtils(ossClient);
    }

}
