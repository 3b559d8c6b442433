/*
 * Checks the app launcher helper against Robolectric's package manager. One package is registered
 * with a MAIN/LAUNCHER activity. Launching that package must start that component and send the
 * success callback to Unity. Launching an unregistered package must start nothing and send the
 * failure callback.
 */
package com.prisania.dpmycenter.utilities.applauncher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.unity3d.player.UnityPlayer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLauncherHelperTest {
	@Test
	fun launchesAnInstalledAppAndFailsForAMissingOne() {
		val activity = Robolectric.setupActivity(Activity::class.java)
		// The helper finds its activity through UnityPlayer.currentActivity, so this must be set
		// before any launch.
		UnityPlayer.currentActivity = activity
		val main = ComponentName("com.example.notes", "com.example.notes.Main")
		shadowOf(activity.packageManager).addActivityIfNotPresent(main)
		// Registers the component as the package's launcher entry by matching ACTION_MAIN together
		// with CATEGORY_LAUNCHER.
		shadowOf(activity.packageManager).addIntentFilterForActivity(main,
			IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
		val helper = DPMyCenterUtils_AppLauncherHelperAndroid()
		helper.Initialize("Launcher", "OnLaunched", "OnFailed")

		helper.LaunchApp("com.example.notes")
		assertEquals(main, shadowOf(activity).nextStartedActivity.component)
		// Each message is recorded as [game object, method, payload]. The names come from
		// Initialize, and the payload is expected to be empty.
		assertEquals(listOf("Launcher", "OnLaunched", ""), UnityPlayer.sentMessages.last())

		helper.LaunchApp("com.example.missing")
		// nextStartedActivity removes the entry it returns, and the successful launch was already
		// taken at the first check. So null here means the missing package started nothing.
		assertNull(shadowOf(activity).nextStartedActivity)
		assertEquals(listOf("Launcher", "OnFailed", ""), UnityPlayer.sentMessages.last())
	}
}
