/*
 * Decides when to show the Google Play in-app review prompt, using an integer counter stored in
 * Paper under one key. initNewBuyer arms the counter at zero, and each checkReview call either
 * prompts or moves the counter on. getReview writes the result back only after the review flow
 * completes. A missing key reads as STATE_UNDEFINED and a finished flow stores STATE_COMPLETED;
 * both stop all further prompts.
 */
package com.galranor.ieltsapp.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.paperdb.Paper;

public class Reviewer {

    private static final String TAG = "Reviewer";
    /**
     * The sentinels are negative so they never collide with counter values, which start at zero
     * and are only written back increased.
     */
    private static final int STATE_UNDEFINED = -1;
    private static final int STATE_COMPLETED = -2;
    private static final String COUNTER = "new_buyer_counter";
    private static final int STATE_INIT_COUNTER = 0;

    /**
     * Must run before checkReview can ever prompt; it also re-arms a counter that was already
     * completed.
     */
    public static void initNewBuyer() {
        Paper.book().write(COUNTER, STATE_INIT_COUNTER);
    }

    public static void checkReview(Activity activity) {
        final int newBuyerCounter = Paper.book().read(COUNTER, STATE_UNDEFINED);
        Log.d(TAG, "newBuyerCounter: " + newBuyerCounter);
        Log.d(TAG, "***");
        if (newBuyerCounter == STATE_UNDEFINED || newBuyerCounter == STATE_COMPLETED) {
            return;
        }
        // Prompts at 0 and at every multiple of ten (10, 20, ...); any other check moves the
        // counter on.
        if (newBuyerCounter == STATE_INIT_COUNTER) {
            getReview(activity, newBuyerCounter);
        } else if (newBuyerCounter % 10 == 0) {
            // Prompting leaves the counter as it is here, so if the review request itself fails,
            // the same value prompts again on the next check. For example, a check at 9 stores 10
            // without a prompt, and the next check at 10 prompts.
            getReview(activity, newBuyerCounter);
        } else Paper.book().write(COUNTER, newBuyerCounter + 1);
    }

    private static void getReview(Activity activity, int newBuyerCounter) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Log.d(TAG, "ReviewInfo: " + reviewInfo);
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(taskReview -> {
                    Log.d(TAG, "TaskReview: " + taskReview);
                    // A successful flow ends the review prompts; otherwise the counter moves on
                    if (taskReview.isSuccessful()) {
                        Paper.book().write(COUNTER, STATE_COMPLETED);
                    } else {
                        // The value captured when the prompt started, plus one. For example, a
                        // flow that fails at 10 stores 11, and nine more checks (11 to 19) bring
                        // it back to 20.
                        Paper.book().write(COUNTER, newBuyerCounter + 1);
                    }
                });
                flow.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG, "onSuccess");
                    }
                });
            } else {
                // There was some problem, log it.
                Log.d(TAG, "ReviewInfo: none");
            }
        });
    }
}
