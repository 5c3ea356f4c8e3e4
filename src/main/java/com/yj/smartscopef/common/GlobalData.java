/*
 * Process-wide mutable statics: window type starts at 0, save-card at true.
 */
package com.yj.smartscopef.common;

public class GlobalData
{
    public static int       g_iwindowType   = 0;
    public static boolean   g_bSaveCard     = true;
}
