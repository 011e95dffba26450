/*
 * Drives the contextual action bar shown while alarms are multi-selected in the alarm list. It
 * inflates the long-press menu, maps a tapped item's title to acknowledge, unacknowledge, clear,
 * add-notes or delete, and sends one request carrying the selected id string. Selected ids come
 * from the shared Constants.selectedStringBuilder, which onDestroyActionMode empties along with
 * the adapter's selection. Notes and delete go through a dialog first, and both dialogs share the
 * notesAlertDialog field. sendPostRequest builds the URL and enqueues the call, and its callback
 * parses the JSON reply, shows toasts, logs analytics events, refreshes through CallRefresh and
 * finishes the action mode.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.AlarmListAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.fragments.OPMAlarmsFragment;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As an AppCompat ActionMode callback, the framework calls onCreateActionMode once,
 * onPrepareActionMode when the menu is shown, onActionItemClicked per tap and onDestroyActionMode
 * when the mode ends by finish() or back.
 */
public class ToolbarActionModeCallback implements ActionMode.Callback
{
    /**
     * Alarm list adapter whose rows are redrawn and whose selection is removed when the action
     * mode ends.
     */
    private AlarmListAdapter recyclerView_adapter;
    /**
     * Source of resources, the font asset and most toasts; CallRefresh also checks it for null.
     */
    private Context context;
    private Activity activity;
    private ActionBar actionBar;
    /**
     * Holds whichever dialog is open, the notes input or the delete confirmation; dismiss
     * listeners reset it to null so showNotesDialog knows to build a new one.
     */
    private AlertDialog notesAlertDialog;
    /**
     * Fragment hosting the list; used for dialog contexts, toasts, reloading data and clearing its
     * action-mode reference.
     */
    private OPMAlarmsFragment fragment;
    private boolean isMultiSelected = false;

    /**
     * Only context, adapter and fragment are set here; the dialog field starts null and is built
     * on demand.
     */
    public ToolbarActionModeCallback(Context context,AlarmListAdapter recyclerView_adapter,OPMAlarmsFragment fragment)
    {
        this.context=context;
        this.recyclerView_adapter=recyclerView_adapter;
        this.fragment=fragment;
    }

