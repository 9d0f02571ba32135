/*
 * Runs a one-screen Android activity that takes the user through four stages: joining the expected
 * WiFi network, reaching a device at a fixed local server address, saving that device's data to an
 * internal file, and posting the file to a web address. Four labels show the status of each stage.
 * The lifecycle code creates one process-wide BA, waits for the first layout pass, and then raises
 * activity_create and activity_resume into the static event subs lower down. Each multi-step sub
 * is a ResumableSub state machine. It returns at every WaitFor or Sleep, and the runtime calls
 * resume again with the result. The network helpers wake their waiters through CallSubDelayed of a
 * matching _complete sub, and every sub reads and writes the same static status fields.
 */
package com.ixdemex.PinovaWiFi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds at most one live instance in mostCurrent. A newer onCreate finishes an older instance
 * through previousOne, so events always go to the instance the user can see.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. A null value
	 * means no instance of this activity is in the foreground.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate. WaitForLayout sets it once the layout has a size, so
	 * afterFirstLayout runs at most once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised. It is passed to
	 * that event as its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals do its work once per process, even though every creation
     * calls it.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built by the first onCreate and kept across recreations of the activity.
	 * Every event in this class is raised through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout. It stays null until afterFirstLayout, and onResume uses
	 * that null to tell a fresh creation from a later resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference set by onPause when the activity is not finishing, so that the next onCreate
     * can find and finish a stale instance without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached on the first key press so that subExists is asked only once. Null means not yet
     * checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in a process builds processBA and loads the event subs of this class
		// by reflection. Later creations reuse that BA and only clean up a previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.ixdemex.PinovaWiFi", "com.ixdemex.PinovaWiFi.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previousActivity = previousOne.get();
			// The check against this skips the case where the stored instance is the one being
			// created now.
			if (previousActivity != null && previousActivity != this) {
				BA.LogInfo("Killing previous instance (main).");
				previousActivity.finish();
			}
		}
        // Keeps the activity marked as paused until afterFirstLayout has built the activity BA and
        // raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Drops the link to the old activity BA so that nothing reaches a stale activity before
        // afterFirstLayout stores a new weak reference.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first poll is posted here, 5 ms later, only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout params
	 * to the measured size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// The activity may have been paused, and mostCurrent cleared, while polls were
			// pending.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pinning the measured height and width keeps later size reads stable for the views
			// that the create event adds.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * Builds the activity BA and raises the events in this order: process globals, activity
	 * globals, activity_create, then activity_resume. Each step needs the state that the step
	 * before it set up.
	 */
	private void afterFirstLayout() {
        // A poll can still fire for an instance that has been replaced. Only the current instance
        // may go on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.ixdemex.PinovaWiFi", "com.ixdemex.PinovaWiFi.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views of this new layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ixdemex.PinovaWiFi.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Must run before initializeGlobals and activity_create. Those read _ssid and _datafile,
        // and they fill the view wrappers that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The activity_create handler may have finished or replaced this instance. In that case
		// the resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt by reflection, so that menu items added
        // during create are shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
             try {
                 Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
    }

	/**
	 * Creates the list on first use. Items are kept in insertion order and become menu entries in
	 * onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a sub exists to receive
            // activity_actionbarhomeclick.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items, false is returned and no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased so that a click raises "<eventname>_click", for
            // example "mnusave_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action-bar home button is turned into an event. Any other item goes to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The focus event is raised only when a matching sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Used as the target class for CallSubDelayed and for each httpjob, so that completion events
     * come back to this class.
     */
    public static Class<?> getObject() {
		return main.class;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// Returns true when the sub consumed the key, or when the key was back and the
				// activity was finished instead.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns the newest one rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran, so no create event was raised and no
        // pause event is owed.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open message box so that it does not outlive the paused activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, only the event is raised. The activity stays current and unpaused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it if it lingers.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the link so that a new creation does not try to finish an instance that is
		// already destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the activity it was created for is still mostCurrent when the
     * message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main current = mostCurrent;
			if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    // mostCurrent is checked a second time before the event, in case it changed after the
		    // first check.
		    if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The full result, intent included, goes to processBA. The hook receives only the two
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and gives each new activity instance fresh
	 * view wrappers and cleared texts.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Raises one activity_permissionresult per requested permission, in array order, each with
		// the permission name and a granted flag.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
            // Any value other than PERMISSION_GRANTED is reported as false.
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
            else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
		
	}

    /**
     * True while an instance of this activity is in the foreground, as tracked by mostCurrent.
     */
    public static boolean isAnyActivityVisible() {
        return main.mostCurrent != null;
    }
    
    
	/**
	 * Runs the activity_keypress sub, either from a posted message through kc or directly through
	 * runDirectly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Null or true from the sub consumes the key. False for the back key finishes the activity
		 * and still consumes the key. False for any other key lets the default handling run.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    
/**
 * The flag is set before the calls, so a failure is not retried on a later creation. Any exception
 * is rethrown unchecked. Order: this class, then starter, then httputils2service.
 */
public static void initializeProcessGlobals() {
                if (processGlobalsRun == false) {
                    
                    processGlobalsRun = true;
                    try {
                        main._process_globals();
starter._process_globals();
httputils2service._process_globals();
                
            } catch (Exception e) {
            throw new RuntimeException(e);
        }
                }
            }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the WiFi network the user must join. It is compared against _getssid and shown in the
 * connect prompt.
 */
public static String _ssid = "";
/**
 * Base address of the device. The paths /?t=, /data, /delete and /restart are added to it.
 */
public static String _serveraddress = "";
public static String _webaddress = "";
/**
 * File name in the internal directory. It holds the downloaded data until an upload succeeds.
 */
public static String _datafile = "";
/**
 * Maximum number of upload attempts in the btnStart loop.
 */
public static int _waitinternettimeout = 0;
/**
 * Milliseconds to sleep before each upload attempt.
 */
public static int _waitinternetpause = 0;
/**
 * Stage statuses shown by lblstatus1 to lblstatus4 in that order: WiFi, device, download, upload.
 */
public static int _iswificonnected = 0;
public static int _isdeviceconnected = 0;
public static int _isfiledownloaded = 0;
public static int _isfilesynced = 0;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Data written to, and read back from, _datafile. Its form is deviceid "=" body.
 */
public static String _filecontent = "";
/**
 * Whatever follows "OK" in the device's connect reply.
 */
public static String _deviceid = "";
/**
 * Texts for the current language, filled by activity_create and put on the views by
 * _applytranslates.
 */
public static String _trspleaseconnect = "";
public static String _trsclickcontinue = "";
public static String _trsstart = "";
public static String _trscontinue = "";
/**
 * Reflection helper used only by _getssid to walk the WiFi service.
 */
public anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstart = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus4 = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbwait = null;
public static String _trsstatus1 = "";
public static String _trsstatus2 = "";
public static String _trsstatus3 = "";
public static String _trsstatus4 = "";
public static String _trssync = "";
public static String _trsclose = "";
public static String _trssyncdone = "";
public static String _language = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblcontinue = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsync = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstart = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public starter _starter = null;
public httputils2service _httputils2service = null;
/**
 * Starts the create sequence. This call returns at the first wait, so activity_resume is raised
 * while the permission request is still pending.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * parent is always null here. The parent.x accesses still work, because each of them names a
 * static member, and Java resolves those by type without touching the reference.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
// The value is the first system locale as a string, such as "hr_HR" or "en_US".
parent.mostCurrent._language = _getphonelanguage();
 if (true) break;

case 1:
this.state = 6;
// Any locale string that contains "HR" gets the HR texts, for example "hr_HR". Every other locale,
// such as "en_US", gets English.
if (parent.mostCurrent._language.contains("HR")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The expected network name is put in quotes inside the prompt.
parent.mostCurrent._trspleaseconnect = "Molimo spojite se na '"+parent._ssid+"' mre\u017eu i pritisnite start gumb.";
parent.mostCurrent._trsclickcontinue = "Molimo pritisnite 'Nastavi' kad imate vezu na internet.";
parent.mostCurrent._trsstart = "Pokreni";
parent.mostCurrent._trscontinue = "Nastavi";
parent.mostCurrent._trsstatus1 = "WiFi spojen";
parent.mostCurrent._trsstatus2 = "Stanica spojena";
parent.mostCurrent._trsstatus3 = "Podaci preuzeti";
parent.mostCurrent._trsstatus4 = "Podaci sinkronizirani";
parent.mostCurrent._trssync = "Sinkronizacija vremena";
parent.mostCurrent._trsclose = "Zatvori";
parent.mostCurrent._trssyncdone = "Datum i vrijeme sinkronizirani. Ure\u0111aj je postavljen!";
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._trspleaseconnect = "Please connect to '"+parent._ssid+"' network and press start button.";
parent.mostCurrent._trsclickcontinue = "Please press on 'Continue' when you have access to internet.";
parent.mostCurrent._trsstart = "Start";
parent.mostCurrent._trscontinue = "Continue";
parent.mostCurrent._trsstatus1 = "WiFi Connected";
parent.mostCurrent._trsstatus2 = "Device Connected";
parent.mostCurrent._trsstatus3 = "Data Downloaded";
parent.mostCurrent._trsstatus4 = "Data Synchronized";
parent.mostCurrent._trssync = "Sync date and time";
parent.mostCurrent._trsclose = "Close";
parent.mostCurrent._trssyncdone = "Date and time synced. Device is set up properly!";
 if (true) break;

case 6:
this.state = 7;
// Has to come after the texts are chosen and after LoadLayout, because it writes those texts into
// the loaded views.
_applytranslates();
// Asks for fine location and waits for activity_permissionresult. result[0] is the permission name
// and result[1] the granted flag.
parent.mostCurrent._rp.CheckAndRequest(processBA,parent.mostCurrent._rp.PERMISSION_ACCESS_FINE_LOCATION);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 14;
return;
case 14:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 7:
this.state = 10;
// If the permission is refused, a message is shown, and after it is dismissed the application
// exits.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Potrebno je dozvoliti ovlast \u010ditanja lokacije."),BA.ObjectToCharSequence("Ovlast"),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 10:
this.state = 13;
// A data file left from an earlier run marks the download stage as done at once, so the flow can
// go straight to uploading.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._isfiledownloaded = 2;
 if (true) break;

case 13:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Works out the WiFi status, for example a non-empty SSID that differs from _ssid gives 1 and a
 * matching one gives 2. It also checks for a saved file and repaints. When a file is present it
 * starts the btnStart flow at once.
 */
public static String  _activity_resume() throws Exception{
if ((_getssid()).equals("") == false) {
_iswificonnected = 1;
}
if ((_getssid()).equals(_ssid)) {
_iswificonnected = 2;
}
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_datafile)) {
_isfiledownloaded = 2;
}
_refreshstatus();
// _btnstart_click returns at its first Sleep(0), so this setText runs after that flow has reset
// the labels.
if (_isfiledownloaded == 2) {
_btnstart_click();
mostCurrent._btnstart.setText(BA.ObjectToCharSequence(_trscontinue));
}else {
mostCurrent._btnstart.setText(BA.ObjectToCharSequence(_trsstart));
}
return "";
}
/**
 * Writes the current language's texts into the views loaded by activity_create. Status labels are
 * left alone.
 */
