/*
 * Integer codes for three screen modes, plus the database name and schema version.
 */
package com.yj.smartscopef;

public interface Constants {
	
	public static final int SCREEN_ADJUST = 0;
	public static final int SCREEN_CAPTURE = 1;
	public static final int SCREEN_RECORD = 2;

	public static final int DB_VERSION = 1;		
	public static final String DB_NAME = "db_smartscope";

}
