/*
 * Runs the Play in-app review sequence for a Unity game: it first requests a ReviewInfo, and only
 * if that succeeds launches the review UI over Unity's current activity. Results are only logged.
 */
package com.zalvaza.appreviews

import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.unity3d.player.UnityPlayer

object AppReviews {

  /**
   * Exposes the singleton to Java callers through a static getInstance().
   */
  @JvmStatic
  val instance = this

  val UNITY_GAME_OBJECT = "ZalvazaAppReviews"
  val TAG = "AppReviews"

  init { Log.i(TAG, "init") }

  /**
   * Built on first use of the object, so UnityPlayer.currentActivity must already be set by then.
   */
  private val reviewManager: ReviewManager = ReviewManagerFactory.create(UnityPlayer.currentActivity)

  fun requestReview() {
    Log.i(TAG, "requestReview")

    // Request the info object
    val infoRequest = reviewManager.requestReviewFlow()

    // Wait for response
    infoRequest.addOnCompleteListener { request: Task<ReviewInfo> ->
      // Check if the request was a success
      if (request.isSuccessful) {
        Log.i(TAG, "ReviewInfo request completed, launching review flow")
        // Read only inside the success branch, where a result exists.
        val reviewInfo = request.result

        // Request the launch of the In-App review UI
        val launchRequest = reviewManager.launchReviewFlow(UnityPlayer.currentActivity, reviewInfo)

        // Wait for the review flow to be completed
        launchRequest.addOnCompleteListener {
          // Logged on any completion of the review flow; its outcome is not checked.
          Log.i(TAG, "Review flow completed")
        }
      }
      else Log.i(TAG, "ReviewInfo request failed: " + request.exception)
    }
  }
}
