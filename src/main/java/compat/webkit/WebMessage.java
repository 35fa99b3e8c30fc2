package compat.webkit;

/** A message posted from the JavaScript side. */
public class WebMessage {

    private final String data;

    public WebMessage(String data) {
        this.data = data;
    }

    /**
     * The message text as posted from the JavaScript side.
     */
    public String getData() {
        return data;
    }
}
