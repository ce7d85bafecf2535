/*
 * Draws the current drawable as a circle that fills the smaller side of the padded area, scaled
 * like centerCrop through a BitmapShader. onDraw converts the drawable to a Bitmap only when a
 * different drawable object is set, and keeps the pair in mDrawable and mBitmap. The scale and
 * offset are worked out again on every draw, so changes to size or padding take effect.
 */
package com.renvibex.androidapp.widget.ImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按 centerCrop 裁成圆形显示。
 */
public class CircleImageView extends ImageView {

	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	// 上次生成 shader 用的图片
	private Drawable mDrawable;
	private Bitmap mBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// This is an identity comparison: setting a new drawable triggers a fresh conversion,
		// while redrawing the same one reuses the stored bitmap.
		if (drawable != mDrawable) {
			mDrawable = drawable;
			mBitmap = getBitmap(drawable);
		}
		if (mBitmap == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2f;
		if (radius <= 0) {
			return;
		}
		// centerCrop
		float scale = Math.max(width / (float) mBitmap.getWidth(),
				height / (float) mBitmap.getHeight());
		// The larger ratio makes the bitmap cover the whole area; e.g. a 200x100 bitmap in a
		// 100x100 area gives max(0.5, 1) = 1, and the translate moves it by (100 - 200) / 2 = -50
		// so that the centres line up.
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2f);
		// A new shader is built on every draw because its local matrix depends on the current
		// size.
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				radius, mBitmapPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色等没有固定大小的图片画成 2x2
		int w = Math.max(drawable.getIntrinsicWidth(), 2);
		int h = Math.max(drawable.getIntrinsicHeight(), 2);
		// Drawables such as ColorDrawable report an intrinsic size of -1, so the minimum of 2
		// gives them a real bitmap to draw into.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
