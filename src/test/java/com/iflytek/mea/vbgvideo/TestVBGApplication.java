package com.iflytek.mea.vbgvideo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's Application for tests (robolectric.properties): before the app starts, one server on
 * 127.0.0.1 per test run answers as the backend stand-in, or as a test's own dispatcher.
 */
public class TestVBGApplication extends VBGApplication {
    public static volatile Dispatcher dispatcher;
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** This sandbox's server; "vbg.server" is shared by the JVM's sandboxes and names the last one. */
    public static String serverUrl;
    private static MockWebServer server;

    @Override
    public void onCreate() {
        startServer();
        super.onCreate();
    }

    private static synchronized void startServer() {
        if (server != null) {
            return;
        }
        final Backend backend = new Backend();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath());
                Dispatcher own = dispatcher;
                return own != null ? own.dispatch(request) : backend.dispatch(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        serverUrl = server.url("/").toString();
        System.setProperty("vbg.server", serverUrl);
    }
}
