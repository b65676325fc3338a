/*
 * Replaces the add and remove animations of the default item animator; moves and changes still use
 * the default. animateAdd and animateRemove queue holders. runPendingAnimations starts slides that
 * move the items vertically, and each holder stays in running until its slide ends. The pending
 * lists, running and the base animator's state together decide isRunning and when the finished
 * dispatches fire.
 */
package com.welvidor.app.assembly.chat.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表的条目动画：新消息从列表底部滑入，删除的消息向底部滑出；移动和变化沿用默认动画
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {

    private final RecyclerView recyclerView;
    /**
     * Holders queued by animateAdd, with their offset already applied, waiting for
     * runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    /**
     * Holders whose slide has started but whose end listener has not yet run.
     */
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 从条目所在位置到列表底部的距离
     */
    private float distanceToBottom(View view) {
        // Slides items out of or in from below the visible area, but by at least their own height.
        // For example, with list height 800, item top 700 and item height 150, the distance is
        // max(100, 150) = 150.
        return Math.max(recyclerView.getHeight() - view.getTop(), view.getHeight());
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Any earlier animation on this holder is finished first, so it is never queued twice or
        // left half-moved.
        endAnimation(holder);
        // The offset is applied at once, so the new item is first drawn below its slot before it
        // slides up to 0.
        holder.itemView.setTranslationY(distanceToBottom(holder.itemView));
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Removed items start from where they are; the target offset is worked out only when the
        // slide starts.
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Removal slides are started before the add slides in the same pass.
        for (RecyclerView.ViewHolder holder : pendingRemoves) {
            slide(holder, distanceToBottom(holder.itemView), false);
        }
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            slide(holder, 0, true);
        }
        pendingRemoves.clear();
        pendingAdds.clear();
        // The super call runs the move and change animations kept by the default animator.
        super.runPendingAnimations();
    }

    private void slide(final RecyclerView.ViewHolder holder, float toY, final boolean isAdd) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        // The holder is marked running before the animation starts, so isRunning is already true
        // by the time the listener fires.
        running.add(holder);
        animation.translationY(toY)
                .setDuration(isAdd ? getAddDuration() : getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (isAdd) {
                            dispatchAddStarting(holder);
                        } else {
                            dispatchRemoveStarting(holder);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancellation puts the view back at rest; the end listener, which still
                        // follows a cancel, does the dispatching.
                        view.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is cleared because a view's property animator is reused by
                        // its next animate() call.
                        animation.setListener(null);
                        view.setTranslationY(0);
                        // remove returns true only once per holder, so the finished dispatch
                        // cannot repeat for the same slide.
                        if (running.remove(holder)) {
                            if (isAdd) {
                                dispatchAddFinished(holder);
                            } else {
                                dispatchRemoveFinished(holder);
                            }
                            dispatchFinishedWhenDone();
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        // Cancelling a running slide triggers its end listener, which dispatches that holder's
        // finish.
        holder.itemView.animate().cancel();
        // A queued add never started, so its preset offset is undone here and the add is reported
        // finished.
        if (pendingAdds.remove(holder)) {
            holder.itemView.setTranslationY(0);
            dispatchAddFinished(holder);
        }
        if (pendingRemoves.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        // Cancelling fires end listeners that remove entries from running, so the loop walks a
        // copy.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // The animator counts as busy while anything is queued here, sliding here, or still active
        // in the base animator.
        return !pendingAdds.isEmpty() || !pendingRemoves.isEmpty() || !running.isEmpty() || super.isRunning();
    }

    private void dispatchFinishedWhenDone() {
        // All-finished is reported only after the last slide ends and the base animator is idle
        // too.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
