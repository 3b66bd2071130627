/*
 * Draws a filled circle, tinted by a color derived from the given text's hash, with the uppercase
 * initials of its space-separated words centered on it in white. The constructor fixes the color,
 * initials, text size and intrinsic size once; draw centers everything on the current bounds.
 */
package com.app.rtt.profile;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.lib.logger.Logger;

public class AvatarDefaultDrawable extends Drawable
{

	private Paint mPaint, textPaint;

	private String mText = "";
	private int mIntrinsicWidth;
	private int mIntrinsicHeight;
	private int size;
	private float textSize;
	private Resources resources;
	private int color;

	public AvatarDefaultDrawable(Resources res, CharSequence letter)
	{
		resources = res;


		// The 0xCCCCCC mask caps each channel at 0xCC, and "#FF" makes the color opaque; a hash of
		// -1 gives "#FFCCCCCC".
		String colorLetter = "#FF" + String.format("%06X", (0xCCCCCC & letter.hashCode()));
		Logger.v("AvatarDefaultDrawable", colorLetter, false);
		color = Color.parseColor(colorLetter);

		String[] names = letter.toString().split(" ");
		if(names!=null) {
			for (String name : names) {
					if (name != null && !name.isEmpty()) {
						// Takes the first character of each word, so "ann lee" gives "AL"; runs of
						// spaces yield empty pieces, which are skipped.
						mText = mText + name.substring(0, 1).toUpperCase();
					}
			}
		}
		else {
			mText = letter.toString().toUpperCase().substring(0, 1);
		}

		if (mText.length()==1){
			size=40;
		}else {
			size=37;
		}
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setTextAlign(Paint.Align.CENTER);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, res.getDisplayMetrics());
		mPaint.setTextSize(textSize);
		textPaint.setTextSize(textSize); //Set Max Size that will use to calculate the size

		// Sizes are measured at full text size plus 10 px of width, even though draw renders the
		// text at half that size.
		mIntrinsicWidth = (int) textPaint.measureText(mText, 0, mText.length()) + 10;
		mIntrinsicHeight = textPaint.getFontMetricsInt(null);

	}

	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		mPaint.setColor(color);


		Rect r = new Rect();

		// The radius comes from the intrinsic size, not from the bounds.
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.max(mIntrinsicHeight/2,mIntrinsicWidth/2), mPaint);
		textPaint.setTextSize(textSize/2);
		textPaint.getTextBounds(mText.toString(), 0, mText.length(), r);

		// The baseline shift is size/2 in raw pixels, 20 or 18, not scaled by density.
		canvas.drawText(mText, 0, mText.length(), bounds.centerX(), bounds.centerY()+size/2, textPaint);

	}


	public int getOpacity()
	{
		return mPaint.getAlpha();
	}

	@Override
	public int getIntrinsicWidth()
	{
		return mIntrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight()
	{
		return mIntrinsicHeight;
	}

	public void setAlpha(int alpha)
	{
		mPaint.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter f)
	{
		mPaint.setColorFilter(f);
	}


}