public static String  _applytranslates() throws Exception{
mostCurrent._lblstart.setText(BA.ObjectToCharSequence(_trspleaseconnect));
mostCurrent._btnstart.setText(BA.ObjectToCharSequence(_trsstart));
mostCurrent._lblcontinue.setText(BA.ObjectToCharSequence(_trsclickcontinue));
mostCurrent._label1.setText(BA.ObjectToCharSequence(_trsstatus1));
mostCurrent._label2.setText(BA.ObjectToCharSequence(_trsstatus2));
mostCurrent._label3.setText(BA.ObjectToCharSequence(_trsstatus3));
mostCurrent._label4.setText(BA.ObjectToCharSequence(_trsstatus4));
mostCurrent._btnsync.setText(BA.ObjectToCharSequence(_trssync));
return "";
}
/**
 * Starts the main flow: reset, check WiFi and file, download from the device if needed, then retry
 * the upload.
 */
public static void  _btnstart_click() throws Exception{
ResumableSub_btnStart_Click rsub = new ResumableSub_btnStart_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnStart_Click extends BA.ResumableSub {
public ResumableSub_btnStart_Click(main parent) {
this.parent = parent;
}
main parent;
int _retrycount = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Once the upload has succeeded, a press of the button finishes the activity.
if (parent._isfilesynced==2) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 6:
// Resets every status to 0 and blanks the four labels. Sleep(0) gives the UI a chance to draw the
// reset before the checks.
this.state = 7;
parent._iswificonnected = 0;
parent._isdeviceconnected = 0;
parent._isfiledownloaded = 0;
parent._isfilesynced = 0;
parent.mostCurrent._lblstatus1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus1.setTextColor(-3618616);
parent.mostCurrent._lblstatus2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus2.setTextColor(-3618616);
parent.mostCurrent._lblstatus3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus3.setTextColor(-3618616);
parent.mostCurrent._lblstatus4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus4.setTextColor(-3618616);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 44;
return;
case 44:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// Same two-step WiFi check as activity_resume: any SSID gives 1, and the expected SSID raises it
// to 2.
if ((_getssid()).equals("") == false) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent._iswificonnected = 1;
 if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if ((_getssid()).equals(parent._ssid)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
parent._iswificonnected = 2;
 if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile)) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
parent._isfiledownloaded = 2;
 if (true) break;

case 24:
this.state = 25;
_refreshstatus();
// The progress bar stays visible until state 43 at the end of the flow.
parent.mostCurrent._pbwait.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 25:
this.state = 36;
// Talks to the device only on the expected network and when no file is saved yet. For example,
// WiFi 2 with file 0 contacts the device, while WiFi 1 skips straight to the upload check.
if (parent._iswificonnected==2 && parent._isfiledownloaded<2) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_getdeviceconnected();
anywheresoftware.b4a.keywords.Common.WaitFor("getdeviceconnected_complete", processBA, this, null);
this.state = 45;
return;
case 45:
this.state = 28;
_refreshstatus();
if (true) break;

case 28:
this.state = 35;
// The data is fetched only when the connect reply began with "OK".
if (parent._isdeviceconnected==2) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_getdevicefile();
anywheresoftware.b4a.keywords.Common.WaitFor("getdevicefile_complete", processBA, this, null);
this.state = 46;
return;
case 46:
this.state = 31;
_refreshstatus();
if (true) break;

case 31:
this.state = 34;
if (parent._isfiledownloaded==2) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = 35;
 if (true) break;

case 35:
this.state = 36;
 if (true) break;

case 36:
this.state = 43;
// Upload loop. With 15 attempts and a 1000 ms pause, it makes at most 15 posts, each after a 1 s
// sleep, and stops early once _isfilesynced reaches 2.
if (parent._isfiledownloaded==2) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_retrycount = 0;
if (true) break;

case 39:
//retry the upload until it is synced or the timeout count is reached
this.state = 42;
if (parent._isfilesynced<2 && _retrycount<parent._waitinternettimeout) {
this.state = 41;
}
if (true) break;

case 41:
this.state = 39;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,parent._waitinternetpause);
this.state = 47;
return;
case 47:
this.state = 39;
_putfile();
anywheresoftware.b4a.keywords.Common.WaitFor("putfile_complete", processBA, this, null);
this.state = 48;
return;
case 48:
this.state = 39;
// The counter goes up after every attempt, whether it failed or succeeded.
_retrycount = _retrycount+1;
 if (true) break;

