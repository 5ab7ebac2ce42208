/*
 * Splash screen that asks for permission to write to external storage. Once it is granted, the
 * screen opens MainActivity after 300 ms and finishes itself. Only the granted outcome is handled
 * here.
 */
package sid.soepic.mythemer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	private Intent main = new Intent();
	/**
	 * A single timer thread that runs the one delayed task and is then cancelled.
	 */
	private Timer timer = new Timer();
	private Intent splash = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		// The window draws under system bars, and the navigation bar is made translucent.
		w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.splash);
		initializeLogic();
	}
	
	private void initializeLogic() {
										// A null rationale is passed, so no custom explanation
										// text is given for the request.
										Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
										@Override
										public void onGranted() {
												// yup, android allowed us to use that permission
												TimerTask openMain=new TimerTask(){

														@Override
														public void run() {
																// One run only, so the Timer's thread is ended.
																timer.cancel();
																// The timer task runs on the timer's thread, so
																// starting the activity and finishing are posted to
																// the UI thread.
																runOnUiThread(new Runnable(){

																			@Override
																				public void run() {
																					main.setClass(getApplicationContext(), MainActivity.class);
																					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					startActivity(main);
																					splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					// Finishing removes the splash screen from the back
																					// stack, so Back does not return to it.
																					finish();
																					
																					}
																					});
																}
														};
												// The main screen opens 300 ms after permission is
												// granted.
												timer.schedule(openMain, 300);
												} });
												}
	}
