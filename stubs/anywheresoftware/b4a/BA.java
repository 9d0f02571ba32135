// Stand-in for the runtime's BA, written from the calls in main.java: a module's subs found by
// name, its events raised, WaitFor'd subs resumed, the main thread's handler.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Application applicationContext;
	/** The one process's shared state: the activity BA that dialogs and permission requests use. */
	public static final SharedProcessBA sharedProcessBA = new SharedProcessBA();
	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final BA processBA;
	public final String packageName;
	private final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	/** event name to the subs waiting for it, each with its sender filter */
	private final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<String, ArrayList<Object[]>>();
	private boolean activityPaused;
	private final ArrayList<Runnable> whilePaused = new ArrayList<Runnable>();
	private Exception lastException;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.processBA = processBA == null ? this : processBA;
		this.packageName = packageName;
		applicationContext = (Application) context.getApplicationContext();
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** Resuming the activity runs what waited for it (whenActive). */
	public void setActivityPaused(boolean paused) {
		activityPaused = paused;
		if (!paused) {
			for (Runnable r : whilePaused)
				handler.post(r);
			whilePaused.clear();
		}
	}

	/** Runs r now, or when the activity resumes if it is paused: a module's subs touch its views. */
	public void whenActive(Runnable r) {
		if (activityPaused)
			whilePaused.add(r);
		else
			r.run();
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public void waitFor(String event, ResumableSub sub, Object senderFilter) {
		ArrayList<Object[]> subs = waiting.get(event);
		if (subs == null)
			waiting.put(event, subs = new ArrayList<Object[]>());
		subs.add(new Object[] {sub, senderFilter});
	}

	public void resumeSub(ResumableSub sub, Object[] result) {
		try {
			sub.resume(this, result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** A sub waiting for the event resumes (once the activity is active); otherwise the module's sub of that name runs. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, final Object... params) {
		event = event.toLowerCase(cul);
		ArrayList<Object[]> subs = waiting.get(event);
		if (subs != null)
			for (final Object[] w : subs)
				if (w[1] == null || w[1] == sender) {
					subs.remove(w);
					whenActive(() -> resumeSub((ResumableSub) w[0], params));
					return null;
				}
		if (activityPaused && !allowDuringPause) {
			LogInfo("ignoring event: " + event);
			return null;
		}
		Method m = htSubs.get(event);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(() -> raiseEvent(sender, event, params));
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
		handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
	}

	/** Runs the module's hook sub of that name on target; true only when it answers true. */
	public boolean runHook(String name, Object target, Object[] args) {
		Method m = htSubs.get(name);
		if (m == null)
			return false;
		try {
			return Boolean.TRUE.equals(m.invoke(target, args));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Nothing here starts an activity for a result, so no result has a receiver. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}
}
