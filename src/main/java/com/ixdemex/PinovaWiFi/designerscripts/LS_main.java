/*
 * Lays out the main screen: it scales every view, then splits the background's width into four
 * equal columns for two rows of four labels, and centres pbwait horizontally. Widths are set
 * before positions because the positions are computed from the new widths.
 */
package com.ixdemex.PinovaWiFi.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_main{
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootView, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map NamesToColors, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Left, int Top, float SCALE) throws Exception{
LayoutBuilder.setScaleRate(0.3);
// Scaling runs first, so the widths below come from the scaled background.
LayoutBuilder.scaleAll(views);
// Integer division: a background 1002 px wide gives columns of 250 px, which leaves 2 px unused at
// the right edge.
views.get("lblstatus1").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("lblstatus2").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("lblstatus3").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("lblstatus4").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("label1").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("label2").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("label3").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("label4").vw.setWidth(views.get("ivbackground").vw.getWidth() / 4);
views.get("lblstatus1").vw.setLeft(0);
// Each label's left edge is the first label's width times its column index: 0, 250, 500 and 750
// px.
views.get("lblstatus2").vw.setLeft(views.get("lblstatus1").vw.getWidth());
views.get("lblstatus3").vw.setLeft(views.get("lblstatus1").vw.getWidth() * 2);
views.get("lblstatus4").vw.setLeft(views.get("lblstatus1").vw.getWidth() * 3);
views.get("label1").vw.setLeft(0);
views.get("label2").vw.setLeft(views.get("label1").vw.getWidth());
views.get("label3").vw.setLeft(views.get("label1").vw.getWidth() * 2);
views.get("label4").vw.setLeft(views.get("label1").vw.getWidth() * 3);
// If pbwait is wider than the background, this left position is negative.
views.get("pbwait").vw.setLeft((views.get("ivbackground").vw.getWidth() - views.get("pbwait").vw.getWidth()) / 2);
}
}
