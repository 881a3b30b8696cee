package unnamed;

/**
 * Sets the search screen's platform (form) and keyword.
 */
public class SeekFormEvent {
    public int form;
    public String keyword;

    public SeekFormEvent(int form, String keyword) {
        this.form = form;
        this.keyword = keyword;
    }
}
