/*
 * Wraps an OSS client to read, upload, check and delete objects in the bucket named by the
 * injected properties. Uploads pass the requested name through generatorObjectName, which may add
 * a date-and-UUID prefix. They return the properties' public prefix joined to the stored name, and
 * fileExist and deleteFile strip that prefix again. Every public method logs the name first and
 * catches all exceptions, reporting failure as null or false instead of throwing.
 */
package com.dorlavo.starter.oss.utils;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.OSSObject;
import com.dorlavo.starter.oss.properties.AliyunOssProperties;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AliyunOssUtils {

    public static final Logger log = LoggerFactory.getLogger(AliyunOssUtils.class);

    public static final String SPLIT_PATH = "/";

    @Autowired
    AliyunOssProperties aliyunOssProperties;
    private OSSClient ossClient;

    public AliyunOssUtils(OSSClient ossClient) {
        this.ossClient = ossClient;
    }

    /**
     * 从阿里云获取输入流
     *
     * @param objectName oss文件ObjectName
     * @return 文件输入流，失败时为null
     */
    public InputStream getOssInputStream(String objectName) {
        logInfoObjectName(objectName);
        // Stays null if the fetch throws, so callers must check for null; on success the caller
        // owns the stream and should close it.
        InputStream inputStream = null;
        try {
            OSSObject ossObject = ossClient.getObject(aliyunOssProperties.getBucketName(), objectName);
            inputStream = ossObject.getObjectContent();
        } catch (Exception e) {
            log.error("oss文件流下载失败：", e);
        }
        return inputStream;
    }

    private String generatorObjectName(String fileName) {
        // A slash at index 0 does not count, so "/a.png" is prefixed just like "a.png", while
        // "img/a.png" is kept as given.
        boolean includeSplitPath = fileName.indexOf(SPLIT_PATH) > 0;
        if (!includeSplitPath) {
            // The UUID is joined directly to the name with no separator, so "a.png" becomes
            // "yyyy/MM/dd/<32 hex chars>a.png".
            fileName = getDefaultFilePrefix() + fileName;
        }
        return fileName;
    }

    public String getDefaultFilePrefix() {
        // Removing the dashes leaves 32 hex characters; the date folders come from the current
        // date in the default time zone.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
        String dirName = formatter.print(new DateTime());
        return dirName + SPLIT_PATH + uuid;
    }

    /**
     * 上传文件到阿里云
     *
     * @param localFile  文件全路径
     * @param objectName 文件在阿里云的全路径
     * @return 回调文件oss路径
     */
    public String pushFileToOSS(String localFile, String objectName) {
        logInfoObjectName(objectName);
        String callbackOssPath = null;
        try {
            objectName = generatorObjectName(objectName);
            File file = new File(localFile);
            ossClient.putObject(aliyunOssProperties.getBucketName(), objectName, file);
            // Set only after putObject returns, so any failure leaves the result null.
            callbackOssPath = aliyunOssProperties.getWlanInternel() + objectName;
        } catch (Exception e) {
            log.error("oss上传失败:", e);
        }
        return callbackOssPath;
    }

    /**
     * 上传文件到阿里云
     *
     * @param inputStream 流
     * @param objectName  阿里云objectName
     * @return 回调文件oss路径
     */
    public String pushInputStreamToOSS(InputStream inputStream, String objectName) {
        logInfoObjectName(objectName);
        String callbackOssPath = null;
        try {
            objectName = generatorObjectName(objectName);
            ossClient.putObject(aliyunOssProperties.getBucketName(), objectName, inputStream);
            callbackOssPath = aliyunOssProperties.getWlanInternel() + objectName;
        } catch (Exception e) {
            log.error("oss上传失败:", e);
        }
        return callbackOssPath;
    }

    /**
     * 根据ObjectName，判断oss是否存在该object
     *
     * @param objectName oss文件ObjectName
     * @return 是否存在
     */
    public Boolean fileExist(String objectName) {
        logInfoObjectName(objectName);
        boolean flag = false;
        try {
            // Removes the prefix that the push methods prepend, so a returned path and a bare
            // object name both resolve to the same key.
            String name = objectName.replaceAll(aliyunOssProperties.getWlanInternel(), "");
            flag = ossClient.doesObjectExist(aliyunOssProperties.getBucketName(), name);
        } catch (Exception e) {
            log.error("oss上传失败:", e);
        }
        return flag;
    }

    /**
     * <p>删除oss文件</p>
     *
     * @param objectName objectName
     */
    public Boolean deleteFile(String objectName) {
        logInfoObjectName(objectName);
        // Starts true and turns false only when deleteObject throws.
        boolean flag = true;
        try {
            String name = objectName.replaceAll(aliyunOssProperties.getWlanInternel(), "");
            ossClient.deleteObject(aliyunOssProperties.getBucketName(), name);
        } catch (Exception e) {
            log.error("oss删除文件失败:", e);
            flag = false;
        }

        return flag;
    }

    private void logInfoObjectName(String objectName) {
        log.info("objectName:{}", objectName);
    }

}
