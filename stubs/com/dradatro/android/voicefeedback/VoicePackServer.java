// Stand-in: the voice-pack server. A small HTTP server on this machine that serves the voice pack
// zips kept in a folder by their path (<folder>/<appId>/<language><gender><version>.zip, e.g.
// android-pushup/de1_v1.zip) and answers 404 for anything it does not have.
package com.dradatro.android.voicefeedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves a folder of voice packs on the loopback address.
 */
public final class VoicePackServer {
    private final HttpServer server;

    private VoicePackServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts serving folder on port (0 picks a free one).
     */
    public static VoicePackServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File pack = new File(folder, exchange.getRequestURI().getPath());
                if (pack.isFile()) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, pack.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(pack.toPath(), out);
                    }
                } else {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return new VoicePackServer(server);
    }

    /**
     * The base address to give the app (the voice_pack_server_url setting).
     */
    public String getUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    /**
     * Serves the folder args[0] (default: the current folder) on port args[1] (default 8642, the
     * app's default voice_pack_server_url) until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        VoicePackServer server = start(folder, port);
        System.out.println("Serving voice packs from " + folder.getAbsolutePath() + " at " + server.getUrl());
    }
}