    /**
     * Inflates the long-press menu; returning true lets the action mode start, whereas false would
     * cancel it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.long_press_action,menu);
        return true;
    }

    /**
     * Loads the font from assets on each call and attaches it as a span over the whole title of
     * the first menu item, so the long-press menu must contain at least one item.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        Typeface custom_font= Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder(menu.getItem(0).getTitle());
        SS.setSpan (custom_font, 0, SS.length(), 0);
        menu.getItem(0).setTitle(SS);
        return true;
    }

    /**
     * Dispatches a tapped item by comparing its title text against string resources, so menu
     * titles and these strings must stay identical for an action to fire. Exceptions thrown while
     * dispatching are caught here.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        try
        {
            // Without a connection no dialog opens and no request is made; the user sees a toast
            // and the action mode closes.
            if(OPMUtil.INSTANCE.INSTANCE.checkNetworkConnection())
            {
                // The shared builder holds the selected alarm ids as one string; when it is null
                // nothing can be sent, so an error toast is shown instead.
                if(Constants.selectedStringBuilder!=null)
                {
                    // Add Notes does not send directly; it opens a text dialog, which sends once
                    // the user confirms non-empty text.
                    if(item.getTitle().toString().equals(context.getResources().getString(R.string.add_notes)))
                    {
                        showNotesDialog(mode, item.getTitle().toString(), Constants.selectedStringBuilder.toString());
                    }
                    else if(item.getTitle().toString().equals(context.getResources().getString(R.string.action_ack)))
                    {
                        // Acknowledge, unacknowledge and clear repeat the connectivity check just
                        // before sending and pass null notes, since only the add-notes URL takes a
                        // notes value.
                        try {
                            if(OPMUtil.INSTANCE.INSTANCE.checkNetworkConnection())
                                sendPostRequest(mode, item.getTitle().toString(),Constants.selectedStringBuilder.toString(),null);
                            else
                            {
                                Toast.makeText(fragment.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                mode.finish();
                            }
                        } catch (MalformedURLException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(item.getTitle().toString().equals(context.getResources().getString(R.string.action_un_ack)))
                    {
                        try {
                            if(OPMUtil.INSTANCE.INSTANCE.checkNetworkConnection())
                                sendPostRequest(mode, item.getTitle().toString(),Constants.selectedStringBuilder.toString(),null);
                            else
                            {
                                Toast.makeText(fragment.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                mode.finish();
                            }
                        } catch (MalformedURLException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(item.getTitle().toString().equals(context.getResources().getString(R.string.action_clear)))
                    {
                        try {
                            if(OPMUtil.INSTANCE.INSTANCE.checkNetworkConnection())
                                sendPostRequest(mode, item.getTitle().toString(),Constants.selectedStringBuilder.toString(),null);
                            else
                            {
                                Toast.makeText(fragment.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                mode.finish();
                            }
                        } catch (MalformedURLException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(item.getTitle().toString().equals(context.getResources().getString(R.string.action_delete))) {
                        // Delete asks for confirmation first; the request is only attempted from
                        // the positive button, so cancelling makes no request.
                        MaterialAlertDialogBuilder builder = UIUtil.INSTANCES.getAlertDialogBuilder(fragment.getActivity());
                        builder.setMessage(null);
                        builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(fragment.getContext(), "Do you want to Delete the Alarm(s)?"));
                        builder.setCancelable(true);
                        builder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Connectivity is checked again at confirmation time because
                                    // the dialog can stay open while the network state changes.
                                    if (OPMUtil.INSTANCE.INSTANCE.checkNetworkConnection())
                                        sendPostRequest(mode, item.getTitle().toString(), Constants.selectedStringBuilder.toString(), null);
                                    else {
                                        Toast.makeText(fragment.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                        mode.finish();
                                    }
                                } catch (MalformedURLException | JSONException e) {
                                }
                            }
                        });
                        // Cancel only dismisses the dialog; the action mode and its selection stay
                        // active, so another action can be picked.
                        builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Stored in the shared dialog field so the show listener can reach its
                        // buttons and the dismiss listener can reset it.
                        notesAlertDialog = builder.create();
                        // Button colours are set on show because an AlertDialog's buttons are only
                        // available once the dialog has been shown.
                        notesAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.requireContext().getResources().getColor(R.color.darkmode_blue));
                                notesAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.requireContext().getResources().getColor(R.color.darkmode_blue));
                            }
                        });
                        // Resetting the field lets a later showNotesDialog call build its own
                        // dialog instead of reusing this confirmation.
                        notesAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                notesAlertDialog = null;
                            }
                        });
                        notesAlertDialog.show();
                    }
                }
                else
                {
                    // Reached when there is no selection string: the generic error toast is shown
                    // and the mode is closed if present.
                    Toast.makeText(fragment.getContext(), R.string.error_title, Toast.LENGTH_SHORT).show();
                    if(mode!=null)
                    {
                        mode.finish();
                    }
                }
            }
            else
            {
                Toast.makeText(fragment.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                mode.finish();
            }
        }catch (Exception e){

        }
        // Every path ends here and returns false, including after a dialog is shown or a request
        // is enqueued.
        return false;
    }

    /**
     * The adapter is redrawn, the shared id string is emptied so the next multi-select starts with
     * no ids, and the adapter's own selection state is removed.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        recyclerView_adapter.notifyDataSetChanged();
        // Emptying in place keeps the same builder object shared through Constants; a new one is
        // made only when none exists.
        if(Constants.selectedStringBuilder!=null)
        {
            Constants.selectedStringBuilder.setLength(0);
        }
        else {
            Constants.selectedStringBuilder=new StringBuilder();
        }
        recyclerView_adapter.removeSelection();
        try {
            // The fragment's action-mode reference is cleared only while it is attached, and any
            // exception from that call is ignored.
            if (fragment != null) {
                if (fragment.isAdded()) {
                    fragment.setActionModeNull();
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Builds the endpoint for the chosen action, then posts it asynchronously; all feedback
     * happens later in the callback. A null id string makes the method do nothing, and a title
     * matching none of the known actions returns before any request.
     */
    private void sendPostRequest(ActionMode mode, String title, String nodesId, String notes) throws MalformedURLException, JSONException {
        if(nodesId!=null)
        {
            // Ids, and notes when present, pass through encodeString before String.format inserts
            // them into the URL.
            nodesId= OPMUtil.INSTANCE.INSTANCE.encodeString(nodesId);
            if(notes!=null)
            {
                notes = OPMUtil.INSTANCE.INSTANCE.encodeString(notes);
            }
            // Each action has its own URL template filled with the API key and ids, with notes as
            // the third argument for add-notes, and every built URL gets "&type=Multi" appended.
            String url="";
            if(title.equals(context.getResources().getString(R.string.action_ack)))
            {
                url=String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_ack),LoginUtil.INSTANCE.getApikey(),nodesId) + "&type=Multi";
            }
            else if(title.equals(context.getResources().getString(R.string.action_clear)))
            {
                url=String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_clear),LoginUtil.INSTANCE.getApikey(),nodesId) + "&type=Multi";
            }
            else if(title.equals(context.getResources().getString(R.string.action_un_ack)))
            {
                url=String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_unack),LoginUtil.INSTANCE.getApikey(),nodesId) + "&type=Multi";
            }
            else if(title.equals(context.getResources().getString(R.string.add_notes)))
            {
                url=String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_add_notes),LoginUtil.INSTANCE.getApikey(),nodesId,notes) + "&type=Multi";
            }
            else if(title.equals(context.getResources().getString(R.string.alarm_delete)))
            {
                url=String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_delete),LoginUtil.INSTANCE.getApikey(),nodesId) + "&type=Multi";
            }
            else
            {
                // Unknown titles return here, so no request is sent and the action mode is not
                // finished by this method.
                return;
            }

            // The full URL combines the login protocol, server name and port, with the formatted
            // string as its file part, so the template supplies the path and query.
            URL host =new URL(LoginUtil.INSTANCE.domainString,LoginUtil.INSTANCE.getServerName(),LoginUtil.INSTANCE.getPort(),url);
            // enqueue returns at once; the outcome arrives later in onResponse or onFailure below.
            APIHelper.INSTANCE.service.postWithUrl(host.toString()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
                {
                    try
                    {
                        // Only HTTP-successful responses are handled; for any other status no
                        // toast is shown and the action mode is not finished.
                        if (response.isSuccessful())
                        {
                            // The body is parsed as a JSON object; if it is not valid JSON the
                            // exception is caught below and the mode is not finished.
                            JSONObject data = new JSONObject(response.body());
                            // The key checks that follow are independent, not exclusive: a reply
                            // carrying both an "error" object and a "result" object produces two
                            // toasts and two analytics events.
                            if (data.has("error")) {
                                // On the demo server an error response is still reported as a success
                                if (LoginModuleUtil.INSTANCE.isDemoSelected() || LoginModuleUtil.INSTANCE.getServerName().equalsIgnoreCase("demo.server.example")) {
                                    if (data.optJSONObject("error") != null) {
                                        JSONObject error = data.optJSONObject("error");
                                        if (error != null) {
                                            String msg= error.optString("message");
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            if (title.equals(context.getResources().getString(R.string.action_ack))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge_Success);
                                            } else if (title.equals(context.getResources().getString(R.string.action_clear))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Clear_Success);
                                            } else if (title.equals(context.getResources().getString(R.string.action_un_ack))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Unacknowledge_Success);
                                            } else if (title.equals(context.getResources().getString(R.string.add_notes))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes_Success);
                                            } else if (title.equals(context.getResources().getString(R.string.alarm_delete))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete_Success);
                                            }
                                        }
                                    }
                                } else {
                                    // Outside that case an error object is reported as a failure,
                                    // with its message shown and attached to the failure event.
                                    if (data.optJSONObject("error") != null) {
                                        JSONObject error = data.optJSONObject("error");
                                        if (error != null) {
                                            String msg= error.optString("message");
                                            // The single property maps "MultiSelect_Failed" to the
                                            // server message and is converted to JSON to accompany
                                            // the failure event.
                                            HashMap<String, String> properties = new HashMap<>();
                                            properties.put("MultiSelect_Failed", msg);
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            if (title.equals(context.getResources().getString(R.string.action_ack))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge_Failed, HashMapAsJsonKt.asJson(properties));
                                            } else if (title.equals(context.getResources().getString(R.string.action_clear))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Clear_Failed, HashMapAsJsonKt.asJson(properties));
                                            } else if (title.equals(context.getResources().getString(R.string.action_un_ack))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Unacknowledge_Failed, HashMapAsJsonKt.asJson(properties));
                                            } else if (title.equals(context.getResources().getString(R.string.add_notes))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes_Failed, HashMapAsJsonKt.asJson(properties));
                                            } else if (title.equals(context.getResources().getString(R.string.alarm_delete))) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete_Failed, HashMapAsJsonKt.asJson(properties));
                                            }
                                        }
                                    }
                                }
                            }
                            // A batch reply lists per-alarm outcomes under AlarmOperation.Details.
                            if (data.has("AlarmOperation")) {
                                JSONObject AlarmOperations = data.optJSONObject("AlarmOperation");
                                if (AlarmOperations != null && AlarmOperations.has("Details")) {
                                    JSONArray Details = AlarmOperations.optJSONArray("Details");
                                    if (Details != null && Details.length()>0) {
                                        // Scans entries in order and stops at the first whose
                                        // result equals "success" ignoring case; only that entry
                                        // is toasted. For example, with Details
                                        // [{"result":"failed"},{"result":"Success","operation":"Delete"}]
                                        // the first is skipped, the second toasts "Success", logs
                                        // a delete success and refreshes, and the loop breaks.
                                        for (int i = 0; i < Details.length(); i++) {
                                            JSONObject detailsMap = Details.optJSONObject(i);
                                            if (detailsMap != null) {
                                                String msg = detailsMap.optString("result");
                                                if (msg.equalsIgnoreCase("success")) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    if (detailsMap.has("operation")) {
                                                        // Only a successful delete refreshes the list from
                                                        // this block; other operations found here show the
                                                        // toast without refreshing.
                                                        if (detailsMap.optString("operation").equalsIgnoreCase("Delete")) {
                                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete_Success);
                                                            CallRefresh();
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // optJSONObject returns null when "result" is not an object, for
                            // example a plain string, which routes the reply to the error branch
                            // below.
                            if (data.has("result")) {
                                JSONObject res = data.optJSONObject(("result"));
                                if (res != null) {
                                    String msg= res.optString("message");
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    // The success event is picked by the same title comparison
                                    // used to build the URL, then the list is refreshed.
                                    if (title.equals(context.getResources().getString(R.string.action_ack))) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge_Success);
                                    } else if (title.equals(context.getResources().getString(R.string.action_clear))) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Clear_Success);
                                    } else if (title.equals(context.getResources().getString(R.string.action_un_ack))) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Unacknowledge_Success);
                                    } else if (title.equals(context.getResources().getString(R.string.add_notes))) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes_Success);
                                    } else if (title.equals(context.getResources().getString(R.string.alarm_delete))) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete_Success);
                                    }
                                    CallRefresh();
                                } else {
                                    // When "result" is not an object, an "error" object in the
                                    // same reply is reported as a failure, and the list is still
                                    // refreshed.
                                    JSONObject error = data.optJSONObject("error");
                                    if (error != null) {
                                        String msg= error.optString("message");
                                        HashMap<String, String> properties = new HashMap<>();
                                        properties.put("MultiSelect_Failed", msg);
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        if (title.equals(context.getResources().getString(R.string.action_ack))) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge_Failed, HashMapAsJsonKt.asJson(properties));
                                        } else if (title.equals(context.getResources().getString(R.string.action_clear))) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Clear_Failed, HashMapAsJsonKt.asJson(properties));
                                        } else if (title.equals(context.getResources().getString(R.string.action_un_ack))) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Unacknowledge_Failed, HashMapAsJsonKt.asJson(properties));
                                        } else if (title.equals(context.getResources().getString(R.string.add_notes))) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes_Failed, HashMapAsJsonKt.asJson(properties));
                                        } else if (title.equals(context.getResources().getString(R.string.alarm_delete))) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete_Failed, HashMapAsJsonKt.asJson(properties));
                                        }
                                        CallRefresh();
                                    }
                                }
                            }

                            // ackMessage and notesStatus are handled as alternatives: an
                            // ackMessage logs an acknowledge success whichever action was sent and
                            // refreshes, while notesStatus logs an add-notes success without
                            // refreshing.
                            if (data.has("ackMessage")) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge_Success);
                                Toast.makeText(context, data.optString("ackMessage"), Toast.LENGTH_SHORT).show();
                                CallRefresh();
                            } else if (data.has("notesStatus")) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes_Success);
                                Toast.makeText(context, data.optString("notesStatus"), Toast.LENGTH_SHORT).show();
                            }
                            // A parsed reply that gets this far ends the action mode, which
                            // triggers onDestroyActionMode and clears the selection.
                            mode.finish();
                        }
                    } catch (Exception e) {
                    }
                }

                // Transport or conversion failures show the best available message and close the
                // action mode.
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    try {
                        // Prefers the localized message, then the plain message, then the generic
                        // error string.
                        String message = null;
                        if (t.getLocalizedMessage() != null) {
                            message = t.getLocalizedMessage();
                        } else if (t.getMessage() != null) {
                            message = t.getMessage();
                        } else {
                            message = context.getString(R.string.error_title);
                        }
                        if (context != null) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        mode.finish();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Reloads only when the fragment is attached, resumed and a context exists; in any other state
     * the refresh is skipped.
     */
    private void  CallRefresh()
    {
        if (fragment != null) {
            if (fragment.isAdded() && context != null) {
                if (fragment.isResumed()) {
                    fragment.reloadData();
                    // Besides the fragment's own reload, the adapter held on OPMDelegate.dINSTANCE
                    // is also told its data changed.
                    OPMDelegate.dINSTANCE.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the add-notes dialog only when no dialog is held, then shows it. Confirming non-empty
     * text sends the notes with the selected ids; cancel clears the text and closes the action
     * mode.
     */
    private void showNotesDialog(ActionMode mode, String title, String nodesId)
    {

        // If the field still holds a dialog, that instance is shown again as it is.
        if (notesAlertDialog == null)
        {
            MaterialAlertDialogBuilder builder = UIUtil.INSTANCES.getAlertDialogBuilder(fragment.getActivity());
            builder.setMessage(null);
            builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(fragment.getActivity(),context.getResources().getString(R.string.action_addnotes)));
            // The EditText is themed through a ContextThemeWrapper around the notes style because
            // the view is created in code rather than inflated.
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.notes_alert_edittext);
            EditText editText = new EditText(ctw);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            editText.setCursorVisible(true);
            editText.setTextColor(context.getResources().getColor(R.color.darkmode_blue));
            // Focus plus the visible soft-input mode set below opens the keyboard as soon as the
            // dialog shows.
            editText.requestFocus();
            builder.setView(editText);
            builder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String notes = editText.getText().toString();
                    // Both tests reject only the empty string; whitespace such as " " still passes
                    // and is sent. Empty text sends nothing, and the dialog closes without
                    // finishing the action mode.
                    if (!"".equalsIgnoreCase(notes) && notes.length() != 0) {
                        try {
                            // Sends the id string captured when this dialog was built, not a fresh
                            // read of the shared builder.
                            sendPostRequest(mode, title, nodesId, notes);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // Cancel clears the typed text and, unlike the delete dialog's cancel, also finishes
            // the action mode.
            builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    editText.setText("");
                    dialog.dismiss();
                    mode.finish();
                }
            });
            notesAlertDialog = builder.create();
            notesAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.darkmode_blue));
                    notesAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.darkmode_blue));
                }
            });

            notesAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    editText.setText("");
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Runs on every call, including when an existing dialog is reused, so the keyboard request
        // applies to each showing.
        notesAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // With this listener in place, dismissing by any route sets the field to null, so the next
        // call builds a fresh dialog with an empty EditText.
        notesAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                  @Override
                                                  public void onDismiss(DialogInterface dialogInterface) {
                                                      notesAlertDialog = null;
                                                  }
                                              });
        notesAlertDialog.show();
    }

}
