package com.calvodex.opm.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.ReportTypeAdapter;
import com.calvodex.opm.android.utils.JSONUtil;

/**
 * Parent of the app's screens. It carries the host's action bar listener, opens detail screens in
 * the activity's container, shows and hides the soft keyboard, and builds the chart cards and the
 * report/time spinners that the flow-analysis pages share.
 */
public class BaseFragment extends Fragment {

    /**
     * Implemented by the host activities, which set the action bar for the shown screen.
     */
    public interface ActionBarListener {
        void setActionBarTitle(String title, boolean isActionbarVisible, boolean isListNav);
    }

    private ActionBarListener actionBarListener;

    /**
     * The activity's fragment manager, set when the fragment is attached.
     */
    protected FragmentManager fragmentManager;

    private ReportTypeAdapter reportAdapter, timeAdapter;

    private Spinner timeSpinner;

    /**
     * Flow pages: whether the screen is for a whole device (argument category "Devices") rather
     * than an interface. The pages pass their arguments to onCreate.
     */
    protected boolean isDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDevice = savedInstanceState != null && "Devices".equals(savedInstanceState.getString("category"));
    }

    public void setActionBarListener(ActionBarListener actionBarListener) {
        this.actionBarListener = actionBarListener;
    }

    public ActionBarListener getActionBarListner() {
        return actionBarListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    /**
     * Shows the given screen in the activity's container; Back returns to this one.
     */
    public void switchContentFragment(Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setActionBarListener(actionBarListener);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        Activity activity = getActivity();
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Fades toShow in and toHide out.
     */
    public void doCrossFadeAnimation(View toHide, View toShow) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        toShow.setAlpha(0f);
        toShow.setVisibility(View.VISIBLE);
        toShow.animate().alpha(1f).setDuration(duration).setListener(null);
        toHide.animate().alpha(0f).setDuration(duration)
                .withEndAction(() -> toHide.setVisibility(View.GONE));
    }

    /**
     * A new spacer for the top or bottom of a list; each call returns its own view.
     */
    public View getHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_view_v11, null, false);
    }

    /**
     * Adds the spacer footer once, however often the list is refilled.
     */
    public void addFooterView(ListView listView) {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(getHeaderView(), null, false);
        }
    }

    /**
     * A new card (id chart_layout) for a chart shown as a list header.
     */
    public CardView getChartLayout() {
        return (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.chart_layout, null, false);
    }

    /**
     * A new card (id chart_layout) for a full-width chart.
     */
    public CardView getAllChartLayout() {
        return getChartLayout();
    }

    public void setReportSpinnerAdapter(Spinner spinner, String[] reportTypes) {
        reportAdapter = new ReportTypeAdapter(getActivity(), R.layout.dropdown_spinner_item, R.id.spinner_text, reportTypes);
        spinner.setAdapter(reportAdapter);
    }

    public void setTimeReportSpinnerAdapter(Spinner spinner, String[] times) {
        timeAdapter = new ReportTypeAdapter(getActivity(), R.layout.time_spinner_dropdown, R.id.spinner_text, times);
        spinner.setAdapter(timeAdapter);
        timeSpinner = spinner;
    }

    /**
     * Marks the chosen report type in the report spinner's list.
     */
    public void setSelectedPosition(int position) {
        if (reportAdapter != null) {
            reportAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Marks the chosen period in the time spinner's list.
     */
    public void setSelectedTimePosition(int position) {
        if (timeAdapter != null) {
            timeAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Called with a new period chosen in the host's menu; pages that show data for a period
     * override it and reload. The page's time spinner shows the period.
     */
    public void setTimePeriod(String timePeriod) {
        for (int i = 0; timeSpinner != null && i < timeSpinner.getCount(); i++) {
            if (JSONUtil.INSTANCE.getTimePeriod((String) timeSpinner.getItemAtPosition(i)).equals(timePeriod)) {
                timeSpinner.setSelection(i);
                setSelectedTimePosition(i);
            }
        }
    }

    /**
     * The period the page shows, or null (the host then keeps its own).
     */
    public String getTimePeriod() {
        return null;
    }

    /**
     * Called before the host drops its pages; pages that hold large data override it.
     */
    public void clearMemory() {
    }
}
