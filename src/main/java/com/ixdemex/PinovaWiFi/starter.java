/*
 * Declares the starter module's process globals, which set nothing.
 */
package com.ixdemex.PinovaWiFi;

/** The starter module: started before the activity, in the same process; it keeps no globals. */
public class starter {
public static String  _process_globals() throws Exception{
return "";
}
}
