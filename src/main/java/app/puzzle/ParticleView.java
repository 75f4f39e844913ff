/*
 * A full-screen overlay that draws particle bursts above an activity's content. attachTo adds one
 * to the content frame. animateViewAway jitters a target view, then shrinks and fades it, and
 * starts a burst from a snapshot of that view. While a burst runs, its ParticleAnimator stays in
 * particleAnimators and is removed when it ends. onDraw asks each animator to draw, and those
 * draws invalidate the view so the next frame follows.
 */
package app.puzzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ParticleView extends View {

    private List<ParticleAnimator> particleAnimators = new ArrayList<>();
    /**
     * Both entries are 32 dp; burst bounds grow by this on each side, which enlarges the peak
     * height and speed that ParticleAnimator derives from the bounds height.
     */
    private int[] padding = new int[2];

    public static ParticleView attachTo(AppCompatActivity activity) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        ParticleView particleView = new ParticleView(activity);
        viewGroup.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return particleView;
    }

    public ParticleView(Context context) {
        super(context);
        initPadding();
    }

    private void initPadding() {
        Arrays.fill(padding, ViewUtils.dp2Px(32));
    }

    public void burst(Bitmap bmp, Rect bounds, long delay, long duration) {
        ParticleAnimator particleAnimator = new ParticleAnimator(this, bmp, bounds);
        particleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed when the animation ends, so later onDraw calls skip it.
                particleAnimators.remove(animation);
            }
        });
        particleAnimator.setStartDelay(delay);
        particleAnimator.setDuration(duration);
        particleAnimators.add(particleAnimator);
        particleAnimator.start();
    }

    public void animateViewAway(final View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int[] loc = new int[2];
        getLocationOnScreen(loc);

        // Moves the screen-based visible rect into this view's coordinates, then grows it by the
        // padding, so a 100 px wide rect becomes 100 px plus 64 dp.
        rect.offset(-loc[0], -loc[1]);
        rect.inset(-padding[0], -padding[1]);

        // For 150 ms, each frame shifts the view randomly by up to 2.5 percent of its width and
        // height.
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0,1).setDuration(150);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        moveAnimator.start();
        long flicker_duration = 100;
        // The shrink and fade wait 100 ms, the same delay the burst gets.
        view.animate().setDuration(150).setStartDelay(flicker_duration)
                .scaleX(0).scaleY(0).alpha(0).start();
        // The snapshot is taken now, before the delayed scaling, so it captures the view at full
        // size.
        burst(ViewUtils.createBitmapFromView(view), rect, flicker_duration, ParticleAnimator.DURATION);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ParticleAnimator animator : particleAnimators) {
            animator.drawParticles(canvas);
        }
    }
}
