/*
 * Builds the four alarm list pages (all, critical, trouble and attention, at positions 0 to 3)
 * shown in a ViewPager that belongs to an AlarmsFragment. Each page view is inflated once, kept in
 * viewList and reused by instantiateItem. A pull-down refresh, a page selection or a tap on the
 * all-alarms "load more" footer starts an AlarmDetailsTask, which fetches alarms in the background
 * and then restarts the fragment's loader for that page. Loaded cursors come back through
 * swapCursor, which binds one AlarmListAdapter per page and sets the empty state. Tapping a row
 * packs its columns into a Bundle and opens AlarmDetailsFragment.
 */
package com.calvodex.opm.android.adapters;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AlarmDetailsFragment;
import com.calvodex.opm.android.fragments.AlarmsFragment;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the pager adapter, the row click listener for all four lists and the click listener for
 * the load-more footer.
 */
public class AlarmsPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

	ListView allAlarmsList,troubleAlarmsList,attentionAlarmsList,criticalAlarmsList;
	AlarmsFragment context=null;
	String[] pageTitle = null;
	OPMUtil opmUtil=OPMUtil.INSTANCE;
	/**
	 * Holds the four page views in page order, so an index here equals a pager position and a
	 * loader ID.
	 */
	ArrayList<View> viewList=new ArrayList<View>();
	AlarmListAdapter allAlarmAdapter = null;
	AlarmListAdapter attentionAlarmAdapter = null,criticalAlarmListAdapter=null,troubleAlarmListAdapter=null;
	UIUtil uiUtil = UIUtil.INSTANCES;
	/**
	 * Set to true whenever a pull-down or load-more fetch starts; the task reads it to skip the
	 * full-page progress view and, on failure, to keep the current empty views.
	 */
	private boolean isPullDown=false;
	/**
	 * A single footer view, used only on the all-alarms list, that shows the loaded and total
	 * counts and handles taps that fetch more rows.
	 */
	View loadMoreView=null;
	/**
	 * Page index whose swipe layout hideSelected and showRefreshing act on; it changes only
	 * through setSelectedPosition.
	 */
	int pagerSelectedPosition=0;
	
	public AlarmsPagerAdapter(AlarmsFragment context) {
		this.context=context;
		// initViews runs before the titles load; getPageTitle later indexes pageTitle by position,
		// so the string array needs at least four entries.
		initViews();
		pageTitle = context.getResources().getStringArray(R.array.alarm_page_title);
	}

	@Override
	public int getCount() {
		return 4;
	}

	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(context.getActivity());
		for(int i=0; i < getCount(); i++) {
			// Each page gets its own copy of the same layout; its tag of false is the "not
			// loading" flag that onPageSelected checks.
			View pendingRequest = inflater.inflate(R.layout.layout_alarm_listview, null);
			pendingRequest.setTag(false);
			viewList.add(pendingRequest);
		}
		enablePullToRefresh();

	}
	private void enablePullToRefresh() {



		// The order of these lookups fixes the page mapping: 0 all, 1 critical, 2 trouble, 3
		// attention, which must match swapCursor and the refreshTask indexes.
		ActionBarRefreshLayout allAlarms = (ActionBarRefreshLayout)viewList.get(0).findViewById(R.id.alarms_swipelayout);
		ActionBarRefreshLayout criticalAlarm = (ActionBarRefreshLayout)viewList.get(1).findViewById(R.id.alarms_swipelayout);
		ActionBarRefreshLayout troubleAlarm = (ActionBarRefreshLayout)viewList.get(2).findViewById(R.id.alarms_swipelayout);
		ActionBarRefreshLayout attentionAlarm = (ActionBarRefreshLayout)viewList.get(3).findViewById(R.id.alarms_swipelayout);
		allAlarmsList=(ListView)allAlarms.findViewById(R.id.layoutlistview);
		troubleAlarmsList=(ListView)troubleAlarm.findViewById(R.id.layoutlistview);
		attentionAlarmsList=(ListView)attentionAlarm.findViewById(R.id.layoutlistview);
		criticalAlarmsList=(ListView)criticalAlarm.findViewById(R.id.layoutlistview);
		setPullDownListener(allAlarmsList,allAlarms);
		setPullDownListener(troubleAlarmsList,troubleAlarm);
		setPullDownListener(attentionAlarmsList,attentionAlarm);
		setPullDownListener(criticalAlarmsList,criticalAlarm);
		setOnitemClickListener();
		setAllAlarmsRefreshListener(allAlarms);
		setCriciticalAlarms(criticalAlarm);
		setAttenionAlarms(attentionAlarm);
		setTroubleAlarms(troubleAlarm);
		// The footer is inflated here but attached only later, by isPullUpRefreshNeed, once a
		// cursor count and a total are known.
		loadMoreView=LayoutInflater.from(context.getActivity()).inflate(R.layout.layout_load_more, null);
		addHeaderView();
	}
	private void addHeaderView() {
		// The header is added as non-selectable; the trouble, attention and critical lists also
		// get a non-selectable footer from the same getter, while the all-alarms list keeps its
		// footer slot for the load-more view.
		allAlarmsList.addHeaderView(context.getHeaderView(), null, false);
		troubleAlarmsList.addHeaderView(context.getHeaderView(), null, false);
		attentionAlarmsList.addHeaderView(context.getHeaderView(), null, false);
		criticalAlarmsList.addHeaderView(context.getHeaderView(), null, false);
		troubleAlarmsList.addFooterView(context.getHeaderView(), null, false);
		attentionAlarmsList.addFooterView(context.getHeaderView(), null, false);
		criticalAlarmsList.addFooterView(context.getHeaderView(), null, false);
	}
	private void setAllAlarmsRefreshListener(ActionBarRefreshLayout allAlarms) {

		uiUtil.setColorScheme(allAlarms);

		allAlarms.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshTask(0);
			}

		});
	}
	/**
	 * Shared by all four swipe listeners. Without a network it shows a toast and stops the spinner
	 * so the layout does not stay stuck refreshing.
	 */
	private void refreshTask(int position) {
		View parentView=viewList.get(position);
		ActionBarRefreshLayout actionBarRefreshLayout=(ActionBarRefreshLayout)parentView.findViewById(R.id.alarms_swipelayout);
		if (!opmUtil.checkNetworkConnection()) {
			uiUtil.showToastError(context.getActivity(),context.getString(R.string.no_network));
			actionBarRefreshLayout.setRefreshing(false);
		} else {
			isPullDown=true;
			// The load-more footer is removed before a refresh; isPullUpRefreshNeed adds it again
			// once the new cursor arrives.
			diableFooterView();
			opmUtil.executeAsyncTask(new AlarmDetailsTask(position,parentView,AlarmDetailsTask.PULL_DOWN,context), new Void[] {});
		}
	}
	private void setCriciticalAlarms(ActionBarRefreshLayout allAlarms){
		uiUtil.setColorScheme(allAlarms);

		allAlarms.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshTask(1);
			}

		});
	}
	
	private void setAttenionAlarms(ActionBarRefreshLayout allAlarms){
		uiUtil.setColorScheme(allAlarms);

		allAlarms.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The attention page is index 3, not 2, matching the lookup order in
				// enablePullToRefresh.
				refreshTask(3);
			}

		});
	}

	private void setTroubleAlarms(ActionBarRefreshLayout allAlarms){
		uiUtil.setColorScheme(allAlarms);

		allAlarms.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshTask(2);
			}

		});
	}

	private void setOnitemClickListener(){
		allAlarmsList.setOnItemClickListener(this);
		troubleAlarmsList.setOnItemClickListener(this);
		attentionAlarmsList.setOnItemClickListener(this);
		criticalAlarmsList.setOnItemClickListener(this);
	}

	/**
	 * The listener returns true whenever the list is scrolled away from its first row and false at
	 * the top; how the swipe layout acts on that answer is decided inside ActionBarRefreshLayout.
	 */
	private void setPullDownListener(final ListView listView,ActionBarRefreshLayout swipeLayout) {
		swipeLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
			
			@Override
			public boolean onPullDownAction() {
				if(listView.getFirstVisiblePosition() == 0)
					return false;
				return true;
			}
			@Override
			public boolean onPullUpAction() {
				return false;
			}
		});
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * The loading flag is read from page 0's view whatever the position; a fetch runs when that
	 * flag is false or the caller passes isPageChanged. With a network the task fetches and then
	 * reloads; without one only the loader restarts, so the page shows whatever is already stored.
	 */
	public void onPageSelected(int position,boolean isPageChanged) {
		View parentView=viewList.get(position);
		Boolean isLoading=(Boolean) viewList.get(0).getTag();
		if(!isLoading || isPageChanged){
			if(opmUtil.checkNetworkConnection()){
				opmUtil.executeAsyncTask(new AlarmDetailsTask(position,parentView,AlarmDetailsTask.PULL_DOWN,context), new Void[] {});
			}else{
				context.getLoaderManager().restartLoader(position, null, context);
			}
		}
	}

	/**
	 * Disables the swipe gesture on every page; enableRefresh turns it back on.
	 */
	public void hideRefresh(){
		for (int i = 0; i < viewList.size(); i++) {
			((ActionBarRefreshLayout)viewList.get(i).findViewById(R.id.alarms_swipelayout)).setEnabled(false);	
		}
	}

	public void  diableFooterView(){
		ListView allAlarmListView=(ListView) viewList.get(0).findViewById(R.id.layoutlistview);
		allAlarmListView.removeFooterView(loadMoreView);
	}
	
	public void enableRefresh(){
		for (int i = 0; i < viewList.size(); i++) {
			((ActionBarRefreshLayout)viewList.get(i).findViewById(R.id.alarms_swipelayout)).setEnabled(true);	
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view=viewList.get(position);
		((ViewPager) container).addView(view,0);
		return view;
	}
	public void setSelectedPosition(int position){
		this.pagerSelectedPosition=position;
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitle[position];
	}


	/**
	 * Positions outside 0 to 3 are ignored. The empty view comes from the same page as the list,
	 * so each page keeps its own empty state.
	 */
	public void swapCursor(int position,Cursor cursor) {
		View emptyView=viewList.get(position).findViewById(R.id.emptyView);
		if(position==0){
			setAllAlarmAdapter(cursor, position, emptyView);
		}else if(position==1){
			setCriticalAlarmAdapter(cursor, position, emptyView);
		}else if(position==2){
			setTroubleAlarmAdapter(cursor, position, emptyView);
		}else if(position==3){
			setAttentionAlarmAdapter(cursor, position, emptyView);
		}
	}
	/**
	 * Called after a failed fetch; passing a count of 0 makes each list show the empty image and
	 * message, which switch to the no-network ones when the connection is down.
	 */
	private void setEmptyViewForAllLists() {

		for (int i = 0; i < viewList.size(); i++) {
			View parentView=viewList.get(i);
			View emptyView=parentView.findViewById(R.id.emptyView);
			ListView listView=(ListView)parentView.findViewById(R.id.layoutlistview);
			setEmptyView(0, listView, emptyView);
		}

	}



	private void setAllAlarmAdapter(Cursor cursor, int position,	View emptyView) {
		// The server's total is stored encrypted and read with an empty default. It is parsed only
		// when non-empty and containing a digit, so "250" gives 250 while "" leaves 0.
		String totalAlarmCount=OPMDelegate.dINSTANCE.readEncryptedValue(context.getString(R.string.key_alarm_total), "");
		int totalAlarms=0;
		if(totalAlarmCount.length()>0 && totalAlarmCount.matches(".*\\d.*")){
			totalAlarms=Integer.parseInt(totalAlarmCount);
		}
		isPullUpRefreshNeed(cursor.getCount(),totalAlarms);
		// An adapter that is missing or empty is rebuilt and set on the list; otherwise only its
		// cursor is swapped, which keeps the list's adapter and scroll state.
		if (allAlarmAdapter == null|| (allAlarmAdapter!=null&& allAlarmAdapter.getCount()==0)) {
			allAlarmAdapter = new AlarmListAdapter(context.getActivity(), cursor,
					true);
			allAlarmsList.setAdapter(allAlarmAdapter);
		} else {
			allAlarmAdapter.swapCursor(cursor);
		}
		setEmptyView(cursor.getCount(), allAlarmsList, emptyView);
	}
	
	public AlarmListAdapter getAlarmAdapter(){
		return allAlarmAdapter;
	}
	

	private void setTroubleAlarmAdapter(Cursor cursor, int position,
			View emptyView) {
		if (troubleAlarmListAdapter == null|| (troubleAlarmListAdapter!=null&& troubleAlarmListAdapter.getCount()==0)) {
			troubleAlarmListAdapter = new AlarmListAdapter(context.getActivity(), cursor,
					true);
			troubleAlarmsList.setAdapter(troubleAlarmListAdapter);
		} else {
			troubleAlarmListAdapter.swapCursor(cursor);
		}
		setEmptyView(cursor.getCount(), troubleAlarmsList, emptyView);
	}

	private void setCriticalAlarmAdapter(Cursor cursor, int position,
			View emptyView) {
		if (criticalAlarmListAdapter == null|| (criticalAlarmListAdapter!=null&& criticalAlarmListAdapter.getCount()==0)) {
			criticalAlarmListAdapter = new AlarmListAdapter(context.getActivity(), cursor,
					true);
			criticalAlarmsList.setAdapter(criticalAlarmListAdapter);
		} else {
			criticalAlarmListAdapter.swapCursor(cursor);
		}
		setEmptyView(cursor.getCount(), criticalAlarmsList, emptyView);
	}
	
	private void setAttentionAlarmAdapter(Cursor cursor, int position,
			View emptyView) {
		// Unlike the other pages, this adapter is rebuilt only when it is null, so an empty
		// attention adapter just gets the new cursor.
		if (attentionAlarmAdapter == null) {
			attentionAlarmAdapter = new AlarmListAdapter(context.getActivity(), cursor,
					true);
			attentionAlarmsList.setAdapter(attentionAlarmAdapter);
		} else {
			attentionAlarmAdapter.swapCursor(cursor);
		}
		setEmptyView(cursor.getCount(), attentionAlarmsList, emptyView);
	}

	/**
	 * Does nothing when the count is above zero, so a page that fills up again keeps the empty
	 * view set earlier, which the ListView shows only when its adapter is empty.
	 */
	private void setEmptyView(int count, final ListView report,
			View emptyView) {

		
		if (report != null) {
			if (count <= 0) {
				int noData = R.drawable.ic_alarm_empty_new;
				int stringId=R.string.no_alarm_found;
				if (!opmUtil.checkNetworkConnection()) {
					noData=R.drawable.ic_no_network;
					stringId=R.string.no_network;
				}

				ImageView emptyImageView = (ImageView) emptyView
						.findViewById(R.id.emptyImage);
				emptyImageView.setBackgroundResource(noData);
				emptyImageView.setVisibility(View.VISIBLE);
				TextView emptyTextView = (TextView) emptyView
						.findViewById(R.id.emptyMessage);
				emptyTextView.setTextColor(context.getResources().getColor(
						R.color.list_item_sub));
				emptyTextView.setText(context.getString(stringId));
				report.setEmptyView(emptyView);
			}
		}
		
	}
	/**
	 * Decides the all-alarms footer from the loaded count and the server total. For 100 loaded of
	 * 250 the footer is added as selectable with the tap hint and a click listener; for 250 of 250
	 * it is added non-selectable with the hint gone. With 0 rows, or more rows than the total, it
	 * stays removed.
	 */
	private void isPullUpRefreshNeed(int count,int totalAlarm){
		TextView loadMoreText=(TextView) loadMoreView.findViewById(R.id.loadMore);
		View loadMoreLayout=loadMoreView.findViewById(R.id.loadMoreLayout);
		View tabToLoadMoreText=loadMoreView.findViewById(R.id.tabToLoadMore);
		if(count==0){
			allAlarmsList.removeFooterView(loadMoreView);
		}else if(count>0){
			// The footer is always removed first, so repeated cursor swaps never add it twice.
			allAlarmsList.removeFooterView(loadMoreView);
			loadMoreText.setText(String.format(context.getString(R.string.resource_count_msg),count,totalAlarm));
			if(count<totalAlarm){
				allAlarmsList.addFooterView(loadMoreView, null, true);
				tabToLoadMoreText.setVisibility(View.VISIBLE);
				loadMoreLayout.setOnClickListener(this);
			}else if(count==totalAlarm){
				allAlarmsList.addFooterView(loadMoreView, null, false);
				tabToLoadMoreText.setVisibility(View.GONE);
				loadMoreLayout.setClickable(false);
			}
		}
	}
	/**
	 * Swaps the footer's text layout and its progress indicator: while loading the layout is
	 * hidden but keeps its space and the progress shows, and the reverse when not loading.
	 */
	private void setLoadMoreLoading(boolean isLoading){
		View loadMoreLayout=loadMoreView.findViewById(R.id.loadMoreLayout);
		View loadMoreProgress=loadMoreView.findViewById(R.id.loadMoreProgress);
		loadMoreLayout.setVisibility(isLoading?View.INVISIBLE:View.VISIBLE);
		loadMoreProgress.setVisibility(isLoading?View.VISIBLE:View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideSelected();
		Cursor cursor=(Cursor)parent.getItemAtPosition(position);
		if(cursor!=null){
			setLoadMoreLoading(false);
			// The column names must match the alarm table; getColumnIndex gives -1 for a missing
			// column and the getString call would then fail.
			String severity =cursor.getString(cursor.getColumnIndex("alr_severity"));
			String status = cursor.getString(cursor.getColumnIndex("alr_status"));
			String entity =  cursor.getString(cursor.getColumnIndex("alr_entity"));
			String category = cursor.getString(cursor.getColumnIndex("alr_category"));
			String time    =   cursor.getString(cursor.getColumnIndex("alr_mod_time"));
			String message = cursor.getString(cursor.getColumnIndex("alr_message"));
			String technician=cursor.getString(cursor.getColumnIndex("alr_ack_by"));
			String displayName=cursor.getString(cursor.getColumnIndex("alr_disp_name"));
			Bundle recieve = new Bundle();
			recieve.putString(context.getString(R.string.key_alarm_entity), entity);
			recieve.putString(context.getString(R.string.key_alarm_category), category);
			recieve.putString(context.getString(R.string.key_alarm_severity), severity);
			recieve.putString(context.getString(R.string.key_alarm_modTimeStr), time);
			recieve.putString(context.getString(R.string.key_alarm_message), message);
			recieve.putString(context.getString(R.string.key_alarm_ackby), technician);
			recieve.putString(context.getString(R.string.key_alarm_displayName), displayName);
			recieve.putString(context.getString(R.string.key_alarm_status), status);
			AlarmDetailsFragment alarmDetailsFragment = new AlarmDetailsFragment();
			alarmDetailsFragment.setActionBarListener(context.getActionBarListner());
			alarmDetailsFragment.setArguments(recieve);
			// Request code 100 identifies the details screen to the alarms fragment as its target.
			alarmDetailsFragment.setTargetFragment(context, 100);
			showRefreshing();
			context.switchContentFragment(alarmDetailsFragment);
		}

	}
	/**
	 * Load-more always works on page 0, the only list that carries the footer; the task uses the
	 * adapter's current row count to decide what to fetch next.
	 */
	private void loadMoreData(){
		isPullDown=true;
		if (!opmUtil.checkNetworkConnection()) {
			uiUtil.showToastError(context.getActivity(),context.getString(R.string.no_network));
		} else {
			View parentView=viewList.get(0);
			opmUtil.executeAsyncTask(new AlarmDetailsTask(0,parentView,AlarmDetailsTask.LOAD_MORE,context), new Void[] {});
		}
	}
	private void hideSelected(){
		((ActionBarRefreshLayout)viewList.get(pagerSelectedPosition).findViewById(R.id.alarms_swipelayout)).setRefreshing(false);
	}
	private void showRefreshing(){
		((ActionBarRefreshLayout)viewList.get(pagerSelectedPosition).findViewById(R.id.alarms_swipelayout)).setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		loadMoreData();
	}

	/**
	 * An inner class, so it works directly with the outer adapter's fields (isPullDown,
	 * allAlarmAdapter, context) and its helpers.
	 */
	public class AlarmDetailsTask extends AsyncTask<Void, Void, Void>{

		/**
		 * The mode picks what doInBackground requests and whether onPreExecute shows the load-more
		 * progress.
		 */
		public static final int LOAD_MORE=102,PULL_DOWN=101;
		int position=0,mode;
		View parentView=null,progressView=null;
		/**
		 * A weak reference to the fragment, so the pending task does not keep it alive;
		 * onPostExecute skips all UI work once it has been cleared.
		 */
		WeakReference<Fragment> weakReference=null;
		ResponseFailureException exception=null;
		ActionBarRefreshLayout actionBarRefreshLayout;
		ListView stickyListHeadersListView;

		public AlarmDetailsTask(int position,View parentView,int mode,Fragment context) {
			this.parentView=parentView;
			this.position=position;
			// All views are looked up once on the UI thread when the task is created, so the
			// background and post steps use cached references.
			actionBarRefreshLayout=(ActionBarRefreshLayout)parentView.findViewById(R.id.alarms_swipelayout);
			stickyListHeadersListView=(ListView)parentView.findViewById(R.id.layoutlistview);
			progressView=parentView.findViewById(R.id.pageLoadingView);
			this.mode=mode;
			weakReference=new WeakReference<Fragment>(context);
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks the page as loading, which onPageSelected reads from page 0.
			parentView.setTag(true);
			// The full-page progress view appears only for a first load that is not a pull-down
			// and only when the alarm table still needs rows.
			if(!isPullDown && opmUtil.isInsertNeededForResources(DBContract.ALARM_DETAILS_URI))
			progressView.setVisibility(View.VISIBLE);
			if(mode==LOAD_MORE){
			actionBarRefreshLayout.setRefreshing(true);
			setLoadMoreLoading(true);
			}
			// The swipe gesture is disabled during the fetch so a second refresh cannot start;
			// onPostExecute enables it again.
			actionBarRefreshLayout.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if(mode==PULL_DOWN){
					// A pull-down passes 1 and 100; load-more passes the current all-alarms row
					// count and 100, so 100 shown rows give 100 and 100.
					opmUtil.insertAlarmDetails(1,100, mode);
				}else{
					opmUtil.insertAlarmDetails(allAlarmAdapter.getCount(),100, mode);
				}
			} catch (ResponseFailureException e) {
				exception=e;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// UI is touched only while the fragment is still referenced and attached to its
			// activity.
			if(weakReference.get()!=null && context.isAdded()){
				stickyListHeadersListView.setEnabled(true);
				actionBarRefreshLayout.setEnabled(true);
				progressView.setVisibility(View.GONE);
				actionBarRefreshLayout.setRefreshing(false);
				if(exception!=null && context.isAdded()){
					// After a failed first load every page shows the empty state; after a
					// pull-down the current lists stay as they are.
					if(!isPullDown) setEmptyViewForAllLists();
					setLoadMoreLoading(false);
					opmUtil.handleException(exception.getTitle(),exception.getMessage());
				}else{
					// The loader ID is the page position, so only that page's cursor is reloaded
					// with the newly stored rows.
					context.getLoaderManager().restartLoader(position, null, context);
					setLoadMoreLoading(false);
				}
			}
		}

	}

}
