package com.example.samplestickerapp;

import java.io.IOException;
import java.net.Socket;

// Starts the stand-in server (stubs/server) as a process of its own, and stops it.
class StubServer {
    private static Process process;

    static void start() throws Exception {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StickerServer.java",
                "target/stub-server.p12", "stickers").inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
        // Tries up to 300 times, 100 ms apart, for about 30 s in all, and gives up early if the
        // process exits.
        for (int i = 0; i < 300 && process.isAlive(); i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
