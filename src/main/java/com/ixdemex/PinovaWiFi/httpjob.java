/*
 * Carries one request to httputils2service and back: _download or _poststring stores the URL and
 * body and submits the job, the worker fills _response and _success, and after jobdone _getstring
 * returns the answer until _release empties it.
 */
package com.ixdemex.PinovaWiFi;

import anywheresoftware.b4a.BA;

/** One HTTP request. httputils2service sends it and raises jobdone on ba with this job as sender. */
public class httpjob {
public BA ba;
public String _jobname = "";
public Object _target = null;
public boolean _success = false;
String _link = "";
/** null for a GET */
String _postdata = null;
String _response = "";

public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _download(String _url) throws Exception{
_link = _url;
// Cleared so that a job reused after a post is sent as a GET.
_postdata = null;
httputils2service._submitjob(this);
return "";
}
public String  _poststring(String _url,String _text) throws Exception{
_link = _url;
_postdata = _text;
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
_response = "";
return "";
}
}
