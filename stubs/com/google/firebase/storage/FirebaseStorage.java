/*
 * Stand-in for Firebase Storage, which no registry here serves. It keeps what is uploaded in a
 * folder on this machine and serves it back over HTTP on the loopback address with the JDK's HTTP
 * server, so that a download URL it gives answers for real. Settings (system properties):
 * storage.stub.dir, the folder (default: a new temporary folder), and storage.stub.port, the port
 * (default: a free one).
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final File folder;
    final String baseUrl;
    final List<UploadTask> activeTasks = new ArrayList<>();
    final ExecutorService uploader = Executors.newSingleThreadExecutor();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseStorage() throws IOException {
        String dir = System.getProperty("storage.stub.dir");
        folder = dir != null ? new File(dir) : Files.createTempDirectory("storage-stub").toFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("storage.stub.port", 0)), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream body = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            try {
                instance = new FirebaseStorage();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
