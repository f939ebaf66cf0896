/*
 * Stand-in for the app's server that HttpPostClient posts to, which these machines lack. It listens
 * on 127.0.0.1 at the port given as its argument and answers each POST with the JSON object it
 * received, as it came. Start it with: java stubs/com/lanvelin/appbox/stubs/AppServerStub.java PORT
 */
package com.lanvelin.appbox.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class AppServerStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("App server stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
