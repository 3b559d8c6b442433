/*
 * Checks the photo saving helper. A successful save must copy the source bytes into DCIM/Camera,
 * broadcast a media-scanner intent for the new file, and send the success callback. A save into a
 * missing folder must report failure without leaving files open. A missing source must throw
 * without sending anything.
 */
package com.prisania.dpmycenter.utilities.photosaving

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class PhotoSavingHelperTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh activity, helper and
	 * temporary source file.
	 */
	private val activity = Robolectric.setupActivity(Activity::class.java)
	private val helper = DPMyCenterUtils_PhotoSavingHelperAndroid()
	private val source = File.createTempFile("photo", ".jpg")

	init {
		UnityPlayer.currentActivity = activity
		// sentMessages lives in a shared object, so clearing it keeps the exact-list assertions
		// free of messages from earlier tests.
		UnityPlayer.sentMessages.clear()
		helper.Initialize("Gallery", "OnSaved", "OnFailed")
	}

	@Test
	fun copiesThePhotoIntoTheCameraFolderAndAnnouncesIt() {
		// The bytes run 0, 1, … 127, -128, … so a truncated or shifted copy fails the array
		// comparison.
		val bytes = ByteArray(5000) { it.toByte() }
		source.writeBytes(bytes)
		helper.SaveImage(source.path, "copy.jpg")

		val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/copy.jpg")
		assertArrayEquals(bytes, saved.readBytes())
		val broadcast = shadowOf(activity.application).broadcastIntents.single()
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.action)
		assertEquals(Uri.fromFile(saved), broadcast.data)
		assertEquals(listOf(listOf("Gallery", "OnSaved", "")), UnityPlayer.sentMessages)
	}

	@Test
	fun reportsAFailedWriteAndThrowsForAMissingSource() {
		// Counts this process's open descriptors before the failing save. An equal count
		// afterwards means the failed write left no file open.
		val openFiles = File("/proc/self/fd").list()!!.size
		// No such subfolder exists under Camera, so the write is expected to fail.
		helper.SaveImage(source.path, "no-such-folder/copy.jpg")
		assertEquals(openFiles, File("/proc/self/fd").list()!!.size)
		assertEquals(listOf(listOf("Gallery", "OnFailed", "")), UnityPlayer.sentMessages)

		// A missing source is expected to throw rather than be reported. The size check then shows
		// that no second message was sent.
		assertThrows(FileNotFoundException::class.java) { helper.SaveImage(source.path + ".missing", "copy.jpg") }
		assertEquals(1, UnityPlayer.sentMessages.size)
	}
}
