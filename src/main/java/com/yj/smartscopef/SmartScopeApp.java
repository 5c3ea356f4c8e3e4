/*
 * Holds app-wide UI state as one shared Application instance that screens read and write through
 * getters and setters: the selected menu, screen and capture modes, cross type, adjust selection
 * and edit state, origin coordinates and a list of Infomation entries. Screen and capture modes
 * are also saved to the private "CROSSHAIR" preferences whenever they are set, while every other
 * value lives only in memory. The constructor starts both modes at SCREEN_CAPTURE and does not
 * read those saved values back.
 */
package com.yj.smartscopef;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class SmartScopeApp extends Application implements Constants
{
	private ArrayList<Infomation> m_arrInfoData;
	public Activity m_act;
	public Fragment m_frag;
	
	public int m_nSelectedMenu;
	public int m_nScreenMode;
	public int m_nCaptureMode;
	/**
	 * Not assigned in the constructor, so it reads as 0 until setCrossType is called.
	 */
	private int m_nCrossType;
	private int m_nAdjustEditState;
	
	private boolean m_bInfoData;
	
	private int m_nSelectType;
	private int m_nAdjustSelPos;
	
	private int m_nOrgX;
	private int m_nOrgY;
	
	public SmartScopeApp()
	{
		m_arrInfoData = new ArrayList<Infomation>();
		
		m_nSelectedMenu = 0;
		m_nScreenMode = SCREEN_CAPTURE;
		m_nCaptureMode = SCREEN_CAPTURE;

		m_nAdjustEditState = 0;
		
		m_bInfoData = false;
		m_nSelectType = 0;
		// Starts at -1 while the other counters start at 0.
		m_nAdjustSelPos = -1;
		m_nOrgX = 0;
		m_nOrgY = 0;
	}
	
	public void onCreate()
	{
		super.onCreate();
	}
	
	public void setMainAct(Activity act)
	{
		m_act = act;
	}
	
	public void setMainFrag(Fragment frag)
	{
		m_frag = frag;
	}
	
	public void setCrossType(int nCrossType)
	{
	    m_nCrossType = nCrossType;
	}
	
	public int getCrossType()
	{
	    return m_nCrossType;
	}
	
	public void saveSelectedMenu(int selectMenu)
	{
		m_nSelectedMenu = selectMenu;
	}
	
	public int getSelectedMenu()
	{
		return m_nSelectedMenu;
	}
	
	public void setScreenMode(int screenMode)
	{
		// commit() writes synchronously before the field changes, so the saved "prev_screen_mode"
		// always matches the last value set here.
		SharedPreferences beforePrefs = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = beforePrefs.edit();
		editor.putInt("prev_screen_mode", screenMode);
		editor.commit();
		
		m_nScreenMode = screenMode;
	}
	
	public int getScreenMode()
	{
		return m_nScreenMode;
	}
	
	public void setCaptureMode(int captureMode)
	{
		// Same pattern as setScreenMode, under the "prev_capture_mode" key.
		SharedPreferences beforePrefs = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = beforePrefs.edit();
		editor.putInt("prev_capture_mode", captureMode);
		editor.commit();
		
		m_nCaptureMode = captureMode;
	}
	
	public int getCaptureMode()
	{
		return m_nCaptureMode;
	}
	
	/**
	 * Returns the list object itself rather than a copy, so callers that add or remove entries
	 * change the shared list.
	 */
	public ArrayList<Infomation> getInfoData()
	{
		return m_arrInfoData;
	}
	
	public void setAdjustSelPos(int nAdjustSelPos)
	{
		m_nAdjustSelPos = nAdjustSelPos;
	}
	
	public int getAdjustSelPos()
	{
		return m_nAdjustSelPos;
	}
	
	public void setAdjustEditState(int nState)
	{
		m_nAdjustEditState = nState;
	}
	
	public int getAdjustEditState()
	{
		return m_nAdjustEditState;
	}
	
	public void setOrgX(int nOrgX)
	{
		m_nOrgX = nOrgX;
	}
	
	public int getOrgX()
	{
		return m_nOrgX;
	}
	
	public void setOrgY(int nOrgY)
	{
		m_nOrgY = nOrgY;
	}
	
	public int getOrgY()
	{
		return m_nOrgY;
	}
}
