package com.dorronor.testsupport;

import android.os.Looper;

import com.dorronor.common.utils.Api;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/server/server.py) on a free port of this machine with a fresh copy of its
 * seed, for one test class, and points the app at it.
 */
public class BackendServer implements AutoCloseable {
    private final Process process;
    public final String url;

    public BackendServer() throws Exception {
        this(seed -> seed);
    }

    /** The same with the seed's text changed by seedEdit first (e.g. a smaller page size). */
    public BackendServer(java.util.function.UnaryOperator<String> seedEdit) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        String seedText = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), seedEdit.apply(seedText).getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--seed", seed.getPath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("listening")) {
            process.destroy();
            throw new IllegalStateException("backend stand-in did not start: " + line);
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the server's log
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        url = "http://127.0.0.1:" + port + "/";
    }

    /** Points the app's requests at this server (after the application has started). */
    public void use() {
        Api.BASE_URL = url;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, its clock moving on 10 ms a step, until the condition holds, for at most fifteen seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
