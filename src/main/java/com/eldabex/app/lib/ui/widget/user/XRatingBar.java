/*
 * Draws numStars star bitmaps in a row: filled stars for the rated part, empty stars after it, and
 * one star split at the fractional point. Touch down and move map x to a whole-number rating and
 * apply it; touch up reports the final value. applyRating caps the value at numStars, redraws and
 * notifies the listener with a fromUser flag. onMeasure sizes the view from the empty star bitmap,
 * the star count and the spacing.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class XRatingBar extends View {
	  /**
	   * Can be fractional when set from code; touch input only gives whole values from 1 to
	   * numStars.
	   */
	  private float rating;
	  private int numStars;
	  /**
	   * When true, onTouchEvent ignores touches and returns false.
	   */
	  private boolean indicator;
	  private int space;
	  private boolean touching;
	  /**
	   * Star index from 0 to numStars - 1 under the finger.
	   */
	  private float touchRating;

	  private XRatingBarChangeListener ratingBarChangeListener;
	  Bitmap ratedStar ;
	  Bitmap emptyStar ;

	  private int type;

	  public int getSpace() {
	    return this.space;
	  }

	  public void setSpace(int space) {
	    this.space = space;
	  }

	  public int getType() {
	    return this.type;
	  }

	  public void setType(int type) {
	    this.type = type;
	  }

	  @Override
	  protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);

	    for (int i = 0; i < this.numStars; i++)
	      drawStar(canvas, i);
	  }

	  private void drawStar(Canvas canvas, int i)
	  {
	    float yPos = 0.0F;
	    // Rating left for star i. With rating 2.4: stars 0 and 1 are full, star 2 has 0.4 left and
	    // is split, and star 3 has -0.6 and is empty. At exactly 2.0, star 1 has 1.0 left and is
	    // drawn fully filled through the split path.
	    float currRating = this.rating - i;
	    Bitmap starToDraw = getRatedStar();

	    if (i + 1 < this.rating) {
	      canvas.drawBitmap(starToDraw, (starToDraw.getWidth() + this.space) * i, yPos, null);
	    }
	    else {
	      if ((currRating > 0.0F) && (currRating <= 1.0F)) {
	        int height = starToDraw.getHeight();
	        int middle = starToDraw.getWidth();
	        // A 40px star with 0.4 left gives 16px from the left of the filled bitmap and the
	        // remaining 24px from the empty bitmap at the same offset.
	        int val1 = (int)(currRating * starToDraw.getWidth());
	        int val2 = middle - val1;
	        if (val1 > 0) {
	          canvas.drawBitmap(Bitmap.createBitmap(starToDraw, 0, 0, val1, height), (middle + this.space) * i, yPos, null);
	        }
	        if (val2 > 0)
	          canvas.drawBitmap(Bitmap.createBitmap(this.emptyStar, val1, 0, val2, height), val1 + (middle + this.space) * i, yPos, null);
	      }
	      else
	      {
	        canvas.drawBitmap(this.emptyStar, (this.emptyStar.getWidth() + this.space) * i, yPos, null);
	      }
	    }
	  }

	  private Bitmap getRatedStar() {
	    return this.ratedStar;
	  }

	  public int getNumStars()
	  {
	    return this.numStars;
	  }

	  public void setNumStars(int numStars)
	  {
	    this.numStars = numStars;
	    // Values below 1 are raised to 1.
	    if (this.numStars < 1)
	      this.numStars = 1;
	  }

	  public float getRating()
	  {
	    return this.rating;
	  }

	  public void setRating(float rating)
	  {
	    applyRating(rating, false);
	  }

	  public void applyRating(float rating, boolean fromUser)
	  {
	    // Only the upper bound is capped; a rating of 0 or less draws every star empty.
	    if (rating > this.numStars) {
	      rating = this.numStars;
	    }
	    this.rating = rating;
	    invalidate();
	    // Fires on every applyRating: fromUser is false from setRating and true from touch.
	    notifyRatingChanged(fromUser);
	  }

	  public void setIndicator(boolean indicator)
	  {
	    this.indicator = indicator;
	  }

	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    if (this.emptyStar != null) {
	      // Example: 30px stars, 5 stars and space 4 give 5*30 + 4*4 = 166px.
	      int desiredWidth = this.emptyStar.getWidth() * this.numStars + (this.numStars - 1) * this.space;
	      int desiredHeight = this.emptyStar.getHeight();
	      int width = measureDimension(desiredWidth, widthMeasureSpec, 0);
	      int height = measureDimension(desiredHeight, heightMeasureSpec, 0);
	      setMeasuredDimension(width, height);
	    }
	  }

	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    boolean handled = false;
	    // In indicator mode this returns false, so the touch is left to other views.
	    if (!this.indicator)
	    {
	      // Only up reports onRatingChanged. Cancel keeps the last rating.
	      switch (event.getAction())
	      {
	      case MotionEvent.ACTION_DOWN:
	        this.touching = true;
	        updateRating(event);
	        break;
	      case MotionEvent.ACTION_UP:
	        this.touching = false;
	        // Reports the rating last applied by down or move.
	        if (this.ratingBarChangeListener != null)
	          this.ratingBarChangeListener.onRatingChanged(this, getRating());
	        break;
	      case MotionEvent.ACTION_MOVE:
	        updateRating(event);
	        break;
	      case MotionEvent.ACTION_CANCEL:
	        this.touching = false;
	        break;
	      default:
	        break;
	      }
	      handled = true;
	    }

	    return handled;
	  }

	  private void updateRating(MotionEvent event)
	  {
	    this.touchRating = getRatingFromX(event.getX());
	    // The index plus one becomes the rating: x 75 with 30px stars gives 2.5, truncated to 2,
	    // so the rating is 3.
	    int newRating = (int)this.touchRating + 1;
	    // Skips redrawing and notifying while the finger stays over the same star.
	    if (newRating != this.rating)
	      applyRating(newRating, true);
	  }

	  private float getRatingFromX(float x)
	  {
	    // Clamped to 0..numStars-1, so the rating set by touch stays within 1..numStars.
	    return Math.min(Math.max(x / this.emptyStar.getWidth(), 0.0F), this.numStars - 1);
	  }

	  public void setOnRatingBarChangeListener(XRatingBarChangeListener listener)
	  {
	    this.ratingBarChangeListener = listener;
	  }

	  public static int measureDimension(int desiredSize, int measureSpec, int childState)
	  {
	    int result = desiredSize;

	    int specMode = View.MeasureSpec.getMode(measureSpec);
	    int specSize = View.MeasureSpec.getSize(measureSpec);
	    switch (specMode) {
	    // In AT_MOST mode, the desired size is kept if it fits. Otherwise the spec size is used
	    // with the too-small flag. EXACTLY takes the spec size, and UNSPECIFIED takes
	    // the desired size.
	    case View.MeasureSpec.AT_MOST: 
	      if (specSize < desiredSize)
	        result = specSize | View.MEASURED_STATE_TOO_SMALL;
	      break;
	    case View.MeasureSpec.EXACTLY: 
	      result = specSize;
	      break;
	    case View.MeasureSpec.UNSPECIFIED: 
	      result = desiredSize;
	    }

	    // & binds tighter than |, so only the state bits of childState are merged in; with 0
	    // passed, result is returned unchanged.
	    return result | childState & View.MEASURED_STATE_MASK;
	  }

	  public XRatingBarChangeListener getOnRatingBarChangeListener() {
	    return this.ratingBarChangeListener;
	  }

	  void notifyRatingChanged(boolean fromUser) {
	    if (this.ratingBarChangeListener != null)
	      this.ratingBarChangeListener.onRatingChangedFromUser(this, getRating(), fromUser);
	  }

	  protected XRatingBar() {
	    super(null);
	  }

	  public static abstract interface XRatingBarChangeListener
	  {
	    public abstract void onRatingChanged(XRatingBar ratingBar, float rating);

	    public abstract void onRatingChangedFromUser(XRatingBar ratingBar, float rating, boolean fromUser);
	  }
	}
