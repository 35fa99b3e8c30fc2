package data;

/** One sentence in one language. */
public class Sentence {
    /**
     * The sentence text in one language.
     */
    private final String text;

    public Sentence(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
