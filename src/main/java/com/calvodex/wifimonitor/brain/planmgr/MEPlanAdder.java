/*
 * Lets the user add a floor plan image, either picked through the system image chooser or taken
 * from a bundled sample. The image is copied into the app's private files directory, wrapped in a
 * Plan record and handed to MEPersistenceHandler. The chooser path starts in chooseFromGallery
 * with request code 1. onActivityResult turns the returned URI into a file path, re-saving the
 * image as a JPEG on external storage first when the URI looks like a photos-app item, and then
 * processNewlyAddedPlan copies and persists it. The sample path runs copySamplePlan directly, and
 * both paths end by starting MEFloorPlanMgr. onResume and onPause bracket each visit so
 * MEUsageBehavior can time it.
 */
package com.calvodex.wifimonitor.brain.planmgr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

public class MEPlanAdder extends Activity
{
	/**
	 * Static so that the static helpers getImageUrlWithAuthority and writeToTempImageAndGetPathUri
	 * can log under the same tag as the instance methods.
	 */
	private static String logtag="MEWifiApp";
	
	/*
	 * The entire add floor plan page works in 2 ways - the first button takes user to the gallery picker where the user can choose a floor plan, 
	 * and then comes to this activity's onActivityResult and processes the now selected floor plan.
	 * The second button is used to add the sample floor plan.
	 * In both cases, the user chooses a floor plan and comes back to this activity to get the floor plan persisted. Then launch the add/manage floor plan page.
	 */

	Snackbar snack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws; this
		// order cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plan_adder);
		
