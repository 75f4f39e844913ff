/*
 * Animates a burst of particles over a rectangle of a view. The constructor samples a 15 by 15
 * grid of colours from a bitmap and makes one particle per sample, each with a random size, arc
 * and fade window. The animated value runs from 0 to 1.4. The host view calls drawParticles from
 * its own drawing; each call moves every particle to the current value, paints the visible ones as
 * circles and invalidates the view, so frames keep coming while the animator is started.
 */
package app.puzzle;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleAnimator extends ValueAnimator {
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6f);

    private static final float MIN_RADIUS = ViewUtils.dp2Px(5);
    private static final float MAX_DISTANCE = ViewUtils.dp2Px(20);
    private static final float MIN_SIZE = ViewUtils.dp2Px(2);
    private static final float MAX_SIZE = ViewUtils.dp2Px(1);

    private View view;
    private Particle[] particles;
    private Rect bounds;

    private Paint paint = new Paint();


    public ParticleAnimator(View view, Bitmap bmp, Rect bounds) {
        this.bounds = new Rect(bounds);
        // 225 particles, one for each sampled pixel.
        particles = new Particle[15 * 15];
        Random random = new Random(System.currentTimeMillis());

        // The bitmap is cut into 17 steps per side and sampled at steps 1 to 15, which skips the
        // outer edge; a 170 px wide bitmap gives colWidth 10 and x from 10 to 150. A bitmap
        // narrower than 17 px gives 0, so every sample comes from column 0.
        int colWidth = bmp.getWidth() / 17;
        int rowHeight = bmp.getHeight() / 17;

        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                particles[i * 15 + j] = createParticle(bmp.getPixel((j + 1) * colWidth, (i + 1) * rowHeight), random);
            }
        }
        this.view = view;
        // Values run past 1 up to 1.4; Particle.update divides by 1.4 to get progress from 0 to 1.
        setFloatValues(0, 1.4f);
        setInterpolator(INTERPOLATOR);
        setDuration(DURATION);
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;
        particle.radius = MIN_SIZE;

        // About one particle in five ends between MIN_SIZE and MIN_RADIUS; the rest end between
        // MAX_SIZE and MIN_SIZE.
        if (random.nextFloat() < 0.2f) {
            particle.endRadius = MIN_SIZE + (MIN_RADIUS - MIN_SIZE) * random.nextFloat();
        } else {
            particle.endRadius = MAX_SIZE + (MIN_SIZE - MAX_SIZE) * random.nextFloat();
        }

        float scenario = random.nextFloat();
        // Peak height is 20 to 38 percent of the bounds height; in about 80 percent of particles
        // it grows by up to another 20 percent.
        particle.peakHeight = ((0.2f + 0.18f * random.nextFloat()) * bounds.height());
        if (scenario < 0.2f) {
            particle.peakHeight = particle.peakHeight;
        } else {
            particle.peakHeight += 0.2f * particle.peakHeight * random.nextFloat();
        }

        // Horizontal spread is up to ±0.9 times the bounds height, then scaled by 0.6 for scenario
        // 0.2 to 0.8 and by 0.3 above that.
        particle.velocityX = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        if (scenario < 0.2f) {
            particle.velocityX = particle.velocityX;
        } else if (scenario < 0.8f) {
            particle.velocityX *= 0.6f;
        } else {
            particle.velocityX *= 0.3f;
        }
        // With d = factor*velocityX, update gives y - startY = 4h*factor^2 - 4h*factor, a parabola
        // that peaks at peakHeight h above the start at factor 0.5 and comes back to startY at
        // factor 1.
        particle.gravity = 4 * particle.peakHeight / particle.velocityX;
        particle.drag = -particle.gravity / particle.velocityX;

        // The start point lies within half of MAX_DISTANCE of the bounds centre on each axis.
        particle.startX = particle.x = bounds.centerX() + (random.nextFloat() - 0.5f) * MAX_DISTANCE;
        particle.startY = particle.y = bounds.centerY() + MAX_DISTANCE * (random.nextFloat() - 0.5f);

        // A particle is hidden for its first fadeInEnd (up to 14 percent) and its last
        // fadeOutStart (up to 40 percent) of progress.
        particle.fadeInEnd = random.nextFloat() * FADE_IN_RATIO;
        particle.fadeOutStart = random.nextFloat() * FADE_OUT_RATIO;

        particle.alpha = 1;
        return particle;
    }

    /**
     * Returns false and draws nothing unless the animator is started; once it ends, isStarted is
     * false and the invalidation loop stops.
     */
    public boolean drawParticles(Canvas canvas) {
        if (!isStarted()) {
            return false;
        }
        for (Particle p : particles) {
            p.update((float) getAnimatedValue());
            if (p.alpha > 0) {
                paint.setColor(p.color);
                paint.setAlpha((int) (Color.alpha(p.color) * p.alpha));
                canvas.drawCircle(p.x, p.y, p.radius, paint);
            }
        }
        view.invalidate();
        return true;
    }

    @Override
    public void start() {
        super.start();
        // Invalidates only the bounds to trigger the first draw; later frames come from
        // drawParticles.
        view.invalidate(bounds);
    }

    private static final float FADE_IN_RATIO = 0.14f;
    private static final float FADE_OUT_RATIO = 0.4f;

    private class Particle {
        int color;
        float radius;
        float endRadius;
        float alpha;

        float peakHeight;
        float velocityX;

        float x;
        float y;

        float fadeInEnd;
        float fadeOutStart;

        float gravity;
        float drag;
        float startX;
        float startY;

        public void update(float factor) {
            // Example: with fadeInEnd 0.1 and fadeOutStart 0.2, the visible window 0.1 to 0.8 is
            // rescaled to 0 to 1, so raw progress 0.45 becomes 0.5 and factor becomes 0.7.
            float radialInterpolator = factor / 1.4f;
            if (radialInterpolator < fadeInEnd || radialInterpolator > 1 - fadeOutStart) {
                alpha = 0;
            } else {
                radialInterpolator = (radialInterpolator - fadeInEnd) / (1 - fadeInEnd - fadeOutStart);
                factor = radialInterpolator * 1.4f;
                // Alpha stays 1 until rescaled progress 0.7, then falls linearly to 0 at 1; at
                // 0.85 it is 0.5.
                float fadeOutRatio = 1 - 0.3f;
                float fadeRatio = radialInterpolator < fadeOutRatio ? 0 : (radialInterpolator - fadeOutRatio) / (1 - fadeOutRatio);
                this.alpha = 1 - fadeRatio;
                x = startX + factor * velocityX;
                y = (float) (startY - drag * Math.pow(factor * velocityX, 2)) - factor * velocityX * gravity;
                // Grows linearly from MIN_SIZE, reaching endRadius at factor 1 and going past it
                // up to factor 1.4.
                radius = MIN_SIZE + (endRadius - MIN_SIZE) * factor;
            }
        }
    }

    /**
     * 1024 ms, applied in the constructor; ParticleView.burst then sets the duration it is given.
     */
    static long DURATION = (1 << 10);
}
