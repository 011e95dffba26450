/*
 * Backs a grid of floor plans, one row per plan, showing a thumbnail, a shortened name, a Begin or
 * Resume survey button, and delete and reports actions. Row clicks climb the view hierarchy to the
 * row's ViewHolder tag to find the plan, then start the survey or report screens through Intents.
 * Delete and rename stash the chosen plan in a field, show a dialog whose buttons act on that
 * field, write the change through MEPersistenceHandler, then reload every plan from the store and
 * rebind the grid.
 */
package com.calvodex.wifimonitor.brain.planmgr;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.surveymanager.MESurveyHistoryManager;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MEFloorPlanAdapter extends ArrayAdapter<Plan> {

	private static String logtag = "MEWifiApp";

	private final Context context;

	/**
	 * Plans currently shown. refreshFloorPlans replaces it with each list it reloads, so other
	 * code should not hold on to the old list.
	 */
	public ArrayList<Plan> arrayPlans;

	/**
	 * Rebuilt by initializeDialogConfirmDeletion on every delete request; its Yes and No buttons
	 * both dismiss it.
	 */
	private Dialog dialogConfirmDeletion = null;

	/**
	 * Rebuilt by initializeDialogPlanRename on every rename; confirm and cancel dismiss it.
	 */
	private Dialog dialogPlanRename = null;

	// Plan that has been selected for deletion (after user has chosen to
	// delete)
	private Plan planToDelete = null;

	/**
	 * Set by initiatePlannameedit and cleared by saveNewPlanName, so one confirmed rename consumes
	 * it.
	 */
	private Plan planToEditName = null;

	boolean plansCompleteRefresh = false;

	View v = null;

	HashMap<Integer, Boolean> mapPlansRefreshChecklist = null;

	/**
	 * When set, refreshFloorPlans reattaches this adapter to the grid in that screen.
	 */
	public MEFloorPlanMgr planMgr = null;
	
	AlertDialog alert;
	
	LocationManager locationManager;
	
	private View.OnClickListener onSurveyButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initiateSurvey(v);
		}
	};
	
	/**
	 * Handles the survey area of a row. A survey starts only when device location is on and fine
	 * location is granted; otherwise the click does nothing.
	 */
	private View.OnClickListener onsurveylayoutclicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked survey layout sits two levels below the plan row that carries the
			// ViewHolder tag.
			View viewPlanRow=(View)v.getParent().getParent();
			
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				if ((isLocationEnabled())
						&& ( ContextCompat.checkSelfPermission(context,
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
								// App has permission to access the location, initiate the survey
					initiateSurvey(viewPlanRow);
				}
			}else{
				if ((isLocationEnabled())
						&& ( ContextCompat.checkSelfPermission(context,
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
								// App has permission to access the location, initiate the survey
					initiateSurvey(viewPlanRow);
				} 
			}
		}
	};

	// Listener for the 'No' button on Plan Deletion screen
	private View.OnClickListener buttonNoPlanDeletionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plan deletion dialog box has to hidden
			dialogConfirmDeletion.dismiss();
		}
	};

	// Listener for the 'Yes' button on Plan Deletion screen
	private View.OnClickListener buttonYesPlanDeletionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deletePlan();
		}
	};

	// Listener for the Reports button of a plan row
	private View.OnClickListener onButtonReportsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View viewParentPlan = (View) v.getParent().getParent();
			showSurveyHistoryManager(viewParentPlan);
		}
	};

	/**
	 * The delete layout sits two levels below the row, so the grandparent's tag gives the plan to
	 * confirm.
	 */
	private View.OnClickListener onButtonDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Get the plan row on which 'Delete' was clicked.
			View viewPlanRow = (View) v.getParent().getParent();
			ViewHolder viewHolder = (ViewHolder) viewPlanRow.getTag();
			if (viewHolder == null) {
				Utility.makeCustomToast(getContext(),
						MEConstants.TOAST_TEXT_COULDNT_DELETE_PLAN,
						Toast.LENGTH_SHORT).show();
			} else {
				Plan plan = viewHolder.plan;
				confirmDeletion(plan);
			}
		}
	};

	/**
	 * The thumbnail's direct parent is passed to initiateSurvey, which also tries that view's
	 * parent if it has no tag. The same location and permission check applies as for the survey
	 * area.
	 */
	private View.OnClickListener onPlanThumbnailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			View viewPlan = (View) v.getParent();
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				if ((isLocationEnabled())
						&& ( ContextCompat.checkSelfPermission(context,
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
								// App has permission to access the location, initiate the survey
					initiateSurvey(viewPlan);
				}
			}else{
				if ((isLocationEnabled())
						&& ( ContextCompat.checkSelfPermission(context,
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
								// App has permission to access the location, initiate the survey
					initiateSurvey(viewPlan);
				}
			}
		}
	};

	private View.OnLongClickListener onEditPlanNameLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			initiatePlannameedit(v);
			return true;
		}
	};

	private View.OnClickListener onEditPlanNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initiatePlannameedit(v);
		}
	};

	/**
	 * Confirms a rename. The dialog's EditText is found through the root view of the clicked
	 * button.
	 */
	private View.OnClickListener buttonEditPlanNameConfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			EditText editTextPlanName = (EditText) v.getRootView().findViewById(
					R.id.editTextPlanName);

			// Whitespace-only input trims to length 0 and is refused here, before any save.
			if ((editTextPlanName.getText().toString().trim().length()) > 0) {

				String SpecilCharacter=".";
				// A name containing any '.' is refused, e.g. "Floor 2.b". Other text is trimmed
				// and passed on.
				if (!editTextPlanName.getText().toString().trim().contains(SpecilCharacter)){
					
					// Hide the soft keyboard before saving
					InputMethodManager inputManager = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden while the EditText still has a window token, before
					// the dialog is dismissed.
					inputManager.hideSoftInputFromWindow(
							editTextPlanName.getWindowToken(), 0);

					saveEditedPlanName(editTextPlanName.getText().toString()
							.trim());
				}
				else{
					Utility.makeCustomToast(context, "Special character '.' is not allowed",
							Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Utility.makeCustomToast(context,
						"Plan name can't be empty.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Cancels a rename. It hides the keyboard, then closes the dialog without saving;
	 * planToEditName keeps its value until the next rename replaces it.
	 */
	private View.OnClickListener buttonEditPlanNameCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Log.d("button", "src" + v.getId() + " " + R.id.overallview + " " + R.id.buttonRelativelayout
					+ " " + R.id.buttonLinearlayout + " " + R.id.buttonCancel);

			EditText editTextPlanName = (EditText) v.getRootView()
					.findViewById(R.id.editTextPlanName);
			InputMethodManager inputManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					editTextPlanName.getWindowToken(), 0);

			// Dismiss the edit plan name dialog
			dialogPlanRename.dismiss();
		}
	};

	/**
	 * The same list is given to ArrayAdapter as its backing data and kept in arrayPlans.
	 */
	public MEFloorPlanAdapter(Context context, ArrayList<Plan> arrayPlans) {
		super(context, R.layout.plan_row, arrayPlans);
		this.context = context;
		this.arrayPlans = arrayPlans;
	}

	/**
	 * Cached row views, plus the plan bound to the row and the ongoing survey found for it at bind
	 * time. Click handlers read this object from the row's tag.
	 */
	static class ViewHolder {
		TextView editTextPlanName;
		ImageButton buttonSavePlanName;

		LinearLayout ImgDelete;
		LinearLayout ImgReports;
		LinearLayout ImgSurvey;

		ImageView imgViewPlanThumbnail;
		ImageView buttonImgSurvey;
		TextView buttonSurvey;

		Plan plan;
		MEWifiSurvey survey;
	}

	/**
	 * Builds or reuses a row. A position inside arrayPlans with a null or invalid plan yields no
	 * view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		Plan plan = null;
		ViewHolder viewHolder;
		if (arrayPlans.size() > position) {
			plan = arrayPlans.get(position);
			if ((plan == null) || (!(plan.validate()))) {
				return null;
			}
		}
		boolean planHasChanged = true;
		// New rows are inflated and given their listeners once. Later binds reuse those listeners,
		// and the listeners find the current plan through the row's tag.
		if (convertView == null) {
			// Get the views from plan_row.xml
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.plan_row, parent, false);

			viewHolder = initializeViewHolder(rowView);
			initializeButtonListeners(viewHolder);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
			// Reused rows compare the old and new plan locations without regard to case; a match
			// skips the thumbnail reload.
			if (viewHolder.plan.planLocation.equalsIgnoreCase((plan.planLocation))) {
				// Same plan as before, the thumbnail does not need to be reloaded
				planHasChanged = false;
			}
		}

		// The plan must be stored before the initialize calls below, because each reads the plan
		// from the holder.
		viewHolder.plan = plan;

		initializeSurveyStateButton(viewHolder);

		initializeFloorPlanNameTextView(viewHolder);

		if (planHasChanged) {
			initializePlanThumbnail(viewHolder);
		}

		return rowView;
	}

	private ViewHolder initializeViewHolder(View rowView) {
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.editTextPlanName = (TextView) rowView.findViewById(R.id.edittext_floorplan_name);
		viewHolder.buttonSavePlanName = (ImageButton) rowView.findViewById(R.id.button_edit_planname);
		viewHolder.imgViewPlanThumbnail = (ImageView) rowView.findViewById(R.id.imageViewPlanThumbnail);

		viewHolder.ImgDelete = (LinearLayout) rowView.findViewById(R.id.delete_layout);
		viewHolder.ImgReports = (LinearLayout) rowView.findViewById(R.id.reports_layout);
		viewHolder.ImgSurvey = (LinearLayout) rowView.findViewById(R.id.survey_layout);

		viewHolder.buttonImgSurvey = (ImageView) rowView.findViewById(R.id.button_img_survey);
		viewHolder.buttonSurvey = (TextView) rowView.findViewById(R.id.button_survey);
		return viewHolder;
	}

	/**
	 * Looks up any ongoing survey for the plan and switches the button between Begin and Resume to
	 * match. initiateSurvey later reads this label to decide whether to resume.
	 */
	private void initializeSurveyStateButton(ViewHolder viewHolder) {
		Plan plan = viewHolder.plan;
		Cursor cursorSurvey = null;
		if (plan == null) {
			return;
		}
		MEPersistenceHandler persistenceHandler = MEPersistenceHandler.getInstance(context);
		cursorSurvey = persistenceHandler.getAnyOngoingSurveyInPlan(plan.planDbId);
		
		// The cursor is moved to its first row so convertCursorToSurvey reads that row.
		if ((cursorSurvey != null) && (cursorSurvey.getCount() > 0)) {
			cursorSurvey.moveToFirst();
		}

		ImageView surveyStateIcon = viewHolder.buttonImgSurvey;
		TextView surveyStateText = viewHolder.buttonSurvey;

		if ((cursorSurvey == null) || (cursorSurvey.getCount() == 0)) {
			surveyStateIcon.setImageResource(R.drawable.icon_survey_begin);
			surveyStateText.setText("Begin Survey");
		} else {
			// Only the first ongoing survey row is used, and it is kept in the holder for a later
			// resume.
			MEWifiSurvey ongoingSurvey = MEWifiSurvey.convertCursorToSurvey(cursorSurvey);
			viewHolder.survey = ongoingSurvey;

			surveyStateIcon.setImageResource(R.drawable.icon_survey_resume);
			surveyStateText.setText("Resume Survey");
		}

		// The cursor is closed in both cases, after the survey has been read from it.
		if (cursorSurvey != null) {
			cursorSurvey.close();
		}

	}

	/**
	 * Shows the plan name with its extension removed, cut to 20 characters plus "...". For example
	 * "GroundFloorWarehouseNorth" (25 characters) shows as "GroundFloorWarehouse...". A null or
	 * empty name shows blank.
	 */
	private void initializeFloorPlanNameTextView(ViewHolder viewHolder) {
		Plan plan = viewHolder.plan;
		if (plan == null) {
			return;
		}

		String edittextviewid = plan.planName;
		TextView editTextPlanName = viewHolder.editTextPlanName;

		if ((edittextviewid == null) || (edittextviewid.length() <= 0)) {
			edittextviewid = "";
		} else {

			String planwithoutextension = Utility
					.getFileNameWithoutExtension(edittextviewid);
			if (planwithoutextension.length() > 20) {
				// trim removes spaces left at the cut point before the ellipsis is added.
				edittextviewid = planwithoutextension.substring(0, 20).trim()
						+ "...";
			} else {
				edittextviewid = planwithoutextension;
			}
		}
		editTextPlanName.setText(edittextviewid);

		// Set On Long Click Listener here with the ViewHolder
		editTextPlanName.setOnLongClickListener(onEditPlanNameLongClickListener);

	}

	/**
	 * Loads the plan's stored thumbnail from a path derived from its location. A missing file, a
	 * failed decode or an IO error each fall back to the sample-plan icon.
	 */
	private void initializePlanThumbnail(ViewHolder viewHolder) {
		ImageView imgViewPlanThumbnail = viewHolder.imgViewPlanThumbnail;
		Plan plan = viewHolder.plan;

		// Use decode file descriptor since we dont need to preserve the
		// bitmap
		BitmapFactory.Options bmfopt = new BitmapFactory.Options();
		bmfopt.inPurgeable = true;
		bmfopt.inInputShareable = true;
		bmfopt.inDither = false;

		// A null plan gets the sample icon, and no file access is tried.
		if (plan == null) {
			// Show the sample plan icon as thumbnail when there is no plan
			imgViewPlanThumbnail
					.setImageResource(R.drawable.icon_addplan_sampleplan);
		} else {

			String thumbnailPlanPath = Utility
					.getThumbnailPlanPath(plan.planLocation);

			File myFile = new File(thumbnailPlanPath);
			FileInputStream f = null;

			try {
				// If the file is missing, f stays null; the next block sees this and leaves the
				// fallback icon in place.
				f = new FileInputStream(myFile);
			} catch (FileNotFoundException e) {
				imgViewPlanThumbnail
						.setImageResource(R.drawable.icon_addplan_sampleplan);
				e.printStackTrace();
			}

			try {
				Bitmap bmfromsdcard = null;

				if (f != null) {
					bmfromsdcard = BitmapFactory.decodeFileDescriptor(
							f.getFD(), null, bmfopt);
				} else {
					imgViewPlanThumbnail
							.setImageResource(R.drawable.icon_addplan_sampleplan);
				}

				// decodeFileDescriptor returns null for data it cannot decode, so that case also
				// gets the fallback icon.
				if (bmfromsdcard == null) {
					imgViewPlanThumbnail
							.setImageResource(R.drawable.icon_addplan_sampleplan);
				} else {
					imgViewPlanThumbnail.setImageBitmap(bmfromsdcard);
				}

			} catch (IOException e) {
				imgViewPlanThumbnail
						.setImageResource(R.drawable.icon_addplan_sampleplan);
				e.printStackTrace();
			} finally {
				// The stream is closed whether decoding worked or failed.
				try {
					if (f != null)
						f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Wires the row's actions once per inflated row. Each listener finds its plan from the row tag
	 * when clicked, so reused rows need no rewiring.
	 */
	private void initializeButtonListeners(ViewHolder viewHolder) {
		viewHolder.ImgDelete.setOnClickListener(onButtonDeleteClickListener);
		viewHolder.ImgReports.setOnClickListener(onButtonReportsClickListener);
		viewHolder.ImgSurvey.setOnClickListener(onsurveylayoutclicked);

		viewHolder.buttonSavePlanName
				.setOnClickListener(onEditPlanNameClickListener);
		viewHolder.imgViewPlanThumbnail
				.setOnClickListener(onPlanThumbnailClickListener);
	}

	/**
	 * Any location mode other than off counts as enabled. A missing setting defaults to off.
	 */
	protected boolean isLocationEnabled(){
	    int locationMode = Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
	    if(locationMode!=Settings.Secure.LOCATION_MODE_OFF)
		return true;
	    else	  
	    	return false;
	    
	  }
	
	 /**
	  * The clicked view's direct parent must be the tagged row. The current full plan name, not
	  * the shortened display text, goes into the rename dialog.
	  */
	 public void initiatePlannameedit(View v)
	 	{
	 		View viewParentPlan = (View) v.getParent();
	 		ViewHolder viewHolder = (ViewHolder) viewParentPlan.getTag();
	 		if (viewHolder == null) {
	 			Utility.makeCustomToast(getContext(),
	 					MEConstants.TOAST_TEXT_INVALID_PLAN, Toast.LENGTH_SHORT).show();
	 		} else {
	 			Plan plan = viewHolder.plan;
	 			planToEditName = plan;

	 			// Show the Rename Plan screen
	 			String edittextviewname = plan.planName;
	 			editPlanName(edittextviewname);
	 		}

	 	}

	
	/**
	 * Finds the row's ViewHolder on the given view or on its parent. It resumes the stored survey
	 * only while the row's button reads "Resume Survey"; otherwise it passes a null survey to
	 * launchSurvey.
	 */
	private void initiateSurvey(View viewParentPlan) {
		ViewHolder viewHolder = (ViewHolder) viewParentPlan.getTag();
		if (viewHolder == null) {
			viewHolder = (ViewHolder) ((View) (viewParentPlan.getParent()))
					.getTag();
		}

		if (viewHolder == null) {
			Utility.makeCustomToast(getContext(),
					MEConstants.TOAST_TEXT_INVALID_PLAN_NOT_LAUNCH_SURVEY,
					Toast.LENGTH_SHORT).show();
		} else {

			TextView surveyStateText = (TextView) viewParentPlan
					.findViewById(R.id.button_survey);
			MEWifiSurvey survey = null;

			// The displayed label, set in initializeSurveyStateButton, decides the mode. A survey
			// left in the holder from an earlier bind is not used while the label says Begin.
			if (surveyStateText.getText().toString()
					.equalsIgnoreCase("Resume Survey")) {
				survey = viewHolder.survey;
			} else {
				survey = null;
			}

			Plan plan = viewHolder.plan;
			if (plan == null) {
				Utility.makeCustomToast(
						getContext(),
						MEConstants.TOAST_TEXT_INVALID_PLAN_NOT_LAUNCH_SURVEY
								,
						Toast.LENGTH_SHORT).show();
			} else {
				launchSurvey(plan, survey);
			}
		}
	}

	/**
	 * Opens the survey history screen for the row's plan. The usage counter is bumped on every
	 * touch, even when the plan cannot be found.
	 */
	private void showSurveyHistoryManager(View viewParentPlan) {
		MEUsageBehavior.getInstance(context).incrementCountSurveyReportsOptionTouch();
		ViewHolder viewHolder = (ViewHolder) viewParentPlan.getTag();
		if (viewHolder == null) {
			Utility.makeCustomToast(getContext(),
					MEConstants.TOAST_TEXT_COULDNT_FETCH_SURVEY_REPORTS,
					Toast.LENGTH_SHORT).show();
		} else {
			Plan plan = viewHolder.plan;
			if (plan == null) {
				Utility.makeCustomToast(getContext(),
						MEConstants.TOAST_TEXT_INVALID_PLAN,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intentSurveyHistoryManager = new Intent(context,
						MESurveyHistoryManager.class);
				intentSurveyHistoryManager.putExtra("plan", plan);
				context.startActivity(intentSurveyHistoryManager);
			}
		}
	}

	/**
	 * Remembers the plan for deletePlan, then builds and shows a fresh confirmation dialog.
	 */
	private void confirmDeletion(Plan plan) {
		if (plan == null) {
			Utility.makeCustomToast(context,
					"COULD NOT DELETE PLAN",
					Toast.LENGTH_SHORT).show();
		} else {
			planToDelete = plan;
			initializeDialogConfirmDeletion();
			dialogConfirmDeletion.show();
		}
	}

	private void initializeDialogConfirmDeletion() {
		dialogConfirmDeletion = new Dialog(getContext());
		dialogConfirmDeletion.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		dialogConfirmDeletion.setContentView(R.layout.dialog_confirmation);
		// Tapping outside closes the dialog like No, leaving planToDelete set but unused.
		dialogConfirmDeletion.setCanceledOnTouchOutside(true);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
		Button buttonYes = (Button) dialogConfirmDeletion.findViewById(R.id.buttonYes);
		buttonYes.setOnClickListener(buttonYesPlanDeletionClickListener);
		
		buttonYes.setTypeface(tf);
		Button buttonNo = (Button) dialogConfirmDeletion.findViewById(R.id.buttonNo);
		buttonNo.setOnClickListener(buttonNoPlanDeletionClickListener);
		buttonNo.setTypeface(tf);
	}

	/**
	 * Applies a confirmed rename to planToEditName, stores it and reloads the grid. An empty name
	 * leaves planToEditName set, so the dialog can be used again.
	 */
	private void saveNewPlanName(String name) {
		if (name.equals("")) {
			// Show Toast
			Utility.makeCustomToast(context,
					MEConstants.TOAST_TEXT_EMPTY_PLAN_NAME, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Plan plan = planToEditName;
		// The pending plan is cleared before saving, so a second confirm finds null and shows an
		// error.
		planToEditName = null;

		if (plan == null) {
			// Display error
			Utility.makeCustomToast(context,
					MEConstants.TOAST_TEXT_COULD_NOT_SAVE_PLAN_NAME,
					Toast.LENGTH_SHORT).show();
			return;
		}

		plan.planName = name;

		MEPersistenceHandler persistenceHandler = MEPersistenceHandler
				.getInstance(context);
		persistenceHandler.updatePlan(plan);

		refreshListOfPlans();
	}

	/**
	 * Opens the floor plan screen. A null survey extra means a new survey, not a resumed one.
	 */
	private void launchSurvey(Plan plan, MEWifiSurvey survey) {
		Intent intentFloorPlanScreen = new Intent(context,
				MEFloorPlanDisplay.class);
		intentFloorPlanScreen.putExtra("plan", plan);
		intentFloorPlanScreen.putExtra("survey", survey);
		context.startActivity(intentFloorPlanScreen);
	}


	/**
	 * Runs when Yes is clicked: it closes the dialog first, then deletes planToDelete through the
	 * persistence handler.
	 */
	private void deletePlan() {

		dialogConfirmDeletion.dismiss();
		Plan plan = planToDelete;

		if (plan == null) {
			Utility.makeCustomToast(context,
					"COULD NOT DELETE PLAN",
					Toast.LENGTH_SHORT).show();
			return;
		}
		long dbId = plan.planDbId;
		int rowsDeleted = 0;
		MEPersistenceHandler persistenceHandler = MEPersistenceHandler
				.getInstance(context);
		rowsDeleted = persistenceHandler.deletePlan(dbId);

		// Both 0 and -1 rows deleted are treated as failure, and the grid is left unchanged.
		if ((rowsDeleted == 0) || (rowsDeleted == -1)) {
			Utility.makeCustomToast(context,
					"COULD NOT DELETE PLAN",
					Toast.LENGTH_SHORT).show();
		} else {
			Utility.makeCustomToast(context,
					"DELETED PLAN", Toast.LENGTH_SHORT)
					.show();
			
			plansCompleteRefresh = true;
			if (arrayPlans == null) {
				arrayPlans = new ArrayList<Plan>();
			}
			refreshListOfPlans();
		}
	}

	/**
	 * Reloads all plans from the store. A null result becomes an empty list, so deleting the last
	 * plan still clears the grid; refreshFloorPlans ignores null.
	 */
	private void refreshListOfPlans() {
		ArrayList<Plan> plans = getPlanListFromPersistentStore();
		if (plans == null) {
			plans = new ArrayList<Plan>();
		}
		refreshFloorPlans(plans);
	}

	/**
	 * Reads every plan row and keeps only plans that pass validate. It returns null both when
	 * there is no cursor and when no valid plan is found.
	 */
	private ArrayList<Plan> getPlanListFromPersistentStore() {

		Cursor cursorPlanList;
		cursorPlanList = MEPersistenceHandler.getInstance(context)
				.getPlanList();
		if (cursorPlanList == null) {
			return null;
		}

		ArrayList<Plan> planList = new ArrayList<Plan>();

		// Starting at the first row and stopping after the last handles an empty cursor too: the
		// loop body never runs.
		cursorPlanList.moveToFirst();
		while (cursorPlanList.isAfterLast() == false) {
			Plan plan = convertCursorToPlan(cursorPlanList);

			if ((plan != null) && (plan.validate())) {
				planList.add(plan);
			}

			cursorPlanList.moveToNext();
		}

		cursorPlanList.close();

		if (planList.size() == 0) {
			planList = null;
		}
		return planList;
	}

	/**
	 * Maps a plan row by position: 0 is the id, 1 is the timestamp in milliseconds stored as a
	 * double, 2 is the UI order, 3 is the name and 4 is the location.
	 */
	private Plan convertCursorToPlan(Cursor cursor) {

		if (cursor == null) {
			return null;
		}

		Plan plan = new Plan();

		double dobdouble = cursor.getDouble(1);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		Calendar datenow = Calendar.getInstance();
		datenow.setTimeInMillis((long) dobdouble);

		try {
			// Formatting and then parsing with a pattern that stops at seconds drops the
			// milliseconds. A stamp ending in 1,234 ms keeps the whole second and loses 234 ms. If
			// parsing fails, date is left unset.
			plan.date = simpleDateFormat.parse(simpleDateFormat
					.format(datenow.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		plan.planDbId = cursor.getLong(0);
		plan.planName = cursor.getString(3);
		plan.planLocation = cursor.getString(4);
		plan.planUiOrder = cursor.getLong(2);

		return plan;
	}

	/**
	 * Replaces the shown plans with the given list and notifies the grid. A null list changes
	 * nothing.
	 */
	public void refreshFloorPlans(ArrayList<Plan> plans) {
		if (plans != null) {
			arrayPlans = plans;
			// clear empties the adapter's own backing list, and the loop refills it from the new
			// list.
			this.clear();
			for (int i = 0; i < arrayPlans.size(); i++) {

				Plan plan = arrayPlans.get(i);
				this.add(plan);
			}
			this.notifyDataSetChanged();

			// Setting the adapter on the grid again makes the grid rebuild all of its rows.
			if (planMgr != null) {
				GridView gridView = (GridView) planMgr.findViewById(R.id.gridView);
				gridView.setAdapter(this);
			}
		}
	}

	private void getSurveyHistoryForPlan(View viewParentPlan) {
		Plan plan = (Plan) viewParentPlan.getTag(R.id.TAG_KEY_PLAN);

		MEPersistenceHandler persistenceHandler = MEPersistenceHandler
				.getInstance(context);
		Cursor cursorSurvey = persistenceHandler
				.getSurveyHistoryForPlan(plan.planDbId);
		if ((cursorSurvey != null) && (cursorSurvey.getCount() > 0)) {
			cursorSurvey.moveToFirst();
		}

		if ((cursorSurvey != null) && (cursorSurvey.getCount() != 0)) {
			MEWifiSurvey ongoingSurvey = MEWifiSurvey
					.convertCursorToSurvey(cursorSurvey);
			viewParentPlan.setTag(R.id.TAG_KEY_SURVEY, ongoingSurvey);
		}
	}

	private void editPlanName(String planName) {
		initializeDialogPlanRename(planName);
		dialogPlanRename.show();
	}

	/**
	 * Builds the rename dialog with the current name filled in and the cursor at its end. Touching
	 * outside does not close it, so only Confirm or Cancel ends it.
	 */
	private void initializeDialogPlanRename(String planName) {
		dialogPlanRename = new Dialog(getContext());
		dialogPlanRename.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		dialogPlanRename.setContentView(R.layout.dialog_editplanname);
		dialogPlanRename.setCanceledOnTouchOutside(false);

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");

		EditText editTextPlanName = (EditText) dialogPlanRename
				.findViewById(R.id.editTextPlanName);

        editTextPlanName.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open, because the dialog's text field holds focus when it
        // appears.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		editTextPlanName.setTypeface(tf);
		editTextPlanName.setText(planName);
		editTextPlanName.setSelection(planName.length());


		Button buttonConfirm = (Button) dialogPlanRename
				.findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(buttonEditPlanNameConfirmClickListener);
		buttonConfirm.setTypeface(tf);

		Button buttonCancel = (Button) dialogPlanRename
				.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(buttonEditPlanNameCancelClickListener);
		buttonCancel.setTypeface(tf);

	}


	/**
	 * The dialog closes even when saveNewPlanName fails because no plan was pending. An empty name
	 * is refused earlier by the confirm listener.
	 */
	private void saveEditedPlanName(String newName) {
		saveNewPlanName(newName);
		dialogPlanRename.dismiss();
	}

}
