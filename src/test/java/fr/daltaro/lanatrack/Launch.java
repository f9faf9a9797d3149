/*
 * Drives the app under Robolectric and holds helpers that the other tests share. run optionally
 * saves credentials, builds main, starts every service main requested, and then moves the main
 * looper's clock one second per real second. Sleeping in real time lets the HTTP answers from
 * worker threads arrive, and idling lets the timer ticks and posted callbacks run. A test must
 * call newProcess before startApp. idle moves the virtual clock on, while idleUntil waits in real
 * time for results produced by other threads.
 */
package fr.daltaro.lanatrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (Robolectric builds main; the services main asked for are
 * started), then runs the app for -Dseconds and prints its log and what the map shows.
 * mvn -q test -Dtest=Launch -Dlogin=... -Dpass=... -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the BA.LogInfo lines, to standard output.
		ShadowLog.stream = System.out;
		// Without -Dlogin, no file is written and the app starts with whatever is already saved.
		if (System.getProperty("login") != null)
			writeUser(System.getProperty("login"), System.getProperty("pass", ""));
		ActivityController<main> app = startApp();
		startServices();
		// Defaults to 15 seconds; since the service timer fires every 10 s, about one tick falls
		// into every ten passes.
		for (int s = Integer.getInteger("seconds", 15); s > 0; s--) {
			Thread.sleep(1000);
			idle(1000);
		}
		MapFragmentWrapper.GoogleMapWrapper map = app.get()._gmap;
		MapFragmentWrapper.CameraPositionWrapper cp = map.getCameraPosition();
		System.out.println("camera: " + cp.getTarget().getLatitude() + ", " + cp.getTarget().getLongitude() + " zoom " + cp.getZoom());
		for (MapFragmentWrapper.MarkerWrapper m : map.markers)
			System.out.println("marker: " + m.position[0] + ", " + m.position[1] + " \"" + m.title + "\" \"" + m.snippet + "\"" + (m.visible ? "" : " (hidden)"));
		for (MapFragmentWrapper.PolylineWrapper p : map.polylines) {
			System.out.println("trace" + (p.visible ? ":" : " (hidden):"));
			for (Object point : p.points)
				System.out.println("  " + ((double[]) point)[0] + ", " + ((double[]) point)[1]);
		}
	}

	/** A new process for each test: Robolectric keeps the app's statics from one test to the next. */
	static void newProcess() throws Exception {
		main.isFirst = true;
		// Uses reflection with setAccessible, so the flag can be reset whatever its access.
		Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
		getpostrack.processBA = null;
	}

	/** As if the user had saved login and pass in the panel. */
	static void writeUser(String login, String pass) throws Exception {
		FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".user"));
		// Login on the first line and pass on the second, which is the layout LoginTest reads back
		// with readAllLines.
		w.write(login + "\n" + pass + "\n");
		w.close();
	}

	/** Builds main and runs its looper until the layout wait and map_ready have run. */
	static ActivityController<main> startApp() {
		// Robolectric's setup runs create, start, postCreate, resume and visible; the 100 ms idle
		// afterwards runs the work those steps posted.
		ActivityController<main> app = Robolectric.buildActivity(main.class).setup();
		idle(100);
		return app;
	}

	/** Starts each service the app asked for, as Android would. */
	@SuppressWarnings("unchecked")
	static void startServices() throws Exception {
		Intent intent;
		// Each started intent is handed out only once, so the loop ends after every request has
		// been served, including services started while the loop runs.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
	}

	/** Moves the clock on, running what falls due. */
	static void idle(long millis) {
		// Runs every looper task that falls due within the window, timer ticks included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the looper until done holds (answers come back from worker threads), 5 s at most. */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 250 passes of 20 ms give the 5 s bound; idle runs only the tasks already due and does
		// not move the clock.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
