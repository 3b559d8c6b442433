package com.prisania.dpmycenter.utilities.applauncher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLauncherHelperTest {
	@Test
	fun launchesAnInstalledAppAndFailsForAMissingOne() {
		val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		UnityPlayer.currentActivity = activity
		UnityPlayer.sentMessages.clear()
		val launcher = ComponentName("com.example.notes", "com.example.notes.Main")
		shadowOf(activity.packageManager).apply {
			addActivityIfNotPresent(launcher)
			addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
		}
		val helper = DPMyCenterUtils_AppLauncherHelperAndroid()
		helper.Initialize("Launcher", "OnLaunched", "OnFailed")

		helper.LaunchApp("com.example.notes")
		assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
		assertEquals(listOf(listOf("Launcher", "OnLaunched", "")), UnityPlayer.sentMessages)

		helper.LaunchApp("com.example.missing")
		assertNull(shadowOf(activity).nextStartedActivity)
		assertEquals(listOf("Launcher", "OnFailed", ""), UnityPlayer.sentMessages.last())
	}
}
