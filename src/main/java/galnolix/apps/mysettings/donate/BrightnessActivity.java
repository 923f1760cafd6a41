/*
 * Shows a brightness dialog whose seek bar and preset buttons change this window's brightness at
 * once. onPause then writes the chosen raw backlight value to the system SCREEN_BRIGHTNESS
 * setting, and onDestroy notifies observers of that setting. posSeek carries the seek position
 * (raw value minus MINIMUM_BACKLIGHT) between setBrightness, onResume and onPause, and
 * oldBrightness keeps the position at open so Cancel and Back can restore it. When started with
 * the BRIGHTNESS_UPDATE extra, the dialog body is hidden and a posted task applies a brightness to
 * the window and finishes, so the save in onPause runs without user input.
 */
package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Brightness level dialog.
 * 
 */
public class BrightnessActivity extends Activity {
	/** Intent extra key: true when the dialog is opened to apply auto brightness */
	public static final String BRIGHTNESS_UPDATE = "autobrightness";
	
    private SeekBar sbBrightness;
    
	private TextView tvCurrentBrightnessLevel;
    /**
     * Seek position, that is, raw backlight minus MINIMUM_BACKLIGHT. It is written by onCreate and
     * setBrightness and read by onResume and onPause, which adds MINIMUM_BACKLIGHT back.
     */
    private int posSeek = -1;
	/**
	 * Seek position at open, taken from BrightnessDevice.getValueInt. Cancel and Back add
	 * MINIMUM_BACKLIGHT to turn it back into the raw value.
	 */
	private int oldBrightness = -1;
    
    /**
     * Created while the activity is constructed on the main thread, so posted tasks run there
     * after onCreate returns, when every view below has been looked up and posSeek has been set.
     */
    private Handler handlerSubThread = new Handler();

    /**
     * Set only on the X10 auto path. onPause then stores MAXIMUM_BACKLIGHT, which BrightnessDevice
     * reads as auto brightness on X10.
     */
    private  boolean isAutoBrightness = false;
    
