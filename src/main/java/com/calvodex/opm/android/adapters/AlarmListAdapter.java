/*
 * Binds a JSON array of alarm objects to swipeable RecyclerView rows. Each row is coloured by its
 * statusNum and shows whether the alarm is acknowledged. A tap opens the alarm's details in a
 * tablet sliding pane or a phone details fragment. Swipe buttons and a bottom sheet go through
 * doActionInSwipe, which either opens a notes, ping or trace dialog or calls sendPostRequest.
 * sendPostRequest posts to an alarm endpoint, shows the server's reply and reloads the list
 * through CallRefresh. Rows share state through fields: the one open swipe, the pending ack state,
 * the open dialogs and the multi-select positions.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AlarmsMainFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.CustomDialogFragment;
import com.calvodex.opm.android.fragments.OPMAlarmsFragment;
import com.calvodex.opm.android.interfaces.AlarmClickedCallback;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.viewmodels.Alarm;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows come from one JSONArray held for the adapter's lifetime. Most callbacks read the row at
 * holder.getAdapterPosition() at click time rather than a copy made during binding.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {

    /**
     * Used for the dark-theme check, dialog titles and string lookups in callMethod.
     */
    Activity activity;
    /**
     * Set to true by the constructor. It stays true until the first row tap on a tablet, and while
     * it is true, binding position 0 marks that holder as the selected one.
     */
    boolean makeDefaultSelection;
    /**
     * A fragment, not an Android Context. It supplies resources, the isLongpressed multi-select
     * flag, the loader, reloadData and callDropView.
     */
    OPMAlarmsFragment context;
    private JSONArray alarmlist = null;
    private AlarmClickedCallback alarmClickedCallback;
    /**
     * When false, a row tap sets it back to true and calls context.callDropView instead of opening
     * the details; modifyClickable changes it.
     */
    boolean clickable = true;
    /**
     * Keys are adapter positions of rows picked in multi-select mode. Only true entries are
     * stored, so size() is the selected count, and any entry makes every row show its checkbox.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Each swipe layout is registered under the row's JSON text, so closing a row later means
     * rebuilding that same string from alarmlist.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    String deviceName = null;
    /**
     * True while a row's swipe actions are open; a row tap then closes the swipe instead of
     * opening details.
     */
    private boolean isSwipeopen = false;
    /**
     * Set from the clicked row's "who" value just before a request. sendPostRequest and its
     * callbacks read it to choose ack or unack and the matching analytics event.
     */
    private boolean isAcknowledged = false;
    /**
     * Position recorded by the last opened swipe listener; closeSwipe uses it to find the layout
     * to close.
     */
    private int swipedPosition;
    /**
     * Bottom sheet from the "more" swipe button, replaced on each open. Request callbacks, offline
     * paths and cancel buttons dismiss it.
     */
    private BottomSheetDialog dialog;
    /**
     * Holds either the notes prompt or the delete confirmation and is reset to null on dismiss.
     * While one is held, showNotesDialog builds nothing.
     */
    private AlertDialog notesAlertDialog;
    /**
     * Entity id of the last row acted on, overwritten by each swipe or sheet action before its
     * request.
     */
    private String entity;
    private View prevSelectedCardView = null;
    /**
     * Row highlighted on a tablet. A tap clears its background and isSelected before the new row
     * takes its place.
     */
    private ViewHolder prevSelectedHolder = null;
    /**
     * Only looked up on tablets; a row tap there opens the pane instead of pushing a fragment.
     */
    private SlidingPaneLayout slidingPaneLayout;
    private boolean isTab = false;
    /**
     * Row element most recently read in onBindViewHolder. It is shared across binds, so per-row
     * code must copy it at bind time, as the clear button does.
     */
    private Object data;


    /**
     * Replaces the callback the tablet path uses to report the tapped alarm.
     */
    public void setAlarmClickedCallback(AlarmClickedCallback alarmClickedCallback) {
        this.alarmClickedCallback = alarmClickedCallback;
    }


    /**
     * On tablets the sliding pane is found through alarmsFragment.getView(), so the fragment's
     * view must already exist when the adapter is built there.
     */
    public AlarmListAdapter(JSONArray alarmlist, OPMAlarmsFragment alarmsFragment, FragmentActivity activity, AlarmClickedCallback alarmClickedCallback) {
        this.alarmlist = alarmlist;
        this.alarmClickedCallback = alarmClickedCallback;
        this.context = alarmsFragment;
        this.activity = activity;
        this.makeDefaultSelection = true;
        this.isTab = OPMDelegate.dINSTANCE.isTablet();
        if (isTab) {
            slidingPaneLayout = alarmsFragment.getView().findViewById(R.id.sliding_pane_layout);
        }
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_alarm_list_expand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int bindPosition) {
        // Data, selection and colour lookups use the holder's current adapter position. The
        // bindPosition argument is kept for the swipe listener, the static selection and the
        // details bundle.
        int position = holder.getAdapterPosition();
        // The pressed state mirrors the multi-select entry, and the checkbox and background follow
        // it. Both branches set every value because holders are rebound.
        holder.cardView.setPressed(mSelectedItemsIds.get(position, false));
        if (holder.cardView.isPressed()) {
            holder.checkBox.setChecked(true);
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.color_selected));
        } else {
            holder.checkBox.setChecked(false);
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }

        if (alarmlist != null) {
            // Outside the array's range the swipe setup is skipped, and the data field keeps the
            // element from the previous bind.
            if (position >= 0 && position < alarmlist.length()) {
                try {
                    data = alarmlist.get(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Once any row is selected, every row shows its checkbox; with none selected, all
                // are hidden.
                if (mSelectedItemsIds != null) {
                    if (mSelectedItemsIds.size() > 0) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
                // In long-press mode dragging is locked so rows cannot be swiped. Otherwise the
                // layout is registered under its JSON text with only one row open at a time, and
                // tablets keep drag locked.
                if (context.isLongpressed) {
                    holder.swipeLayout.setLockDrag(true);
                } else {
                    binderHelper.bind(holder.swipeLayout, data.toString());
                    binderHelper.setOpenOnlyOne(true);
                    if (isTab) {
                        holder.swipeLayout.setLockDrag(true);
                    } else {
                        holder.swipeLayout.setLockDrag(false);
                    }
                    holder.swipeLayout.setMinFlingVelocity(600);
                    holder.swipeLayout.computeScroll();
                    holder.swipeLayout.getVerticalScrollbarPosition();
                }
                // Drops any pending long-press on the reused swipe layout before the new listener
                // is attached.
                holder.swipeLayout.cancelLongPress();
                // The listener records the bind-time position, not the current adapter position.
                // isSwipeopen is set here and cleared by closeSwipe or when the recorded row closes.
                holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        isSwipeopen = true;
                        swipedPosition = bindPosition;

                    }

                    @Override
                    public void onClosed(SwipeRevealLayout view) {
                        if (swipedPosition == bindPosition) {
                            isSwipeopen = false;
                        }
                    }

                    @Override
                    public void onSlide(SwipeRevealLayout view, float slideOffset) {

                    }
                });
            }
        }
        if (null != alarmlist) {
            // optJSONObject returns null for an out-of-range or non-object entry, so the text and
            // colour setup below are skipped for such rows.
            JSONObject alarmObj = alarmlist.optJSONObject(position);
            if (alarmObj != null) {
                try {
                    String message = alarmObj.optString("message");
                    holder.a_message.setText(message);
                    // A holder marked selected, by an earlier tap or the default selection, gets
                    // the highlight colour on tablets. The default selection below runs after this
                    // check.
                    if (holder.isSelected) {
                        if (isTab){
                            holder.cardView.findViewById(R.id.acard_view).setBackgroundColor(context.getResources().getColor(R.color.search_background));
                        }
                    }
                    // Before any tablet tap, the holder bound to position 0 becomes the selected
                    // holder. A later tap can then clear it through prevSelectedHolder.
                    if (makeDefaultSelection){
                        if (position == 0){
                            holder.isSelected = true;
                            prevSelectedHolder = holder;
                        }
                    }
                    String who = alarmObj.optString("who");
                    // The category is followed by a bullet separator. For example, "Interface"
                    // becomes "Interface • ", which prefixes the acknowledged or unacknowledged
                    // text below.
                    String category = alarmObj.optString("category") + " \u2022 ";
                    String acknowledgedBy = alarmObj.optString("technician");

                    // A "who" of Unacknowledge or UnAssigned, in any case, counts as not
                    // acknowledged and the swipe button offers Ack. Any other value shows the
                    // technician name and offers UnAck. The more and ack handlers repeat this same
                    // test.
                    if (who.equalsIgnoreCase("Unacknowledge") || who.equalsIgnoreCase("UnAssigned")) {
                        String textAck = category + context.getContext().getResources().getString(R.string.alarm_unAcknowledged);
                        holder.ackText.setText(textAck);
                        holder.ack_value_Text.setText("Ack");
                        holder.swipeack.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_swipe_ack));
                    } else {
                        String acknowledged = context.getContext().getResources().getString(R.string.alarm_acknowledged_by) + " ";
                        String acknowledgedByText = category + acknowledged + acknowledgedBy;
                        holder.ackText.setText(acknowledgedByText);
                        holder.ack_value_Text.setText("UnAck");
                        holder.swipeack.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_swipe_un_ack));
                    }

                    holder.fourtext.setText(alarmObj.optString("prettyTime"));
                    holder.onetext.setText(alarmObj.optString("displayName"));
                    // getInt throws JSONException when statusNum is missing or not numeric. The
                    // catch below then skips the colouring, and the clear button keeps its earlier
                    // visibility.
                    int severity = alarmObj.getInt("statusNum");
                    // Reset to visible on every bind because holders are reused; only statusNum 5
                    // hides it again below.
                    holder.clearLayout.setVisibility(View.VISIBLE);
                    // statusNum 1 to 6 pick the same-numbered key in defaultColors, and any other
                    // value uses key "7". For example, statusNum 9 takes its colour from key "7".
                    if (severity == 1) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")));
                    } else if (severity == 2) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")));
                    } else if (severity == 3) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")));
                    } else if (severity == 4) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")));
                    } else if (severity == 5) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")));
                        holder.clearLayout.setVisibility(View.GONE);
                    } else if (severity == 6) {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("6")));
                    } else {
                        holder.status.setBackgroundColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Taps are ignored in long-press mode. Otherwise a tap closes an open swipe, opens
            // details when clickable, or resets clickable and calls callDropView.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!context.isLongpressed) {
                        if (isSwipeopen) {
                            closeSwipe();
                        } else if (clickable) {
                            // The tablet path reports an Alarm built from the row's alarmId,
                            // deviceName and entity to the callback. It then moves the highlight
                            // from the previous holder to this one and ends the default selection.
                            if (isTab){
                                alarmClickedCallback.onClick(new Alarm(alarmlist.optJSONObject(holder.getAdapterPosition()).optString("alarmId"),
                                        alarmlist.optJSONObject(holder.getAdapterPosition()).optString("deviceName")
                                        , alarmlist.optJSONObject(holder.getAdapterPosition()).optString("entity"), position), position);
                                makeDefaultSelection = false;
                                if (prevSelectedHolder != null) {
                                    prevSelectedHolder.cardView.setBackground(null);
                                    prevSelectedHolder.isSelected = false;
                                }
                                holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.search_background));
                                prevSelectedHolder = holder;
                                prevSelectedHolder.isSelected = true;
                            }
                            // Static selection state in OPMDelegate records the tapped row's bind
                            // position, entity and device name for use outside this adapter.
                            OPMDelegate.currentAlarmSelection = bindPosition;
                            // optString turns every field into text, so a numeric statusNum of 3
                            // is stored as "3". A missing field is stored as an empty string.
                            Bundle data = new Bundle();
                            /* Setting selected details data */
                            try {
                                OPMDelegate.currentAlarmSelectionEntity = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("entity");
                                OPMDelegate.currentAlarmSelectionDeviceName = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("deviceName");
                                data.putString(context.getString(R.string.key_alarm_entity), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("entity"));
                                data.putString(context.getString(R.string.key_alarm_category), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("category"));
                                data.putString(context.getString(R.string.key_alarm_severity), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("statusNum"));
                                data.putString(context.getString(R.string.key_alarm_modTimeStr), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("modTime"));
                                data.putString(context.getString(R.string.key_alarm_message), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("message"));
                                data.putString(context.getString(R.string.key_alarm_ackby), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("technician"));
                                data.putString(context.getString(R.string.key_alarm_displayName), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("displayName"));
                                data.putString(context.getString(R.string.key_alarm_status), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("statusStr"));
                                data.putString(context.getString(R.string.key_alarm_who_ack), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("who"));
                                data.putString(context.getString(R.string.key_alarm_deviceName), alarmlist.optJSONObject(holder.getAdapterPosition()).optString("deviceName"));
                                data.putString("fragment", "OPMAlarmsFragment");
                                data.putInt("position", bindPosition);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The whole list, not only the tapped row, is stored as JSON text
                            // before the details screen opens.
                            OPMUtil.INSTANCE.setDetailsData(alarmlist.toString());

                            // Tablets open the details pane. Phones push
                            // CommonDetailsPagerFragment onto the back stack, and only when
                            // AlarmsMainFragment is added and resumed; otherwise no screen opens,
                            // but the static selection and analytics are still set.
                            if (isTab) {
                                slidingPaneLayout.openPane();
                            } else {
                                Fragment detailsPageFragment = new CommonDetailsPagerFragment();
                                detailsPageFragment.setArguments(data);
                                OPMDelegate.dINSTANCE.alarms_to_detailpage = true;

                                AlarmsMainFragment alarmsMainFragment = OPMUtil.INSTANCE.getAlarmsMainFragment();
                                if (alarmsMainFragment != null && alarmsMainFragment.isAdded() && alarmsMainFragment.isResumed()) {
                                    FragmentTransaction transaction = alarmsMainFragment.getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.container, detailsPageFragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }
                            }

                            // Logged on every clickable tap, whether or not navigation happened.
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.AlarmDetailsPage);

                        } else {
                            clickable = true;
                            context.callDropView();
                        }
                    }
                }
            });

            // Ping reads the row's deviceName into the field and opens the response dialog when a
            // network is available. Offline it shows a toast and closes the swipe; any exception
            // is swallowed.
            holder.pingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((alarmlist != null) && (alarmlist.optJSONObject(holder.getAdapterPosition()) != null)) {
                        try {
                            deviceName = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("deviceName");
                            boolean isConnected = OPMUtil.INSTANCE.checkNetworkConnection();
                            if (isConnected) {
                                showResponseDialog(view.getId(), deviceName, "Alarms_Swipe_Ping");
                                HashMap<String, String> swipeKey = new HashMap<>();
                                swipeKey.put("Alarms_Swipe", "Ping");
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                            } else {
                                Toast.makeText(context.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                closeSwipe();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // The "more" button works out the row's ack state, then inflates and shows a new
            // bottom sheet. The sheet's actions all route through doActionInSwipe.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if ((alarmlist != null) && (alarmlist.optJSONObject(holder.getAdapterPosition()) != null)) {
                        isAcknowledged = false;
                        try {
                            String who = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("who");
                            if (!(who.equalsIgnoreCase("Unacknowledge") || who.equalsIgnoreCase("UnAssigned")))
                                isAcknowledged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        View bottomSheetView = context.getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                        dialog = new BottomSheetDialog(context.getContext(), R.style.bottomSheetDialog);
                        dialog.setContentView(bottomSheetView);
                        dialog.show();

                        LinearLayout ackLayout = bottomSheetView.findViewById(R.id.ack_layout);
                        TextView ackText = bottomSheetView.findViewById(R.id.ack_text);
                        LinearLayout notesLayout = bottomSheetView.findViewById(R.id.notes_layout);
                        LinearLayout deleteLayout = bottomSheetView.findViewById(R.id.delete_layout);
                        ImageView notesImage = bottomSheetView.findViewById(R.id.notesimage);
                        // In night mode the notes icon is swapped for its dark variant; otherwise
                        // the layout's default icon stays.
                        if (OPMDelegate.dINSTANCE.isDarkTheme(activity) == Configuration.UI_MODE_NIGHT_YES) {
                            notesImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dark_add_notes));
                        }
                        LinearLayout traceTextLayout = bottomSheetView.findViewById(R.id.trace_text);
                        if (context != null) {
                            // In the central product context the trace route entry is always
                            // hidden. The ack entry is also hidden for the five listed event
                            // types, compared case-insensitively.
                            if (OPMDelegate.dINSTANCE.readEncryptedValue("productContext", context.getResources().getString(R.string.opm_productcontext_default_value))
                                    .equalsIgnoreCase(context.getResources().getString(R.string.opm_productcontext_central))) {
                                traceTextLayout.setVisibility(View.GONE);
                                String eventtype = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("eventtype");
                                if (eventtype.equalsIgnoreCase("NFA_TRAFFIC") || eventtype.equalsIgnoreCase("NFA_SNMP")
                                        || eventtype.equalsIgnoreCase("NCM_EVENT") || eventtype.equalsIgnoreCase("FWA_Normal")
                                        || eventtype.equalsIgnoreCase("FWA_Anomaly")) {
                                    ackLayout.setVisibility(View.GONE);
                                }
                            }
                            // The ack entry's label follows the state just read, offering unack
                            // for an acknowledged alarm.
                            if (isAcknowledged) {
                                ackText.setText(R.string.action_un_ack);
                            } else {
                                ackText.setText(R.string.action_ack);
                            }
                            // Each sheet action passes its own view id. sendPostRequest matches
                            // ack_layout, notes_layout and delete_layout, while trace_text goes to
                            // showResponseDialog instead.
                            ackLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 1, null);
                                }
                            });
                            notesLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 2, null);
                                }
                            });
                            traceTextLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 3, null);
                                }
                            });
                            // Delete asks for confirmation first. Confirming sends action 5 with
                            // no row data, so the swipe is closed only by the request callbacks.
                            deleteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        MaterialAlertDialogBuilder builder = UIUtil.INSTANCES.getAlertDialogBuilder(context.getActivity());
                                        builder.setMessage(null);
                                        builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(activity, "Do you want to Delete Alarm"));
                                        builder.setCancelable(true);
                                        builder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 5, null);
                                            }
                                        });

                                        // Cancel closes the swipe and dismisses both the
                                        // confirmation and, when present, the bottom sheet.
                                        builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                closeSwipe();
                                                dialog.dismiss();
                                                if (AlarmListAdapter.this.dialog == null) {
                                                    return;
                                                }
                                                AlarmListAdapter.this.dialog.dismiss();
                                            }
                                        });

                                        // Stored in notesAlertDialog, so a notes prompt cannot be
                                        // built while this confirmation is held.
                                        notesAlertDialog = builder.create();
                                        notesAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface arg0) {
                                                // Both buttons can only be coloured once the dialog
                                                // is showing, because getButton returns them only
                                                // after show.
                                                notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                                        .setTextColor(context.getContext().getResources().getColor(R.color.darkmode_blue));
                                                notesAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                                        .setTextColor(context.getContext().getResources().getColor(R.color.darkmode_blue));
                                            }
                                        });

                                        // Clearing the field lets a later notes prompt or
                                        // confirmation be built.
                                        notesAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                notesAlertDialog = null;
                                            }
                                        });
                                        notesAlertDialog.show();
                                    } catch (Exception exp) {
                                        //Do nothing.
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // The swipe ack button skips rows with no JSON object. It sets isAcknowledged from
            // "who" before sending, so sendPostRequest picks ack or unack by the row's current
            // state.
            holder.ackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((alarmlist == null) || (alarmlist.optJSONObject(holder.getAdapterPosition()) == null)) {
                        return;
                    }
                    isAcknowledged = false;
                    try {
                        String who = alarmlist.optJSONObject(holder.getAdapterPosition()).optString("who");
                        if (who.equalsIgnoreCase("Unacknowledge") || who.equalsIgnoreCase("UnAssigned")) {
                        } else {
                            isAcknowledged = true;
                        }
                        doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 1, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Add note opens the notes prompt through action 2; doActionInSwipe handles rows
            // without data.
            holder.addNoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 2, null);
                }
            });

            // The row data is captured at bind time, not read from the field on click
            final Object boundData = data;
            holder.clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured row data lets doActionInSwipe close this row's swipe layout
                    // after sending the clear request.
                    doActionInSwipe(alarmlist, holder.getAdapterPosition(), view.getId(), 4, boundData);
                }
            });

            // In the central product context the swipe offers only ack and add note, and the probe
            // name is shown. Because this runs after the severity check, it also hides clear for
            // every severity.
            if (OPMDelegate.dINSTANCE.readEncryptedValue("productContext", context.getResources().getString(R.string.opm_productcontext_default_value)).equalsIgnoreCase(context.getResources().getString(R.string.opm_productcontext_central))) {
                holder.clearLayout.setVisibility(View.GONE);
                holder.pingLayout.setVisibility(View.GONE);
                holder.moreLayout.setVisibility(View.GONE);
                holder.ackLayout.setVisibility(View.VISIBLE);
                holder.addNoteLayout.setVisibility(View.VISIBLE);
                holder.probename.setVisibility(View.VISIBLE);
                if (alarmObj != null) {
                    holder.probename.setText(alarmObj.optString("probeDisplayName"));
                }
            } else {
                holder.probename.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the layout registered under the JSON text at swipedPosition. If that position is out
     * of range, getJSONObject throws, the key stays null, and closeLayout receives null.
     */
    public void closeSwipe() {
        isSwipeopen = false;
        String data = null;
        try {
            data = alarmlist.getJSONObject(swipedPosition).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        binderHelper.closeLayout(data);
    }

    /**
     * Dispatches by action code: 1 is ack or unack, 2 is the notes prompt, 3 is trace route, 4 is
     * clear and 5 is delete. A holder with no position passes -1, so optJSONObject returns null
     * and nothing happens.
     */
    private void doActionInSwipe(JSONArray alarmlist, int position, int id, int action, Object data) {
        if ((alarmlist == null) || (alarmlist.optJSONObject(position) == null)) {
            return;
        }
        try {
            if (action == 1) {
                if (alarmlist.optJSONObject(position) != null) {
                    entity = alarmlist.optJSONObject(position).optString("entity");
                    sendPostRequest(id, entity, position, null);
                }
            } else if (action == 2) {
                // Notes need a network. Offline, a toast is shown, the sheet is dismissed if
                // present, and the swipe is closed.
                entity = alarmlist.optJSONObject(position).optString("entity");
                boolean isConnected = OPMUtil.INSTANCE.checkNetworkConnection();
                if (isConnected) {
                    showNotesDialog(id, entity, position);
                } else {
                    Toast.makeText(context.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    closeSwipe();
                }
            } else if (action == 3) {
                // Trace route is wired only from the bottom sheet, so dialog here is that sheet.
                // The action reuses the ping dialog with a different action tag.
                deviceName = alarmlist.optJSONObject(position).optString("deviceName");
                boolean isConnected = OPMUtil.INSTANCE.checkNetworkConnection();
                if (isConnected) {
                    showResponseDialog(id, deviceName, "Alarms_Swipe_TraceRoute");
                    HashMap<String, String> swipeKey = new HashMap<>();
                    swipeKey.put("Alarms_Swipe", "TraceRoute");
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                } else {
                    Toast.makeText(context.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    closeSwipe();
                }
            } else if (action == 4) {
                // Clear and delete send their request and then close the row's swipe layout when
                // row data was given. Swipe clear passes its captured data; delete passes null.
                try {
                    entity = alarmlist.optJSONObject(position).optString("entity");
                    sendPostRequest(id, entity, position, null);
                } catch (Exception e) {
                }
                if (data != null)
                    binderHelper.closeLayout(data.toString());
            } else if (action == 5) {
                try {
                    entity = alarmlist.optJSONObject(position).optString("entity");
                    sendPostRequest(id, entity, position, null);
                } catch (Exception e) {
                }
                if (data != null)
                    binderHelper.closeLayout(data.toString());
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        // One row per array element.
        return alarmlist.length();
    }

    /**
     * The endpoint is chosen by the clicked view id. For example, a swipe ack with isAcknowledged
     * false formats url_alarm_ack with the API key and the encoded entity. Notes are encoded and
     * used only for the add-notes URL.
     */
    private void sendPostRequest(final int id, String entity, final int position, String notes) throws MalformedURLException {
        if (context == null || context.getContext() == null) return;
        String methodName = "";
        HashMap<String, String> swipeKey = new HashMap<>();
        String encodedEntity = null;
        // A null entity sends nothing and leaves the loader hidden.
        if (entity != null) {
            encodedEntity = OPMUtil.INSTANCE.encodeString(entity);
            if (notes != null) {
                notes = OPMUtil.INSTANCE.encodeString(notes);
            }
            if ((id == R.id.ack_layout) || (id == R.id.swipe_ack_layout)) {
                if (isAcknowledged) {
                    swipeKey.put("Alarms_Swipe", "UnAcknowledge");
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                    methodName = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_unack), LoginUtil.INSTANCE.getApikey(), encodedEntity);
                } else {
                    swipeKey.put("Alarms_Swipe", "Acknowledge");
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                    methodName = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_ack), LoginUtil.INSTANCE.getApikey(), encodedEntity);
                }
            } else if (id == R.id.swipe_clear_layout) {
                swipeKey.put("Alarms_Swipe", "Clear");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                methodName = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_clear), LoginUtil.INSTANCE.getApikey(), encodedEntity);
            } else if ((id == R.id.notes_layout) || (id == R.id.swipe_addNote_layout)) {
                swipeKey.put("Alarms_Swipe", "AddNotes");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                methodName = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_add_notes), LoginUtil.INSTANCE.getApikey(), encodedEntity, notes);
            } else if (id == R.id.delete_layout) {
                swipeKey.put("Alarms_Swipe", "DeleteNotes");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_CLICKED, HashMapAsJsonKt.asJson(swipeKey));
                methodName = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarm_delete), LoginUtil.INSTANCE.getApikey(), encodedEntity);
            } else {
                return;
            }
            // The loader is shown before the call; both callbacks hide it.
            context.showLoader();

            // The URL is built from the login protocol, server name, port and the formatted path.
            // A bad combination throws MalformedURLException to the caller.
            URL apiURL = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), methodName);

            Call<String> reply = APIHelper.INSTANCE.service.postWithUrl(apiURL.toString());
            // The call runs asynchronously. By the time a callback runs the fragment may be gone,
            // so each callback checks context first.
            reply.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (context != null) {
                        context.hideLoader();
                    }
                    // For an unsuccessful status or an empty body only the loader is hidden; the
                    // sheet and swipe stay as they are.
                    if (response.isSuccessful() && response.body() != null && context != null && context.getContext() != null) {
                        try {
                            JSONObject responsebody = new JSONObject(response.body());
                            // An "error" object's message is shown as a toast, and an analytics
                            // event is chosen by the same id test used to build the URL.
                            if (responsebody.has("error")) {
                                String errorMessage = Objects.requireNonNull(responsebody.optJSONObject("error")).optString("message");
                                Toast.makeText(context.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                if (id == R.id.swipe_clear_layout) {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_SUCCESFUL);
                                } else if ((id == R.id.ack_layout) || (id == R.id.swipe_ack_layout)) {
                                    if (isAcknowledged) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_SUCCESFUL);
                                    } else {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_SUCCESFUL);
                                    }
                                } else if (id == R.id.delete_layout) {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_SUCCESFUL);
                                } else {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL);
                                }
                            }


                            // Only the first Details entry whose result is "success" produces a
                            // toast of that word; the loop then stops.
                            if (responsebody.has("AlarmOperation")) {
                                JSONObject alarmOperationObj = responsebody.optJSONObject("AlarmOperation");
                                if (alarmOperationObj != null) {
                                    if (alarmOperationObj.has("Details")) {
                                        JSONArray detialsArray = alarmOperationObj.optJSONArray("Details");
                                        if (detialsArray != null) {
                                            for (int i = 0, arrSize = detialsArray.length(); i < arrSize; i++) {
                                                JSONObject detailsObj = detialsArray.optJSONObject(i);
                                                if (detailsObj != null) {
                                                    String result = detailsObj.optString("result");
                                                    if (result.equalsIgnoreCase("success")) {
                                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL);
                                                        Toast.makeText(context.getContext(), result, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (context != null) {
                                // A "result" message is shown in a dialog and the list is
                                // reloaded. The success event is recorded only when the message
                                // contains one of the two success phrases.
                                if (responsebody.has("result")) {
                                    String result = responsebody.optJSONObject("result").optString("message");
                                    UIUtil.INSTANCES.showDialog(activity, context.getString(R.string.alarm_alert_dialogue_title), result);
                                    if (result.contains("Alarm has been successfully") || result.contains("Successfully")) {
                                        if (id == R.id.swipe_clear_layout) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_SUCCESFUL);
                                        } else if ((id == R.id.ack_layout) || (id == R.id.swipe_ack_layout)) {
                                            if (isAcknowledged) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_SUCCESFUL);
                                            } else {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_SUCCESFUL);
                                            }
                                        } else if (id == R.id.delete_layout) {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_SUCCESFUL);
                                        } else {
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL);
                                        }
                                    }
                                    CallRefresh();
                                }
                                // A reply with ackMessage or notesStatus also shows a dialog and
                                // reloads. A reply carrying both "result" and ackMessage therefore
                                // reloads twice.
                                if (responsebody.has("ackMessage")) {
                                    UIUtil.INSTANCES.showDialog(activity, context.getString(R.string.alarm_alert_dialogue_title), responsebody.optString("ackMessage"));
                                    if (responsebody.optString("ackMessage").equalsIgnoreCase("Alarm has been successfully Deleted!")) {
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_SUCCESFUL);
                                    }
                                    CallRefresh();
                                } else if (responsebody.has("notesStatus")) {
                                    UIUtil.INSTANCES.showDialog(activity, context.getString(R.string.alarm_alert_dialogue_title), responsebody.optString("notesStatus"));
                                    CallRefresh();
                                }
                            }

                        } catch (JSONException e) {
                            // On a parse error the sheet is dismissed and the swipe closed. The
                            // finally block repeats this, and its checks find nothing left to do
                            // on the second pass.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (isSwipeopen)
                                closeSwipe();
                        } finally {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (isSwipeopen)
                                closeSwipe();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // The toast shows the throwable's message, or empty text when it has none. The
                    // analytics event follows the same id test as the request.
                    if (context != null) {
                        context.hideLoader();
                        if (context.getContext() != null) {
                            String message = "";
                            HashMap<String, String> failureKey = new HashMap<>();
                            if (t.getMessage() != null) {
                                message = t.getMessage();
                            }

                            Toast.makeText(context.getContext(), message, Toast.LENGTH_SHORT).show();
                            failureKey.put("Swipe Actions Failed : ", OPMUtil.INSTANCE.customMessage(message));
                            if (id == R.id.swipe_clear_layout) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_FAILED, HashMapAsJsonKt.asJson(failureKey));
                            } else if ((id == R.id.ack_layout) || (id == R.id.swipe_ack_layout)) {
                                if (isAcknowledged) {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_FAILED, HashMapAsJsonKt.asJson(failureKey));
                                } else {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_FAILED, HashMapAsJsonKt.asJson(failureKey));
                                }
                            } else if (id == R.id.delete_layout) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_FAILED, HashMapAsJsonKt.asJson(failureKey));
                            } else {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_FAILED, HashMapAsJsonKt.asJson(failureKey));
                            }
                        }
                    }
                    // Runs even when the fragment is gone, so the sheet and open swipe are always
                    // cleaned up on failure.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (isSwipeopen)
                        closeSwipe();
                }
            });
        }
    }

    /**
     * Asks the fragment to reload the alarms, then notifies the adapter held by OPMDelegate rather
     * than calling this adapter's own notify.
     */
    public void CallRefresh() {
        context.reloadData();
        OPMDelegate.dINSTANCE.adapter.notifyDataSetChanged();
    }


    /**
     * Returns the live array, not a copy, so changes by the caller show on the next bind.
     */
    public JSONArray getJSONArray() {
        return alarmlist;
    }

    /**
     * Flips the selection at position and returns that row's entity. For example, an out-of-range
     * position has no object, the resulting exception is caught, and "" is returned.
     */
    public String toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        try {
            return alarmlist.optJSONObject(position).optString("entity");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A new empty array means no row is selected, so the full rebind hides every checkbox.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Unselected positions are deleted rather than stored as false, which keeps getSelectedCount
     * equal to the number of selected rows.
     */
    private void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Caches the row's child views once per inflated layout. isSelected tracks the tablet
     * highlight for this holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView a_message;
        private TextView onetext;
        private TextView fourtext;
        private TextView ackText;
        private TextView probename;
        private TextView ack_value_Text;
        private FrameLayout backLayout;
        private View status;
        private CheckBox checkBox;
        private LinearLayout pingLayout, clearLayout, moreLayout, ackLayout, addNoteLayout;
        private ImageButton swipeack;
        private SwipeRevealLayout swipeLayout;
        private LinearLayout cardView;
        private Boolean isSelected = false;

        private ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            cardView = itemView.findViewById(R.id.acard_view);
            a_message = itemView.findViewById(R.id.alarm_message);
            onetext = itemView.findViewById(R.id.onetext);
            fourtext = itemView.findViewById(R.id.fourtext);
            ackText = itemView.findViewById(R.id.ack_text);
            probename = itemView.findViewById(R.id.probe_name);
            backLayout = itemView.findViewById(R.id.back_layout);
            status = itemView.findViewById(R.id.status_color);
            checkBox = itemView.findViewById(R.id.selected_checkbox);
            pingLayout = itemView.findViewById(R.id.swipe_ping_layout);
            clearLayout = itemView.findViewById(R.id.swipe_clear_layout);
            moreLayout = itemView.findViewById(R.id.swipe_more_layout);
            ackLayout = itemView.findViewById(R.id.swipe_ack_layout);
            addNoteLayout = itemView.findViewById(R.id.swipe_addNote_layout);
            ack_value_Text = itemView.findViewById(R.id.swipe_ack_text);
            swipeack = itemView.findViewById(R.id.swipe_ack);
        }
    }

    /**
     * Returns null and prints the stack trace when the position has no JSON object.
     */
    public JSONObject getJsonObjectAtPosition(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = alarmlist.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Opens details for a single entity without using the list: stored details data is cleared,
     * and the bundle marks the notification route. jarray is only checked for null.
     */
    public void callMethod(JSONArray jarray, String entity, OPMAlarmsFragment alarmsFragment) {
        if (jarray != null) {
            Bundle data = new Bundle();
            data.putString("entity", entity);
            OPMUtil.INSTANCE.setDetailsData(null);
            data.putString("fragment", "AlarmsFragment1");
            data.putString(activity.getString(R.string.from_notification_to_alarmdetail_page), "true");

            CommonDetailsPagerFragment commonDetailsPagerFragment = new CommonDetailsPagerFragment();
            commonDetailsPagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
            commonDetailsPagerFragment.setArguments(data);
            alarmsFragment.switchContentFragment(commonDetailsPagerFragment);
        }
    }

    /**
     * Passes the clicked view id, the device name and the action tag to CustomDialogFragment,
     * which tells ping from trace route by the tag. It then closes the swipe and any open sheet.
     */
    private void showResponseDialog(int id, String devicename, String th) {

        //open the dialog
        FragmentManager fragmentManager = context.getActivity().getSupportFragmentManager();
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();

        // include id
        Bundle bundle = new Bundle();
        bundle.putInt(context.getContext().getResources().getString(R.string.key_dev_ip), id);
        bundle.putString(context.getContext().getResources().getString(R.string.key_dev_devicename), devicename);
        bundle.putString("action_place", th);
        customDialogFragment.setArguments(bundle);
        customDialogFragment.show(fragmentManager, "nn");

        closeSwipe();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Builds the notes prompt only when no other prompt or confirmation is held, so repeated taps
     * do not stack dialogs.
     */
    private void showNotesDialog(final int id, final String entity, final int position) {
        if (notesAlertDialog == null) {
            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(context.getActivity());
            alertDialogBuilder.setMessage(null);
            alertDialogBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(activity, context.getContext().getResources().getString(R.string.action_addnotes)));
            alertDialogBuilder.setCancelable(true);
            final EditText editText = new EditText(new ContextThemeWrapper(context.getActivity(), R.style.notes_alert_edittext));
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            editText.setCursorVisible(true);
            editText.setTextColor(context.getContext().getResources().getColor(R.color.list_item_main));
            editText.requestFocus();
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            alertDialogBuilder.setView(editText);
            alertDialogBuilder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String notes = editText.getText().toString();
                    // Blank notes send nothing; the dialog simply closes and the swipe stays open.
                    if ("".equalsIgnoreCase(notes) || (notes.length() == 0)) {
                    } else {
                        try {
                            sendPostRequest(id, entity, position, notes);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Cancel clears the text, closes the swipe and dismisses the prompt and any bottom
            // sheet.
            alertDialogBuilder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editText.setText("");
                    closeSwipe();
                    dialog.dismiss();
                    if (AlarmListAdapter.this.dialog == null) {
                        return;
                    }
                    AlarmListAdapter.this.dialog.dismiss();
                }
            });

            notesAlertDialog = alertDialogBuilder.create();
            notesAlertDialog.setOnShowListener(dialog -> {
                Button b = notesAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(context.getContext().getResources().getColor(R.color.darkmode_blue));
                b = notesAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setTextColor(context.getContext().getResources().getColor(R.color.darkmode_blue));
            });

            notesAlertDialog.setOnDismissListener(dialog -> notesAlertDialog = null);
            // Shows the keyboard with the prompt so the focused field can be typed into at once.
            notesAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            notesAlertDialog.show();
        }

    }


    /**
     * Besides updating the flag, tells the fragment through bottom(flag) so its own controls
     * follow.
     */
    public void modifyClickable(boolean flag) {
        clickable = flag;
        context.bottom(flag);
    }

    /**
     * Each position is its own view type, so the recycled pool only returns a holder to a position
     * with the same number.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