case 42:
this.state = 43;
 if (true) break;

case 43:
this.state = -1;
parent.mostCurrent._pbwait.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

            }
        }
    }
}
/**
 * Resets only the WiFi and device statuses, reconnects, and asks the device to restart, then
 * confirms with a message box. The download and upload statuses are kept and repainted by
 * _refreshstatus.
 */
public static void  _btnsync_click() throws Exception{
ResumableSub_btnSync_Click rsub = new ResumableSub_btnSync_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnSync_Click extends BA.ResumableSub {
public ResumableSub_btnSync_Click(main parent) {
this.parent = parent;
}
main parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._pbwait.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._iswificonnected = 0;
parent._isdeviceconnected = 0;
parent.mostCurrent._lblstatus1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus1.setTextColor(-3618616);
parent.mostCurrent._lblstatus2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus2.setTextColor(-3618616);
parent.mostCurrent._lblstatus3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus3.setTextColor(-3618616);
parent.mostCurrent._lblstatus4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus4.setTextColor(-3618616);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 21;
return;
case 21:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if ((_getssid()).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._iswificonnected = 1;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if ((_getssid()).equals(parent._ssid)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent._iswificonnected = 2;
 if (true) break;

case 12:
this.state = 13;
// Repaints all four labels. Labels 3 and 4 get their kept statuses back after the blanking above.
_refreshstatus();
if (true) break;

case 13:
this.state = 20;
// The device is contacted only when the phone is on the expected network.
if (parent._iswificonnected==2) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_getdeviceconnected();
anywheresoftware.b4a.keywords.Common.WaitFor("getdeviceconnected_complete", processBA, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
if (true) break;

case 16:
this.state = 19;
// The restart is requested and the done message shown only when the device answered "OK".
if (parent._isdeviceconnected==2) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_getdevicerestart();
anywheresoftware.b4a.keywords.Common.WaitFor("getdevicerestart_complete", processBA, this, null);
this.state = 23;
return;
case 23:
this.state = 19;
_refreshstatus();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(parent.mostCurrent._trssyncdone),BA.ObjectToCharSequence("Sync"),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 24;
return;
case 24:
this.state = 19;
_result = (Integer) result[0];
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
parent.mostCurrent._pbwait.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

            }
        }
    }
}
/**
 * Sends a GET to the device with a seconds timestamp and sets _isdeviceconnected and _deviceid
 * from the reply.
 */
public static void  _getdeviceconnected() throws Exception{
ResumableSub_GetDeviceConnected rsub = new ResumableSub_GetDeviceConnected(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_GetDeviceConnected extends BA.ResumableSub {
public ResumableSub_GetDeviceConnected(main parent) {
this.parent = parent;
}
main parent;
httpjob _jobdc = null;
String _ts = "";
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_jobdc = new httpjob();
_jobdc._initialize(processBA,"GetDeviceConnected",main.getObject());
//timestamp in seconds (first 10 digits of the milliseconds value)
_ts = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// For example, now = 1234567890123 ms becomes "1234567890".
_ts = _ts.substring(0,10);
_jobdc._download(parent._serveraddress+"/?t="+_ts);
// Waits for jobdone from this job only. result[0] is the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _jobdc);
this.state = 19;
return;
case 19:
this.state = 1;
_jobdc = (httpjob) result[0];
if (true) break;

case 1:
this.state = 18;
if (_jobdc._success) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
_result = _jobdc._getstring();
if (true) break;

case 4:
this.state = 9;
// A reply such as "OK42" gives status 2 and device id "42". A successful reply that does not start
// with "OK" leaves the status as it was, while an HTTP failure sets it to 1.
if (_result.length() >= 2 && (_result.substring(0,2)).equals("OK")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
parent._isdeviceconnected = 2;
 if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
if (parent._isdeviceconnected==2) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
parent._deviceid = _result.substring(2);
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
parent._isdeviceconnected = 1;
 if (true) break;

case 18:
this.state = -1;
// The job is released before waiters are woken. CallSubDelayed raises the event that a WaitFor on
// getdeviceconnected_complete resumes on.
_jobdc._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"GetDeviceConnected_Complete");
if (true) break;

            }
        }
    }
}
/**
 * Empty target. Its only role is to receive CallSubDelayed, which wakes any WaitFor on this name.
 */
