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
	 * @param w context from which to send the email.
	 */
	public void runIntent(Context w) {
		// Strings come from the application context's resources, but the caller's context is the
		// one passed on to sendEmail.
		Context appContext = w.getApplicationContext();
		Resources getResources = appContext.getResources();
		BuildFlags.sendEmail(w,
				getResources.getString(R.string.Email28290_address),
				getResources.getString(R.string.Email28290_subject),
				getResources.getString(R.string.Email28290_text));
	}
}
