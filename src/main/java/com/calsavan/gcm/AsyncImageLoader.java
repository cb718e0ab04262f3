/*
 * Downloads the image at mUrl on a background thread into a file named "tmp" inside mCache, then
 * decodes it again, subsampled toward mMaxWidth. The bitmap, or null on any failure, is passed to
 * the listener on the UI thread through onPostExecute. Each run overwrites the same file.
 */
package com.calsavan.gcm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncImageLoader extends AsyncTask<Void, Void, Bitmap>
{
	ImageView mView = null;
	String mUrl = null;
	OnPictureDownloaded mListener = null;
	
    int mMaxWidth = 100;
    File mCache = null;
	
    public interface OnPictureDownloaded{
    	void pictureDownloaded(String url, Bitmap bitmap); 
    }
    
    
    public AsyncImageLoader(OnPictureDownloaded listener, 
    		ImageView view, String url, int max_width, File cache) {
    	mUrl = url;
    	mView = view;
    	mListener = listener;
    	mMaxWidth = max_width;
    	mCache = cache;
    }
    
	@Override
	protected Bitmap doInBackground(Void... params) {
	
		Bitmap tmpBitmap = null;
		
		try {
	        URL aURL = new URL(mUrl);
	        URLConnection conn = aURL.openConnection();
	        File myFile = new File(mCache, "tmp");

			try (InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(myFile)) {
				byte[] buf = new byte[1024];
				int len1 = 0;
				while ((len1 = is.read(buf)) != -1) {
					fos.write(buf, 0, len1);
				}
			}
	      
	        BitmapFactory.Options optionsReadSize = new BitmapFactory.Options();
	        optionsReadSize.inJustDecodeBounds = true;
	        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
	        // are decoded, so the size is known before paying for the full decode.
	        BitmapFactory.decodeFile(myFile.getAbsolutePath(), optionsReadSize);
	        
	        int original_w = optionsReadSize.outWidth;
	        int original_h = optionsReadSize.outHeight;
	        float original_aspectratio = (float)original_w / original_h;
	      
	        int new_w = original_w;
	        int new_h = original_h;
	        
	        // Only the width is capped and the aspect ratio is kept: a 400x300 image with a max
	        // width of 100 gets a target of 100x75.
	        if (new_w > mMaxWidth) {
	        	new_w = mMaxWidth;
	        	new_h = (int)(new_w / original_aspectratio);
	        }
	        
	        optionsReadSize.inJustDecodeBounds = false;
	        optionsReadSize.inPurgeable = true;
	        int iInSampleSize;
	        // The sample size is the original over the target on the shorter side: for 400x300 to
	        // 100x75, new_w > new_h, so round(300 / 75) = 4.
	        if (new_w > new_h)
	            iInSampleSize = Math.round(optionsReadSize.outHeight / (float)new_h);
	        else
	            iInSampleSize = Math.round(optionsReadSize.outWidth / (float)new_w);
	        optionsReadSize.inSampleSize = iInSampleSize;

	        tmpBitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath(), optionsReadSize);
	        
		} catch (IOException e) {
			Log.d("ImageLoader", "Error getting the image from server : " + e.getMessage());
          return null;
		} catch (Exception e) {
			Log.d("ImageLoader", "Error " + e.getMessage());
			return null;
	    }

		// A bitmap only one pixel wide is treated as a failure, like a failed decode.
		if (tmpBitmap != null) {
			if (tmpBitmap.getWidth() > 1) {
				return tmpBitmap;
			}
			
			return null;
		} else {
			return null; 
		}
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// The listener is always called, with a null bitmap when the download or decode failed.
		mListener.pictureDownloaded(mUrl, bitmap);
	}
}
