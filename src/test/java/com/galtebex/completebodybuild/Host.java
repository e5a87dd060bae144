/*
 * Shared test helper for launching and following screens. It runs the splash in real time, then
 * drains the main looper so work the splash posted has run. Intents the app starts are taken from
 * the application shadow and built into activities. nextStarted removes the intent it returns, so
 * each started screen can be read only once.
 */
package com.galtebex.completebodybuild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part under Robolectric: launches the splash as Android does and opens each
 * screen that the app starts.
 */
class Host {

	/** Runs the splash until it closes, 10 s at most; with quick, the splash's own flag cuts its wait short. */
	static CompleteBodyBuildActivity splash(Intent intent, boolean quick) throws InterruptedException {
		CompleteBodyBuildActivity splash = Robolectric.buildActivity(CompleteBodyBuildActivity.class, intent).setup().get();
		// Set after setup, so onCreate has already run with the flag's initial value.
		splash._active = !quick;
		// Polls every 50 ms and gives up after 10000 ms; a splash that closes after 3 s takes
		// about 60 polls.
		for (int waited = 0; waited < 10000 && !splash.isFinishing(); waited += 50)
			Thread.sleep(50);
		// Drains the main looper once the splash closes, so starts it posted are recorded before
		// callers read them.
		idle();
		return splash;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen the app started most recently, or null when it started none. */
	static <A extends Activity> A openNext() throws ClassNotFoundException {
		Intent intent = nextStarted();
		return intent == null ? null : Host.<A>open(intent);
	}

	/** Opens a screen as Android does for the intent that started it. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent, since the class comes from the component name.
		Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
