/*
 * Launches the review flow on the manager with the ReviewInfo of a completed review request when
 * that request succeeded, and does nothing when it failed. The test counts launches: one after a
 * successful request, still one after a failed one.
 */
package com.calculator.limit.listeners;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Launches the review flow once the request for it succeeds; a failed request does nothing.
 */
public class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    public final Activity activity;
    public final ReviewManager manager;

    public ReviewRequestListener(Activity activity, ReviewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // getResult throws on a failed task, so it is only read after the success check.
        if (task.isSuccessful())
            manager.launchReviewFlow(activity, task.getResult());
    }
}
