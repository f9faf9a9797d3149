/*
 * Runs the app against a local TrackServer, so getpostrack's real HTTP path is exercised. report
 * acts as the tracker by storing a fix for bob/secret; the tests then start main and its services
 * and wait with idleUntil, because answers arrive on worker threads. followsTheTrackedPerson
 * checks the first fix, that a repeated fix adds no point and that a moved fix does.
 * wrongPassGetsNothing checks that a refused pass leaves the map and the track empty.
 */
package fr.daltaro.lanatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import trackserver.TrackServer;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	private URL server;
	private HttpServer trackServer;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		// Reads the same first line of server.txt that getpostrack reads from its assets, so the
		// server listens on the port the app calls.
		server = new URL(Files.readAllLines(Paths.get("src/main/assets/server.txt")).get(0));
		trackServer = TrackServer.start(server.getPort());
		Launch.writeUser("bob", "secret");
	}

	@After
	public void tearDown() {
		// Stops at once, so the next test can bind the same port.
		trackServer.stop(0);
	}

	/** What a tracker sends: the newest fix of bob/secret. */
	private void report(String lat, String lon, String alt, String heure, String state) throws Exception {
		// Values are put into the query unescaped; the values used here need no escaping.
		HttpURLConnection c = (HttpURLConnection) new URL(server, "report?login=bob&pass=secret&lat=" + lat + "&lon=" + lon + "&alt=" + alt + "&heure=" + heure + "&state=" + state).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void followsTheTrackedPerson() throws Exception {
		report("45.1", "2.5", "310", "12h00", "run");
		final MapFragmentWrapper.GoogleMapWrapper map = Launch.startApp().get()._gmap;
		Launch.startServices();
		// This first answer comes from service_start, before any tick.
		assertTrue(Launch.idleUntil(() -> map.markers.size() == 1));
		final MapFragmentWrapper.MarkerWrapper first = map.markers.get(0);
		assertEquals("bob", first.title);
		// The snippet joins heure and alt: 12h00 and 310 give "12h00 - 310 m".
		assertEquals("12h00 - 310 m", first.snippet);
		StartTest.assertCamera(map, 45.1, 2.5, 5);
		assertEquals(1, main._lstlatlon.getSize());

		// The next tick brings the same fix again: no new point.
		Launch.idle(10000);
		// A new marker object shows that refresh_track ran again after the tick, even though the
		// fix was the same.
		assertTrue(Launch.idleUntil(() -> map.markers.get(0) != first));
		assertEquals(1, main._lstlatlon.getSize());

		report("45.2", "2.6", "320", "12h05", "stop");
		// One 10 s interval gives exactly one tick, which fetches the moved fix.
		Launch.idle(10000);
		assertTrue(Launch.idleUntil(() -> main._lstlatlon.getSize() == 2));
		// State "stop" shows as "stoppé" in the title; the marker is replaced rather than added
		// to, and the trace now holds both points.
		assertEquals("bob - stoppé", map.markers.get(0).title);
		assertEquals(1, map.markers.size());
		assertEquals(2, map.polylines.get(0).points.size());
		StartTest.assertCamera(map, 45.2, 2.6, 5);
	}

	@Test
	public void wrongPassGetsNothing() throws Exception {
		report("45.1", "2.5", "310", "12h00", "run");
		// Rewritten after the report, so the server holds a fix but refuses this pass.
		Launch.writeUser("bob", "wrong");
		final MapFragmentWrapper.GoogleMapWrapper map = Launch.startApp().get()._gmap;
		Launch.startServices();
		// Waits for the line that _jobdone logs on failure.
		assertTrue(Launch.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Error: 404"))));
		assertEquals(0, map.markers.size());
		assertEquals(0, main._lstlatlon.getSize());
	}
}
