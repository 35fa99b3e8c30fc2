package compat.webkit;

import java.util.function.Consumer;

/** Posts messages back to the frame that sent a web message. */
public class ReplyHandler {

    private final Consumer<String> reply;

    public ReplyHandler(Consumer<String> reply) {
        this.reply = reply;
    }

    /**
     * Passes the message to the consumer given at construction.
     */
    public void postMessage(String message) {
        reply.accept(message);
    }
}
