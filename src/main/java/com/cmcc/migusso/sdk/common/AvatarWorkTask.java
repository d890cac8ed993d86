package com.cmcc.migusso.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.cmcc.migusso.sdk.view.CircleImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the avatar image at the URL off the main thread and shows it in the view. The
 * argument of execute is true to bypass any HTTP cache (the URL of a new avatar may be the same
 * as the old one). On any failure the view keeps its image.
 */
public class AvatarWorkTask extends AsyncTask<Boolean, Void, Bitmap> {

	private Context mContext;
	private CircleImageView mImageView;
	private String mUrl;

	public AvatarWorkTask(Context context, CircleImageView imageView, String url) {
		mContext = context;
		mImageView = imageView;
		mUrl = url;
	}

	@Override
	protected Bitmap doInBackground(Boolean... params) {
		boolean noCache = params.length > 0 && params[0] != null && params[0];
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setUseCaches(!noCache);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && mImageView != null) {
			mImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}
}
