// Stand-in for com.unity3d.player.UnityPlayer, the class that Unity supplies at its own build: the
// activity that hosts the game, and the messages sent to the game, recorded in order. Not shipped in the jar.
package com.unity3d.player

import android.app.Activity

object UnityPlayer {
	lateinit var currentActivity: Activity
	val sentMessages = mutableListOf<List<String>>()

	fun UnitySendMessage(gameObject: String, method: String, message: String) {
		sentMessages.add(listOf(gameObject, method, message))
	}
}
