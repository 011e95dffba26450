/*
 * Hosts the notification module's screens in a Compose NavHost inside NotificationTheme. When the
 * activity is opened with the system notification-preferences category, it first asks the
 * callbacks whether a login redirect is needed; if one happens, the activity finishes before any
 * UI is built. Otherwise dependencies are initialized, and two activity-scoped viewmodels are
 * passed to notificationModule together with the nav controller and a closePage callback that
 * finishes the activity. onResume initializes dependencies again whenever the API service is not
 * yet set up.
 */
package com.calvodex.pushnotification.notification

import android.app.Notification
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.notificationModule
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.ui.NotificationTheme

class CommonPushNotificationActivity : AppCompatActivity() {

    /**
     * Duration in milliseconds shared by all four slide transitions below.
     */
    private val navDurationMillis=300
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // categories may be null; comparing with true treats a null set as "not a preferences
        // launch".
        if (intent.categories?.contains(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES) == true){
            // A true result means the user was sent to login, so the activity finishes and returns
            // before setContent; the viewmodels and NavHost are never created.
            if (NotificationUtils.callbacks.navigateToLoginIfNotLoggedIn(this)) {
                finish()
                return
            }
            else{
                NotificationUtils.callbacks.initializeDependencies(application)
            }
        }
        // Both viewmodels are scoped to this activity and survive configuration changes, so every
        // destination in the graph shares the same instances.
        val notificationViewmodel: NotificationViewmodel by viewModels()
        val legacyDeviceViewmodel: LegacyDeviceSelectionViewModel by viewModels()
        setContent {
            NotificationTheme {
                val navController = rememberNavController()
                val canGoBack = navController.previousBackStackEntry != null
                // While a previous back stack entry exists, back presses are swallowed instead of
                // popping a destination; on the root destination the handler is disabled and back
                // uses the activity's default handling.
                BackHandler(enabled = canGoBack) {
                    // do nothing
                }
                // Forward navigation slides content in and out to the left, and pops slide it to
                // the right, each taking navDurationMillis.
                NavHost(
                    startDestination = NotificationModuleRoutes.ModuleRoot,
                    navController = navController,
                    enterTransition = {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Left,
                            animationSpec = tween(navDurationMillis)
                        )
                    },
                    exitTransition = {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Left,
                            animationSpec = tween(navDurationMillis)
                        )
                    },
                    popEnterTransition = {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            animationSpec = tween(navDurationMillis)
                        )
                    },
                    popExitTransition = {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            animationSpec = tween(navDurationMillis)
                        )
                    },
                    builder = {
                        notificationModule(
                            notificationViewmodel,
                            closePage = { finish() },
                            legacyViewmodel = legacyDeviceViewmodel,
                            navController = navController
                        )
                    }
                )
            }
        }
    }

    override fun onResume() {
        // This covers resumes that never ran the preferences branch in onCreate, so the API
        // service is set up before the screens use it.
        if (!NotificationUtils.isAPIServiceInitialized()) {
            NotificationUtils.callbacks.initializeDependencies(application)
        }
        super.onResume()
    }
}
