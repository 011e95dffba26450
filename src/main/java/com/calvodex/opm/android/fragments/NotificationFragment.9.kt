package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.RingtoneManager
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.calvodex.opm.R
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate

class NotificationFragment : BaseFragment() {

    private var bnumber = 0
    private var length = 0




    /**
     * Returns the title of the ringtone on the first notification channel whose id contains
     * severity. It returns "default" below Android O, when no channel matches, or when the channel
     * has no sound, and an empty string if anything throws.
     */
    fun getsoundName(severity:String):String{
        try {
            var soundName="default"
            var mseveritytype=severity

            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                val notificationManager = OPMDelegate.dINSTANCE.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager


                val groups: List<NotificationChannel?> = notificationManager.getNotificationChannels();
                for (name in groups){
                    // This is a substring match and the first hit wins, so the result depends on
                    // the order of getNotificationChannels(). For example, severity "Critical"
                    // also matches an id such as "Critical_alarm".
                    if(name!!.id.contains(mseveritytype))
                    {
                        mseveritytype=name!!.id

                        break
                    }
                }

                if (notificationManager.getNotificationChannel(mseveritytype) != null) {
                    notificationManager.getNotificationChannel(mseveritytype)
                    if(notificationManager.getNotificationChannel(mseveritytype).getSound()!=null){
                        val ringtone = RingtoneManager.getRingtone(context, notificationManager.getNotificationChannel(mseveritytype).getSound())
                        soundName = ringtone.getTitle(this.context)


                        return soundName
                    }
                    else return soundName
                }

                else  return soundName


            }
            else return soundName
        }catch (e:Exception){
            return ""
        }
    }


    /**
     * Returns the index of the last occurrence of x, or -1 if there is none. For example, "a.b.c"
     * with '.' gives 3, and an empty string gives -1.
     */
    fun findLastIndex(str: String, x: Char): Int {
        var lastIndexx = -1
        var index = 0

        while (index < str.length) {
            if (str[index] == x) {
               lastIndexx = index
            }
            index++
        }

        return lastIndexx
    }


    private fun callFirst(
    ){
        if(LoginUtil.domainString.equals("https",true)){
            if( OPMDelegate.dINSTANCE.sslContext!=null ){

                emptyView?.visibility=View.GONE
                commonOnResume()
            }
            else{
                // The flag is cleared after one use, so only the first resume after returning from
                // system settings hides the empty view. Without the flag, the empty view keeps
                // whatever visibility it had.
                if(arguments!=null&&requireArguments().getBoolean("from_system_settings")) {

                    requireArguments().putBoolean("from_system_settings",false)
                    emptyView?.visibility=View.GONE
                    commonOnResume()
                }
                else{
                    commonOnResume()
                }
            }
        }
        else{
            emptyView?.visibility=View.GONE
            commonOnResume()
        }
    }

    private var loadingView: View? = null
    private var emptyView: View? = null
    /**
     * emptyView must already hold an emptyMessage view, or the !! below throws. Tapping the empty
     * view shows loading again and retries through senddummyforSSL().
     */
    private fun showEmptyView(msg:String){
        main_notify_option?.visibility=View.GONE
        if(isAdded){
            val emptymsg = emptyView?.findViewById<TextView>(R.id.emptyMessage)
            emptymsg!!.text=msg
            emptymsg!!.setTextColor(resources.getColor(R.color.list_item_sub))

            emptyView?.visibility = View.VISIBLE
            emptyView?.setOnClickListener {
                loadingView?.visibility=View.VISIBLE
                emptyView?.visibility = View.GONE
                senddummyforSSL()

            }
            loadingView?.visibility=View.GONE
        }
    }


    private  fun commonOnResume(){

        try {
            // Servers with a build number below 123262 go to checkforBuildNumber() instead of the
            // notification settings screens.
            bnumber= opmDelegate.getBuildNumFromApp()
            // Demo servers only show an informational message
            if(loginUtil.serverName.equals("demo.opmanager.com",true)||loginUtil.serverName.equals("demo.opmanagerplus.com",true) || loginUtil.serverName.equals("eedemo.opmanager.com",true)) {
                notifications_configuration?.visibility = View.VISIBLE
                val tv = notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
                tv.setText(R.string.notification_message_from_demoserver)
                tv.setTextColor(resources.getColor(R.color.notification_demo_text_color))
                loadingView?.visibility=View.GONE
            } else {
                // With a stored token, the device list is built. Without one, only the option
                // layout and compose view are shown, with no device list.
                val ftoken = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
                if (ftoken != "") {
                    val isNotify_channel_checked = NotificationManagerCompat.from(this.requireContext()).areNotificationsEnabled()

                    if (isNotify_channel_checked) {
                        if(bnumber<123262){
                            checkforBuildNumber()
                        }
                        else{
                            clickListeners()
                            CreateView()
                            initObservers()
                            DeviceList(null)
                            notifications_configuration?.visibility = View.GONE

                        }

                    } else {
                        callToSetting()
                    }

                } else {
                    val isNotify_channel_checked = NotificationManagerCompat.from(this.requireContext()).areNotificationsEnabled()
                    // If notifications are disabled for the app, the user is sent to system
                    // settings before any list is built.
                    if (!isNotify_channel_checked) {
                        callToSetting()
                    } else {
                        if(bnumber<123262){
                            checkforBuildNumber()
                        }
                        else{
                            clickListeners()
                            initObservers()
                            loadingView?.visibility = View.GONE
                            main_notify_option?.visibility = View.VISIBLE
                            notext?.visibility=View.GONE
                            notifications_configuration?.visibility=View.GONE
                            createComposeView(null, false)

                        }

                    }

                }


            }

        } catch (e: Exception) {
            // Failures while building the screen are only logged, so the screen can stay in a
            // partly built state.
            e.printStackTrace()
        }
    }
    var select_all=0



    /**
     * Maps selected display names back to device names by position, so deviceName_list must be at
     * least as long as deviceDisplay_list. Unmatched names are dropped, and a display name listed
     * twice yields both device names.
     */
    private fun getSelectedDevicesAsfunction(selectedDevices: List<String>,deviceName_list: List<String>,deviceDisplay_list: List<String>): List<String>{
        val selectedDevicesname = mutableListOf<String>()
        for (k in selectedDevices.indices) {
            val deviceDisplayName = selectedDevices[k]
            for(l in deviceDisplay_list.indices){
                if (deviceDisplayName == deviceDisplay_list[l]) {
                    val name = deviceName_list[l]
                    selectedDevicesname.add(name)
                }
            }
        }

        return selectedDevicesname

    }

    private fun isKeyboardVisible(): Boolean {
        // Throws if the fragment is not attached, because a null activity cannot be cast to
        // InputMethodManager.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.isAcceptingText
    }
    private var font: Typeface? = null
    private fun createDeviceView(device_layout:LinearLayout, query:String ){
        device_layout.removeAllViews()
        // Equal sizes are enough to tick "select all" here. The stricter list equality check is
        // done after the loop.
        if(selectedDevices.size==deviceName_list.size){
            checkbox_all?.isChecked=true
        }


        val dp = resources.displayMetrics.density
        for (i in 0 until deviceName_list.size) {
                                val checkbox = CheckBox(requireContext())
            val checkBoxname_test = deviceName_list[i]

            if(OPMDelegate.dINSTANCE.isCentral()){
                // The probe list is read at the same index, so in central mode it must be as long
                // as deviceName_list.
                checkbox.text =  deviceDisplay_list[i]+" ( " + probeDisplay_list[i]+" ) "
            }
            else{
                checkbox.text = deviceDisplay_list[i]
            }

            // Converts 15dp to pixels with rounding. For example, density 2.0 gives 30.5, which
            // becomes 30 px.
            val padding = (15 * dp + 0.5f).toInt()
            checkbox.setPadding(padding, padding, padding, padding)
            checkbox.typeface = font
            // The view id is the position in deviceName_list, not an index among the visible
            // boxes.
            checkbox.id = i
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)

            if (selectedDevices.contains(deviceName_list[i]) ||  (tem_device_list.contains(deviceName_list[i]))) {
                checkbox.isChecked = true

                val drawable = ResourcesCompat.getDrawable(resources,R.drawable.checkbox_drawable_latest, null )
                if (drawable != null) {
                    drawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP)
                    checkbox.buttonDrawable = drawable
                }

                select_all = 2
            }
            else {

                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                if (drawable != null) {
                    drawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text),  PorterDuff.Mode.SRC_ATOP)
                    checkbox.buttonDrawable = drawable
                }
                checkbox.isChecked = false
                select_all=2
            }

            // Every checkbox gets its listener even when the query filters it out.
            // to_api_selectedDevices and tem_device_list change only on clicks.
            checkbox.setOnClickListener {
                if (checkbox.isChecked) {
                    to_api_selectedDevices.add(checkBoxname_test)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                    if (drawable != null) {
                        drawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP)
                        checkbox.buttonDrawable = drawable
                    }
                    tem_device_list.add(checkBoxname_test)
                    select_all=2
                    toolbar?.setTitle("${to_api_selectedDevices.size} Selected Devices")
                } else {
                    // Unticking any single device also unticks "select all".
                    if(checkbox_all?.isChecked==true){
                        checkbox_all?.isChecked=false
                    }
                    to_api_selectedDevices.remove(checkBoxname_test)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                    if (drawable != null) {
                        drawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP)
                        checkbox.buttonDrawable = drawable
                    }
                    tem_device_list.remove(checkBoxname_test)
                    select_all=2
                    toolbar?.setTitle("${to_api_selectedDevices.size} Selected Devices")

                }
            }




            // Filtering is case-sensitive and checks the device name, not the shown text. An empty
            // query adds every box.
            if(deviceName_list[i].contains(query)){

                device_layout.addView(checkbox)
            }


        }
        // The loop leaves select_all at 2. It becomes 1 only when selectedDevices matches
        // deviceName_list in the same order, and 0 when nothing is selected.
        if(selectedDevices==deviceName_list){
            select_all=1
        }
        else if(selectedDevices.size==0){
            select_all=0
        }
    }

    override fun onResume() {
        super.onResume()

        initActionBar()

        if(!APIHelper.isServiceInitialized()){
            try {
                // A failed initialisation is ignored, so later API calls run with the service
                // still uninitialised.
                APIHelper.initialize()
            }
            catch (e:Exception){

            }
        }


        if(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()){
            current_enabled=1;
            // previous_enabled set to 1 means notifications have just been re-enabled. Both flags
            // are reset so the dummy request is sent only once per change.
            if(1 == previous_enabled){
                current_enabled=0
                previous_enabled=0

                senddummyforSSL()
            }
        }

        // Releases the compose content on every resume, so it has to be created again before it is
        // shown.
        deviceView?.disposeComposition()




    }





    private var notext:LinearLayout?=null
    var bottomactions_layout:LinearLayout?=null
    private var deviceView: ComposeView?=null

    private var varel_regular: Typeface? = null


    private var opmDelegate= OPMDelegate.dINSTANCE
    private var deviceName_list:MutableList<String>   = mutableListOf<String>()
    private var deviceDisplay_list:MutableList<String>   = mutableListOf<String>()
    private var probeDisplay_list:MutableList<String>   = mutableListOf<String>()
    var selectedDevices: MutableList<String>   = mutableListOf<String>()
    var to_api_selectedDevices: MutableList<String>   = mutableListOf<String>()
    var loginUtil = LoginUtil
    var previous_enabled=0
    var current_enabled=0

    var title: String? = null
    var tem_device_list: MutableList<String>   = mutableListOf<String>()
    private var toolbar: Toolbar?=null
    private var checkbox_all: CheckBox?=null
    private var notifications_configuration:LinearLayout?=null
    private var main_notify_option:LinearLayout?=null


    companion object {
        /**
         * Call this only after the dialog is shown. getButton and findViewById return null before
         * then, and the calls below would throw.
         */
        private fun applyDialogStyle(dialog: AlertDialog, fragment: NotificationFragment, di: DialogInterface) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))

            val messageView = dialog.findViewById<TextView>(android.R.id.message)
            val button1 = dialog.findViewById<TextView>(android.R.id.button1)
            val button2 = dialog.findViewById<TextView>(android.R.id.button2)

            // Set font sizes
            button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

            button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)


            // Set fonts

            messageView.typeface = fragment.varel_regular
            button1.typeface = fragment.varel_regular
            button2.typeface = fragment.varel_regular
        }
        /**
         * The clear button is hidden while the field is empty and shown otherwise. Losing focus
         * shows the bottom actions again.
         */
        private fun onSearchFocusChanged(search_edit_frame_layout: EditText, search_cross_button: ImageView, fragment: NotificationFragment, v:View, hasFocus:Boolean) {
            if(hasFocus){
                search_edit_frame_layout.isCursorVisible = true
                if(search_edit_frame_layout.text.toString() == ""){
                    if(search_edit_frame_layout.text.toString().length == 0){
                        search_cross_button.visibility = View.INVISIBLE

                    }
                    else{

                        search_cross_button.visibility = View.VISIBLE
                    }
                }
                else{
                    search_cross_button.visibility = View.VISIBLE
                }
            }
            else{
                search_edit_frame_layout.isCursorVisible = true


                fragment.bottomactions_layout?.visibility= View.VISIBLE
            }
        }
        private fun applyDialogButtonColors(dialog: AlertDialog, fragment: NotificationFragment, di: DialogInterface) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        }
    }

}
