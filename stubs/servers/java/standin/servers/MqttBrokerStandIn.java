/*
 * Stand-in for the IoT and SW-IoT MQTT servers (IotServer / SwIotServer), which cannot be had here:
 * the Moquette broker (io.moquette:moquette-broker, a served package, test scope) run in this JVM on
 * 127.0.0.1, keeping every message published to it.
 */
package standin.servers;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the IoT and SW-IoT MQTT servers (IotServer / SwIotServer): the Moquette broker
 * (io.moquette:moquette-broker, a served package) started in this JVM on 127.0.0.1, anonymous or any
 * user accepted, nothing stored on disk, no telemetry. Every message published to it is kept, with its
 * topic, so a test or the app runner can read what arrived.
 */
public class MqttBrokerStandIn {

    /** One message that reached the broker. */
    public static class Arrived {
        public final String topic;
        public final byte[] payload;

        Arrived(String topic, byte[] payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final BlockingQueue<Arrived> arrived = new LinkedBlockingQueue<>();
    private Server server;

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        if (port == 0) {
            // Moquette records the bound port asynchronously, so getPort() may still say 0: pick one here.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("allow_zero_byte_client_id", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        InterceptHandler recorder = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin-recorder";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                byte[] bytes = new byte[msg.getPayload().readableBytes()];
                msg.getPayload().getBytes(msg.getPayload().readerIndex(), bytes);
                arrived.add(new Arrived(msg.getTopicName(), bytes));
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        };
        server = new Server();
        server.startServer(new MemoryConfig(p), Collections.singletonList(recorder));
        return port;
    }

    /** The next message that arrived, waiting up to the given seconds; null if none came. */
    public Arrived next(int seconds) throws InterruptedException {
        return arrived.poll(seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