public static void  _getdeviceconnected_complete() throws Exception{
}
/**
 * Sends a GET to /delete on the device. Only the exact reply "OK" triggers a restart request.
 * Completion is signalled in every case.
 */
public static void  _getdevicedeletefile() throws Exception{
ResumableSub_GetDeviceDeleteFile rsub = new ResumableSub_GetDeviceDeleteFile(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_GetDeviceDeleteFile extends BA.ResumableSub {
public ResumableSub_GetDeviceDeleteFile(main parent) {
this.parent = parent;
}
main parent;
httpjob _jobdf = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_jobdf = new httpjob();
_jobdf._initialize(processBA,"GetDeviceDeleteFile",main.getObject());
_jobdf._download(parent._serveraddress+"/delete");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _jobdf);
this.state = 9;
return;
case 9:
this.state = 1;
_jobdf = (httpjob) result[0];
if (true) break;

case 1:
this.state = 8;
if (_jobdf._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_result = _jobdf._getstring();
if (true) break;

case 4:
this.state = 7;
if (_result.equals("OK")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_getdevicerestart();
anywheresoftware.b4a.keywords.Common.WaitFor("getdevicerestart_complete", processBA, this, null);
this.state = 10;
return;
case 10:
this.state = 7;
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
_jobdf._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"GetDeviceDeleteFile_Complete");
if (true) break;

            }
        }
    }
}
public static void  _getdevicedeletefile_complete() throws Exception{
}
/**
 * Sends a GET to /data. The device id and body are stored as content and written to _datafile only
 * when no file exists yet, and then the device is asked to delete its copy.
 */
