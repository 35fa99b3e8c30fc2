package app.galvidex;

import android.app.Activity;
import android.os.Bundle;

import app.practice.LessonActivity;
import t2.DatabaseInstaller;

/**
 * The launcher: shows the lesson page and, on the first run, the setup wizard over it while the
 * dictionary is installed.
 */
public class MainActivity extends Activity {

	private LessonActivity page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new LessonActivity(this);
		setContentView(page);
		if (!SetupDialog.isSetupShown()) {
			SetupDialog setupDialog = new SetupDialog(this);
			setupDialog.show(page);
			DatabaseInstaller.install(this, setupDialog.getListener());
		}
	}

	@Override
	public void onBackPressed() {
		if (page.consumeBack())
			super.onBackPressed();
	}

	@Override
	protected void onPause() {
		page.onPause();
		super.onPause();
	}

}
