/*
 * Shows one alarm's details from the fragment arguments, loads its events and notes in the
 * background, and lets the user acknowledge, unacknowledge, clear, delete or annotate the alarm.
 * onCreateView inflates the layout, then initActionBar and initData run; initFragment fills the
 * header from the arguments and starts AlarmDetailsTask. Menu actions go through runTask to
 * AlarmDetailsMenuTask, which calls getMenuActionResponse on a background thread and then updates
 * shared flags that onPrepareOptionsMenu reads after the menu is invalidated. Notes are typed into
 * a reusable dialog and sent by SendAlarmNotes, which redraws the notes list. When the fragment is
 * destroyed after any successful action, the alarms list it came from is told to reload.
 */
package com.calvodex.opm.android.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one alarm. It also acts as the click listener for the add-notes icon
 * registered in initActionBar.
 */
public class AlarmDetailsFragmentV11 extends BaseFragment implements View.OnClickListener {


    /**
     * Both utilities are shared singletons; every network call and dialog in this class goes
     * through them.
     */
    OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
    View parentView = null;
    LinearLayout eventsListView = null;
    LinearLayout notesListView = null;
    /**
     * Alarm identifier taken from the arguments in initFragment. getMenuActionResponse and
     * SendAlarmNotes read it on a background thread, so it must be set before any task starts.
     */
    String entity = null;
    UIUtil uiUtil = UIUtil.INSTANCES;
    /**
     * True when the alarm has an acknowledging technician. onPrepareOptionsMenu then shows the
     * un-acknowledge item in place of the acknowledge item.
     */
    boolean showUnAckMenu = false;
    AlertDialog notesAlertDialog = null;
    /**
     * Set after any parsed action response that is not an error. onDestroy checks it to decide
     * whether the alarms list must reload.
     */
    boolean isToReloadAlarms = false;
    TextView alarmSeverity = null;
    TextView technician = null;
    /**
     * Set once a clear succeeds, so the clear item stays disabled even after a running task ends
     * and the menu is rebuilt.
     */
    boolean disAbleClear = false;
    View loadingView = null;
    String alarmStatus = "1";
    ImageView addNotes = null;
    /**
     * True while an AlarmDetailsMenuTask is in flight. onPrepareOptionsMenu disables all four
     * action items meanwhile, which stops a second action from starting before the first returns.
     */
    boolean isTaskRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // The view must exist before initActionBar and initData run, because both look up child
        // views from it.
        parentView=inflater.inflate(R.layout.layout_alarm_details_v11,null,false);
        initActionBar();
        initData();
        return parentView;
    }


    /**
     * Sets the title through the optional listener and also directly on the support action bar.
     * This requires the host activity to be a SliderBaseActivityV11, because of the casts.
     */
    private void initActionBar(){
        ActionBarListener actionbarListener = getActionBarListner();
        if(null!=actionbarListener){
            actionbarListener.setActionBarTitle(getString(R.string.action_bar_alarm_details),false,true);
        }
        ActionBar actionBar =((SliderBaseActivityV11)getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.action_bar_alarm_details));
        ((SliderBaseActivityV11)getActivity()).hideDrawer();
        // The add-notes icon is the only view given this fragment as click listener, which is why
        // onClick needs no view check.
        addNotes = (ImageView)parentView.findViewById(R.id.add_notes);
        addNotes.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Returns early when the fragment has no activity, so no menu is inflated then.
        if (((AppCompatActivity)getActivity())== null) {
            return;
        }
        MenuInflater menuInflater = ((AppCompatActivity)getActivity()).getMenuInflater();
        menuInflater.inflate(R.menu.alarm_menu_v11, menu);
    }

    /**
     * Home falls through to the default handling. Delete first asks for confirmation, and every
     * other item, such as ack, un-ack or clear, goes straight to runTask. An id with no case in
     * getMenuActionResponse gives a null response, which the menu task ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                break;
            case R.id.action_delete:
                showDeleteDialog(id);
                return true;
            default:
                runTask(id);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id is captured so the confirmation's OK button can run the same delete task later.
     */
    private void showDeleteDialog(final int id) {
        final AlertDialog.Builder clearAlertbuilder = uiUtil.getAlertDialogBuilder(getActivity(), getString(R.string.action_delete), getString(R.string.logout_message));
        clearAlertbuilder.setPositiveButton(getString(R.string.alert_builder_ok_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog can outlive the fragment, so the task only starts while the fragment
                // is still attached.
                if (!isAdded()) {
                    return;
                }

                runTask(id);
            }
        }).setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        // The dialog is created and shown 50 ms later by a Handler bound to the calling thread's
        // looper, rather than at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                AlertDialog clearAlert = clearAlertbuilder.create();
                clearAlert.show();
            }
        }, 50);
    }

    /**
     * Checks the network before starting a task; without a connection only a toast is shown and no
     * request is made.
     */
    private void runTask(int id) {
        if(opmUtil.checkNetworkConnection()) {
            opmUtil.executeAsyncTask(new AlarmDetailsMenuTask(id), new Void[0]);
        }else{
            showNoNetwork();
        }
    }

    /**
     * Copies the header fields from the argument bundle into the views and keeps references to the
     * views and values that later task results update. The keys are string resources, so the
     * sender of the bundle must use the same resource strings.
     */
    private void initFragment(Bundle bundle){
        ((TextView)parentView.findViewById(R.id.alarm_displ_name)).setText(bundle.getString(getString(R.string.key_alarm_displayName)));
        alarmSeverity = ((TextView)parentView.findViewById(R.id.alarm_status));
        alarmSeverity.setText(bundle.getString(getString(R.string.key_alarm_status)));
        ((TextView)parentView.findViewById(R.id.alarm_category)).setText(bundle.getString(getString(R.string.key_alarm_category)));
        technician = ((TextView)parentView.findViewById(R.id.alarm_technician));
        String ackBy = bundle.getString(getString(R.string.key_alarm_ackby));
        technician.setText(ackBy);
        alarmStatus = bundle.getString(getString(R.string.key_alarm_status));
        ((TextView)parentView.findViewById(R.id.alarm_time)).setText(bundle.getString(getString(R.string.key_alarm_modTimeStr)));
        eventsListView = ((LinearLayout)parentView.findViewById(R.id.events_lists));
        notesListView = ((LinearLayout)parentView.findViewById(R.id.notes_list));
        ((TextView)parentView.findViewById(R.id.alarm_message)).setText(bundle.getString(getString(R.string.key_alarm_message)));
        entity = bundle.getString(getString(R.string.key_alarm_entity));
        loadingView = parentView.findViewById(R.id.pageLoadingView);

        // Any technician name other than "UnAssigned" counts as acknowledged. The options menu is
        // then invalidated so onPrepareOptionsMenu can swap the ack and un-ack items.
        if(!ackBy.equals("UnAssigned")){
            showUnAckMenu = true;
        }
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Runs after every invalidation. Example: with showUnAckMenu true, disAbleClear true and no
     * task running, ack is hidden, un-ack is shown, and clear stays disabled because it is set to
     * !disAbleClear.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(showUnAckMenu){
            menu.findItem(R.id.action_ack).setVisible(false);
            menu.findItem(R.id.action_un_ack).setVisible(true);
        }else{
            menu.findItem(R.id.action_ack).setVisible(true);
            menu.findItem(R.id.action_un_ack).setVisible(false);
        }
        if(disAbleClear){
            menu.findItem(R.id.action_clear).setEnabled(false);
        }
        if(isTaskRunning){
            menu.findItem(R.id.action_ack).setEnabled(false);
            menu.findItem(R.id.action_un_ack).setEnabled(false);
            menu.findItem(R.id.action_clear).setEnabled(false);
            menu.findItem(R.id.action_delete).setEnabled(false);
        }else{
            menu.findItem(R.id.action_ack).setEnabled(true);
            menu.findItem(R.id.action_un_ack).setEnabled(true);
            menu.findItem(R.id.action_clear).setEnabled(!disAbleClear);
            menu.findItem(R.id.action_delete).setEnabled(true);
        }
    }

    /**
     * Does nothing without arguments. Otherwise it fills the header and loads events and notes,
     * or, when offline, shows the no-network placeholders for both lists instead.
     */
    private void initData(){
        Bundle bundle = getArguments();
        if(bundle==null){
            return;
        }
        initFragment(bundle);
        String entity = bundle.getString(getString(R.string.key_alarm_entity));
        if(opmUtil.checkNetworkConnection()) {
            opmUtil.executeAsyncTask(new AlarmDetailsTask(entity), new Void[0]);
        }else{
            showNoNetwork();
            parentView.findViewById(R.id.events_no_network_view).setVisibility(View.VISIBLE);
            parentView.findViewById(R.id.notes_no_network_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null result, as after an encoding failure in the loader, leaves the list untouched. An
     * empty result shows the empty view when online and the no-network view when offline.
     */
    private void setEventsList(ArrayList<Properties> result){

        if(result == null){
            return;
        }
        if(result.size() == 0){
            if(opmUtil.checkNetworkConnection()) {
                parentView.findViewById(R.id.events_empty_view).setVisibility(View.VISIBLE);
            }else{
                parentView.findViewById(R.id.events_no_network_view).setVisibility(View.VISIBLE);
            }
            return;
        }
        eventsListView.removeAllViews();
        // The iterator only decides when to stop; entries are read by index, and next() is called
        // once per pass to keep the two in step.
        Iterator iterator = result.iterator();
        int index = 0;
        int size = result.size();
        while(iterator.hasNext()){
            // Each entry gets its own inflated row, added to the LinearLayout directly instead of
            // through an adapter.
            View eventsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_events_details_v11, null);
            TextView name = (TextView) eventsView.findViewById(R.id.events_name);
            TextView time = (TextView) eventsView.findViewById(R.id.events_time);
            ImageView eventstatus = (ImageView) eventsView.findViewById(R.id.events_status);
            Properties eventsEntry = result.get(index++);
            name.setText(eventsEntry.getProperty(getString(R.string.key_events_text)));
            time.setText(eventsEntry.getProperty(getString(R.string.key_events_time)));
            iterator.next();
            eventsListView.addView(eventsView);
            String status = eventsEntry.getProperty(getString(R.string.key_alarm_status));
            setEventsStatus(eventstatus, status);
            // Hides the separator only under the last row. Example: with 3 entries, index reaches
            // 3 after the third row, equals size, and that row loses its divider.
            if(index==size){
                View seperator = eventsView.findViewById(R.id.view_seperator);
                seperator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the event row layout with the status icon hidden. Unlike the events list, it hides
     * both placeholders first, because SendAlarmNotes can refill a list that was shown empty
     * before.
     */
    private void setNotesList(ArrayList<Properties> result){
        if(result == null){
            return;
        }
        if(result.size() == 0){
            if(opmUtil.checkNetworkConnection()) {
                parentView.findViewById(R.id.notes_empty_view).setVisibility(View.VISIBLE);
            }else{
                parentView.findViewById(R.id.notes_no_network_view).setVisibility(View.VISIBLE);
            }
            return;
        }
        parentView.findViewById(R.id.notes_empty_view).setVisibility(View.GONE);
        parentView.findViewById(R.id.notes_no_network_view).setVisibility(View.GONE);
        notesListView.removeAllViews();
        Iterator iterator = result.iterator();
        int index = 0;
        int size = result.size();
        while(iterator.hasNext()){
            View eventsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_events_details_v11, null);
            TextView name = (TextView) eventsView.findViewById(R.id.events_name);
            TextView time = (TextView) eventsView.findViewById(R.id.events_time);
            ImageView eventstatus = (ImageView) (eventsView.findViewById(R.id.events_status));
            eventstatus.setVisibility(View.GONE);
            Properties eventsEntry = result.get(index++);
            name.setText(eventsEntry.getProperty(getString(R.string.key_notes)));
            time.setText(eventsEntry.getProperty(getString(R.string.key_notes_time)));
            iterator.next();
            notesListView.addView(eventsView);
            if(index==size){
                View seperator = eventsView.findViewById(R.id.view_seperator);
                seperator.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Maps a status string to its icon by comparing it with the status string resources. Any value
     * that matches none of the four, including an unknown status, gets the down icon.
     */
    private void setEventsStatus(ImageView eventstatus,String status){
        if(status.equals(getString(R.string.alarms_status_attention))){
            eventstatus.setBackgroundResource(R.drawable.ic_attention);
        }else if (status.equals(getString(R.string.alarm_status_clear))){
            eventstatus.setBackgroundResource(R.drawable.ic_clear);
        }else if (status.equals(getString(R.string.alarms_status_trouble))){
            eventstatus.setBackgroundResource(R.drawable.ic_trouble);
        }else if (status.equals(getString(R.string.alarms_status_critical))){
            eventstatus.setBackgroundResource(R.drawable.ic_critical);
        }else {
            eventstatus.setBackgroundResource(R.drawable.ic_down);
        }
    }

    /**
     * Tells the fragment that opened this one to reload, but only after a successful action. When
     * the flag is set, the target fragment must have been set and be an AlarmsFragmentV11, because
     * of the cast.
     */
    @Override
    public void onDestroy() {
        if(isToReloadAlarms) {
            ((AlarmsFragmentV11) getTargetFragment()).reloadData();
        }
        super.onDestroy();
    }

    /**
     * Loads the alarm's events and notes off the main thread. The progress bars are looked up in
     * the constructor, so the task must be built after parentView is inflated.
     */
    public class AlarmDetailsTask extends AsyncTask<Void,Void,ArrayList<Properties>>{
        String entity = null;
        ArrayList<Properties> notesProperties = null;
        View eventsLoadingView = null;
        View notesLoadingView = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        public AlarmDetailsTask(String entity){
            this.entity = entity;
            eventsLoadingView = parentView.findViewById(R.id.events_progress_bar);
            notesLoadingView = parentView.findViewById(R.id.notes_progress_bar);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            eventsLoadingView.setVisibility(View.VISIBLE);
            notesLoadingView.setVisibility(View.VISIBLE);
            // A weak reference keeps the finished task from holding the fragment alive.
            // onPostExecute checks it before touching any view.
            weakReference = new WeakReference<Fragment>(AlarmDetailsFragmentV11.this);
        }

        @Override
        protected ArrayList<Properties> doInBackground(Void... voids) {
            ArrayList<Properties> result = null;
            // Notes are fetched only after the details call succeeds. If the details call throws,
            // notesProperties stays null and the notes list is left as it is.
            try {
                result = opmUtil.insertAlarmDetails(entity);
                notesProperties = opmUtil.getAlarmNotes(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Properties> result) {
            super.onPostExecute(result);
            Fragment alarmFragment  = weakReference.get();
            // Bails out when the fragment was collected or detached while the request ran, since
            // the views below would no longer be shown.
            if(alarmFragment==null|!isAdded()){
                return;
            }
            eventsLoadingView.setVisibility(View.GONE);
            notesLoadingView.setVisibility(View.GONE);
            // On a server failure the error is reported through the utility, and the message is
            // also placed as plain text in both lists so neither section stays blank.
            if(exception!=null){
                opmUtil.handleException(exception.getTitle(), exception.getMessage());
                TextView textView = new TextView(getContext());
                textView.setText(exception.getMessage());
                eventsListView.addView(textView);
                TextView notesTextView = new TextView(getContext());
                notesTextView.setText(exception.getMessage());
                notesListView.addView(notesTextView);
                return;
            }
            setEventsList(result);
            setNotesList(notesProperties);
        }
    }
    /**
     * Runs one menu action (ack, un-ack, clear or delete) for the alarm, chosen by the menu item
     * id passed in, and applies the server's answer to the screen.
     */
    public class AlarmDetailsMenuTask extends AsyncTask<Void,Void,String>{
        int id = 0;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        public AlarmDetailsMenuTask(int id){
            this.id = id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            weakReference = new WeakReference<Fragment>(AlarmDetailsFragmentV11.this);
            // Set before invalidating, so the rebuilt menu disables every action item until
            // onPostExecute clears the flag.
            isTaskRunning = true;
            ((SliderBaseActivityV11)getActivity()).supportInvalidateOptionsMenu();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                response = getMenuActionResponse(id);
            }catch (ResponseFailureException ex){
                exception = ex;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Fragment fragment = weakReference.get();
            if(fragment==null || !isAdded()){
                return;
            }
            // Cleared only when the fragment is still attached; after a detach the early return
            // skips this, but the menu is gone by then.
            isTaskRunning = false;
            ((SliderBaseActivityV11)getActivity()).supportInvalidateOptionsMenu();
            loadingView.setVisibility(View.GONE);
            if(exception!=null){
                opmUtil.handleException(exception.getTitle(),exception.getMessage());
                return;
            }
            if(response==null){
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // An "error" object in the response holds the message to show; none of the state
                // flags change in that case.
                if (jsonObject.has("error")) {
                    String message = jsonObject.getJSONObject("error").getString("message");
                    uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), message);
                    return;
                }
                // The server's message is compared with known success strings to decide what to
                // change locally. A message that matches none of them still marks the list for
                // reload and is shown in the dialog.
                String message = jsonObject.getString(getString(R.string.key_ack_message));
                isToReloadAlarms = true;
                if (message.equals(getString(R.string.ack_success_message))) {
                    showUnAckMenu = true;
                    // After an ack the logged-in user is shown as technician and the un-ack item
                    // replaces ack.
                    technician.setText(LoginUtil.INSTANCE.userName);
                } else if (message.equals(getString(R.string.unack_success_message))) {
                    showUnAckMenu = false;
                    technician.setText(getString(R.string.alarm_tecninician_unassign));
                }else if (message.equals(getString(R.string.alarm_clear_message))) {
                    disAbleClear = true;
                    alarmSeverity.setText(getString(R.string.action_clear));
                }else if (message.equals(getString(R.string.alarm_deleted_message))) {
                    uiUtil.showToastError(getActivity(),message);
                    onBackPressed();
                    return;
                }
                ((SliderBaseActivityV11)getActivity()).supportInvalidateOptionsMenu();
                uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called from doInBackground, so every branch does network work. Ids other than the four
     * action items return null.
     */
    private String getMenuActionResponse(int menuId) throws ResponseFailureException{
        String response = null;
        switch(menuId){
            case R.id.action_ack:
                response = opmUtil.ackAlarm(entity);
                break;
            case R.id.action_un_ack:
                response = opmUtil.unAckAlarm(entity);
                break;
            case R.id.action_clear:
                response = opmUtil.clearAlarm(entity);
                break;
            case R.id.action_delete:
                response = opmUtil.deleteAlarm(entity);
                break;
        }
        return response;
    }
    private void showNoNetwork(){
        uiUtil.showToastError(getActivity(),getString(R.string.no_network));
    }
    /**
     * Posts a new note for the current alarm and then refetches the notes, so the list shows the
     * server's copy with its timestamp.
     */
    public class SendAlarmNotes extends AsyncTask<Void,Void,String>{
        String notes = null;
        ArrayList<Properties> notesList = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        public SendAlarmNotes(String notes){
            this.notes = notes;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            weakReference = new WeakReference<Fragment>(AlarmDetailsFragmentV11.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                response = opmUtil.addAlarmNotes(entity, notes);
                // The refetch runs whenever the post returned any non-null response; a failure in
                // either call leaves notesList null.
                if (response!=null && response.contains("")) {
                    notesList = opmUtil.getAlarmNotes(entity);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Same detach guard as the other tasks: results are dropped if the fragment is gone or
            // detached.
            Fragment fragment = weakReference.get();
            if (fragment == null || !isAdded()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            if (exception != null) {
                opmUtil.handleException(exception.getTitle(), exception.getMessage());
                return;
            }
            if(response == null){
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error")) {
                    String message = jsonObject.getJSONObject("error").getString("message");
                    uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), message);
                    return;
                }
                // setNotesList returns early on a null list, so a missing refetch leaves the old
                // notes in place while the message is still shown.
                String message = jsonObject.getString(getString(R.string.key_ack_notes_message));
                setNotesList(notesList);
                uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the notes dialog on first use and keeps it in notesAlertDialog, so later clicks reuse
     * the same dialog and EditText.
     */
    private void showNotesDialog(){
        if(notesAlertDialog == null){
            final AlertDialog.Builder addNotesBuilder = uiUtil.getAlertDialogBuilder(getActivity(), getString(R.string.action_addnotes), null);
            addNotesBuilder.setCancelable(true);
            // The EditText is themed through a ContextThemeWrapper with the notes style instead of
            // a layout file.
            final EditText editText = new EditText(new ContextThemeWrapper(getActivity(), R.style.notes_alert_edittext));

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            editText.setLayoutParams(lparams);
            editText.setCursorVisible(true);
            editText.setTextColor(getResources().getColor(R.color.list_item_main));
            editText.requestFocus();
            editText.setGravity(Gravity.TOP|Gravity.LEFT);
            addNotesBuilder.setView(editText);

            addNotesBuilder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String notes = editText.getText().toString();
                    // Blank input is ignored; the dialog still closes, because it is an alert
                    // dialog button.
                    if ("".equalsIgnoreCase(notes) || notes.length() == 0) {
                        return;
                    }
                    if (!opmUtil.checkNetworkConnection()) {
                        showNoNetwork();
                        return;
                    }
                    opmUtil.executeAsyncTask(new SendAlarmNotes(notes), new Void[0]);
                    // The text is cleared after the task starts, since the task already holds its
                    // own copy of the note.
                    editText.setText("");
                }
            });

            addNotesBuilder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editText.setText("");
                    dialogInterface.dismiss();
                }
            });


            notesAlertDialog = addNotesBuilder.create();
            // Clearing on dismiss also covers a back press or tapping outside, as the builder is
            // cancelable.
            notesAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.setText("");
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-enables OK only while the field has text; clearing the field on dismiss
                    // runs this too and disables the button again.
                    notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() != 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Asks for the soft keyboard to appear with the dialog so the user can type at once.
        notesAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        notesAlertDialog.show();
        // Disabled after show() because the dialog's buttons only exist once it is shown; the text
        // watcher enables it on the first typed character.
        notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * The only listener registration shown is on the add-notes icon, so any click opens the notes
     * dialog.
     */
    @Override
    public void onClick(View v) {
            showNotesDialog();
    }
}
