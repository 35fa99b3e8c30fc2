package app.galvidex;

import android.app.Activity;
import android.os.Bundle;

import app.practice.LessonActivity;
import session.SessionManager;
import voice.Speaker;

/**
 * The launcher: shows the lesson page and, on the first run, the setup wizard over it, which installs
 * the dictionary for the language picked.
 */
public class MainActivity extends Activity {

	private LessonActivity page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened now, so that the setup's voice check and a lesson's first sentence find it ready.
		Speaker.open(this, SessionManager.getInstance().getSourceLanguage().getCode());
		page = new LessonActivity(this);
		setContentView(page);
		// The setup is shown over the page, so the page must already be the content view to anchor
		// it.
		if (!SetupDialog.isSetupShown()) {
			SetupDialog setupDialog = new SetupDialog(this);
			setupDialog.show(page);
		}
	}

	@Override
	public void onBackPressed() {
		// consumeBack() returns true when the page did not use the press; only then does the
		// activity go back.
		if (page.consumeBack())
			super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// The page is paused first, while the activity is still fully running.
		page.onPause();
		super.onPause();
	}

}
