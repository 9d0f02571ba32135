/*
 * Runs each submitted job on a cached thread pool. The worker opens the job's URL and, when there
 * is a body, posts it as a UTF-8 form. It reads the whole answer as UTF-8 text, then posts jobdone
 * back to the main thread whatever the outcome.
 */
package com.ixdemex.PinovaWiFi;

import anywheresoftware.b4a.BA;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the httpjobs off the main thread; a job that fails or gets an error answer is not a success. */
public class httputils2service {
static ExecutorService _pool;

public static String  _process_globals() throws Exception{
// _submitjob needs this to have run first, because before it _pool is null.
_pool = Executors.newCachedThreadPool();
return "";
}
public static void  _submitjob(final httpjob _job) throws Exception{
_pool.execute(() -> {
	try {
		HttpURLConnection connection = (HttpURLConnection) new URL(_job._link).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		if (_job._postdata != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(_job._postdata.getBytes(StandardCharsets.UTF_8));
			}
		}
		// HttpURLConnection throws here for an error status of 400 or more. Such an answer lands
		// in the catch with _success false and the previous _response left as it was.
		_job._response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		_job._success = true;
	} catch (Exception e) {
		_job._success = false;
		BA.LogInfo(_job._jobname + ": " + e);
	}
	_job.ba.raiseEventFromDifferentThread(_job, null, 0, "jobdone", true, new Object[] {_job});
});
}
}
