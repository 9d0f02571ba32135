/*
 * Drives main the way a user would, both as its own JUnit runner and as helpers for MainTest.
 * launch resets main's process fields, sets the WiFi network and permission, and builds the
 * activity. press clicks a view, the box's OK or back, and settle then runs queued and timed work
 * until the app is idle or waiting on a box. view, icons and print read the screen back by field
 * name.
 */
package com.ixdemex.PinovaWiFi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import standin.Feed;
import standin.Station;

/**
 * The README's start, not a test: the phone and its user, with Robolectric standing in for Android.
 * Starts the station and feed stand-ins, launches main on the chosen WiFi, locale and permission
 * answer, points _serveraddress and _webaddress at the stand-ins, then presses the named buttons
 * (btnstart, btnsync, msgbox = the message box's OK, back) and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static final String[] VIEWS = {"lblstart", "label1", "label2", "label3", "label4", "lblcontinue", "btnstart", "btnsync"};

	/**
	 * Runs Start.run through JUnitCore, prints each failure's trace, and exits with 0 only when it
	 * passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Each setting comes from a system property with a default, for example -Dssid=Home
		// -Dpresses=btnstart,msgbox.
		RuntimeEnvironment.setQualifiers(System.getProperty("locale", "en-rUS"));
		Station station = new Station(System.getProperty("device", "1234"), System.getProperty("data", "T=21.5;H=40"));
		Feed feed = new Feed();
		// Permission is refused only when the permission property is exactly deny; launch then
		// grants nothing and deny answers the request.
		ActivityController<main> phone = launch(System.getProperty("ssid", "Station WiFi"), !"deny".equals(System.getProperty("permission")));
		main._serveraddress = station.url();
		main._webaddress = feed.url();
		if ("deny".equals(System.getProperty("permission")))
			deny(phone.get());
		settle();
		print("launch", station, feed);
		// An empty presses property splits into one empty name, which is skipped below.
		for (String press : System.getProperty("presses", "").split(",")) {
			if (press.isEmpty())
				continue;
			press(phone.get(), press);
			print(press, station, feed);
		}
	}

	/** A new process: main launched on the WiFi network ssid (null: none), its permission granted or not. */
	static ActivityController<main> launch(String ssid, boolean grant) throws Exception {
		// Clearing processBA and isFirst makes main treat the activity as belonging to a new
		// process, and _process_globals is run again.
		main.processBA = null;
		main.isFirst = true;
		main._process_globals();
		// WiFi and permission are set before buildActivity, so the activity's create and resume
		// already see them.
		if (ssid != null)
			joinWifi(ssid);
		if (grant)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		// A 10 ms idle runs what the start posted to the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return controller;
	}

	/** The phone is on the WiFi network ssid. */
	static void joinWifi(String ssid) {
		// Replaces the connection info that WifiManager reports, so the next _getssid call sees
		// the new network.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static void deny(main activity) {
		// -1 is PackageManager.PERMISSION_DENIED, sent with request code 1.
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
	}

	static void press(main activity, String name) throws Exception {
		// Clicks OK on the latest dialog; this throws if no dialog was ever shown.
		if (name.equals("msgbox"))
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		else if (name.equals("back")) {
			// Sends a full back press, key down then key up.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else
			view(activity, name).performClick();
		// Every press ends with settle, so the next check sees the finished work it started.
		settle();
	}

	/** Runs the app's work, the clock going on, until its wait bar is gone or a message box is open. */
	static void settle() throws InterruptedException {
		// The 60 s deadline is wall-clock time and bounds the wait if the wait bar never hides.
		long deadline = System.currentTimeMillis() + 60000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// Stops when no activity is current (paused), when pbwait is hidden, or when a box waits
		// for OK.
		while (main.mostCurrent != null && main.mostCurrent._pbwait.getObject().getVisibility() == View.VISIBLE
				&& !messageBoxOpen() && System.currentTimeMillis() < deadline) {
			// The real 5 ms sleep lets the httputils2service worker threads answer. idleFor then
			// moves the looper clock on 50 ms, so posted events run and Sleep delays fire.
			// Example: a 1 s Sleep passes after 20 rounds.
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static boolean messageBoxOpen() {
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		return box != null && box.isShowing();
	}

	static View view(main activity, String name) throws Exception {
		// Reads main's public field _ plus name and unwraps its view; an unknown name throws
		// NoSuchFieldException.
		return ((anywheresoftware.b4a.objects.ViewWrapper) main.class.getField("_" + name).get(activity)).getObject();
	}

	static String colour(TextView icon) {
		// Any text colour other than these three gives unset.
		switch (icon.getCurrentTextColor()) {
		case -9175196: return "green";
		case -952184: return "orange";
		case -3618616: return "grey";
		default: return "unset";
		}
	}

	/** the colours of the four status icons (WiFi, device, downloaded, synced) */
	static String icons(main activity) throws Exception {
		// Each colour gets a leading space and the first one is trimmed off, giving for example
		// green grey grey grey.
		String icons = "";
		for (int i = 1; i <= 4; i++)
			icons += " " + colour((TextView) view(activity, "lblstatus" + i));
		return icons.trim();
	}

	static void print(String step, Station station, Feed feed) throws Exception {
		main activity = main.mostCurrent;
		System.out.println("== after " + step + " ==");
		// Reports the process end and the activity's finish separately, since a refused permission
		// leads to both.
		if (ShadowProcess.wasKilled(android.os.Process.myPid()))
			System.out.println("process: ended");
		// mostCurrent is null while paused, so a paused activity also prints as finished.
		if (activity == null || activity.isFinishing())
			System.out.println("activity: finished");
		else {
			for (String name : VIEWS) {
				TextView v = (TextView) view(activity, name);
				System.out.println(name + ": \"" + v.getText() + "\"" + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
			}
			System.out.println("status icons (WiFi, device, downloaded, synced): " + icons(activity));
			System.out.println("pbwait: " + (view(activity, "pbwait").getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		// The box is printed only while it is showing, so after OK it drops out of the output.
		if (messageBoxOpen())
			System.out.println("message box: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
					+ ": " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		System.out.println("station received: " + station.received + ", clock " + station.clock + ", restarts "
				+ station.restarts + ", data \"" + station.data + "\"");
		System.out.println("feed received: " + feed.bodies);
	}
}
