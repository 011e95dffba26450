/*
 * Builds a four-page ViewPager of alarm lists for the hosting alarms fragment. Index 0 is all
 * alarms, 1 critical, 2 trouble and 3 attention. Every page is inflated once up front, and
 * instantiateItem hands the same view back each time. Each page wraps a ListView in a swipe
 * layout. A pull or a page selection runs AlarmDetailsTask, which fills the local store in the
 * background and then restarts the fragment's loader with the page index as loader id. swapCursor
 * takes a cursor per page index, binds or rebinds that page's adapter and sets its empty view.
 * Only the all-alarms page gets a load-more footer, which fetches further records starting from
 * the current adapter row count.
 */
package com.calvodex.opm.android.adapters;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AlarmDetailsFragmentV11;
import com.calvodex.opm.android.fragments.AlarmsFragmentV11;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as the row click listener for all four lists and as the click listener for the load-more
 * footer's clickable area.
 */
public class AlarmsPagerAdapterV11 extends PagerAdapter implements ListView.OnItemClickListener,View.OnClickListener {
    /**
     * Fixed at four: initViews inflates this many pages, and enablePullToRefresh reads indexes 0
     * to 3 directly, so changing the count means changing both.
     */
    public int getCount() {
        return 4;
    }
    /**
     * The owning fragment supplies resources, header views, the loader manager and the fragment
     * manager, and it is the target for loader callbacks.
     */
    AlarmsFragmentV11 context=null;
    String[] pageTitle=null;
    OPMUtil opmUtil=OPMUtil.INSTANCE;

