/*
 * Touch listener for a brand list row that drags the row's main view to the left by growing its
 * right margin. On release, the view either snaps to an offset of MIN_DISTANCE and reports
 * activated, or animates back to a margin of zero. populate must run before any touch, because
 * onTouch, swipe and close all dereference holder. Each MOVE applies only the change since the
 * previous MOVE. Once the drag passes a small threshold, the ListView is stopped from
 * intercepting, which also suppresses the click report when the finger lifts.
 */
package com.zennovan.betterone.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.SortListView.BrandListAdapter;

public class BrandSwipeDetector implements View.OnTouchListener {

    private int position;
    private BrandListAdapter.BrandHolder holder;
    private float downX;
    private float upX;
    private ListView listView;
    /**
     * Given in raw pixels, unlike MIN_DISTANCE, which is converted from 80 dp.
     */
    private static final int MIN_LOCK_DISTANCE = 30;
    /**
     * Set once the ListView has been told not to intercept during the current gesture; on release
     * it separates a drag from a tap.
     */
    private boolean motionInterceptDisallowed=false;
    private SwipeActionListener swipeActionListener;

    /**
     * deltaX seen at the previous MOVE. It is cleared on UP but not on DOWN or CANCEL.
     */
    private float oldDeltaX=0;
    /**
     * Recomputed on each leftward MOVE and read on UP to choose between snapping open and closing.
     */
    private boolean activated=false;

    /**
     * 80 dp converted to pixels; an activated drag settles at exactly this right margin.
     */
    private static final int MIN_DISTANCE =Utils.dipToPixels(80);

    public BrandSwipeDetector() {

    }

    /**
     * Rebinds the detector to a row holder, so a single detector can be reused when rows are
     * recycled.
     */
    public void populate(BrandListAdapter.BrandHolder h,int pos,  ListView listView,
                         SwipeActionListener swipeActionListener){
        this.holder =h;
        this.position=pos;
        holder.followView.setVisibility(View.VISIBLE);
        this.listView=listView;
        this.swipeActionListener=swipeActionListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result=true;
        final View animationView=holder.mainView;
        // The cast requires the main view to sit in a RelativeLayout.
        final RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)animationView.getLayoutParams();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                result = false;
                holder.followView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:{
                upX=event.getX();
                // Positive when the finger has moved left of the down point. Example: down at 300
                // and move at 200 give deltaX 100.
                float deltaX=downX-upX;
                // A rightward drag returns before anything changes, so activated and oldDeltaX
                // keep their previous values.
                if (deltaX<0)return result;

                // Only the latest move counts, so dragging past MIN_DISTANCE and then back under
                // it clears activated.
                if (Math.abs(deltaX)>MIN_DISTANCE){//激活状态，
                    activated=true;
                }else activated=false;

                if (Math.abs(deltaX)>MIN_LOCK_DISTANCE
                        && listView != null
                        && !motionInterceptDisallowed) {
                    listView.requestDisallowInterceptTouchEvent(true);
                    motionInterceptDisallowed = true;
                }

                // Only the increment is applied. Example: previous deltaX 40 and current 100 grow
                // the right margin by 60, so the margin follows the total drag.
                swipe((int)(deltaX-oldDeltaX),false,null);

                oldDeltaX=deltaX;
                result = true;
                break;
            }
            case MotionEvent.ACTION_UP:
                upX=event.getX();
                float deltaX=upX-downX;
                oldDeltaX=0;

                // A gesture that never passed MIN_LOCK_DISTANCE is reported as a click. With no
                // ListView, the flag is never set, so every release reports a click.
                if (!motionInterceptDisallowed)swipeActionListener.clicked();

                if (activated){
                    // Animates by MIN_DISTANCE minus the current margin so that the margin ends at
                    // MIN_DISTANCE. Example: margin 150 with MIN_DISTANCE 240 animates by +90; a
                    // margin beyond 240 gives a negative step back. activated is reported only
                    // when the animation ends.
                    swipe(MIN_DISTANCE -params.rightMargin,true,new AnimationFinishListener() {
                        @Override
                        public void finished() {
                           swipeActionListener.activated();
                        }
                    });
                }else {
                    //收回动画
                    close(true,0,null);
                }

