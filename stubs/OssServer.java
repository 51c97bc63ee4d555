/*
 * Checks no signature or credentials, unlike Aliyun OSS, which rejects a request whose signature
 * does not match the access key with a 403 error.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aliyun OSS server, for the tests and the example: it keeps objects in memory by
 * request path ("/bucket/key") and answers the PUT, GET, HEAD and DELETE requests of the OSS SDK.
 * Run it as "java stubs/OssServer.java PORT"; it listens on 127.0.0.1.
 */
public class OssServer {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        OssServer oss = new OssServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", oss::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] object = objects.get(path);
        if (method.equals("PUT")) {
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("DELETE")) {
            objects.remove(path);
            exchange.sendResponseHeaders(204, -1);
        } else if (object == null) {
            String requestId = UUID.randomUUID().toString();
            byte[] error = ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist."
                    + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("x-oss-request-id", requestId);
            exchange.sendResponseHeaders(404, method.equals("HEAD") ? -1 : error.length);
            if (!method.equals("HEAD")) {
                exchange.getResponseBody().write(error);
            }
        } else if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, object.length);
            exchange.getResponseBody().write(object);
        }
        exchange.close();
    }
}
