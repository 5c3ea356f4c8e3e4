/*
 * A settings screen with five tabs: crosshair style, manual adjustment entries, captured pictures,
 * recorded videos and help. onCreate reads the crosshair type and screen mode from the shared
 * application object, builds the views, then opens the tab last saved as the selected menu. If the
 * app is in adjust mode with an edit state set, the entry dialog opens at once. The tab methods
 * set m_nSelectedTab, and the delete, OK and list-tap handlers branch on it. Adjustment entries
 * live in the application's list and in table t_adjust of an asset-backed SQLite database, and the
 * active entry position is mirrored under prev_sel_pos in the "CROSSHAIR" preferences.
 */
package com.yj.smartscopef;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SetupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, Constants{
	private SmartScopeApp m_app;
	private ImageButton m_ibCross, m_ibAdjust, m_ibCapture, m_ibRecord, m_ibHelp, m_ibBack, m_ibDel, m_ibOk;
	private ImageButton m_ibCrossType1, m_ibCrossType2, m_ibCrossType3, m_ibCrossType4;
	private View m_viCross, m_viHelp, m_viAdjust, m_viRecord;
	private InfoListAdapter m_adpAdjust;
	private RecordListAdapter m_adpRecord;
	/**
	 * Pending crosshair choice, 0 to 3, shown by onCrossType and copied to the application on OK
	 * or when another tab opens.
	 */
	int m_nCrossType = 0;
	int m_nScreenMode = SCREEN_CAPTURE;
	/**
	 * Row highlighted in the adjust tab, or -1 for none; OK with -1 means add a new entry, any
	 * other value means edit that entry.
	 */
	int m_nAdjustSelPos = -1;
	/**
	 * Tab codes are 0 cross, 1 adjust, 2 capture, 3 record and 4 help, matching the menu index
	 * saved in the application.
	 */
	int m_nSelectedTab = 0;
	String m_strPath, m_strCapPath;
	boolean m_bUseList = false;
	boolean bListFull =false;
	
	ArrayList<Infomation> mInfoData = new ArrayList<Infomation>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		
		//Global Variables
		m_app = (SmartScopeApp)getApplication();
		m_nCrossType = m_app.getCrossType();
		m_nScreenMode = m_app.getScreenMode();
		
		initUI();

		// Restores the tab saved by onBackPressed or OK; an unknown index leaves the cross panel
		// that initUI made visible.
		switch (m_app.getSelectedMenu()) {
		case 0:
			onCross();
			break;
		case 1:
			onAdjust();
			break;
		case 2:
			onCapture();
			break;
		case 3:
			onRecord();
			break;
		case 4:
			onHelp();
			break;
		default:
			break;
		}
		// The adjust tab's OK sets edit state 0 (add) or 1 (edit) and finishes; when the screen is
		// created again in adjust mode with that state, the dialog collects the entry.
		if (m_app.getScreenMode() == SCREEN_ADJUST && m_app.getAdjustEditState() > -1) {
			insertSetupDialog();
		}
	}
	private void initUI() {
		m_ibCross = (ImageButton) findViewById(R.id.btn_setup_cross);
		m_ibAdjust = (ImageButton) findViewById(R.id.btn_setup_adjust);
		m_ibCapture = (ImageButton) findViewById(R.id.btn_setup_capture);
		m_ibRecord = (ImageButton) findViewById(R.id.btn_setup_record);
		m_ibHelp = (ImageButton) findViewById(R.id.btn_setup_help);

		m_ibBack = (ImageButton) findViewById(R.id.btn_setup_back);
		m_ibDel = (ImageButton) findViewById(R.id.btn_setup_del);
		m_ibOk = (ImageButton) findViewById(R.id.btn_setup_ok);

		m_ibCrossType1 = (ImageButton) findViewById(R.id.btn_setup_cross1);
		m_ibCrossType2 = (ImageButton) findViewById(R.id.btn_setup_cross2);
		m_ibCrossType3 = (ImageButton) findViewById(R.id.btn_setup_cross3);
		m_ibCrossType4 = (ImageButton) findViewById(R.id.btn_setup_cross4);

		m_viCross = findViewById(R.id.ly_cross);
		m_viHelp = findViewById(R.id.sv_help);
		m_viAdjust = findViewById(R.id.ly_adjust);
		m_viRecord = findViewById(R.id.ly_record);
		
		// Cross panel starts visible; the tab chosen in onCreate then sets the final visibility.
		m_viCross.setVisibility(View.VISIBLE);
		m_viHelp.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.INVISIBLE);
		m_viRecord.setVisibility(View.INVISIBLE);
		
		ListView lvAdjust = (ListView) findViewById(R.id.lv_adjust);
		// The adapter is given the application's own entry list, so removals and inserts made
		// through getInfoData() act on the rows it shows.
		m_adpAdjust = new InfoListAdapter(this, m_app.getInfoData());
		lvAdjust.setAdapter(m_adpAdjust);
		lvAdjust.setOnItemClickListener(this);
		ListView lvRecord = (ListView) findViewById(R.id.lv_record);
		// One adapter serves both the capture and record tabs; each of those tabs clears it and
		// refills it from its own directory.
		m_adpRecord = new RecordListAdapter(this, new ArrayList<String>());
		lvRecord.setAdapter(m_adpRecord);
		lvRecord.setOnItemClickListener(this);
		
		m_ibCross.setOnClickListener(this);
		m_ibAdjust.setOnClickListener(this);
		m_ibCapture.setOnClickListener(this);
		m_ibRecord.setOnClickListener(this);
		m_ibHelp.setOnClickListener(this);
		m_ibBack.setOnClickListener(this);
		m_ibDel.setOnClickListener(this);
		m_ibOk.setOnClickListener(this);
		
		m_ibCrossType1.setOnClickListener(this);
		m_ibCrossType2.setOnClickListener(this);
		m_ibCrossType3.setOnClickListener(this);
		m_ibCrossType4.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		// Back stores the current tab so the next opening returns to it. Leaving adjust mode
		// restores the previous capture mode (capture or record) without applying any pending
		// edit.
		m_app.saveSelectedMenu(m_nSelectedTab);
		if (m_app.getScreenMode() == SCREEN_ADJUST) {
			m_app.setScreenMode(m_app.getCaptureMode());
		}
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setup_cross:
			onCross();
			break;
		case R.id.btn_setup_adjust:
			onAdjust();
			break;
		case R.id.btn_setup_capture:
			onCapture();
			break;
		case R.id.btn_setup_record:
			onRecord();
			break;
		case R.id.btn_setup_help:
			onHelp();
			break;

		case R.id.btn_setup_cross1:
			onCrossType(0);
			break;
		case R.id.btn_setup_cross2:
			onCrossType(1);
			break;
		case R.id.btn_setup_cross3:
			onCrossType(2);
			break;
		case R.id.btn_setup_cross4:
			onCrossType(3);
			break;
			
		case R.id.btn_setup_back:
			onBackPressed();
			break;
		case R.id.btn_setup_del:
			if(m_nSelectedTab == 1){
				if(m_nAdjustSelPos !=-1){
					// The database row is deleted using the entry before it is removed from the
					// list, because the list index is no longer valid afterwards.
					removeSelectedSettingInfo(m_app.getInfoData().get(m_nAdjustSelPos));
					m_app.getInfoData().remove(m_nAdjustSelPos);
					// Keeps the application's active position on the same entry after removal.
					// Example with active 3: deleting 1 gives 2; deleting 3 itself gives 2;
					// deleting 5 leaves 3. Deleting active entry 0 keeps 0 if entries remain, else
					// -1.
					if(m_nAdjustSelPos == m_app.getAdjustSelPos()){
						if(m_nAdjustSelPos == 0){
							if(m_app.getInfoData().size() > 0)
								m_app.setAdjustSelPos(0);
							else
								m_app.setAdjustSelPos(-1);
						}else{
							m_app.setAdjustSelPos(m_nAdjustSelPos - 1);
						}
					}else if(m_nAdjustSelPos < m_app.getAdjustSelPos()){
						m_app.setAdjustSelPos(m_app.getAdjustSelPos() - 1);
					}
					// Persisted so that Cancel in the entry dialog restores this position.
					saveAdjustSelPos(m_app.getAdjustSelPos());
					// Clears the local highlight and redraws the tab.
					m_nAdjustSelPos = -1;
					onAdjust();
				}
			}else if(m_nSelectedTab == 2){
				// With nothing highlighted the path is null, so delete only refreshes the list.
				if(m_strPath != null){
					File delFile = new File(m_strPath);
					delFile.delete();
				}
				onCapture();
			}else if(m_nSelectedTab == 3){
				if(m_strPath != null){
					File delFile = new File(m_strPath);
					delFile.delete();
				}
				onRecord();
			}
			break;
		case R.id.btn_setup_ok:
			// Every OK first saves the current tab as the menu to reopen.
			m_app.saveSelectedMenu(m_nSelectedTab);
			if(m_nSelectedTab == 0){//cross
				m_app.setScreenMode(SCREEN_CAPTURE);
				m_app.setCrossType(m_nCrossType);
				m_app.setCaptureMode(SCREEN_CAPTURE);
				saveCrossType(m_nCrossType);
				setResult(RESULT_OK);
				finish();
			}else if(m_nSelectedTab == 1){//manual
				// Sets the field directly, where the other tabs call setScreenMode.
				m_app.m_nScreenMode = SCREEN_ADJUST;
				if(m_nAdjustSelPos == -1){
					// A new entry is allowed only while fewer than 10 exist; at 10 the toast shows
					// and break keeps the screen open.
					if(m_app.getInfoData().size() <10){
						m_app.setAdjustEditState(0);
						m_app.setAdjustSelPos(-1);
					}else{
						Toast.makeText(SetupActivity.this, "List is not able to generate more than 10", Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					m_app.setAdjustEditState(1);
					m_app.setAdjustSelPos(m_nAdjustSelPos);
				}			
				setResult(RESULT_OK);
				finish();
			}else if(m_nSelectedTab == 2){//Capture
				// With no file highlighted, OK switches to capture mode and closes; with one
				// highlighted, it opens the picture in an external viewer instead.
				if(m_adpRecord.getSelected() == -1){
					m_app.setScreenMode(SCREEN_CAPTURE);
					m_app.setCaptureMode(SCREEN_CAPTURE);
					setResult(RESULT_OK);
					finish();
				}else{
					Intent intent  = new Intent(Intent.ACTION_VIEW); 
					intent.setDataAndType(Uri.parse(m_strCapPath), "image/*"); 
					startActivity(intent);					
				}
			}else if(m_nSelectedTab == 3){//video
				if(m_adpRecord.getSelected() == -1){
					m_app.setScreenMode(SCREEN_RECORD);
					m_app.setCaptureMode(SCREEN_RECORD);
					setResult(RESULT_OK);
					finish();
				}else{
					Intent intent  = new Intent(Intent.ACTION_VIEW); 
					intent.setDataAndType(Uri.parse("file://" + m_strPath), "video/mp4"); 
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Written to the "CROSSHAIR" preferences with commit, so the value is stored before the method
	 * returns.
	 */
	public void saveCrossType(int nType){
		SharedPreferences pref = getSharedPreferences("CROSSHAIR", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("cross_type", nType);
		editor.commit();
	}
	/**
	 * The same prev_sel_pos key is written by saveSelectedSettingInfo and read back by the
	 * dialog's Cancel.
	 */
	public void saveAdjustSelPos(int nPos){
		SharedPreferences pref = getSharedPreferences("CROSSHAIR", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("prev_sel_pos", nPos);
		editor.commit();
	}
	public void onCross(){
		m_nSelectedTab = 0;
		m_strPath = null;
		
		m_ibCross.setSelected(true);
		m_ibAdjust.setSelected(false);
		m_ibRecord.setSelected(false);
		m_ibCapture.setSelected(false);
		
		m_viCross.setVisibility(View.VISIBLE);
		m_viHelp.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.INVISIBLE);
		m_viRecord.setVisibility(View.INVISIBLE);
		
		m_ibBack.setVisibility(View.VISIBLE);
		m_ibBack.setBackgroundResource(R.drawable.xml_btn_setup_back2);
		m_ibDel.setVisibility(View.GONE);
		m_ibOk.setVisibility(View.VISIBLE);
		m_ibOk.setBackgroundResource(R.drawable.xml_btn_setup_ok2);
		
		// Highlights the button for the pending crosshair type.
		onCrossType(m_nCrossType);
	}
	public void onAdjust(){
		m_nSelectedTab = 1;
		m_ibCross.setSelected(false);
		m_ibAdjust.setSelected(true);
		m_ibCapture.setSelected(false);
		m_ibRecord.setSelected(false);
		// The adapter highlight is cleared each time the tab is shown.
		m_adpAdjust.setSelected(-1);
		
		m_viCross.setVisibility(View.INVISIBLE);
		m_viHelp.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.VISIBLE);
		m_viRecord.setVisibility(View.INVISIBLE);
		
		m_ibBack.setVisibility(View.VISIBLE);
		m_ibBack.setBackgroundResource(R.drawable.xml_btn_setup_back);
		m_ibDel.setVisibility(View.VISIBLE);
		m_ibOk.setVisibility(View.VISIBLE);
		m_ibOk.setBackgroundResource(R.drawable.xml_btn_setup_ok);
		
		// Opening any tab other than cross applies and persists the pending crosshair choice right
		// away, not only on OK.
		m_app.setCrossType(m_nCrossType);
		saveCrossType(m_nCrossType);
		
	}
	public void onCapture(){
		m_nSelectedTab = 2;
		m_strPath = null;
		m_bUseList = false;
		
		m_ibCross.setSelected(false);
		m_ibAdjust.setSelected(false);
		m_ibCapture.setSelected(true);
		m_ibRecord.setSelected(false);
		
		m_viHelp.setVisibility(View.INVISIBLE);
		m_viCross.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.INVISIBLE);
		m_viRecord.setVisibility(View.VISIBLE);
		
		m_ibBack.setVisibility(View.VISIBLE);
		m_ibBack.setBackgroundResource(R.drawable.xml_btn_setup_back);
		m_ibDel.setVisibility(View.VISIBLE);
		m_ibOk.setVisibility(View.VISIBLE);
		m_ibOk.setBackgroundResource(R.drawable.xml_btn_setup_ok);
		
		// Clearing before refilling keeps video names out of the picture list.
		m_adpRecord.clear();
		m_adpRecord.setSelected(-1);
		findCaptureFile();
		
		m_app.setCrossType(m_nCrossType);
		saveCrossType(m_nCrossType);

	}
	public void onRecord(){
		m_nSelectedTab = 3;
		m_strPath = null;
		m_bUseList = false;
		
		m_ibCross.setSelected(false);
		m_ibAdjust.setSelected(false);
		m_ibCapture.setSelected(false);
		m_ibRecord.setSelected(true);
		
		m_viCross.setVisibility(View.INVISIBLE);
		m_viHelp.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.INVISIBLE);
		m_viRecord.setVisibility(View.VISIBLE);
		
		m_ibBack.setVisibility(View.VISIBLE);
		m_ibBack.setBackgroundResource(R.drawable.xml_btn_setup_back);
		m_ibDel.setVisibility(View.VISIBLE);
		m_ibOk.setVisibility(View.VISIBLE);
		m_ibOk.setBackgroundResource(R.drawable.xml_btn_setup_ok);
		
		m_adpRecord.clear();
		m_adpRecord.setSelected(-1);
		findRecordFile();
		
		m_app.setCrossType(m_nCrossType);
		saveCrossType(m_nCrossType);
	}
	public void onHelp(){
		m_nSelectedTab = 4;
		
		m_ibCross.setSelected(false);
		m_ibAdjust.setSelected(false);
		m_ibCapture.setSelected(false);
		m_ibRecord.setSelected(false);
		
		m_viCross.setVisibility(View.INVISIBLE);
		m_viAdjust.setVisibility(View.INVISIBLE);
		m_viRecord.setVisibility(View.INVISIBLE);
		m_viHelp.setVisibility(View.VISIBLE);
		
		
		// Help has no back, delete or OK button.
		m_ibBack.setVisibility(View.GONE);
		m_ibDel.setVisibility(View.GONE);
		m_ibOk.setVisibility(View.GONE);
		
		m_app.setCrossType(m_nCrossType);
		saveCrossType(m_nCrossType);
	}
	/**
	 * Only file names go to the adapter; onItemClick rebuilds the full path from the same movies
	 * directory.
	 */
	public void findRecordFile(){
		File fileDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		// getExternalFilesDir returns null when external storage is unavailable.
		if( fileDir == null ) // no external storage: the list stays empty
			return;
		if( !fileDir.exists() ) {// 디렉토리가 존재하지 않으면 디렉토리를 생성한다.
			fileDir.mkdirs();
		}
		if(fileDir.listFiles().length > 0){
			File[] files = fileDir.listFiles();
			// newest first
			Arrays.sort(files, new Comparator<File>(){
			     @Override
			     public int compare(File f1, File f2)
			     {
			         // Files with equal modification times compare as 0 and keep no set order;
			         // times 200 and 100 put the 200 file first.
			         return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1:0;
			         } 
			}); 
			for(File recFile : files){
				m_adpRecord.add(recFile.getName());
			}
		}
	}
	/**
	 * Same steps as findRecordFile, but over the app's pictures directory.
	 */
	public void findCaptureFile(){
		File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if( fileDir == null ) // no external storage: the list stays empty
			return;
		if( !fileDir.exists() ) {// 디렉토리가 존재하지 않으면 디렉토리를 생성한다.
			fileDir.mkdirs();
		}
		if(fileDir.listFiles().length > 0){
			File[] files = fileDir.listFiles();
			// newest first
			Arrays.sort(files, new Comparator<File>(){
			     @Override
			     public int compare(File f1, File f2)
			     {
			         return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1:0;
			         } 
			}); 
			for(File capFile : files){
				m_adpRecord.add(capFile.getName());
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the highlighted row again deselects it (-1); tapping another row highlights that
		// one.
		if(m_nSelectedTab == 1){
			if(m_adpAdjust.getSelected() == position){
				m_nAdjustSelPos = -1;
			}else{
				m_nAdjustSelPos = position;
			}
			m_adpAdjust.setSelected(m_nAdjustSelPos); 
		}else if(m_nSelectedTab == 2){
			if(m_adpRecord.getSelected() == position)
				m_adpRecord.setSelected(-1);
			else
				m_adpRecord.setSelected(position);
			// The name is read even on deselect; the path is then set back to null below.
			String strItem = (String) parent.getAdapter().getItem(position);
			File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			m_strPath = fileDir.toString() + "/" + strItem;
			m_strCapPath = "file://" + fileDir.toString() + "/" + strItem;
			if(m_adpRecord.getSelected() == -1)
				m_strPath = null;
			m_bUseList = true;
		}else if(m_nSelectedTab == 3){
			if(m_adpRecord.getSelected() == position)
				m_adpRecord.setSelected(-1);
			else
				m_adpRecord.setSelected(position);
			String strItem = (String) parent.getAdapter().getItem(position);
			File fileDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			m_strPath = fileDir.toString() + "/" + strItem;
			if(m_adpRecord.getSelected() == -1)
				m_strPath = null;
			m_bUseList = true;
		}
	}
	/**
	 * Only types 0 to 3 highlight a button; any other value clears all four yet is still stored as
	 * the pending type.
	 */
	public void onCrossType(int nType){
		m_ibCrossType1.setSelected(false);
		m_ibCrossType2.setSelected(false);
		m_ibCrossType3.setSelected(false);
		m_ibCrossType4.setSelected(false);
		
		switch (nType) {
		case 0:
			m_ibCrossType1.setSelected(true);
			break;
		case 1:
			m_ibCrossType2.setSelected(true);
			break;
		case 2:
			m_ibCrossType3.setSelected(true);
			break;
		case 3:
			m_ibCrossType4.setSelected(true);
			break;

		default:
			break;
		}
		m_nCrossType = nType;
	}
	
	/**
	 * Edit state 1 fills the fields from the entry at the application's active position; state 0
	 * leaves them blank for a new entry.
	 */
	public void insertSetupDialog() {
		LinearLayout linear = (LinearLayout) View.inflate(this,R.layout.dlg_insert_setup, null);
		EditText name = (EditText)linear.findViewById(R.id.edtName);
		name.setPrivateImeOptions("defaultInputmode=english;");
		EditText length = (EditText)linear.findViewById(R.id.edtLength);
		EditText weight = (EditText)linear.findViewById(R.id.edtWeight);
		
		if(m_app.getAdjustEditState() == 1){
			Infomation infomation = m_app.getInfoData().get(m_app.getAdjustSelPos());
			name.setText(infomation.getName());
			length.setText(infomation.getDistance());
			weight.setText(infomation.getWeight());
		}
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SetupActivity.this);
		alertDialog.setTitle("Insert Infomation").setView(linear)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Looks the views up again in the inflated layout; they are the same views
						// the outer method filled.
						EditText name = (EditText)linear.findViewById(R.id.edtName);
						name.setPrivateImeOptions("defaultInputmode=english;");
						EditText length = (EditText)linear.findViewById(R.id.edtLength);
						EditText weight = (EditText)linear.findViewById(R.id.edtWeight);
						
						// All three fields must be non-empty; otherwise the dialog closes and
						// nothing is saved or changed.
						if(!name.getText().toString().equals("") 
							&& !length.getText().toString().equals("")
							&& !weight.getText().toString().equals("")){
							Infomation infomation = null;
							if(m_app.getAdjustEditState() == 0){
								infomation = new Infomation();
								// No of -1 marks an entry not yet in the database, so
								// saveSelectedSettingInfo inserts it. New entries go to index 0
								// and become active position 0.
								infomation.setNo(-1L);
								m_app.setAdjustSelPos(0);
							}else{
								infomation = m_app.getInfoData().get(m_app.getAdjustSelPos());
							}
							// The stored position is the application's origin X and Y at the
							// moment OK is pressed.
							infomation.setPosX(m_app.getOrgX());
							infomation.setPosY(m_app.getOrgY());
							infomation.setName(name.getText().toString());
							infomation.setDistance(length.getText().toString());				
							infomation.setWeight(weight.getText().toString());
							
							if(m_app.getAdjustEditState() == 0){
								// Edited entries are already in the list and are changed in place,
								// so only new ones are added.
								m_app.getInfoData().add(0, infomation);
							}
							// Writes the entry to the database and persists the active position.
							saveSelectedSettingInfo(m_app.getAdjustSelPos(), infomation);
		
							// After a save, the app returns to capture mode and this screen
							// closes.
							m_app.setScreenMode(SCREEN_CAPTURE);
							m_app.setCaptureMode(SCREEN_CAPTURE);
							setResult(RESULT_OK);
							finish();
						}
						
					}
				}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel restores the last persisted active position, defaulting to -1
						// when none was saved.
						SharedPreferences pref = getSharedPreferences("CROSSHAIR", MODE_PRIVATE);
						m_app.setAdjustSelPos(pref.getInt("prev_sel_pos", -1));
					}
				}).show();
	}
	/**
	 * An insert stores the new row id as the entry's No, which later updates and deletes match
	 * against f_no. Positions are saved as text through string concatenation.
	 */
	public void saveSelectedSettingInfo(int nPrevSelPos, Infomation infomation){
		SQLiteAssetHelper sqliteAssetHelper = new SQLiteAssetHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = sqliteAssetHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("f_name", infomation.getName());
		values.put("f_distance", infomation.getDistance());
		values.put("f_weight", infomation.getWeight());
		values.put("f_pos_x", "" + infomation.getPosX());
		values.put("f_pos_y", "" + infomation.getPosY());
		if(infomation.getNo() == -1L){
			infomation.setNo(db.insert("t_adjust", null, values));	
		}else{
			db.update("t_adjust", values, "f_no=?", new String[]{"" + infomation.getNo()});
		}
		db.close();
		SharedPreferences pref = getSharedPreferences("CROSSHAIR", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("prev_sel_pos", nPrevSelPos);	
		Log.d("PrevSelPos", "Save PrevSelPos=" + nPrevSelPos);
		editor.commit();
	}
	/**
	 * Deletes the row whose f_no equals the entry's No; the in-memory list is left to the caller.
	 */
	public void removeSelectedSettingInfo(Infomation infomation){
		SQLiteAssetHelper sqliteAssetHelper = new SQLiteAssetHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = sqliteAssetHelper.getReadableDatabase();
		db.delete("t_adjust", "f_no=?", new String[]{"" + infomation.getNo()});
		db.close();
	}
	
}
