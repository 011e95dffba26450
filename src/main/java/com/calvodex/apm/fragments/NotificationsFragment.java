/*
 * Shows a screen of notification options, each a TextView whose right-hand drawable shows a tick
 * when the option is on and ic_ra_select when it is off. onCreateView reads the current flags from
 * the shared AppDelegate instance and writes them back through its short setters. displayList then
 * paints the icons through setimages and attaches one click listener per option. Each click flips
 * a local Boolean, swaps the icon, usually mirrors the value to AppDelegate, and on the first
 * change reveals the save and dummy menu items. update() runs UpdateNotifications, which shows a
 * progress view on save while a network check runs off the main thread, then hides both menu
 * items.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.apm.R;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.JSONUtil;

 public class NotificationsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Singleton references are captured when the fragment object is constructed, so they must
     * already exist at that point.
     */
    AppDelegate appIns = AppDelegate.appdelegateinstance;
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    CursorUtil cursorUtil = CursorUtil.INSTANCE;
    int first = 1;
    TextView txt, txt2, healthcritical, healthwarning, healthclear, availup, availdown, sound, notifyaftrlogout, vib;
    Button logout_button, notification_button;
    public int position;
    /**
     * Only this fragment holds these two flags; the listeners below never pass them to
     * AppDelegate.
     */
    public Boolean sound_enabled, vibrate_enabled;
    Activity context;
    /**
     * Tracks whether save and dummy are currently shown. The first toggle sets it to true, and a
     * tap on save sets it back to false.
     */
    public Boolean visible=false;
    MenuItem save, dummy;
    static final int MENU_MANUAL_REFRESH = 0;
    /**
     * Working copies of the AppDelegate flags. The listeners test them with plain if statements,
     * which unboxes them.
     */
    public Boolean hc,hw,hcl, aup,adown,notify_logout;
    static int page = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is stored here so that setimages and every listener can reach getResources()
        // later in onCreateView and on clicks.
        super.onCreate(savedInstanceState);
        context=getActivity();
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and save and
        // dummy stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.notifications_layout,
                container, false);
        healthcritical=view.findViewById(R.id.healthnotify_critical);
        healthwarning =view.findViewById(R.id.healthnotify_warning);
        healthclear=view.findViewById(R.id.healthnotify_clear);
        availup=view.findViewById(R.id.availnotify_up);
        availdown=view.findViewById(R.id.availnotify_down);
        sound=view.findViewById(R.id.sound);
        notifyaftrlogout=view.findViewById(R.id.notify_aftr_logout);
        vib=view.findViewById(R.id.vib);
        // The initial state comes from AppDelegate's long-named getters.
        hc=appIns.getHealth_critical();
        hw=appIns.getHealth_warning();
        hcl=appIns.getHealth_clear();
        aup=appIns.getAvail_up();
        aup=appIns.getAvail_up();
        adown=appIns.getAvail_down();
        notify_logout=appIns.getNotify_after_logout();

        // Seeds the short-named setters with the values just read, so they match the screen before
        // any click. Later clicks update only these setters.
        appIns.setHc(hc);
        appIns.setHw(hw);
        appIns.setHcl(hcl);
        appIns.setAdown(adown);
        appIns.setAup(aup);
        appIns.setLogout(notify_logout);
        // This must run after all findViewById calls, because setimages and the listeners use
        // those TextViews.
        displayList();
        return view;
   }

   /**
    * When the menu is rebuilt, save and dummy are shown again only if visible is already true, so
    * a pending change keeps its save action.
    */
   public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
       super.onCreateOptionsMenu(menu, inflater);
       inflater.inflate(R.menu.main2, menu);
       save=menu.findItem(R.id.action_notify);
       dummy=menu.findItem(R.id.dummy);
       if (visible == true){
           save.setVisible(true);
           dummy.setVisible(true);
       }
      // The listener clears visible and returns false, so the tap is not consumed and the normal
      // menu item dispatch still runs.
      save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
                visible=false;
                return false;
          }
      });
   }
 /**
  * setimages draws the starting icons, then each option gets a toggle listener. All toggles follow
  * the same pattern: reveal the menu items once, flip the flag, then swap the icon to match the
  * new value.
  */
 public void displayList() {
     setimages();
    healthcritical.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This guard means the menu items are shown and visible is set only on the first
            // change since the last save.
            if(!visible) {
                save.setVisible(true);
                dummy.setVisible(true);
                visible=true;
            }
            // Example: hc is true, so a click shows ic_ra_select and calls setHc(false). A second
            // click shows the tick and calls setHc(true).
            if(hc){
                Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                img.setBounds( 0, 0, 30, 30 );
                healthcritical.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                hc=false;
            }
            else{
                Drawable img = context.getResources().getDrawable( R.drawable.tick);
                healthcritical.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                hc=true;

            }
            appIns.setHc(hc);
        }
    });
        // Health warning toggle. It works like the critical toggle, and its result goes to setHw.
        healthwarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                if(hw){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    healthwarning.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    hw=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    healthwarning.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    hw=true;
                }
                appIns.setHw(hw);
            }
        });
        // Health clear toggle. Its result goes to setHcl.
        healthclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                if(hcl){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    healthclear.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    hcl=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    healthclear.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    hcl=true;
                }
                appIns.setHcl(hcl);
            }
        });
        // Availability-down toggle. Its result goes to setAdown.
        availdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                if(adown){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    availdown.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    adown=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    availdown.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    adown=true;
                }
                appIns.setAdown(adown);
            }
        });
        // Availability-up toggle. Its result goes to setAup.
        availup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                if(aup){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    availup.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    aup=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    availup.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    aup=true;
                }
                appIns.setAup(aup);
            }
        });
        // Sound toggle. It changes only sound_enabled and its icon, and calls no AppDelegate
        // setter.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                // sound_enabled is never initialised, so treat null as off
                if(Boolean.TRUE.equals(sound_enabled)){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    sound.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    sound_enabled=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    sound.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    sound_enabled=true;
                }
            }
        });
        // Vibrate toggle. Like sound, it updates only the local field and its icon.
        vib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                // vibrate_enabled is never initialised, so treat null as off
                if(Boolean.TRUE.equals(vibrate_enabled)){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    vib.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    vibrate_enabled=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    vib.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    vibrate_enabled=true;
                }
            }
        });
        // Notify-after-logout toggle. Its result goes to setLogout.
        notifyaftrlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!visible) {
                    save.setVisible(true);
                    dummy.setVisible(true);
                    visible=true;
                }
                if(notify_logout){
                    Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
                    notifyaftrlogout.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
                    notify_logout=false;
                }
                else{
                    Drawable img = context.getResources().getDrawable( R.drawable.tick);
                    notifyaftrlogout.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    notify_logout=true;
                }
                appIns.setLogout(notify_logout);
            }
        });

 }

    /**
     * Reads the long-named AppDelegate getters directly rather than the local copies, and sets the
     * tick for true and ic_ra_select for false. The sound and vib views get no icon here.
     */
    public void setimages(){
        if(appIns.getHealth_critical()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            healthcritical.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            healthcritical.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
        if(appIns.getHealth_warning()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            healthwarning.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            healthwarning.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
        if(appIns.getHealth_clear()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            healthclear.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            healthclear.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
        if(appIns.getAvail_up()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            availup.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            availup.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
        if(appIns.getAvail_down()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            availdown.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            availdown.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
        if(appIns.getNotify_after_logout()){
            Drawable img = context.getResources().getDrawable( R.drawable.tick);
            notifyaftrlogout.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null );
        }
        else{
            Drawable img = context.getResources().getDrawable( R.drawable.ic_ra_select);
            notifyaftrlogout.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        }
    }
    /**
     * Creates a new task on each call, because one AsyncTask instance can be executed only once.
     */
    public void update() {
        new UpdateNotifications().execute();
    }

     /**
      * The three page-change callbacks are required by ViewPager.OnPageChangeListener and take no
      * action.
      */
     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

     }

     @Override
     public void onPageSelected(int position) {

     }

     @Override
     public void onPageScrollStateChanged(int state) {

     }

     /**
      * Brackets a background network check with menu feedback. onPreExecute and onPostExecute run
      * on the main thread, where the menu items can be changed safely.
      */
     private class UpdateNotifications extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
                 // Replaces the save icon with the action_progress layout and disables the item,
                 // so it cannot be tapped again while the check runs.
                 MenuItemCompat.setActionView(save, R.layout.action_progress);
                 save.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, so the network call does not block the UI.
            apmUtil.checkNetworkConnection();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-enables save and removes the progress view before hiding both items, which
            // returns the action bar to its state before any toggle.
            save.setEnabled(true);
           MenuItemCompat.setActionView(save, null);
           save.setVisible(false);
           dummy.setVisible(false);
           save.setVisible(false);
        }
    }
}
