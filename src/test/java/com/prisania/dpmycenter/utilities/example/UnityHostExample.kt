/*
 * Runs both helpers the way a Unity host would, driven by system properties. "installed" lists
 * packages to register as launchable, and "launch" lists packages to try. "photo" and "saveAs"
 * name a file to copy into DCIM/Camera. After each call it prints the last message sent to Unity
 * and what was started or saved, so results are read from the output rather than asserted.
 */
package com.prisania.dpmycenter.utilities.example

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import com.prisania.dpmycenter.utilities.applauncher.DPMyCenterUtils_AppLauncherHelperAndroid
import com.prisania.dpmycenter.utilities.photosaving.DPMyCenterUtils_PhotoSavingHelperAndroid
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

// Plays Unity's part for the README's command, which gives its input in -D properties.
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
	/**
	 * Splits a comma-separated property. An unset key gives an empty string and blank entries are
	 * dropped, so "a,,b" yields [a, b] and an unset key yields no names.
	 */
	private fun names(key: String) = System.getProperty(key, "").split(",").filter { it.isNotBlank() }

	@Test
	fun run() {
		val activity = Robolectric.setupActivity(Activity::class.java)
		UnityPlayer.currentActivity = activity
		for (name in names("installed")) {
			// Each package gets a component named after it, for example
			// "com.example.notes.MainActivity".
			val main = ComponentName(name, "$name.MainActivity")
			shadowOf(activity.packageManager).addActivityIfNotPresent(main)
			shadowOf(activity.packageManager).addIntentFilterForActivity(main,
				IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
		}
		val launcher = DPMyCenterUtils_AppLauncherHelperAndroid()
		launcher.Initialize("AppLauncher", "OnLaunchSucceeded", "OnLaunchFailed")
		for (name in names("launch")) {
			launcher.LaunchApp(name)
			// The safe call keeps a launch that started nothing from throwing; in that case it
			// prints null.
			println("LaunchApp($name): sent ${UnityPlayer.sentMessages.last()}, started ${shadowOf(activity).nextStartedActivity?.component}")
		}

		// Without a photo property the save step is skipped entirely.
		val photo = System.getProperty("photo") ?: return
		val saveAs = System.getProperty("saveAs")
		val saver = DPMyCenterUtils_PhotoSavingHelperAndroid()
		saver.Initialize("PhotoSaver", "OnSaveSucceeded", "OnSaveFailed")
		saver.SaveImage(photo, saveAs)
		// Builds the same path that PhotoSavingHelperTest expects the copy at. File.length() is 0
		// for a missing file, so the printed size shows whether the copy landed.
		val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/$saveAs")
		println("SaveImage($photo, $saveAs): sent ${UnityPlayer.sentMessages.last()}, saved $saved (${saved.length()} bytes)")
	}
}
