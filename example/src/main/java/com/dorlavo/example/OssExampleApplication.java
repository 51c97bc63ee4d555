package com.dorlavo.example;

import com.dorlavo.starter.oss.utils.AliyunOssUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Uploads the file named by the first argument under the object name of the second, as a file and
 * as a stream, and for each upload reads it back and deletes it.
 */
@SpringBootApplication
public class OssExampleApplication implements CommandLineRunner {

    @Autowired
    AliyunOssUtils aliyunOssUtils;

    @Value("${aliyun.oss.wlan-internel}")
    String wlanInternel;

    public static void main(String[] args) {
        SpringApplication.run(OssExampleApplication.class, args);
    }

    @Override
    public void run(String... args) throws IOException {
        show(aliyunOssUtils.pushFileToOSS(args[0], args[1]));
        try (InputStream in = new FileInputStream(args[0])) {
            show(aliyunOssUtils.pushInputStreamToOSS(in, args[1]));
        }
    }

    private void show(String path) throws IOException {
        System.out.println(path + " exists: " + aliyunOssUtils.fileExist(path));
        try (InputStream in = aliyunOssUtils.getOssInputStream(path.substring(wlanInternel.length()))) {
            System.out.println(new String(in.readAllBytes()));
        }
        System.out.println("deleted: " + aliyunOssUtils.deleteFile(path));
        System.out.println(path + " exists: " + aliyunOssUtils.fileExist(path));
    }
}