    /**
     * One inflated page per index. Each page's tag is a Boolean that starts false and becomes true
     * once a task has started for that page.
     */
    ArrayList<View> viewList=new ArrayList<View>();
    ListView allAlarmsList;
    ListView criticalAlarmsList;
    ListView troubleAlarmsList;
    ListView attentionAlarmsList;
    AlarmListAdapterV11 allAlarmAdapter=null;
    AlarmListAdapterV11 attentionAlarmAdapter=null;
    AlarmListAdapterV11 criticalAlarmListAdapter=null;
    AlarmListAdapterV11 troubleAlarmListAdapter=null;
    UIUtil uiUtil=UIUtil.INSTANCES;
    /**
     * Set by a swipe refresh or a load-more. While it is true, the task skips the full-page
     * progress view, and a failure leaves the lists as they are instead of switching them to empty
     * views.
     */
    private boolean isPullDown=false;
    /**
     * The fragment must already be attached, because initViews inflates through
     * context.getActivity().
     */
    public AlarmsPagerAdapterV11(AlarmsFragmentV11 context){
        this.context=context;
        initViews();
        pageTitle=this.context.getResources().getStringArray(R.array.alarm_page_title);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context.getActivity());
        // Pages are inflated without a parent; the ViewPager adds them later in instantiateItem.
        for (int i = 0; i < getCount(); i++) {
            View v = inflater.inflate(R.layout.layout_alarm_listview, null);
            v.setTag(false);
            viewList.add(v);
        }
        enablePullToRefresh();
    }
    private void enablePullToRefresh() {
        // Every page shares one layout, so the same ids are looked up in each page's own view
        // tree.
        final ActionBarRefreshLayout allSipe=(ActionBarRefreshLayout)viewList.get(0).findViewById(R.id.alarms_swipelayout);
        final ActionBarRefreshLayout criticalSwipe=(ActionBarRefreshLayout)viewList.get(1).findViewById(R.id.alarms_swipelayout);
        final ActionBarRefreshLayout troubleSipe=(ActionBarRefreshLayout)viewList.get(2).findViewById(R.id.alarms_swipelayout);
        final ActionBarRefreshLayout attentionSwipe=(ActionBarRefreshLayout)viewList.get(3).findViewById(R.id.alarms_swipelayout);

        allAlarmsList = (ListView) allSipe.findViewById(R.id.layoutlistview);
        troubleAlarmsList = (ListView) troubleSipe.findViewById(R.id.layoutlistview);
        attentionAlarmsList = (ListView) attentionSwipe.findViewById(R.id.layoutlistview);
        criticalAlarmsList = (ListView) criticalSwipe.findViewById(R.id.layoutlistview);

        setPullDownListener(allAlarmsList, allSipe);
        setPullDownListener(troubleAlarmsList, troubleSipe);
        setPullDownListener(attentionAlarmsList, attentionSwipe);
        setPullDownListener(criticalAlarmsList, criticalSwipe);

        // Wiring order matters: loadMoreView must exist before the first swapCursor, because
        // isPullUpRefreshNeed reads from it.
        setOnitemClickListener();
        setAllAlarmsRefreshListener(allSipe);
        setCriciticalAlarms(criticalSwipe);
        setAttenionAlarms(attentionSwipe);
        setTroubleAlarms(troubleSipe);
        loadMoreView= LayoutInflater.from(context.getActivity()).inflate(R.layout.layout_load_more_v11,null);
        addHeaderView();
    }
    private void addHeaderView(){
        // Headers are non-selectable, and they are added here before swapCursor sets any adapter,
        // because older ListView versions reject headers added after setAdapter.
        allAlarmsList.addHeaderView(context.getHeaderView(),null,false);
        troubleAlarmsList.addHeaderView(context.getHeaderView(),null,false);
        attentionAlarmsList.addHeaderView(context.getHeaderView(),null,false);
        criticalAlarmsList.addHeaderView(context.getHeaderView(),null,false);

        // The three filtered lists also get a non-selectable footer from the fragment. The
        // all-alarms footer slot is left for loadMoreView.
        troubleAlarmsList.addFooterView(context.getHeaderView(),null,false);
        attentionAlarmsList.addFooterView(context.getHeaderView(),null,false);
        criticalAlarmsList.addFooterView(context.getHeaderView(),null,false);
    }
    private void setAllAlarmsRefreshListener(final ActionBarRefreshLayout allSipe) {
        uiUtil.setColorScheme(allSipe);
        allSipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTask(0);
            }
        });
    }

    /**
     * Shared by all four swipe listeners. When offline it shows a toast and stops the spinner
     * right away. When online it marks the refresh as a pull, takes the load-more footer off page
     * 0 and starts a mode-101 reload for that page.
     */
    private void refreshTask(int position){
        View alarmsView = viewList.get(position);
        ActionBarRefreshLayout actionBarRefreshLayout=(ActionBarRefreshLayout)alarmsView.findViewById(R.id.alarms_swipelayout);
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(context.getActivity(),context.getString(R.string.no_network));
            actionBarRefreshLayout.setRefreshing(false);
            return ;
        }
        isPullDown=true;
        // The footer is removed here and rebuilt by isPullUpRefreshNeed once the new total and row
        // count are known.
        diableFooterView();
        OPMUtil.executeAsyncTask(new AlarmDetailsTask(position, alarmsView, 101, context));
    }
    private void setCriciticalAlarms(final ActionBarRefreshLayout criticalSwipe) {
        uiUtil.setColorScheme(criticalSwipe);
        criticalSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTask(1);
            }
        });

    }

    private void setAttenionAlarms(final ActionBarRefreshLayout attentionSwipe) {
        uiUtil.setColorScheme(attentionSwipe);
        attentionSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTask(3);
            }
        });
    }

    private void setTroubleAlarms(final ActionBarRefreshLayout troubleSipe) {
        uiUtil.setColorScheme(troubleSipe);
        troubleSipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTask(2);
            }
        });
    }

    private void setOnitemClickListener() {
        allAlarmsList.setOnItemClickListener(this);
        troubleAlarmsList.setOnItemClickListener(this);
        attentionAlarmsList.setOnItemClickListener(this);
        criticalAlarmsList.setOnItemClickListener(this);
    }

    /**
     * onPullDownAction returns true while the list is scrolled away from its first row (for
     * example, first visible row 5) and false at the top. onPullUpAction returns false for every
     * list.
     */
    private void setPullDownListener(final ListView listView, ActionBarRefreshLayout swipeLayout) {
        swipeLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
            @Override
            public boolean onPullDownAction() {
                return listView.getFirstVisiblePosition()!=0;
            }

            @Override
            public boolean onPullUpAction() {
                return false;
            }
        });
    }


    /**
     * instantiateItem returns the page view itself as the key object, so plain equality identifies
     * the page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    /**
     * When page 0's tag is already true, the fetch is skipped unless refresh is requested.
     * Otherwise it fetches with mode 101 while online, or when offline it only restarts the loader
     * so that stored rows are shown. The local isPullDown is separate from the field of the same
     * name.
     */
    public void onPageSelected(int currentPage,boolean refresh){
        View alarmView=viewList.get(currentPage);

        boolean isPullDown=(Boolean)viewList.get(0).getTag();

        if(isPullDown && !refresh){
            return;
        }

        if(opmUtil.checkNetworkConnection())
            OPMUtil.executeAsyncTask(new AlarmDetailsTask(currentPage, alarmView, 101,context));
        else
            context.getLoaderManager().restartLoader(currentPage, null, context);

    }
    /**
     * Disables the swipe gesture on every page. enableRefresh reverses this.
     */
    public void hideRefresh() {
        for(int i=0;i<viewList.size();i++){
            View alarmsView = viewList.get(i);
            ActionBarRefreshLayout actionBarRefreshLayout =(ActionBarRefreshLayout)alarmsView.findViewById(R.id.alarms_swipelayout);
            actionBarRefreshLayout.setEnabled(false);
        }
    }
    /**
     * Only the all-alarms list carries loadMoreView, so page 0 is the only list it is removed
     * from.
     */
    public void diableFooterView(){
        ListView alarmsList=(ListView)viewList.get(0).findViewById(R.id.layoutlistview);
        alarmsList.removeFooterView(loadMoreView);
    }
    public void enableRefresh() {
        for(int i=0;i<viewList.size();i++){
            View alarmsView = viewList.get(i);
            ActionBarRefreshLayout actionBarRefreshLayout =(ActionBarRefreshLayout)alarmsView.findViewById(R.id.alarms_swipelayout);
            actionBarRefreshLayout.setEnabled(true);
        }
    }

    /**
     * The view is only detached. It stays in viewList, so instantiateItem can re-add the same
     * instance with its adapter and scroll state intact.
     */
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    public Object instantiateItem(View container, int position) {
        View v = viewList.get(position);
        ((ViewPager) container).addView(v, 0);
        return v;
    }
    /**
     * Read by hideSelected and showRefreshing to find the current page's swipe layout. It stays 0
     * until the caller sets it.
     */
    int pagerSelectedPosition=0;
    public void setSelectedPosition(int pagerSelectedPosition){
        this.pagerSelectedPosition=pagerSelectedPosition;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The alarm_page_title array needs at least four entries, in page-index order.
        return pageTitle[position];
    }
    /**
     * Dispatches by page index. Positions outside 0 to 3 are ignored.
     */
    public void swapCursor(int position,Cursor cursor){
        View v= viewList.get(position);
        View emptyView=v.findViewById(R.id.emptyView);
        if(position==0)
            setAllAlarmAdapter(cursor, position, emptyView);
        else if(position==1)
            setCriticalAlarmAdapter(cursor, position, emptyView);
        else if(position==2)
            setTroubleAlarmAdapter(cursor, position, emptyView);
        else if(position==3)
            setAttentionAlarmAdapter(cursor, position, emptyView);
    }
    /**
     * Passes a count of 0 so that every list gets an empty view, showing the no-network icon and
     * text when the device is offline.
     */
    private void setEmptyViewForAllLists(){
        for(int position=0;position<viewList.size();position++){
            View tabOneView=viewList.get(position);
            View emptyView=tabOneView.findViewById(R.id.emptyView);
            ListView alarmsList=(ListView)tabOneView.findViewById(R.id.layoutlistview);
            setEmptyView(0, alarmsList, emptyView);
        }
    }
    /**
     * The stored total is parsed only when it is non-empty and contains a digit; for example,
     * "250" gives 250, while an empty string or one with no digit gives 0.
     */
    private void setAllAlarmAdapter(Cursor cursor, int position, View emptyView){
        String countStr = OPMDelegate.dINSTANCE.readEncryptedValue(context.getString(R.string.key_alarm_total), "");
        int totalCount=(countStr.length()>0 && countStr.matches(".*\\d.*"))?Integer.parseInt(countStr):0;
        // The footer is updated first, from the new row count and the total.
        isPullUpRefreshNeed(cursor.getCount(),totalCount);
        // A new adapter is built when there is none or when the current one has no rows. Otherwise
        // the new cursor is swapped into the existing adapter, which keeps the list position.
        if(this.allAlarmAdapter==null || (allAlarmAdapter!=
                null && allAlarmAdapter.getCount()==0)) {
            this.allAlarmAdapter = new AlarmListAdapterV11(context.getActivity(), cursor, true);
            allAlarmsList.setAdapter(this.allAlarmAdapter);
        } else
            this.allAlarmAdapter.swapCursor(cursor);
        setEmptyView(cursor.getCount(),allAlarmsList, emptyView);
    }
    public AlarmListAdapterV11 getAlarmAdapter(){
        return this.allAlarmAdapter;
    }
    private void setTroubleAlarmAdapter(Cursor cursor, int position, View emptyView){
        if(this.troubleAlarmListAdapter==null || (troubleAlarmListAdapter!=
                null && troubleAlarmListAdapter.getCount()==0)) {
            this.troubleAlarmListAdapter = new AlarmListAdapterV11(context.getActivity(), cursor, true);
            troubleAlarmsList.setAdapter(this.troubleAlarmListAdapter);
        } else
            this.troubleAlarmListAdapter.swapCursor(cursor);
        setEmptyView(cursor.getCount(), troubleAlarmsList, emptyView);
    }
    private void setCriticalAlarmAdapter(Cursor cursor, int position, View emptyView){
        if(this.criticalAlarmListAdapter==null || (criticalAlarmListAdapter!=
                null && criticalAlarmListAdapter.getCount()==0)) {
            this.criticalAlarmListAdapter = new AlarmListAdapterV11(context.getActivity(), cursor, true);
            criticalAlarmsList.setAdapter(this.criticalAlarmListAdapter);
        } else {
            this.criticalAlarmListAdapter.swapCursor(cursor);
        }
        setEmptyView(cursor.getCount(), criticalAlarmsList, emptyView);
    }
    /**
     * Built only on the first call. Later cursors are swapped into the existing adapter even when
     * it holds no rows.
     */
    private void setAttentionAlarmAdapter(Cursor cursor, int position, View emptyView){
        if(this.attentionAlarmAdapter==null) {
            this.attentionAlarmAdapter = new AlarmListAdapterV11(context.getActivity(), cursor, true);
            attentionAlarmsList.setAdapter(this.attentionAlarmAdapter);
        } else
            this.attentionAlarmAdapter.swapCursor(cursor);
        setEmptyView(cursor.getCount(),attentionAlarmsList, emptyView);
    }
    /**
     * A null list or a positive count leaves everything unchanged. Otherwise the icon and text are
     * chosen by network state and the view is registered, and ListView shows it only while its
     * adapter is empty.
     */
    private void setEmptyView(int count,ListView list,View emptyView){
        if(list==null)
            return ;
        if(count>0)
            return;
        int iconId=R.drawable.ic_alarm_empty_new;
        int emptyTextId=R.string.no_alarm_found;
        if(!opmUtil.checkNetworkConnection()){
            iconId=R.drawable.ic_no_network;
            emptyTextId=R.string.no_network;
        }
        ImageView emptyImage=(ImageView)emptyView.findViewById(R.id.emptyImage);
        emptyImage.setBackgroundResource(iconId);
        emptyImage.setVisibility(View.VISIBLE);
        TextView emptyMessageTv=(TextView)emptyView.findViewById(R.id.emptyMessage);
        emptyMessageTv.setTextColor(context.getResources().getColor(R.color.list_item_sub));
        emptyMessageTv.setText(context.getString(emptyTextId));
        list.setEmptyView(emptyView);
    }
    View loadMoreView=null;
    /**
     * Always removes the footer first so it is never added twice. For example, 100 rows of 250
     * gives the label 100/250 with a selectable footer, a visible arrow and a click that leads to
     * loadMoreData. 250 of 250 gives a non-clickable footer with no arrow. Zero rows, or more rows
     * than the total, leave the footer off.
     */
    private void isPullUpRefreshNeed(int adapterCount,int mobileCount){
        TextView loadMoreLabel=(TextView)loadMoreView.findViewById(R.id.loadMore);
        View pullUpView=loadMoreView.findViewById(R.id.loadMoreLayout);
        View pullUpArrow=loadMoreView.findViewById(R.id.tabToLoadMore);
        if(adapterCount==0){
            allAlarmsList.removeFooterView(loadMoreView);
        }else if(adapterCount>0){
            allAlarmsList.removeFooterView(loadMoreView);
            loadMoreLabel.setText(String.format(context.getString(R.string.resource_count_msg),adapterCount,mobileCount));
            if(adapterCount < mobileCount){
                allAlarmsList.addFooterView(loadMoreView,null,true);
                pullUpArrow.setVisibility(View.VISIBLE);
                pullUpView.setOnClickListener(this);
            }else if(adapterCount == mobileCount){
                allAlarmsList.addFooterView(loadMoreView,null,false);
                pullUpArrow.setVisibility(View.GONE);
                pullUpView.setClickable(false);
            }
        }

    }
    /**
     * INVISIBLE rather than GONE keeps the footer the same height while the label and the progress
     * indicator trade places.
     */
    private void setLoadMoreLoading(boolean isLoading){
        View loadMoreLabel=loadMoreView.findViewById(R.id.loadMoreLayout);
        View loadMoreProgress=loadMoreView.findViewById(R.id.loadMoreProgress);
        loadMoreLabel.setVisibility(isLoading?View.INVISIBLE:View.VISIBLE);
        loadMoreProgress.setVisibility(isLoading?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Header and footer rows carry null item data, so clicks on them stop at the null check. A
     * data row copies its alarm columns into the arguments of a detail fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position,
                            long id) {
        hideSelected();
        Cursor cursor = (Cursor) parentView.getItemAtPosition(position);
        if (cursor == null)
            return;
        setLoadMoreLoading(false);
        // retrieve
        String severity = cursor.getString(cursor.getColumnIndex("alr_severity"));
        String status = cursor.getString(cursor.getColumnIndex("alr_status"));
        String entity = cursor.getString(cursor.getColumnIndex("alr_entity"));
        String category = cursor.getString(cursor.getColumnIndex("alr_category"));
        String message = cursor.getString(cursor.getColumnIndex("alr_message"));
        String modTime = cursor.getString(cursor.getColumnIndex("alr_mod_time"));
        String ackBy = cursor.getString(cursor.getColumnIndex("alr_ack_by"));
        String displayName = cursor.getString(cursor.getColumnIndex("alr_disp_name"));

        // Keys come from string resources so the detail fragment can read the same names.
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.key_alarm_entity),entity);
        bundle.putString(context.getString(R.string.key_alarm_category),category);
        bundle.putString(context.getString(R.string.key_alarm_severity),severity);
        bundle.putString(context.getString(R.string.key_alarm_modTimeStr),modTime);
        bundle.putString(context.getString(R.string.key_alarm_message),message);
        bundle.putString(context.getString(R.string.key_alarm_ackby),ackBy);
        bundle.putString(context.getString(R.string.key_alarm_displayName),displayName);
        bundle.putString(context.getString(R.string.key_alarm_status),status);
        AlarmDetailsFragmentV11 alarmDetailFragment = new AlarmDetailsFragmentV11();
        alarmDetailFragment.setActionBarListener(context.getActionBarListner());
        alarmDetailFragment.setArguments(bundle);
        // The alarms fragment is the target, with request code 100, so it can receive results from
        // the detail screen.
        alarmDetailFragment.setTargetFragment(context, 100);
        showRefreshing();
        try {
            // The detail fragment is added into the alarms fragment's own container id.
            // commitAllowingStateLoss avoids an exception after state is saved, and any other
            // exception is swallowed.
            FragmentTransaction ft = context.getFragmentManager().beginTransaction();
            ft.add(context.getId(), alarmDetailFragment);
            ft.commitAllowingStateLoss();
        }catch (Exception e){

        }
    }
    /**
     * Load-more always works on page 0 with mode 102. isPullDown is set even when the device is
     * offline and nothing runs.
     */
    private void loadMoreData(){
        isPullDown=true;
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(context.getActivity(),context.getString(R.string.no_network));
            return;
        }
        View alarmsView=viewList.get(0);
        OPMUtil.executeAsyncTask(new AlarmDetailsTask(0, alarmsView, 102,context));
    }
    /**
     * Stops the spinner on the selected page before the detail screen opens.
     */
    private void hideSelected(){
        ActionBarRefreshLayout cursor =(ActionBarRefreshLayout)
                viewList.get(pagerSelectedPosition).findViewById(R.id.alarms_swipelayout);
        cursor.setRefreshing(false);
    }
    private void showRefreshing(){
        ActionBarRefreshLayout cursor =(ActionBarRefreshLayout)
                viewList.get(pagerSelectedPosition).findViewById(R.id.alarms_swipelayout);
        cursor.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        loadMoreData();
    }

    /**
     * Holds the views of one page so the UI thread can update them after the background fetch. The
     * fragment is held weakly, so a finished task does not keep it alive.
     */
    public class AlarmDetailsTask extends AsyncTask<Void,Void,Void>{

        View progressView=null;
        View parentView;
        int position;
        ListView stickyListHeadersListView;
        ActionBarRefreshLayout actionBarRefreshLayout;
        WeakReference<Fragment> weakReference=null;
        // 101 reloads the first page, 102 appends the next page
        int mode;
        public AlarmDetailsTask(int position,View parentView,int mode,Fragment fragment) {
            this.parentView=parentView;
            this.position=position;
            actionBarRefreshLayout=(ActionBarRefreshLayout)parentView.findViewById(R.id.alarms_swipelayout);
            stickyListHeadersListView=(ListView)parentView.findViewById(R.id.layoutlistview);
            progressView=parentView.findViewById(R.id.pageLoadingView);
            this.mode=mode;
            weakReference=new WeakReference<>(fragment);
        }
        /**
         * Captured on the background thread and handled in onPostExecute on the UI thread.
         */
        ResponseFailureException exception=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the page as started; onPageSelected checks this tag on page 0.
            parentView.setTag(true);
            // The full-page progress view appears only for a load not started by a pull, and only
            // when the store reports that alarm details need inserting.
            if(!isPullDown && opmUtil.isInsertNeededForResources(DBContract.ALARM_DETAILS_URI)) progressView.setVisibility(View.VISIBLE);
            if(mode==102){
                actionBarRefreshLayout.setRefreshing(true);
                setLoadMoreLoading(true);
            }
            // Disabling the swipe stops a second pull from starting another task until this one
            // ends.
            actionBarRefreshLayout.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reload passes 1 and 100. Load-more passes the number of rows the all-alarms
                // adapter holds, for example 100 after the first fill, and the same 100.
                if(mode==101){
                    opmUtil.insertAlarmDetails(1,100,mode);
                }else{
                    int offset=allAlarmAdapter.getCount();
                    opmUtil.insertAlarmDetails(offset,100,mode);
                }
            }catch (ResponseFailureException e){
                exception=e;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Does nothing if the fragment has been collected or detached, since the views and
            // loader manager belong to it.
            if(weakReference.get()==null || !context.isAdded())
                return;

            stickyListHeadersListView.setEnabled(true);
            actionBarRefreshLayout.setEnabled(true);
            progressView.setVisibility(View.GONE);
            actionBarRefreshLayout.setRefreshing(false);
            // On failure, a load not started by a pull replaces every list with its empty view.
            // The error's title and message go to handleException, and the loader is not
            // restarted.
            if(exception!=null && context.isAdded()){
                if(!isPullDown)
                   setEmptyViewForAllLists();
                opmUtil.handleException(exception.getTitle(), exception.getMessage());
                setLoadMoreLoading(false);
                return ;
            }
            // On success the page's loader is restarted with the page index as id, so the fragment
            // reloads that page from the store.
            context.getLoaderManager().restartLoader(position, null, context);
            setLoadMoreLoading(false);
        }
    }

    }
