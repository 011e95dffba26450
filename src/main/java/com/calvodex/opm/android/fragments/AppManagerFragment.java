/*
 * Shows a two-column grid of four labelled entries under a custom action bar with a search button.
 * onCreateView builds the view once and keeps it in parentView, and initFragment then picks the
 * grid, a not-supported message or a no-network message. Tapping the empty view retries through
 * initFragment after a short delay. When onClickAtOKButton is called with a fragment name, stored
 * login values are copied into the shared OPMAPMUTILS singleton and MainActivity is started with
 * that name.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.apm.modules.common.MainActivity;
import com.calvodex.apm.utils.OPMAPMUTILS;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.adapters.AppManagerAdapter;
import com.calvodex.opm.android.utils.ItemOffsetDecoration;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import module.login.ui.utilities.LoginHelper;

/**
 * This fragment shows the APM menu grid
 */

public class AppManagerFragment extends BaseFragment implements View.OnTouchListener, ActionBarRefreshLayout.PullActionListener,
        SwipeRefreshLayout.OnRefreshListener, AppManagerAdapter.APMAdapterClickListener {


    OPMUtil opmUtil = OPMUtil.INSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    ActionBar actionBar;
    ImageView searchAct;
    TextView atitle;
    String[] resourceType;
    RecyclerView recyclerView = null;
    GridLayoutManager gridLayoutManager;
    AppManagerAdapter monitorAdapter;
    ItemOffsetDecoration itemOffsetDecoration;
    ActionBarRefreshLayout swipeToRefresh;
    View loadingView = null;
    LayoutInflater layoutInflater;
    View action_layout;
    View emptyView = null;
    ActionBar.LayoutParams layoutParams;
    boolean isPulltorefresh;
    /**
     * Cached root view; once it is set, later onCreateView calls reuse it instead of inflating
     * again, so the setup steps run only for the first creation.
     */
    private View parentView;

    public AppManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(getArguments());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.netflow_monitoring, container, false);
            // The action bar layout is inflated without a parent because it is attached later
            // through setCustomView in initActionBar.
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_layout = layoutInflater.inflate(R.layout.action_bar, null);
            searchAct = (ImageView) action_layout.findViewById(R.id.searchActivity);
            searchAct.setVisibility(View.VISIBLE);
            atitle = action_layout.findViewById(R.id.title);
            // Full width, content height and centered; used when the custom view is attached in
            // initActionBar.
            layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Order matters: initActionBar needs action_layout, atitle and layoutParams set above,
            // and initFragment needs the views that initViews looks up.
            initActionBar();
            initViews();
            clickListeners();
            initFragment();

        } else {
            // A reused view may still hang on the container from the previous creation; it is
            // detached because a view cannot have two parents.
            if (parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        return parentView;
    }

    private void clickListeners() {
        searchAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SINGLE_TOP stops a second StartRunActivity being started when one is already at
                // the top of the stack.
                Intent startRunActivity = new Intent(getContext(), StartRunActivity.class);
                startRunActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(startRunActivity);
            }
        });
    }

    private void initViews() {
        recyclerView = parentView.findViewById(R.id.monitor_recycler);
        itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing);
        // Two columns, so the four entries lay out as two rows of two.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        emptyView = parentView.findViewById(R.id.emptyView);
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        swipeToRefresh = parentView.findViewById(R.id.swipe_to_refresh);
        // The swipe gesture is switched off here, and nothing in this class switches it back on.
        swipeToRefresh.setEnabled(false);
        resourceType = getResources().getStringArray(R.array.flow_analysis_resourcetypes);

    }

    private void initActionBar() {
        // Casts the host to SliderBaseActivity; any other host activity throws ClassCastException
        // here.
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // setDisplayOptions with a single flag replaces all display options, so the show-title
            // flag set on the previous line is cleared again and only the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            atitle.setText(getString(R.string.bottom_navigation_apm_label));
            actionBar.setIcon(null);
            actionBar.setCustomView(action_layout, layoutParams);
        }
        ((SliderBaseActivity) getActivity()).showNavigation();
    }

    private void initFragment() {
        // Without a network the no-network message shows; with one, a central setup with a probe
        // selected gets the not-supported message and every other case builds the grid. For
        // example, central mode with the probe flag "true" shows the message, while "false" or
        // null builds the grid.
        if (opmUtil.checkNetworkConnection()) {
            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                // Objects.equals tolerates a null probe flag and treats it as not selected.
                if (Objects.equals(OPMDelegate.dINSTANCE.getIsProbeSelected(), "true")) {
                    showNotSupportedMessage();
                } else {
                    CreateGridView();
                }
            } else {
                CreateGridView();
            }

        } else {
            showNoNetwork();
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event for other handlers.
        return false;
    }

    @Override
    public void onRefresh() {
        isPulltorefresh = true;
        // Hides the grid and shows the loading view before reloading; CreateGridView hides loading
        // and shows the grid again, while the no-network path leaves the grid hidden.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (opmUtil.checkNetworkConnection()) {
            CreateGridView();
        } else {
            showNoNetwork();
        }


    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    @Override
    public boolean onPullDownAction() {

        // With no children laid out there is nothing scrolled, so false is returned straight away.
        if (gridLayoutManager.getChildCount() == 0) {
            return false;
        }

        // Returns true whenever the first visible item is not the first entry; for example
        // position 2 gives true and position 0 gives false.
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        if (position != 0) {
            return true;
        } else {
            return false;
        }
    }


    private void CreateGridView() {
        // Builds the entries locally with no network call; labels and ids are paired by index, so
        // both lists must keep the same order and length.
        List<String> imgFlowName = new ArrayList<>();
        List<Integer> imgId = new ArrayList<>();
        loadingView.setVisibility(View.GONE);
        imgFlowName.add(getResources().getString(R.string.apm_group_label));
        imgFlowName.add(getResources().getString(R.string.apm_infrastructure_label));
        imgFlowName.add(getResources().getString(R.string.apm_outages_label));
        imgFlowName.add(getResources().getString(R.string.apm_alarm_label));
        imgId.add(1);
        imgId.add(2);
        imgId.add(3);
        imgId.add(4);
        setAdapter(imgFlowName, imgId);
    }


    private void setAdapter(List<String> flowName, List<Integer> imgId) {
        // A new adapter is created on every call, replacing any earlier one.
        monitorAdapter = new AppManagerAdapter(getActivity(), flowName, imgId, this, getContext(), this);
        recyclerView.setAdapter(monitorAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Clears any earlier message once the grid is shown.
        emptyView.setVisibility(View.GONE);


    }

    /**
     * Empty View Layout (Message View)
     *
     * @param message - if null default message will be set else customized msg will be set
     */
    private void setEmptyLayout(String message, int responseCode) {

        // A null message falls back to the generic no-data text.
        String msg = message == null ? getString(R.string.no_data_found) : message;
        TextView tv_msg = emptyView.findViewById(R.id.emptyMessage);//To show the Specific message like error msg
        TextView tv_refresh = emptyView.findViewById(R.id.content);//To Refresh the server request
        tv_msg.setText(msg);
        tv_refresh.setText(R.string.Refresh);
        // The listener sits on the whole empty view, so a tap anywhere on it retries, not just on
        // the refresh text.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        // The action bar is set up again on every resume, not only when the view is first built.
        initActionBar();
        super.onResume();
        // At the root of the back stack the title is centered and navigation shown; with entries
        // on the stack an up arrow appears, the title aligns to the start and the drawer is
        // hidden.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            atitle.setGravity(Gravity.CENTER);
            ((SliderBaseActivity) getActivity()).showNavigation();
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            atitle.setGravity(Gravity.START);
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showNoNetwork() {
        // Leaves the grid's visibility as it is and keeps the refresh text visible, so the user
        // has something to tap for a retry.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.emptyMessage);
        TextView tv_refresh = (TextView) emptyView.findViewById(R.id.content);
        tv_refresh.setText(R.string.Refresh);
        tv_msg.setText(R.string.no_network);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Shows appropriate message that this function is not supported
     */
    public void showNotSupportedMessage() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        TextView emptyContent = (TextView) emptyView.findViewById(R.id.content);
        // The refresh text is hidden and this method attaches no retry listener.
        emptyContent.setVisibility(View.GONE);
        emptyMessage.setText(R.string.apm_no_support);


    }

    /**
     * * This method is used to load the Api again once we click the refresh button
     */
    private void onRetry() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Handler with no argument uses the looper of the calling thread; onRetry is reached from
        // a click, so the delayed run lands on the main thread.
        Handler refresh = new Handler();
        // After 500 ms the same decision as the first load is made again, so a network that has
        // come back now leads to the grid.
        refresh.postDelayed(new Runnable() {
            public void run() {
                //checking isAdded to know if the fragment is attached
                if (AppManagerFragment.this.isAdded()) {
                    initFragment();//reloading the grid
                }
            }
        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickAtOKButton(@NonNull String fragmentName) {
        try {
            // The activity is stored in the shared singleton only when none is there yet;
            // requireActivity throws if the fragment is detached, and that exception is swallowed,
            // leaving activity null.
            if (OPMAPMUTILS.INSTANCE.activity == null) {
                OPMAPMUTILS.INSTANCE.activity = requireActivity();
            }
        } catch (Exception e) {

        }
        // Nothing happens unless an encrypted APM API key is stored; with one, the connection
        // fields are filled from one of two sources below.
        if (!OPMDelegate.dINSTANCE.readEncryptedValue("apm_apikey", "").isEmpty()) {
            // Demo mode uses a fixed server name and the https scheme, while the other branch
            // reads server name and scheme from stored login values; both read key, port and role
            // the same way and set the timeout to the string 40000.
            if (LoginHelper.INSTANCE.readEncryptedValueForLogin(OPMDelegate.dINSTANCE.getApplicationContext(), "isDemoConnected", "false").equals("true")) {
                OPMAPMUTILS.INSTANCE.apmAPIKey = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apminopm", "");
                OPMAPMUTILS.INSTANCE.apmServerName = "demo.vendor.example";
                OPMAPMUTILS.INSTANCE.apmPort = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apm_port", "");
                OPMAPMUTILS.INSTANCE.apmDomainString = "https";
                OPMAPMUTILS.INSTANCE.apmRole = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apmroleinopm", "");
                OPMAPMUTILS.INSTANCE.apmTimeout = String.valueOf(40000);
            } else {
                OPMAPMUTILS.INSTANCE.apmAPIKey = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apminopm", "");
                OPMAPMUTILS.INSTANCE.apmServerName = LoginHelper.INSTANCE.readEncryptedValueForLogin(OPMDelegate.dINSTANCE.getApplicationContext(), "login_server_name", "");
                OPMAPMUTILS.INSTANCE.apmPort = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apm_port", "");
                OPMAPMUTILS.INSTANCE.apmDomainString = LoginHelper.INSTANCE.readEncryptedValueForLogin(OPMDelegate.dINSTANCE.getApplicationContext(), "domain_string", "");
                OPMAPMUTILS.INSTANCE.apmRole = LoginHelper.INSTANCE.readEncryptedValue(OPMDelegate.dINSTANCE.getApplicationContext(), "apmroleinopm", "");
                OPMAPMUTILS.INSTANCE.apmTimeout = String.valueOf(40000);
            }
            // MainActivity starts only if an activity was stored above; SINGLE_TOP reuses it when
            // it is already on top, and fragmentName travels under the "fragment" extra.
            if (OPMAPMUTILS.INSTANCE.activity != null) {
                Intent intent = new Intent(requireContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("fragment", fragmentName);
                requireContext().startActivity(intent);
            }
        }


    }

}
