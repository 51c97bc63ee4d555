/*
 * Starter entry configuration: registers its package for auto-configuration and imports the Aliyun
 * OSS configuration that defines the client beans.
 */
package com.dorlavo.starter.oss;

import com.dorlavo.starter.oss.config.AliyunOssConfiguration;

import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@AutoConfigurationPackage
@Import({AliyunOssConfiguration.class})
public class OssAutoConfiguration {
}
