/*
 * Resizes an ImageView's layout height from the list's over-scroll. setParallaxImageView and then
 * setViewsBounds must be called before any stretching happens. overScrollBy grows the image while
 * a touch pulls past the top, and onTouchEvent animates it back on release; both paths change the
 * height through setImageHeight.
 */
package sid.soepic.mythemer.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header image stretches while the list is pulled down past its top, up to a ratio
 * of the image's normal height, and springs back when the list is let go.
 */
public class ParallaxScollListView extends ListView {
    private ImageView imageView;
    /**
     * -1 marks a value not yet set; while maxHeight stays -1, neither stretching nor springing
     * back happens.
     */
    private int normalHeight = -1;
    private int maxHeight = -1;

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Lets the image grow to ratio times its normal height. */
    public void setViewsBounds(double ratio) {
        if (normalHeight < 0) {
            // The height is read only once, so later calls scale from the first height seen; the
            // image's layout params must hold its real height by then.
            normalHeight = imageView.getLayoutParams().height;
        }
        maxHeight = (int) (normalHeight * ratio);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && maxHeight > 0) {
            // A negative deltaY is a pull down, and the image grows by half of it, up to the cap:
            // height 200 with deltaY -40 gives 220, and with ratio 2 it never passes 400.
            setImageHeight(Math.min(maxHeight, imageView.getLayoutParams().height - deltaY / 2));
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && maxHeight > 0 && imageView.getLayoutParams().height > normalHeight) {
            ValueAnimator back = ValueAnimator.ofInt(imageView.getLayoutParams().height, normalHeight);
            back.addUpdateListener(a -> setImageHeight((Integer) a.getAnimatedValue()));
            back.setDuration(300).start();
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        // Changing the params object alone doesn't trigger a new layout, hence the requestLayout
        // call.
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
    }
}
