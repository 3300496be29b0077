package com.brasavel.make.quotes.pic;

import android.content.Context;

/** Settings kept in preferences. */
public class Var {
	private static final String PREF_NAME = "datavar", KEY_SHOW_GUI = "isShowGUI";

	/** True once the user has seen the guide. */
	public static boolean getShowGUI(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_SHOW_GUI, false);
	}

	public static void setShowGUI(Context context, boolean isShow) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_SHOW_GUI, isShow).commit();
	}
}
