/*
 * Maps each icon name to the single character that the icon font draws for it, which controls and
 * dialogs set as their text.
 */
package app.controls;

/**
 * The icons, each drawn as one character of the icon font.
 */
public enum IconSymbol {
	ArrowRight("\u2192"), Award("\u272A"), Backward("\u2190"), Cancel("\u2716"), CancelSmall("\u2715"),
	Check("\u2714"), CheckBoxChecked("\u2611"), CheckBoxEmpty("\u2610"), Clock("\u25F7"),
	Download("\u2B07"), Exclamation("\u26A0"), Flight("\u2708"), Forward("\u27A4"), Heart("\u2665"),
	HeartEmpty("\u2661"), Like("\u263A"), ListBullet("\u2630"), LogOut("\u21A9"), MarketBasket("\u265B"),
	Microphone("\u25C9"), PaperFlight("\u27A2"), Play("\u25B6"), QuestionMark("?"), Refresh("\u27F3"),
	Rocket("\u25B2"), Save("\u270E"), SpiceFlight("\u2604"), Star("\u2605"), StarEmpty("\u2606");

	/**
	 * Only meaningful in a view whose typeface is the icon font.
	 */
	public final String glyph;

	IconSymbol(String glyph) {
		this.glyph = glyph;
	}
}
