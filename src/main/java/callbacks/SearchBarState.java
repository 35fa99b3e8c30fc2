package callbacks;

/**
 * What a search bar tells about itself for back-press handling.
 */
public interface SearchBarState {

	/**
	 * False when the bar consumed the back press.
	 */
	boolean handleBackPressed();

	boolean isShown();

	boolean isVisible();
}