public static void  _getdevicefile() throws Exception{
ResumableSub_GetDeviceFile rsub = new ResumableSub_GetDeviceFile(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_GetDeviceFile extends BA.ResumableSub {
public ResumableSub_GetDeviceFile(main parent) {
this.parent = parent;
}
main parent;
httpjob _jobdf = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_jobdf = new httpjob();
_jobdf._initialize(processBA,"GetDeviceConnected",main.getObject());
_jobdf._download(parent._serveraddress+"/data");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _jobdf);
this.state = 22;
return;
case 22:
this.state = 1;
_jobdf = (httpjob) result[0];
if (true) break;

case 1:
this.state = 21;
if (_jobdf._success) { 
this.state = 3;
}else {
this.state = 20;
}if (true) break;

case 3:
this.state = 4;
_result = _jobdf._getstring();
// For example, device id "42" and body "a,b" give the content "42=a,b".
parent._filecontent = parent._deviceid+"="+_result;
if (true) break;

case 4:
this.state = 7;
if (_result.length()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._isfiledownloaded = 2;
parent.mostCurrent._btnstart.setText(BA.ObjectToCharSequence(parent.mostCurrent._trscontinue));
 if (true) break;

case 7:
this.state = 18;
// Saving needs both a non-empty body and a known device id. Otherwise the download stage is marked
// 1.
if (parent._isfiledownloaded==2 && (parent._deviceid).equals("")==false) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
// An existing file is never overwritten. Its presence marks this download as 1 instead.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile)==false) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile,parent._filecontent);
_getdevicedeletefile();
anywheresoftware.b4a.keywords.Common.WaitFor("getdevicedeletefile_complete", processBA, this, null);
this.state = 23;
return;
case 23:
this.state = 15;
 if (true) break;

case 14:
this.state = 15;
parent._isfiledownloaded = 1;
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
parent._isfiledownloaded = 1;
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
parent._isfiledownloaded = 1;
 if (true) break;

case 21:
this.state = -1;
_jobdf._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"GetDeviceFile_Complete");
if (true) break;

            }
        }
    }
}
public static void  _getdevicefile_complete() throws Exception{
}
/**
 * Sends a GET to /restart and logs the reply if the request succeeded. Completion is signalled in
 * every case.
 */
