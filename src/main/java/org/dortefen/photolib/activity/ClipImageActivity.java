/*
 * Shows one image and, when confirmed, crops its centre to the aspect ratio of the requested
 * output size, scales the crop to that size and saves it to the output path. onCreate reads
 * outputX, outputY, output and uri from the Intent. It finishes with RESULT_CANCELED when the
 * image cannot load or no output is given. The use button reports RESULT_OK only when save wrote a
 * file.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.dortefen.photolib.R;
import org.dortefen.photolib.util.FileUtils;
import org.dortefen.photolib.util.PictureUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 裁剪：按outputX:outputY的比例从图片中间裁出一块，缩放到outputX×outputY后写入output
 */
public class ClipImageActivity extends Activity {

	private Bitmap source;
	private int outputX;
	private int outputY;
	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photolib_activity_clip_image);
		// A missing size extra becomes -1, and save then uses the source's own width or height for
		// it.
		outputX = getIntent().getIntExtra("outputX", -1);
		outputY = getIntent().getIntExtra("outputY", -1);
		output = getIntent().getParcelableExtra("output");
		source = load((Uri) getIntent().getParcelableExtra("uri"));
		if (source == null || output == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image_view)).setImageBitmap(source);
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(save() ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
	}

	private Bitmap load(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file scheme or a bare path is read straight from disk; any other scheme, such as
		// content, goes through the ContentResolver, and a failure there yields null.
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
			return PictureUtils.getBitmap(uri.getPath());
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Example: a 4000x3000 source with a 600x600 target first tries cropW 4000 and cropH 4000.
	 * That exceeds 3000, so cropH becomes 3000 and cropW 3000. The crop starts at x 500, y 0 and
	 * is scaled to 600x600.
	 */
	boolean save() {
		int width = source.getWidth();
		int height = source.getHeight();
		int targetX = outputX > 0 ? outputX : width;
		int targetY = outputY > 0 ? outputY : height;
		int cropW = width;
		// Starts from the full width and derives the height from the target ratio; integer
		// division truncates any remainder.
		int cropH = cropW * targetY / targetX;
		if (cropH > height) {
			cropH = height;
			cropW = cropH * targetX / targetY;
		}
		Bitmap cropped = Bitmap.createBitmap(source, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, targetX, targetY, true);
		File file = new File(output.getPath());
		String path = FileUtils.saveBitmapFullPath(file.getParent(), scaled, file.getName(), 90);
		// An empty path from saveBitmapFullPath counts as a failed save.
		return path.length() > 0;
	}
}