                if (listView != null) {
                    // Hands interception back to the ListView and clears the flag for the next
                    // gesture.
                    listView.requestDisallowInterceptTouchEvent(false);
                    motionInterceptDisallowed = false;
                }
                holder.followView.setVisibility(View.VISIBLE);
                result = true;
                break;

        }
        return result;
    }


    /**
     * The animated path returns rightMargin to 0 after delay ms. The Handler is created here, so
     * this must be called on a thread that has a Looper.
     */
    public void close(boolean animation,long delay,@Nullable final AnimationFinishListener
            listener){
        if (animation){
            final View animationView=holder.mainView;
            final RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)animationView.getLayoutParams();
            final ValueAnimator valueAnimatorRight=new ValueAnimator();
            valueAnimatorRight.setIntValues(params.rightMargin,0 );
            // Duration is half the current margin in ms. Example: margin 200 gives 100 ms; margin
            // 0 gives 0 ms.
            valueAnimatorRight.setDuration(Math.abs((params.rightMargin)/2));
            valueAnimatorRight.setInterpolator(new AccelerateInterpolator());
            valueAnimatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.rightMargin = (int) animation.getAnimatedValue();
                    animationView.setLayoutParams(params);
                }
            });
            valueAnimatorRight.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener!=null)listener.finished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    valueAnimatorRight.start();
                }
            },delay);
        }else{//无动画收回
            // Without animation, the margin is zeroed immediately, and the listener is not called.
            final View animationView=holder.mainView;
            final RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)animationView.getLayoutParams();
            params.rightMargin=0;
            animationView.setLayoutParams(params);
        }
    }

    /**
     * 滑动
     * @param deltaX 滑动的距离
     * @param animation 是否使用动画
     * @param listener 动画侦听
     */
    public void swipe(int deltaX,boolean animation, @Nullable final AnimationFinishListener
            listener){

        if (animation){
            final View animationView=holder.mainView;
            final RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)animationView.getLayoutParams();

            ValueAnimator valueAnimatorRight=new ValueAnimator();
            valueAnimatorRight.setIntValues(params.rightMargin,params.rightMargin+deltaX );
            // Duration is half the target margin, not half the distance moved. Example: margin 150
            // with deltaX 90 targets 240 and takes 120 ms.
            valueAnimatorRight.setDuration(Math.abs((params.rightMargin +deltaX)/2));
            valueAnimatorRight.setInterpolator(new AccelerateInterpolator());
            valueAnimatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.rightMargin = (int) animation.getAnimatedValue();
                    animationView.setLayoutParams(params);
                }
            });

            ValueAnimator valueAnimatorLeft=new ValueAnimator();
            valueAnimatorLeft.setIntValues(0,0);
            valueAnimatorLeft.setDuration(Math.abs((params.rightMargin-deltaX)/2));
            valueAnimatorLeft.setInterpolator(new AccelerateInterpolator());
            valueAnimatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.leftMargin = params.leftMargin+(int) animation.getAnimatedValue();
                    animationView.setLayoutParams(params);
                }
            });

            AnimatorSet animationSet=new AnimatorSet();
            // Both animators run as one set, and the listener fires once, when the set ends.
            animationSet.playTogether(valueAnimatorRight, valueAnimatorLeft);
            animationSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener!=null)listener.finished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animationSet.start();

        }else{
            final View animationView=holder.mainView;
            final RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)animationView.getLayoutParams();
            // The direct path adds deltaX at once with no clamping, so the margin is whatever the
            // drag increments sum to.
            params.rightMargin +=deltaX;

            Log.e("deltaX", "deltaX : " + deltaX+ "paramsRight :"+params.rightMargin);
            animationView.setLayoutParams(params);
        }

    }

    public interface AnimationFinishListener{
        public void finished();
    }

    /**
     * clicked is called on release of a gesture that was not treated as a drag; activated is
     * called after the snap-open animation finishes.
     */
    public interface SwipeActionListener{
        public void clicked();
        public void activated();
    }
}
