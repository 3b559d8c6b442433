/*
 * Launches another installed app by its package name for a Unity caller and reports the outcome
 * back through a Unity message. Initialize should run before LaunchApp, because CallBackToUnity
 * messages the GameObject and method names it stores. LaunchApp asks the package manager for the
 * app's launch intent, starts it when one exists, and then calls back with success or failure.
 */
package com.prisania.dpmycenter.utilities.applauncher

import android.content.Intent

import com.unity3d.player.UnityPlayer

// =======================================
// Util class for calling Android APIs from Unity for App Launcher
// =======================================

class DPMyCenterUtils_AppLauncherHelperAndroid {
    private var _unityGameObjName = ""
    private var _successMethodName = ""
	private var _failureMethodName = ""

    fun Initialize(unityGameObjName: String, successMethodName: String, failureMethodName: String) {
        _unityGameObjName = unityGameObjName
        _successMethodName = successMethodName
		_failureMethodName = failureMethodName
    }

    fun LaunchApp(packageName: String) {
		val intent = UnityPlayer.currentActivity.packageManager.getLaunchIntentForPackage(packageName)?.apply {
			addCategory(Intent.CATEGORY_LAUNCHER)
		}

		// A null intent means the package manager has no launch activity for that package, for
		// example when the app is not installed, so only the failure method is called.
		if (intent != null) {
			UnityPlayer.currentActivity.startActivity(intent)
			CallBackToUnity(true)
		} else {
			CallBackToUnity(false)
		}
    }

    private fun CallBackToUnity(isSuccess: Boolean) {
		val methodName = if (isSuccess) _successMethodName else _failureMethodName
		UnityPlayer.UnitySendMessage(_unityGameObjName, methodName, "")
	}
}
