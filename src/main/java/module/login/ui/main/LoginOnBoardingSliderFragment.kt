package module.login.ui.main

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import module.login.R

/**
 * The login module's host screen: a container (R.id.container) in which the screens of the
 * module replace one another, starting with the welcome screen. Its arguments are handed on to
 * the welcome screen; "showForceLogoutDialog" also tells the user that the session has ended.
 */
class LoginOnBoardingSliderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(requireContext()).apply { id = R.id.container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a re-creation the fragment manager restores the screen that was showing.
        if (savedInstanceState != null) return
        val welcomeScreen = LoginModuleWelcomeScreenFragment()
        welcomeScreen.arguments = arguments
        // The module's screens all use the activity's fragment manager on R.id.container.
        parentFragmentManager.beginTransaction().replace(R.id.container, welcomeScreen).commit()
        if (arguments?.getBoolean("showForceLogoutDialog", false) == true) {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.login_troubleshoot_session_expired))
                .setPositiveButton(getString(R.string.ok_button)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