public static void  _getdevicerestart() throws Exception{
ResumableSub_GetDeviceRestart rsub = new ResumableSub_GetDeviceRestart(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_GetDeviceRestart extends BA.ResumableSub {
public ResumableSub_GetDeviceRestart(main parent) {
this.parent = parent;
}
main parent;
httpjob _jobdr = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_jobdr = new httpjob();
_jobdr._initialize(processBA,"GetDeviceRestart",main.getObject());
_jobdr._download(parent._serveraddress+"/restart");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _jobdr);
this.state = 5;
return;
case 5:
this.state = 1;
_jobdr = (httpjob) result[0];
if (true) break;

case 1:
this.state = 4;
if (_jobdr._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_result = _jobdr._getstring();
anywheresoftware.b4a.keywords.Common.LogImpl("4655369",_result,0);
 if (true) break;

case 4:
this.state = -1;
_jobdr._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"GetDeviceRestart_Complete");
if (true) break;

            }
        }
    }
}
public static void  _getdevicerestart_complete() throws Exception{
}
/**
 * Reads Resources.getSystem().getConfiguration().getLocales().get(0) through JavaObject and
 * returns its string form.
 */
public static String  _getphonelanguage() throws Exception{
anywheresoftware.b4j.object.JavaObject _resources = new anywheresoftware.b4j.object.JavaObject();
return BA.ObjectToString(_resources.InitializeStatic("android.content.res.Resources").RunMethodJO("getSystem",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getConfiguration",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getLocales",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("get",new Object[]{0}));
}
/**
 * Reads the connected SSID through WifiManager by reflection, with the surrounding quotes removed.
 * Returns "" when there is no value, when it contains "unknown", or when any step throws.
 */
public static String  _getssid() throws Exception{
String _xssid = "";
mostCurrent._r.Target = mostCurrent._r.GetContext(processBA);
try {
mostCurrent._r.Target = mostCurrent._r.RunMethod2("getSystemService","wifi","java.lang.String");
mostCurrent._r.Target = mostCurrent._r.RunMethod("getConnectionInfo");
mostCurrent._r.Target = mostCurrent._r.RunMethod("getSSID");
if (mostCurrent._r.Target!= null) { 
String _ssid2 = BA.ObjectToString(mostCurrent._r.Target);
//the SSID is reported in quotes
_ssid2 = _ssid2.substring(1,_ssid2.length()-1);
// For example, "<unknown ssid>" loses its first and last characters, becomes "unknown ssid", and
// is reported as "".
if (_ssid2.contains("unknown") == false) { 
_xssid = _ssid2;
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_xssid = "";
 };
return _xssid;
}
/**
 * Creates new view wrappers and clears the texts for each activity instance. It is raised before
 * activity_create, which fills the wrappers through LoadLayout.
 */
public static String  _globals() throws Exception{
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._r = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._btnstart = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblstatus1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstatus2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstatus3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstatus4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbwait = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lblcontinue = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnsync = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblstart = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
_trspleaseconnect = "";
_trsclickcontinue = "";
_trsstart = "";
_trscontinue = "";
_trsstatus1 = "";
_trsstatus2 = "";
_trsstatus3 = "";
_trsstatus4 = "";
_trssync = "";
_trsclose = "";
_trssyncdone = "";
_language = "";
return "";
}
/**
 * Empty subs that serve as targets for the jobdone and msgbox_result events that the ResumableSubs
 * wait on.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _msgbox_result() throws Exception{
}
/**
 * Process-wide settings, set once by initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_ssid = "Station WiFi";
_serveraddress = "http://192.168.1.1";
_webaddress = "https://feed.example/communicator/api/feedlarge";
_datafile = "data.txt";
// 15 attempts, 1000 ms apart, limit the upload stage to about 15 s plus request time.
_waitinternettimeout = 15;
_waitinternetpause = 1000;
//status values: 0 = not started, 1 = partial or failed, 2 = done
_iswificonnected = 0;
_isdeviceconnected = 0;
_isfiledownloaded = 0;
_isfilesynced = 0;
_deviceid = "";
_filecontent = "";
return "";
}
/**
 * Posts the saved file to _webaddress. Any reply that contains "OK" deletes the file and marks the
 * upload 2. A failure or any other reply marks it 1. If no file exists the status is left
 * unchanged, and completion is still signalled.
 */
public static void  _putfile() throws Exception{
ResumableSub_PutFile rsub = new ResumableSub_PutFile(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_PutFile extends BA.ResumableSub {
public ResumableSub_PutFile(main parent) {
this.parent = parent;
}
main parent;
httpjob _jobpf = null;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._filecontent = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile);
_jobpf = new httpjob();
_jobpf._initialize(processBA,"PutFile",main.getObject());
_jobpf._poststring(parent._webaddress,parent._filecontent);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _jobpf);
this.state = 17;
return;
case 17:
this.state = 4;
_jobpf = (httpjob) result[0];
if (true) break;

case 4:
this.state = 15;
if (_jobpf._success) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
_res = _jobpf._getstring();
if (true) break;

case 7:
this.state = 12;
if (_res.contains("OK")) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// The file is deleted only after a confirmed upload, so a failed post leaves it for the next
// attempt or run.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._datafile);
parent._isfilesynced = 2;
parent.mostCurrent._btnstart.setText(BA.ObjectToCharSequence(parent.mostCurrent._trsclose));
 if (true) break;

case 11:
this.state = 12;
parent._isfilesynced = 1;
 if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("4786454",_res,0);
 if (true) break;

case 14:
this.state = 15;
parent._isfilesynced = 1;
 if (true) break;

case 15:
this.state = 16;
_jobpf._release();
 if (true) break;

case 16:
this.state = -1;
_refreshstatus();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"PutFile_Complete");
if (true) break;

            }
        }
    }
}
public static void  _putfile_complete() throws Exception{
}
/**
 * Maps each of the four statuses to a glyph and colour on its label, with one pair for 2, one for
 * 1 and one for 0. A value outside 0 to 2 leaves that label as it is.
 */
