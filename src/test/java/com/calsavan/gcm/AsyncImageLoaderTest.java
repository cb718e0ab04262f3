/*
 * Tests AsyncImageLoader under Robolectric. A PNG is scaled down to the width limit with its
 * aspect ratio kept, loading leaves no file open, and a failed load gives null.
 */
package com.calsavan.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

	Bitmap loaded;

	Bitmap load(String url) throws Exception {
		// Runs the background work inline. The callback is still posted to the main looper, and
		// the idle call below delivers it before load returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new AsyncImageLoader(new AsyncImageLoader.OnPictureDownloaded() {
			public void pictureDownloaded(String u, Bitmap bitmap) {
				loaded = bitmap;
			}
		}, null, url, 100, Files.createTempDirectory("cache").toFile()).execute();
		shadowOf(Looper.getMainLooper()).idle();
		return loaded;
	}

	@Test
	public void imageIsDownsampledToTheMaxWidthAndItsFilesClosed() throws Exception {
		File image = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", image);
		load(image.toURI().toString());
		// The descriptors are counted only after a first load, so one-time setup isn't counted.
		// The count is then compared after a second load.
		int openFiles = new File("/proc/self/fd").list().length;
		Bitmap bitmap = load(image.toURI().toString());
		assertEquals(openFiles, new File("/proc/self/fd").list().length);
		// 400x200 scaled to the 100 px limit is a factor of 4, giving 100x50.
		assertEquals(100, bitmap.getWidth());
		assertEquals(50, bitmap.getHeight());
	}

	@Test
	public void failedDownloadGivesNull() throws Exception {
		assertNull(load(new File("missing.png").toURI().toString()));
	}
}
