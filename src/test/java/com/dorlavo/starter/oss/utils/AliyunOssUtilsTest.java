/*
 * Boots a minimal auto-configured Spring context with fixed credentials, a fixed bucket and the
 * prefix WLAN, and points its endpoint at an in-memory OSS server. It then checks the utility's
 * upload, read-back, existence and delete calls against that server. Failures are expected as null
 * or false rather than as exceptions.
 */
package com.dorlavo.starter.oss.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.OssServer;

/**
 * Runs each job of the utility, taken from a Spring Boot context, against the OSS stand-in.
 */
@SpringBootTest(properties = {"aliyun.oss.access-key-id=id", "aliyun.oss.access-key-secret=secret",
        "aliyun.oss.bucket-name=demo-bucket", "aliyun.oss.wlan-internel=" + AliyunOssUtilsTest.WLAN})
class AliyunOssUtilsTest {

    static final String WLAN = "http://demo-bucket.oss/";

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Application {
    }

    @Autowired
    AliyunOssUtils aliyunOssUtils;

    @DynamicPropertySource
    static void ossEndpoint(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, and the supplier reads the actual port once the
        // server is bound, before the context creates its beans.
        HttpServer server = OssServer.start(0);
        registry.add("aliyun.oss.endpoint", () -> "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    void pushedFileGetsDatePrefixAndReadsBack(@TempDir Path dir) throws IOException {
        Path file = Files.writeString(dir.resolve("a.txt"), "hello oss");
        String path = aliyunOssUtils.pushFileToOSS(file.toString(), "a.txt");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd/"));
        // The expected name is made of the date as year/month/day folders, then 32 lowercase hex
        // characters, then the given name with no separator. WLAN is used as regex text here, so
        // its dots match any character.
        assertTrue(path.matches(WLAN + today + "[0-9a-f]{32}a\\.txt"), path);
        try (InputStream in = aliyunOssUtils.getOssInputStream(path.substring(WLAN.length()))) {
            assertArrayEquals(Files.readAllBytes(file), in.readAllBytes());
        }
    }

    @Test
    void pushedStreamKeepsNameWithSplitPath() {
        InputStream in = new ByteArrayInputStream("stream".getBytes());
        // Unlike the file upload, the stream upload is expected to add no prefix and keep the
        // given name, slashes included, right after WLAN.
        assertEquals(WLAN + "docs/b.txt", aliyunOssUtils.pushInputStreamToOSS(in, "docs/b.txt"));
    }

    @Test
    void existsUntilDeleted() {
        String path = aliyunOssUtils.pushInputStreamToOSS(new ByteArrayInputStream(new byte[]{1}), "c.txt");
        assertTrue(aliyunOssUtils.fileExist(path));
        assertTrue(aliyunOssUtils.deleteFile(path));
        assertFalse(aliyunOssUtils.fileExist(path));
    }

    @Test
    void failuresReturnNullOrFalse() {
        assertNull(aliyunOssUtils.getOssInputStream("missing.txt"));
        assertNull(aliyunOssUtils.pushFileToOSS("no/such/file.txt", "d.txt"));
        // The bare prefix with no object name after it must count as not existing.
        assertFalse(aliyunOssUtils.fileExist(WLAN));
    }
}
