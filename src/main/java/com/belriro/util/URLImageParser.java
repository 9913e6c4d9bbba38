package com.belriro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class URLImageParser implements Html.ImageGetter {
	private Context context;
	private TextView container;

	/***
	 * Construct the URLImageParser which will execute AsyncTask and refresh
	 * the container
	 * @param container 外层容器，一般来讲是textview
	 * @param context 上下文
	 */
	public URLImageParser(TextView container, Context context) {
		this.context = context;
		this.container = container;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The drawable is returned empty with zero bounds, so the text lays out no space for the
		// image until replaceImage fills it in.
		UrlBitmapDrawable urlBitmapDrawable = new UrlBitmapDrawable();
		new ImageGetterAsyncTask(urlBitmapDrawable).execute(source);
		return urlBitmapDrawable;
	}

	public void replaceImage(final Bitmap loadedImage,
			final UrlBitmapDrawable urlDrawable) {
		container.post(new Runnable() {
			@Override
			public void run() {
				// A failed load gives null, which leaves the placeholder empty and zero-sized.
				if (loadedImage != null) {
					int paddingStart = container.getPaddingLeft();
					int paddingEnd = container.getPaddingRight();
					int width = container.getWidth() - paddingStart - paddingEnd;

					// The factor is text width over image width, capped: above 10 becomes 4, above
					// 2 becomes 1.4, otherwise it is used as is and may shrink. With 1000 px of
					// width, a 50 px image gets 4 (200 px), a 400 px image gets 1.4 (560 px) and
					// an 800 px image gets 1.25 (1000 px). A text not yet measured (no width)
					// keeps the image at its own size.
					float scale = (float) width / loadedImage.getWidth();
					if (scale > 10f) {
						scale = 4f;
					} else if (scale > 2f) {
						scale = 1.4f;
					} else if (scale <= 0f) {
						scale = 1f;
					}
					Log.v(URLImageParser.class.getSimpleName(), width + "-"
							+ loadedImage.getWidth());

					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					Bitmap scaledBitmap = Bitmap.createBitmap(loadedImage, 0, 0,
							loadedImage.getWidth(), loadedImage.getHeight(),
							matrix, true);

					urlDrawable.bitmap = scaledBitmap;
					urlDrawable.setBounds(0, 0,
							urlDrawable.bitmap.getWidth(),
							urlDrawable.bitmap.getHeight());

					// Setting the same text again makes the TextView lay out with the new bounds;
					// invalidate alone only redraws.
					URLImageParser.this.container.invalidate();
					// 往textview里重新set text能刷新image
					URLImageParser.this.container
							.setText(URLImageParser.this.container.getText());
				}
			}
		});
	}

	/**
	 * drawable
	 */
	public class UrlBitmapDrawable extends BitmapDrawable {
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			// Draws nothing until a bitmap has been assigned.
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}

	

	/**
	 * async
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Bitmap> {
		UrlBitmapDrawable urlDrawable;

		public ImageGetterAsyncTask(UrlBitmapDrawable drawable) {
			this.urlDrawable = drawable;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// 这里是在后台线程，调用了来自于另一个lib ImageLoader，用来同步加载图片
			String source = params[0];
			// Blocks until the image is loaded, so it must stay off the main thread.
			return ImageLoader.getInstance().loadImageSync(source);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			replaceImage(bitmap, urlDrawable);
		}
	}
}
