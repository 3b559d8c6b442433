/*
 * Copies an image file into the public DCIM Camera folder and tells a Unity object whether it
 * worked. Initialize stores the GameObject and method names that CallBackToUnity later uses.
 * SaveImage opens the source, creates the folder if needed, and copies the bytes in 2048-byte
 * chunks. It then closes both streams and broadcasts a media-scan intent so the new file is
 * indexed as media.
 */
package com.prisania.dpmycenter.utilities.photosaving

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log

import com.unity3d.player.UnityPlayer

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

// =======================================
// Util class for calling Android APIs from Unity for Photo Saving
// =======================================

class DPMyCenterUtils_PhotoSavingHelperAndroid {
	private val _debugTag = "DPMyCenterUtils_PhotoSavingHelperAndroid"
	private val _cameraFolder = "/Camera/"
	private val _byteArrayLength = 2048

	private val _uselessResponseCode = ""
    private var _unityGameObjName = ""
    private var _successMethodName = ""
	private var _failureMethodName = ""

    fun Initialize(unityGameObjName: String, successMethodName: String, failureMethodName: String) {
        _unityGameObjName = unityGameObjName
        _successMethodName = successMethodName
		_failureMethodName = failureMethodName
    }

    /**
     * The source stream is opened before the try block, so a missing source file throws
     * FileNotFoundException to the caller and no Unity callback is sent.
     */
    @Throws(FileNotFoundException::class)
    fun SaveImage(sourceFilePath: String, destinationFileName: String) {
		// Open a stream to get the image data
		Log.d(_debugTag, "Source path is : $sourceFilePath")
		val sourceFile = File(sourceFilePath)
		val inputStream: InputStream = FileInputStream(sourceFile)

		// Create directories if not already exisiting
		val dcimDirectory: File = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM
		)
		// The folder path ends in a slash so the file name is appended as is, e.g. "a.jpg" becomes
		// the DCIM absolute path plus "/Camera/a.jpg".
		val cameraImagesDirectoryPath: String = dcimDirectory.absolutePath + _cameraFolder
		val cameraImagesDirectory = File(cameraImagesDirectoryPath)
		if (!cameraImagesDirectory.exists()) {
			Log.d(_debugTag, "Making camera directory")
			cameraImagesDirectory.mkdirs()
		} else {
			Log.d(_debugTag, "Directory already exists!")
		}

		// Use a stream to write the image data into Gallery (DCIM)
		val destinationFilePath = cameraImagesDirectoryPath + destinationFileName
		Log.d(_debugTag, "Destination path is : $destinationFilePath")
		val destinationFile = File(destinationFilePath)
		var output: OutputStream? = null
		try {
			output = FileOutputStream(destinationFile)
			val buf = ByteArray(_byteArrayLength)
			// read returns -1 at end of stream, which ends the loop; each pass writes only the len
			// bytes actually read.
			var len: Int = inputStream.read(buf)
			while (len > 0) {
				output.write(buf, 0, len);
				len = inputStream.read(buf)
			}
			// Both streams are closed before the scan broadcast, so the file is fully written when
			// it is announced.
			inputStream.close()
			output.close()

			// Add info to the OS level that there's a new file in the photos folder
			val mediaScanIntent = Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(
					destinationFile
				)
			);
			UnityPlayer.currentActivity.sendBroadcast(mediaScanIntent);

			CallBackToUnity(true)
		}
		catch (e: Exception) {
			// Any failure in the copy or the broadcast lands here; output is still null if the
			// FileOutputStream could not be created, hence the safe call.
			inputStream.close()
			output?.close()
			CallBackToUnity(false)
			Log.e(_debugTag, e.stackTrace.toString())
			Log.e(_debugTag, e.message.toString())
			Log.e(_debugTag, e.cause.toString())
		}
    }

    private fun CallBackToUnity(isSuccess: Boolean) {
		val methodName = if (isSuccess) _successMethodName else _failureMethodName
		// The third argument is the string passed to the Unity method, and this class always
		// passes the same constant.
		UnityPlayer.UnitySendMessage(_unityGameObjName, methodName, _uselessResponseCode)
	}
}
