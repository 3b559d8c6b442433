package com.prisania.dpmycenter.utilities.photosaving

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class PhotoSavingHelperTest {
	private val helper = DPMyCenterUtils_PhotoSavingHelperAndroid()
	private lateinit var activity: Activity

	@Before
	fun setUp() {
		activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		UnityPlayer.currentActivity = activity
		UnityPlayer.sentMessages.clear()
		helper.Initialize("Gallery", "OnSaved", "OnFailed")
	}

	@Test
	fun copiesThePhotoIntoTheCameraFolderAndAnnouncesIt() {
		val bytes = ByteArray(5000) { it.toByte() }
		val source = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }

		helper.SaveImage(source.path, "copy.jpg")

		val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/copy.jpg")
		assertArrayEquals(bytes, saved.readBytes())
		val broadcasts = shadowOf(activity.application).broadcastIntents
		assertEquals(1, broadcasts.size)
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts[0].action)
		assertEquals(Uri.fromFile(saved), broadcasts[0].data)
		assertEquals(listOf(listOf("Gallery", "OnSaved", "")), UnityPlayer.sentMessages)
	}

	@Test
	fun reportsAFailedWriteAndThrowsForAMissingSource() {
		val source = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(10)) }
		helper.SaveImage(source.path, "no-such-folder/copy.jpg")
		assertEquals(listOf(listOf("Gallery", "OnFailed", "")), UnityPlayer.sentMessages)

		UnityPlayer.sentMessages.clear()
		try {
			helper.SaveImage(source.path + ".missing", "copy.jpg")
			throw AssertionError("no FileNotFoundException")
		} catch (expected: FileNotFoundException) {
		}
		assertTrue(UnityPlayer.sentMessages.isEmpty())
	}
}
