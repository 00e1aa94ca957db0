package com.example.kingnew;

import stubserver.StubServer;

/** Starts the stub server once, at the address the app's setting names. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer().start("127.0.0.1", 8080);
        }
        return server;
    }

    /** The SMS code the server made (and printed) for this phone number. */
    public static String lastCode(String phone) throws Exception {
        return start().db.first("smscodes", "number", phone).getString("code");
    }
}