public static void  _refreshstatus() throws Exception{
ResumableSub_RefreshStatus rsub = new ResumableSub_RefreshStatus(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_RefreshStatus extends BA.ResumableSub {
public ResumableSub_RefreshStatus(main parent) {
this.parent = parent;
}
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
if (parent._iswificonnected==2) { 
this.state = 3;
}else if(parent._iswificonnected==1) { 
this.state = 5;
}else if(parent._iswificonnected==0) { 
this.state = 7;
}if (true) break;

case 3:
this.state = 8;
parent.mostCurrent._lblstatus1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05d)));
parent.mostCurrent._lblstatus1.setTextColor(-9175196);
 if (true) break;

case 5:
this.state = 8;
parent.mostCurrent._lblstatus1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05c)));
parent.mostCurrent._lblstatus1.setTextColor(-952184);
 if (true) break;

case 7:
this.state = 8;
parent.mostCurrent._lblstatus1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus1.setTextColor(-3618616);
 if (true) break;

case 8:
this.state = 15;
if (parent._isdeviceconnected==2) { 
this.state = 10;
}else if(parent._isdeviceconnected==1) { 
this.state = 12;
}else if(parent._isdeviceconnected==0) { 
this.state = 14;
}if (true) break;

case 10:
this.state = 15;
parent.mostCurrent._lblstatus2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05d)));
parent.mostCurrent._lblstatus2.setTextColor(-9175196);
 if (true) break;

