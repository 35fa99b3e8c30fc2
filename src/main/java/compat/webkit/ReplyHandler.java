package compat.webkit;

import java.util.function.Consumer;

/** Posts messages back to the frame that sent a web message. */
public class ReplyHandler {

    private final Consumer<String> provider;

    public ReplyHandler(Consumer<String> provider) {
        this.provider = provider;
    }

    public void postMessage(String message) {
        provider.accept(message);
    }
}
