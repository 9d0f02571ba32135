/*
 * Robolectric tests of the main activity. Each test launches a fresh process through Start.launch
 * on a chosen WiFi network, then points main._serveraddress at a local Station and
 * main._webaddress at a Feed. It presses views and waits with Start.settle before checking button
 * texts, status icon colours, the data.txt file, and what Station and Feed recorded.
 */
package com.ixdemex.PinovaWiFi;

import static com.ixdemex.PinovaWiFi.Start.launch;
import static com.ixdemex.PinovaWiFi.Start.settle;
import static com.ixdemex.PinovaWiFi.Start.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import standin.Feed;
import standin.Station;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	Station station;
	Feed feed;

	/**
	 * New servers for every test, so received and bodies start empty; a Station is given the
	 * device id and the data it hands out.
	 */
	@Before
	public void standIns() throws Exception {
		station = new Station("1234", "T=21.5");
		feed = new Feed();
	}

	@After
	public void stop() {
		station.stop();
		feed.stop();
	}

	/**
	 * Launches with the location permission granted, then sets both addresses before settle so
	 * that the work run during settle talks to Station and Feed. Calling it again within one test
	 * starts a new process on the given network.
	 */
	ActivityController<main> phone(String ssid) throws Exception {
		ActivityController<main> phone = launch(ssid, true);
		main._serveraddress = station.url();
		main._webaddress = feed.url();
		settle();
		return phone;
	}

	/**
	 * Reads through main.mostCurrent, so after a relaunch it sees the newest activity.
	 */
	String text(String name) throws Exception {
		return ((TextView) view(main.mostCurrent, name)).getText().toString();
	}

	String icons() throws Exception {
		return Start.icons(main.mostCurrent);
	}

	boolean shown(String name) throws Exception {
		return view(main.mostCurrent, name).getVisibility() == View.VISIBLE;
	}

	/**
	 * Holds data not yet uploaded; the tests read its existence as an upload still pending.
	 */
	File dataFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.txt");
	}

	void press(String name) throws Exception {
		Start.press(main.mostCurrent, name);
	}

	/**
	 * Example: a background 480 px wide gives a quarter of 120, so lblstatus1 to lblstatus4 sit at
	 * left 0, 120, 240 and 360, each 120 wide. pbwait's centre must then be within 1 px of 240.
	 * Only the WiFi icon is green, because the phone is on Station WiFi.
	 */
	@Test
	public void launchLoadsMainPlacedByItsDesignerScript() throws Exception {
		phone("Station WiFi");
		assertEquals("Start", text("btnstart"));
		assertEquals("WiFi Connected", text("label1"));
		View background = main.mostCurrent.findViewById(R.id.ivbackground);
		int quarter = background.getWidth() / 4;
		assertTrue(quarter > 0);
		for (int i = 1; i <= 4; i++) {
			View icon = view(main.mostCurrent, "lblstatus" + i);
			assertEquals(quarter, icon.getWidth());
			assertEquals((i - 1) * quarter, icon.getLeft());
		}
		View bar = view(main.mostCurrent, "pbwait");
		assertEquals(background.getWidth() / 2, bar.getLeft() + bar.getWidth() / 2, 1);
		assertEquals("green grey grey grey", icons());
	}

	/**
	 * The hr-rHR qualifier sets the locale for the whole test, so main reports a language
	 * containing HR and uses the Croatian button texts.
	 */
	@Test
	@Config(qualifiers = "hr-rHR")
	public void croatianLocaleGivesCroatianTexts() throws Exception {
		phone("Station WiFi");
		assertTrue(main._getphonelanguage().contains("HR"));
		assertEquals("Pokreni", text("btnstart"));
		assertEquals("Sinkronizacija vremena", text("btnsync"));
	}

	@Test
	public void ssidIsTheWifiNetworksNameWithoutQuotes() throws Exception {
		// Given no ssid, launch joins no network and _getssid gives an empty string; each later
		// join is seen on the next call.
		phone(null);
		assertEquals("", main._getssid());
		Start.joinWifi("Station WiFi");
		assertEquals("Station WiFi", main._getssid());
		Start.joinWifi("Home");
		assertEquals("Home", main._getssid());
	}

	@Test
	public void refusedPermissionShowsItsBoxThenExits() throws Exception {
		// Launch is made with grant false, then deny answers request code 1 with -1,
		// PackageManager.PERMISSION_DENIED.
		main activity = launch("Station WiFi", false).get();
		Start.deny(activity);
		settle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ovlast", shadowOf(box).getTitle());
		assertEquals("Potrebno je dozvoliti ovlast \u010ditanja lokacije.", shadowOf(box).getMessage());
		// The activity waits on the box: it finishes, and the process is killed, only after OK is
		// pressed.
		assertFalse(activity.isFinishing());
		press("msgbox");
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void storedDataUploadsByItselfOnResume() throws Exception {
		// Written before launch, so the pending upload is found when the activity first resumes.
		Files.write(dataFile().toPath(), "9=old".getBytes());
		launch("Station WiFi", true);
		main._webaddress = feed.url();
		// Checked before settle: while the file waits, the button reads Continue and lblcontinue
		// is shown.
		assertEquals("Continue", text("btnstart"));
		assertTrue(shown("lblcontinue"));
		settle();
		assertEquals("[9=old]", feed.bodies.toString());
		// Stored data goes to Feed only; Station is never asked.
		assertTrue(station.received.isEmpty());
		assertFalse(dataFile().exists());
		assertFalse(shown("lblcontinue"));
		assertEquals("Close", text("btnstart"));
	}

	@Test
	public void startConnectsDownloadsDeletesRestartsAndUploads() throws Exception {
		phone("Station WiFi");
		// Uses performClick rather than press, so the state can be read before settle runs the
		// work.
		view(main.mostCurrent, "btnstart").performClick();
		// the icons are reset before any request goes out
		assertEquals("grey grey grey grey", icons());
		assertTrue(station.received.isEmpty());
		settle();
		assertEquals("green green green green", icons());
		assertEquals(4, station.received.size());
		// Station sees four requests in order: the clock request with t as ten digits, then /data,
		// /delete and /restart. Feed gets device id, an equals sign and the data, as 1234=T=21.5.
		assertTrue(station.received.get(0).matches("/\\?t=\\d{10}"));
		assertEquals("[/data, /delete, /restart]", station.received.subList(1, 4).toString());
		assertEquals("", station.data);
		assertEquals(1, station.restarts);
		assertEquals("[1234=T=21.5]", feed.bodies.toString());
		assertFalse(dataFile().exists());
		assertEquals("Close", text("btnstart"));
		assertFalse(shown("pbwait"));
	}

	@Test
	public void closeFinishesTheActivity() throws Exception {
		main activity = phone("Station WiFi").get();
		// The first press runs the whole exchange; the second, now labelled Close, finishes the
		// activity without a fifth request.
		press("btnstart");
		assertEquals("Close", text("btnstart"));
		press("btnstart");
		assertTrue(activity.isFinishing());
		assertEquals(4, station.received.size());
	}

	@Test
	public void startBranchesGiveTheirStatus() throws Exception {
		// another network: no station is asked
		phone("Home");
		press("btnstart");
		// Only the WiFi icon turns orange.
		assertEquals("orange grey grey grey", icons());
		assertTrue(station.received.isEmpty());

		// station silent
		phone("Station WiFi");
		// Stopping this Station before the press makes the request fail, so the device icon turns
		// orange.
		Station silent = new Station("1", "T=1");
		main._serveraddress = silent.url();
		silent.stop();
		press("btnstart");
		assertEquals("green orange grey grey", icons());

		// station answers, but not OK
		phone("Station WiFi");
		// Feed is used as the station and answers Busy rather than OK; no icon turns orange, and
		// the device icon stays grey.
		main._serveraddress = feed.url();
		feed.answer = "Busy";
		press("btnstart");
		assertEquals("green grey grey grey", icons());

		// no id, then no data: nothing is stored and the station keeps its data
		for (Station other : new Station[] {new Station("", "T=1"), new Station("7", "")}) {
			phone("Station WiFi");
			main._serveraddress = other.url();
			press("btnstart");
			// Each of these Stations receives only the clock and /data requests, so received has 2
			// entries and no /delete; the downloaded icon turns orange.
			assertEquals("green green orange grey", icons());
			assertFalse(dataFile().exists());
			assertEquals(2, other.received.size());
			other.stop();
		}
		// No branch uploaded anything.
		assertTrue(feed.bodies.isEmpty());
	}

	@Test
	public void dataAlreadyStoredIsKeptAndUploaded() throws Exception {
		phone("Station WiFi");
		// Written after launch but before Start is pressed. The stored file makes Start skip
		// Station entirely, leaving the device icon grey, and upload the file instead.
		Files.write(dataFile().toPath(), "9=old".getBytes());
		press("btnstart");
		assertTrue(station.received.isEmpty());
		assertEquals("[9=old]", feed.bodies.toString());
		assertEquals("green grey green green", icons());
	}

	@Test
	public void refusedOrFailedUploadKeepsTheFile() throws Exception {
		phone("Station WiFi");
		feed.answer = "Refused";
		long started = SystemClock.uptimeMillis();
		press("btnstart");
		// Each refused answer is retried. 15 uploads took at least 15000 ms of looper time, about
		// one second apart, after which the file is kept and the synced icon turns orange.
		assertEquals(15, feed.bodies.size());
		assertTrue(SystemClock.uptimeMillis() - started >= 15000);
		assertTrue(dataFile().exists());
		assertEquals("green green green orange", icons());
		assertEquals("Continue", text("btnstart"));
		assertTrue(shown("lblcontinue"));

		// With Feed down, the stored file is sent again and kept unchanged. Station is not asked,
		// so the device icon is grey.
		feed.stop();
		press("btnstart");
		assertEquals("1234=T=21.5", new String(Files.readAllBytes(dataFile().toPath())));
		assertEquals("green grey green orange", icons());
	}

	@Test
	public void syncSetsTheStationClockRestartsItAndSaysSo() throws Exception {
		phone("Station WiFi");
		press("btnsync");
		// received.get(0) is the clock request and the second entry is /restart; clock must be
		// within 5 s of now.
		assertEquals("[/restart]", station.received.subList(1, 2).toString());
		assertEquals(System.currentTimeMillis() / 1000, station.clock, 5);
		assertEquals(1, station.restarts);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sync", shadowOf(box).getTitle());
		assertEquals("Date and time synced. Device is set up properly!", shadowOf(box).getMessage());
		// settle stops at the open box, and pbwait stays shown until OK is pressed.
		assertTrue(shown("pbwait"));
		press("msgbox");
		assertFalse(shown("pbwait"));
	}

	@Test
	public void activityLife() throws Exception {
		ActivityController<main> first = phone("Station WiFi");
		// pausing closes an open message box; the sub waiting for it goes on when the activity resumes
		press("btnsync");
		first.pause();
		settle();
		assertFalse(Start.messageBoxOpen());
		assertNull(main.mostCurrent);
		// The network changes while paused. Resuming completes the waiting sync and rechecks WiFi,
		// now Home: orange green grey grey.
		Start.joinWifi("Home");
		first.resume();
		settle();
		assertEquals("orange green grey grey", icons());
		assertFalse(shown("pbwait"));

		// a new instance finishes the paused one; process globals are set once
		first.pause();
		// buildActivity here does not go through launch, so processBA and isFirst are left as they
		// are, and the value kept must survive the second instance.
		main._deviceid = "kept";
		ActivityController<main> second = Robolectric.buildActivity(main.class).setup();
		settle();
		assertTrue(first.get().isFinishing());
		assertEquals("kept", main._deviceid);
		assertEquals("Start", text("btnstart"));

		// Back on the second instance finishes it.
		press("back");
		assertTrue(second.get().isFinishing());
	}
}
