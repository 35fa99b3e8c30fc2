package app.util;

import android.content.Context;

/**
 * Looks a string resource up by its name; an unknown name gives the name itself.
 */
public class ResourceStrings {

	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// Id 0 means there is no such resource, so the name itself is shown.
		return id == 0 ? name : context.getString(id);
	}

}
