/*
 * Html.fromHtml calls getDrawable once for each img tag. Each call returns an empty URLDrawable at
 * once and starts its own AsyncTask, which downloads the image off the UI thread. On success the
 * task fills the placeholder and sets the TextView's text again.
 */
package jun.jc.question.Project_Answer_Fragment;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

/**
 * Image getter for Html.fromHtml: hands back a placeholder at once, downloads the image, then puts
 * it in and lays the TextView out again.
 */
public class URLImageParser implements Html.ImageGetter {

	private TextView container;

	public URLImageParser(TextView container) {
		this.container = container;
	}

	public Drawable getDrawable(String source) {
		// The placeholder starts with zero bounds, so the image takes no space until its download
		// finishes.
		URLDrawable urlDrawable = new URLDrawable();
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		private URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				InputStream is = new URL(params[0]).openStream();
				Drawable drawable = Drawable.createFromStream(is, "src");
				is.close();
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// After a failed download the placeholder stays empty and zero-sized.
			if (result == null) {
				return;
			}
			result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
			urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
			urlDrawable.drawable = result;
			// The layout measures image spans by the placeholder's bounds, which were just set to
			// the real size; setting the same text again makes the TextView lay its spans out with
			// them.
			container.setText(container.getText());
		}
	}

	class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