case 12:
this.state = 15;
parent.mostCurrent._lblstatus2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05c)));
parent.mostCurrent._lblstatus2.setTextColor(-952184);
 if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._lblstatus2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus2.setTextColor(-3618616);
 if (true) break;

case 15:
this.state = 22;
if (parent._isfiledownloaded==2) { 
this.state = 17;
}else if(parent._isfiledownloaded==1) { 
this.state = 19;
}else if(parent._isfiledownloaded==0) { 
this.state = 21;
}if (true) break;

case 17:
this.state = 22;
parent.mostCurrent._lblstatus3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05d)));
parent.mostCurrent._lblstatus3.setTextColor(-9175196);
 if (true) break;

case 19:
this.state = 22;
parent.mostCurrent._lblstatus3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05c)));
parent.mostCurrent._lblstatus3.setTextColor(-952184);
 if (true) break;

case 21:
this.state = 22;
parent.mostCurrent._lblstatus3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus3.setTextColor(-3618616);
 if (true) break;

case 22:
this.state = 29;
if (parent._isfilesynced==2) { 
this.state = 24;
}else if(parent._isfilesynced==1) { 
this.state = 26;
}else if(parent._isfilesynced==0) { 
this.state = 28;
}if (true) break;

case 24:
this.state = 29;
parent.mostCurrent._lblstatus4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05d)));
parent.mostCurrent._lblstatus4.setTextColor(-9175196);
 if (true) break;

case 26:
this.state = 29;
parent.mostCurrent._lblstatus4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf05c)));
parent.mostCurrent._lblstatus4.setTextColor(-952184);
 if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._lblstatus4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf10c)));
parent.mostCurrent._lblstatus4.setTextColor(-3618616);
 if (true) break;

case 29:
this.state = -1;
// The continue hint is shown only while the data is saved but not yet uploaded. For example,
// download 2 and upload 1 shows it, and upload 2 hides it.
parent.mostCurrent._lblcontinue.setVisible(parent._isfiledownloaded==2 && parent._isfilesynced<2);
// Sleep(0) yields to the message queue after repainting.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 30;
return;
case 30:
this.state = -1;
if (true) break;

            }
        }
    }
}
}
