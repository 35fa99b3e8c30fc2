package app.galvidex;

/**
 * Called before keyboard hint locales are set. Nothing needs preparing from API 24 on, where the
 * caller sets them.
 */
class ImeHintSupport {

	/**
	 * Does nothing, so callers can call it on any API level.
	 */
	static void prepare() {
	}

}