		// Runs after setContentView because every step in initialize looks views up by id in the
		// inflated layout.
		initialize();
	}
	 
	/**
	 * Reads the metric as a string from the app's private shared preferences and parses it. A
	 * missing key yields "-1" and so returns -1, while a stored value that is not numeric makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public int getProductImprovement(String metricName)
	{
		return Integer.valueOf (getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",Context.MODE_PRIVATE).getString(metricName,String.valueOf(-1)));
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.plan_adder, menu);
		return true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Starts a timing window that onPause closes with processSurveyorUsageEnded, so each
		// resume is paired with one pause.
		MEUsageBehavior.getInstance(getApplicationContext()).setSurveyorStartTime(new Date().getTime());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MEUsageBehavior.getInstance(getApplicationContext()).processSurveyorUsageEnded();
	}
	/* For usage behavior - App backgrounded and launched */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The foreground flag simply follows window focus: gaining focus marks the app foreground
		// and losing it marks it background.
		if(hasWindowFocus())
		{
			((GlobalContext) this.getApplication()).setAppInForeground(true); 
		}
		else
		{
			((GlobalContext) this.getApplication()).setAppInForeground(false); 
		}
		// When focus was lost because the back button was pressed, the loss is not counted as
		// backgrounding. The flag is forced back to true and the back flag is cleared, so it
		// affects only this one focus change.
		if(((GlobalContext) this.getApplication()).isAppInForeground() == false && ((GlobalContext) this.getApplication()).isBackPressed())
		{
			((GlobalContext) this.getApplication()).setAppInForeground(true); 
			((GlobalContext) this.getApplication()).setBackPressed(false);
		}
	}
	
	/* For usage behavior - App backgrounded and launched */
	@Override
	public void onBackPressed() 
	{
		((GlobalContext) this.getApplication()).setBackPressed(true);
		// The back flag is set before super so that it is already true when the window loses focus
		// during the resulting navigation.
		super.onBackPressed();
	}

	private void initialize()
	{
		// Shows the first-use toast first, then wires the tap targets, then sizes the dialog and
		// anchors it to the screen.
		checkIfFirstTime();
		initializeButtonListeners();
		initializeUI();
	}
	
	
	/**
	 * Attached to the gallery row; opens the image chooser only when the storage permission is
	 * held.
	 */
	private OnClickListener buttonGalleryChooserClickListener=new OnClickListener()
	{
		public void onClick(View v)
		{
			chooseFromGallery();
		}
	};
	/**
	 * Attached to the dummy image; tapping it simply closes this page.
	 */
	private OnClickListener buttonclickdummy=new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};
	
	private OnClickListener buttonDropboxChooserClickListener=new OnClickListener()
	{
		public void onClick(View v)
		{
			
		}
	};
	
	private OnClickListener buttonUseSamplePlanClickListener=new OnClickListener()
	{
		public void onClick(View v)
		{
			useSamplePlan();
		}
	};
	
	private OnClickListener buttonHomeClickListener=new OnClickListener()
	{
		public void onClick(View v)
		{
			launchPlanManager();
		}
	};
	
	private OnClickListener dismissPageClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};
	
	
	private void initializeButtonListeners()
	{
		// Wires four views in the plan_adder layout to their listeners; no other listener field is
		// attached here.
		findViewById(R.id.gallerylayout).setOnClickListener(buttonGalleryChooserClickListener);
		findViewById(R.id.dropboxlayout).setOnClickListener(buttonDropboxChooserClickListener);
		findViewById(R.id.sample_floor_plan).setOnClickListener(buttonUseSamplePlanClickListener);
		findViewById(R.id.dummyimage).setOnClickListener(buttonclickdummy);
	}
	
	private void initializeUI()
	{
		// The first entry of the returned list is used as the dialog width, so the dialog box
		// spans that many pixels.
		ArrayList<Integer> widthheight=Utility.getDeviceDimensions(this);
		findViewById(R.id.dialogbox).getLayoutParams().width=widthheight.get(0);
		
		
		// Anchors the activity's window to the bottom of the screen so the page appears as a
		// bottom dialog.
		getWindow().setGravity(Gravity.BOTTOM);
		initializeAddPlanUserNote();
	}

	private void initializeAddPlanUserNote()
	{
		// The texture limit appears twice in the note, so a value of 4096 yields the text "4096 x
		// 4096 pixels" between the first and third note parts.
		int maxTextureSupportedByDevice = Utility.getMaxTextureSizeOfDevice(getApplicationContext());
		String sampleUserNote=MEConstants.NOTE_ADD_PLAN_PART1 + "\n" + MEConstants.NOTE_ADD_PLAN_PART2 + maxTextureSupportedByDevice + " x " + maxTextureSupportedByDevice + " pixels" + "\n" + MEConstants.NOTE_ADD_PLAN_PART3;
		TextView smplnt = (TextView)findViewById(R.id.textView_add_plan_note);
	}
	
	/*
	 * Handle response from the image chooser popup window
	 * Validate that it is actually a photo
	 * Copy the photo to the app's private space and persist it as a new plan
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the code chooseFromGallery passes to startActivityForResult.
		if (requestCode == 1)
		{
			// The write permission is checked again on return. If it is missing, the snackbar
			// offering the settings page is shown and nothing is copied.
			if(resultCode == RESULT_OK)
			{  
				//Check if permission to write external storage is available
				if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				{}
				
				else	//permission not granted
				{
					createSnackBar();
					return;
				}
				  
				if(data==null)
				{
					Log.e(logtag, "data null");
					return;
				}
				
				Uri plan_uri = null;
				// A chooser result without a URI cannot be read, so the user gets the
				// could-not-download toast and stays on this page.
				Uri imaageuri = data.getData();

				if(imaageuri==null)	//can't download this plan
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_SHORT);
							toast.show();
						}
					});
					return;
				}
				Log.d(logtag, "Image path via getEncodedPath="+ imaageuri.getEncodedPath() + "\nContent URI="+ imaageuri + "\nURI.getPath=" + imaageuri.getPath() + "\nURI.scheme=" + imaageuri.getScheme() + "\nContent Type=" + getContentResolver().getType(imaageuri));
				// Items from the photos app are decoded and re-saved as a local JPEG, and that
				// file's URI is used instead. If the re-save fails, plan_uri stays null and the
				// original URI is tried below.
				if( imaageuri.getPath().indexOf("googleusercontent.com") != -1 || imaageuri.toString().indexOf("google.android.apps.photos") != -1)	//user picked a photo from photos app
				{
					plan_uri = getImageUrlWithAuthority(getApplicationContext(), imaageuri);
					Log.d(logtag, "local path of copied photos pic=" + plan_uri);
				}
					String realpath = null;
					// Prefers the local copy's URI when one was made; otherwise it resolves the
					// chooser's URI directly.
					if(plan_uri != null)
						realpath = getRealPathFromURI(plan_uri);
					else
						realpath = getRealPathFromURI(imaageuri);

					Log.d(logtag, "Image path via getRealPathFromURI="+realpath);

					// A null path means neither the media column nor a fallback gave a file, so
					// the plan cannot be read.
					if(realpath==null)	//can't download this plan
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_SHORT);
								toast.show();
							}
						});
						
						return;
					}
					// Only paths that pass the image-type check and point at an existing file go
					// on to be copied. realpath supplies the file name and the absolute path
					// supplies the copy source. The plan manager is opened whatever
					// processNewlyAddedPlan returns.
					if(Utility.isValidImageFile(realpath))
					{
						File source = new File(realpath);
						if (source.exists())
						{
							processNewlyAddedPlan(realpath, source.getAbsolutePath());
							launchPlanManager();
							return;
						}
						
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_SHORT);
								toast.show();
							}
						});
						return;
					}

					// Reached only when the file is not a valid image type; unlike the cancel
					// branch, the page stays open.
					Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_INVALID_PLAN_FILE_TYPE, Toast.LENGTH_SHORT);
					toast.show();
					return;
			}
			else if(resultCode == RESULT_CANCELED)
			{
				// Both cancellation and any other result code send the user on to the plan manager
				// without adding anything.
				Log.d(logtag,"user cancelled the gallery chooser operation");
				launchPlanManager();
				return;
			}
			else 
			{
				Log.d(logtag,"the  operation failed");
				launchPlanManager();
				return;
			}
		}
		else
		{
			// Results for other request codes go to the framework and then to the plan manager.
			super.onActivityResult(requestCode, resultCode, data);
			launchPlanManager();
		}
	}


	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
    {
		
		 // Only the first permission's result is checked; an empty array, as on an interrupted
		 // request, shows nothing.
		 if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
			 createSnackBar();
    }
	
	private void createSnackBar()
	{
	  // An indefinite snackbar stays up until it is dismissed or its Allow action is tapped.
	  snack = Snackbar.make(findViewById(android.R.id.content), "Allow app to access storage", Snackbar.LENGTH_INDEFINITE);
	
	 // set text color
	 ((TextView)snack.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
	 snack.setActionTextColor(Color.rgb(86, 185, 91));
	 snack.setAction("Allow",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent appSettingsIntent = new Intent();
						appSettingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// A "package:" URI naming this app makes the settings screen open on this
						// app's own details page, where the user can grant storage access.
						appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(appSettingsIntent);	
				
			}
		});

		// show the snackbar
	 snack.show();
	}
	
	private void chooseFromGallery()
	{
		// Without the write permission the chooser is never opened; instead the snackbar sends the
		// user to settings, since no permission request is made here.
		if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			//wiggle the gallery icon
			Utility.wiggle(findViewById(R.id.gallerylayout));
			
			/* usage behaviors - chose a plan from gallery */
			MEUsageBehavior.getInstance(getApplicationContext()).incrementCountAddPlanGallery();
			
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_PICK);
			// Request code 1 routes the picked image back into the first branch of
			// onActivityResult.
			startActivityForResult(Intent.createChooser(photoPickerIntent, "CHOOSE FROM GALLERY"), 1);
			
		}
		else
		{	
		     createSnackBar();
		}
			return;
	}
	
	private void useSamplePlan()
	{
		//wiggle the sample floor plan icon
		Utility.wiggle(findViewById(R.id.sample_floor_plan));
		
		/* usage behaviors - chose a plan from sample plan */
		MEUsageBehavior.getInstance(getApplicationContext()).incrementCountAddPlanSamplePlan();
		
		// The boolean from copySamplePlan is not read; the plan manager opens in every case.
		copySamplePlan();
		launchPlanManager();
	}
	
	/**
	 * The first argument is used only to derive the stored file name and the second is the file
	 * actually copied. Empty or null values for either give the could-not-download toast.
	 */
	private boolean processNewlyAddedPlan(String plan_uri_before_conversion, String plan_uri)
	{
		if (plan_uri == null || plan_uri.length() == 0 || plan_uri_before_conversion == null || plan_uri_before_conversion.length() == 0)
		{
			Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_LONG);	//prompt user that we cannot copy this plan to our private storage
			toast.show();
			return false;
		}
		
		// Takes the text after the last slash, or the whole string when there is none (lastIndexOf
		// gives -1, so the substring starts at 0). For example
		// "/storage/emulated/0/DCIM/my%20plan.jpg" gives "my%20plan.jpg", which decodes to "my
		// plan.jpg". URLDecoder also turns a plus sign into a space.
		int indexOfFwdSlash = plan_uri_before_conversion.lastIndexOf('/');
		final String localFileName = plan_uri_before_conversion.substring(indexOfFwdSlash+1);
		String localFileNameDecoded = null;
		try 
		{
			localFileNameDecoded = URLDecoder.decode(localFileName, "UTF-8");	//necessary as the name consists of special characters like %, &, -, +
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		if(localFileNameDecoded == null || localFileNameDecoded.length() <= 0)
			return false;
			
		// The copy always goes straight into getFilesDir under the decoded name, so the name picks
		// the destination file.
		final String localAppFileDirectoryFinalPlanPath = getFilesDir().getPath().toString() + "/" + localFileNameDecoded;

		File copiedplan = new File(localAppFileDirectoryFinalPlanPath);
		// Decoding can bring back slashes, so "..%2F..%2Fx.jpg" becomes "../../x.jpg". The
		// canonical-path check rejects any destination that would fall outside the files
		// directory, and returns false without a toast.
		if (!isInsideDirectory(getFilesDir(), copiedplan))
			return false;
		File sourceplan = new File(plan_uri);		//orig plan in source location
		if (Utility.copyFile(sourceplan, copiedplan) == false)	//if failed
		{
			Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_LONG);	//prompt user that we cannot copy this plan to our private storage
			toast.show();
			return false;
		}
		
		// This toast shows the name before URL decoding, so "my%20plan.jpg" is shown with the %20
		// still in it.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "DOWNLOADED PLAN '" + localFileName +"'", Toast.LENGTH_SHORT );
			    toast.show();
			}
		});
		
		//persist this new plan to phone storage
			if(persistPlan(localAppFileDirectoryFinalPlanPath))
			{
				// A thumbnail is stored only for a plan that was persisted; a failed persist gets
				// the unable-to-add toast instead.
				Utility.storePlanThumbnail(MEPlanAdder.this, localAppFileDirectoryFinalPlanPath);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "ADDED PLAN '" + localFileName +"'", Toast.LENGTH_SHORT );
					    toast.show();
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "UNABLE TO ADD PLAN '" + localFileName +"'", Toast.LENGTH_SHORT );
						toast.show();
					}
				});
			}
			
		return false;
	}
	
	
	/**
	 * A separator is appended to the base path so that a sibling such as ".../files2" does not
	 * pass as inside ".../files". The directory itself does not count as inside it. Any
	 * IOException while resolving paths counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file)
	{
		try
		{
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	private boolean copySamplePlan()
	{
		// With this fixed file name, getPlanForFile later names the plan "Sample Floor Plan".
		String localAppFileDirectoryFinalPlanPath = getFilesDir().getPath().toString() + "/" + "Sample Floor Plan.jpg";
		File copiedplan = new File(localAppFileDirectoryFinalPlanPath);
		float density = Utility.getDeviceDensity(getApplicationContext());
		int sampleFloorPlanResID = R.raw.samplefloorplan;
		
		// Screens whose density is below 2.0, such as 1.5, get the density1 resource, while 2.0
		// and above use the default image. The thumbnail below follows the same rule.
		if( density < 2.0f)		//if density is less than 2
			sampleFloorPlanResID = R.raw.samplefloorplan_density1;
			
		if (Utility.copySamplePlan(getResources().openRawResource(sampleFloorPlanResID), copiedplan) == false)	//if failed
			return true;
		
		//get sample floor plan thumbnail
		String localAppFileDirectoryFinalPlanThumbnailPath = getFilesDir().getPath().toString() + "/" + "Sample Floor Plan_thumbnail.jpg";
		// The thumbnail is written next to the plan as "<name>_thumbnail.jpg". Its copy result is
		// not read, so a failed thumbnail copy does not stop the plan from being persisted.
		File thumbnailCpy = new File(localAppFileDirectoryFinalPlanThumbnailPath);
		int sampleFloorPlanThumbnailResID = R.raw.samplefloorplan_thumbnail;
		if( density < 2.0f)		//if density is less than 2
			  sampleFloorPlanThumbnailResID = R.raw.samplefloorplan_density1_thumbnail;
		Utility.copySamplePlan(getResources().openRawResource(sampleFloorPlanThumbnailResID), thumbnailCpy);
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "DOWNLOADED SAMPLE PLAN", Toast.LENGTH_SHORT );
			    toast.show();
			}
		});
		// The plan record points at the copied image inside the private files directory, not at
		// the raw resource.
		if(persistPlan(localAppFileDirectoryFinalPlanPath))
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "ADDED SAMPLE PLAN", Toast.LENGTH_SHORT );
				    toast.show();
				}
			});
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast toast = Utility.makeCustomToast(MEPlanAdder.this.getApplicationContext(), "UNABLE TO ADD SAMPLE PLAN", Toast.LENGTH_SHORT );
				    toast.show();
				}
			});
		}
		return false;
	}

	
	
	
	
	/**
	 * Asks the content resolver for the MediaStore DATA column of the URI, which holds a file path
	 * for media items.
	 */
	private String getRealPathFromURI(Uri contentUri)
	{
	    String[] proj = { MediaStore.Images.Media.DATA };
	    
	    if( contentUri == null )
	    	return null;
	    
	    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    
	    // When the resolver gives no cursor, the URI's own path is used. For a schemeless path
	    // URI, such as the one from writeToTempImageAndGetPathUri, that path is the file path.
	    if(cursor == null)
	    {
	    	Log.d(logtag, "getRealPathFromURI : cursor null");
	    	return contentUri.getPath();
	    }
	    
	    String filePath = null;
	    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    // An empty cursor or a missing DATA column leaves filePath null, and the caller then shows
	    // the could-not-download toast.
	    if (cursor.moveToFirst() && column_index != -1)
	    	filePath = cursor.getString(column_index);
	    cursor.close();
	    return filePath;
	}
	
	/**
	 * Only URIs with an authority are read; the whole image is decoded into a Bitmap and
	 * re-written as a JPEG. It returns null when there is no authority or the stream cannot be
	 * opened.
	 */
	public static Uri getImageUrlWithAuthority(Context context, Uri uri) 
	{
		Log.d(logtag, "getImageUrlWithAuthority for URI=" + uri);
	    if(uri.getAuthority() != null) 
	    {
	        InputStream in = null;
	        try 
	        {
	            in = context.getContentResolver().openInputStream(uri);
	            Bitmap bmp = BitmapFactory.decodeStream(in);
	            return writeToTempImageAndGetPathUri(context, bmp);
	        } 
	        catch (FileNotFoundException e) 
	        {
	            e.printStackTrace();
	        }
	        finally 
	        {
	            try 
	            {
	                if(in != null)
	                    in.close();
	            } 
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }

	    return null;
	}
	
	public static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage)
	{
		Log.d(logtag, "writeToTempImageAndGetPathUri");
	    // create a file to write bitmap data
	    String imgdir = Environment.getExternalStorageDirectory().toString();
	    File fileLocation = new File(imgdir+File.separator+"wifi_app");
	    boolean dirCreated = false;
	    
	    if(fileLocation.exists() == false)	//if dir doesn't exist already
	    {
	    	if(fileLocation.mkdirs() == true)	//new dir created
	    		dirCreated = true;
	    }
	    else	//dir already exists
	    {
	    	dirCreated = true;
	    }
	    
	    if (dirCreated == true)
	    {
	    	 imgdir = imgdir + File.separator + "wifi_app";
	    }
	    Log.d(logtag, "temp dir to store plan img=" + imgdir);
	    
	    // The millisecond timestamp in the name keeps repeated picks from reusing one temp file,
	    // for example temp_floorplan_<millis>.jpg.
	    File f = new File(imgdir, "temp_floorplan_" + new Date().getTime() + ".jpg");
	    String filename=null;
	    try 
	    {
	    	OutputStream fOut = new FileOutputStream(f);
	        
	        // Use the compress method on the BitMap object to write image to the OutputStream
		    inImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		    fOut.flush();
		    fOut.close();
	        
		    Log.d(logtag, "compressed image & wrote to jpg");
		    
		    filename = f.getAbsolutePath();
		    Log.d(logtag, "image absolute path=" + filename);
	    }
	    catch (FileNotFoundException e) 
	    {
	        e.printStackTrace();
	    } catch (IOException e) 
	    {
			e.printStackTrace();
		}
	    
	    if (filename == null)
	    	return null;
	    // Parsing a bare absolute path gives a URI with no scheme whose path is that file path.
	    return Uri.parse(filename);
	}
	
	
	/**
	 * Returns false when no Plan can be built from the path or no persistence handler is
	 * available; otherwise it returns the handler's own result.
	 */
	private boolean persistPlan(String absolutePathToCopiedPlanInPrivateFolder)
	{
		Plan newPlan = getPlanForFile(absolutePathToCopiedPlanInPrivateFolder);
		if (newPlan == null)
			return false;
		
		MEPersistenceHandler persistenceHandler = MEPersistenceHandler.getInstance(MEPlanAdder.this);
		if(persistenceHandler == null)
		{
			return false;
		}
		return persistenceHandler.persistPlan(newPlan);
	}
	
	//compiles all the information about this plan and returns it
	private Plan getPlanForFile(String absolutePathToCopiedPlanInPrivateAppFolder)
	{
		if( Utility.isStringEmpty(absolutePathToCopiedPlanInPrivateAppFolder) )
			return null;
		
		Plan plan = new Plan();
		
		plan.date = new Date();
		// Plans added on this page get ordering value 0.
		plan.planUiOrder = 0;	//for user added plan, set it to 0
		
		//given file path - extract file name
		String planName = absolutePathToCopiedPlanInPrivateAppFolder.substring(absolutePathToCopiedPlanInPrivateAppFolder.lastIndexOf('/')+1);
		// The name is cut at the first dot, not the last, so ".../files/My Plan.v2.jpg" becomes
		// "My Plan".
		if(planName != null && planName.length() > 0)
		{
			int dotIndex = planName.indexOf(".");
			if(dotIndex != -1)
				planName = planName.substring(0, dotIndex);
		}
		plan.planName = planName;
		
		plan.planLocation = absolutePathToCopiedPlanInPrivateAppFolder;
		plan.validate();
		
		return plan;
	}

	
	private void launchPlanManager( )
	{
		// Starts a new plan manager activity; this page is not finished here, so it stays on the
		// back stack.
		Intent i = new Intent(MEPlanAdder.this, MEFloorPlanMgr.class);
		startActivity(i);
		return;
	}
	
	
	
	
	
	
	private void checkIfFirstTime()
	{
		// The marker is a directory created with mkdirs. Once it exists the first-use toast is
		// skipped, but if mkdirs fails the toast shows again on the next visit.
		String localAppDirectoryPath = getFilesDir().getPath().toString() + "/" + "firsttimefile_addplan";
		File copiedplan = new File(localAppDirectoryPath);
		if(copiedplan.exists())
			return;
		
		/* first time use of Add Plan  */
		copiedplan.mkdirs();
    	Toast toast = Utility.makeCustomToast(getApplicationContext(), "ADD A FLOOR PLAN TO GET STARTED!", Toast.LENGTH_LONG, Color.rgb (64, 138, 19));
		toast.show();

		
		return;
	}
}
