package com.mivorio.dev736739.app830900;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sends an email with the address, subject and text taken from the string resources.
 */
public class Email28290 {

	/**
	 * Starts sending the email.
	 *
	 * @param context context from which to send the email.
	 */
	public void runIntent(Context context) {
		// Strings come from the application context's resources, but the caller's context is the
		// one passed on to sendEmail.
		Context appContext = context.getApplicationContext();
		Resources resources = appContext.getResources();
		BuildFlags.sendEmail(context,
				resources.getString(R.string.Email28290_address),
				resources.getString(R.string.Email28290_subject),
				resources.getString(R.string.Email28290_text));
	}
}