     /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brightnessslevel);
        
        // Assigned before the posted tasks below can run, since the X10 branch reads the saved
        // value from it.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        
        
        BrightnessDevice brightnessDevice = new BrightnessDevice(this);
    
        Bundle extra = getIntent().getExtras();
        if (extra!=null) {
	        	boolean fromAutoBrightness = extra.getBoolean(BRIGHTNESS_UPDATE);
	        	if (fromAutoBrightness) {
	        		findViewById(R.id.llBrightnessDialog).setVisibility(View.GONE);
		            // The worker thread only posts to the main-thread handler, so the window
		            // change and finish happen after onCreate completes, and the setup below still
		            // runs first.
		            new Thread(new Runnable() {
						public void run() {
							handlerSubThread.post(new Runnable()  {
								public void run() {
							    		if(BrightnessDevice.isX10phone) {
								    		// Restores the brightness saved by
								    		// BrightnessDevice.setAutoBrightnessFlag(true). If
								    		// none was saved, the default 254 gives 254/254 = 1.0
								    		// window brightness.
								    		int brightnessForX10Auto = settings.getInt(BrightnessDevice.OLD_BRIGHTNESS_FOR_X10_AUTO, BrightnessDevice.MAXIMUM_BACKLIGHT_FOR_X10);
								    		float brightnessValue = brightnessForX10Auto/ (float)BrightnessDevice.REAL_MAXIMUM_BACKLIGHT;
										    WindowManager.LayoutParams lp = getWindow().getAttributes();
									        lp.screenBrightness = brightnessValue;
									        getWindow().setAttributes(lp);	
									        isAutoBrightness = true;
							    		}else {
							    			// getValueInt returns raw minus MINIMUM_BACKLIGHT, so
							    			// adding it back yields the raw value. For example,
							    			// raw 128 gives 128/255 ≈ 0.50.
							    			float brightnessValue = (brightnessDevice.getValueInt()+BrightnessDevice.MINIMUM_BACKLIGHT)/ (float)BrightnessDevice.MAXIMUM_BACKLIGHT;
									        WindowManager.LayoutParams lp = getWindow().getAttributes();
									        lp.screenBrightness = brightnessValue;
									        getWindow().setAttributes(lp);	
								        }
								        finish();
								}
							});
						}
					}).start();
	        	}else {
	        		// Here only finish is posted. onPause then writes the unchanged posSeek +
	        		// MINIMUM_BACKLIGHT, which is the current system value.
	        		findViewById(R.id.llBrightnessDialog).setVisibility(View.GONE);
		            new Thread(new Runnable() {
						
						public void run() {
							handlerSubThread.post(new Runnable()  {
								public void run() {
								isAutoBrightness = false;
								finish();
								}
							});
						}
					}).start();
				}
        }
        
        
        tvCurrentBrightnessLevel = (TextView)findViewById(R.id.tvCurrentBrightnessLevel);
        
        Button btn0percents = (Button)findViewById(R.id.btn0percents);
        Button btn25percents = (Button)findViewById(R.id.btn25percents);
        Button btn50percents = (Button)findViewById(R.id.btn50percents);
        Button btn75percents = (Button)findViewById(R.id.btn75percents);
        Button btn100percents = (Button)findViewById(R.id.btn100percents);        
        Button btnCancel = (Button)findViewById(R.id.btnCancel);
        Button btnSave = (Button)findViewById(R.id.btnSave);
        
        // Keep the original paddings, setting the background resets them
        int btn0percentsPadB = btn0percents.getPaddingBottom();
		int btn0percentsPadT = btn0percents.getPaddingTop();
		int btn0percentsPadL = btn0percents.getPaddingLeft();
		int btn0percentsPadR = btn0percents.getPaddingRight();
        
		int btnCancelPadB = btnCancel.getPaddingBottom();
		int btnCancelPadT = btnCancel.getPaddingTop();
		int btnCancelPadL = btnCancel.getPaddingLeft();
		int btnCancelPadR = btnCancel.getPaddingRight();
		
		SharedPreferences preferencesMySettingsUIStyle = PreferenceManager.getDefaultSharedPreferences(this);
		
		String styleUI = preferencesMySettingsUIStyle.getString(MySettingsPreferences.UI_STYLE, 
           			  this.getString(R.string.default_ui_type_value));
		
        if (styleUI.equals(this.getString(R.string.default_ui_type_value))) {
        btn0percents.setBackgroundResource(R.drawable.btn_background_blue);
        btn25percents.setBackgroundResource(R.drawable.btn_background_blue);
        btn50percents.setBackgroundResource(R.drawable.btn_background_blue);
        btn75percents.setBackgroundResource(R.drawable.btn_background_blue);
        btn100percents.setBackgroundResource(R.drawable.btn_background_blue);
        
        btnCancel.setBackgroundResource(R.drawable.btn_background_blue);
        btnSave.setBackgroundResource(R.drawable.btn_background_blue);
        }else {
        	 btn0percents.setBackgroundResource(R.drawable.btn_background);
             btn25percents.setBackgroundResource(R.drawable.btn_background);
             btn50percents.setBackgroundResource(R.drawable.btn_background);
             btn75percents.setBackgroundResource(R.drawable.btn_background);
             btn100percents.setBackgroundResource(R.drawable.btn_background);
             
             btnCancel.setBackgroundResource(R.drawable.btn_background);
             btnSave.setBackgroundResource(R.drawable.btn_background);
        }
        
        // All five preset buttons reuse the 0% button's paddings, and Save reuses Cancel's.
        btn0percents.setPadding(btn0percentsPadL, btn0percentsPadT, btn0percentsPadR, btn0percentsPadB);
        btn25percents.setPadding(btn0percentsPadL, btn0percentsPadT, btn0percentsPadR, btn0percentsPadB);
        btn50percents.setPadding(btn0percentsPadL, btn0percentsPadT, btn0percentsPadR, btn0percentsPadB);
        btn75percents.setPadding(btn0percentsPadL, btn0percentsPadT, btn0percentsPadR, btn0percentsPadB);
        btn100percents.setPadding(btn0percentsPadL, btn0percentsPadT, btn0percentsPadR, btn0percentsPadB);
        
        btnCancel.setPadding(btnCancelPadL, btnCancelPadT, btnCancelPadR, btnCancelPadB);
        btnSave.setPadding(btnCancelPadL, btnCancelPadT, btnCancelPadR, btnCancelPadB);
        
        
        btn0percents.setOnClickListener(brightnessButtonsOnClickListener);
        btn25percents.setOnClickListener(brightnessButtonsOnClickListener);
        btn50percents.setOnClickListener(brightnessButtonsOnClickListener);
        btn75percents.setOnClickListener(brightnessButtonsOnClickListener);
        btn100percents.setOnClickListener(brightnessButtonsOnClickListener);
        btnCancel.setOnClickListener(brightnessButtonsOnClickListener);
        btnSave.setOnClickListener(brightnessButtonsOnClickListener);
                
        sbBrightness = (SeekBar) findViewById(R.id.sbBrightness);
        // Progress 0 maps to raw MINIMUM_BACKLIGHT and the top to REAL_MAXIMUM_BACKLIGHT, so the
        // max is 225 normally and 224 on X10.
        sbBrightness.setMax(BrightnessDevice.REAL_MAXIMUM_BACKLIGHT - BrightnessDevice.MINIMUM_BACKLIGHT);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for programmatic progress changes too, such as the one in onResume, so the
				// window brightness and label follow the bar.
				setBrightness(progress + BrightnessDevice.MINIMUM_BACKLIGHT);
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			
			public void onStopTrackingTouch(SeekBar seekBar) {	}
		});
		
        // Start position that onResume applies and that onPause saves if nothing changes.
        posSeek = brightnessDevice.getValueInt();
        
        oldBrightness = brightnessDevice.getValueInt();
        tvCurrentBrightnessLevel.setText(String.format(getString(R.string.brightness_current),  brightnessDevice.getValue()));
    }
    
    
    SharedPreferences settings;
    
    
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back restores the value read at open, and onPause then writes it back, undoing any
        	// seek bar change.
        	setBrightness(oldBrightness + BrightnessDevice.MINIMUM_BACKLIGHT);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }
    
    @Override
    public void onDestroy() {
        // Notify observers that the brightness setting may have changed
        Uri brightnessUri = Settings.System.getUriFor(
                Settings.System.SCREEN_BRIGHTNESS);

        							// Runs before super.onDestroy and after onPause has already
        							// stored the new value, so observers reread the final setting.
        							ContentResolver resolver = getContentResolver();
                                    resolver.notifyChange(brightnessUri, null);
        
        super.onDestroy();
    }
    
    
    /**
     * Takes a raw backlight value and applies it to this window only, as a fraction of
     * MAXIMUM_BACKLIGHT. It also records the value as the seek position for onPause to store. For
     * example, 88 gives window brightness 88/255 ≈ 0.35, position 58 and label 58*100/225 = 25%.
     */
    private void setBrightness(int brightness) {
        // Set the window brightness using the brightness variable value
        float brightnessValue = brightness / (float)BrightnessDevice.MAXIMUM_BACKLIGHT;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightnessValue;
        getWindow().setAttributes(lp);
        
        // Notify user and update display
        tvCurrentBrightnessLevel.setText(String.format(getString(R.string.brightness_current), BrightnessDevice.toBrightnessPercent(brightness - BrightnessDevice.MINIMUM_BACKLIGHT)));
        posSeek = brightness - BrightnessDevice.MINIMUM_BACKLIGHT;
    }
    
       
    /**
     * Every button ends with finish, so the value set just before is the one onPause writes to the
     * system setting.
     */
    View.OnClickListener brightnessButtonsOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.btn25percents: {
											// Each preset applies a raw backlight value and
											// closes, and onPause then persists it.
											setBrightness (88);
											finish();
											break;
				        				 }
				case R.id.btn50percents: {
											// 144 gives position 114, shown as 114*100/225 = 50%.
											setBrightness (144);
											finish();
											break;
				        				 }
				case R.id.btn75percents: {
											// 200 gives position 170, shown as 170*100/225 = 75%.
											setBrightness (200);
											finish();
											break;
				        				 }
				case R.id.btn0percents: {
										   // Position 0, shown as 0%.
										   setBrightness (BrightnessDevice.MINIMUM_BACKLIGHT);
											finish();
										   break;
										}
				case R.id.btn100percents: {
											// Position REAL_MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT,
											// shown as 100%.
											setBrightness (BrightnessDevice.REAL_MAXIMUM_BACKLIGHT);
											finish();
											break;
				        				 }
				case R.id.btnSave: {
									 // Save reapplies the seek bar's current progress, so posSeek
									 // matches it before onPause.
									 setBrightness(sbBrightness.getProgress() + BrightnessDevice.MINIMUM_BACKLIGHT);
									 finish();
									 break;
								   }
				case R.id.btnCancel: {
										// Cancel restores the value read at open, so onPause
										// writes the system setting back unchanged.
										setBrightness(oldBrightness + BrightnessDevice.MINIMUM_BACKLIGHT);
										finish();
										break;
									 }
			}
		}
	};
	
    
	@Override
	protected void onPause() {
		// On X10, auto is stored as the raw value MAXIMUM_BACKLIGHT rather than as a mode setting,
		// so the auto path writes that marker instead of the seek position.
		if (BrightnessDevice.isX10phone) {
		if (isAutoBrightness) {
	 /* Save auto brightness settings */	
		    Settings.System.putInt(getContentResolver(), 
		    			             Settings.System.SCREEN_BRIGHTNESS,
						          BrightnessDevice.MAXIMUM_BACKLIGHT);
		}else {	
	/* Save manual brightness settings */
			Settings.System.putInt(getContentResolver(),
	                               Settings.System.SCREEN_BRIGHTNESS,
	                               posSeek + BrightnessDevice.MINIMUM_BACKLIGHT);
		}
	}else {	   
        // Elsewhere only the raw value is written, and the auto mode stays as BrightnessDevice set
        // it through the mode key.
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                posSeek + BrightnessDevice.MINIMUM_BACKLIGHT);		
	}
		
        super.onPause();
	}
    
	@Override
	public void onResume() {
		super.onResume();

        // Moves the seek bar to the stored position. When this changes the progress, the listener
        // above applies it through setBrightness.
        sbBrightness.setProgress(posSeek);
	}
}
