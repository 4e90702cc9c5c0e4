/*
 * Handles view attach and detach events according to the kind code, casting target to the type
 * that kind expects. Kind 0 expects an AccessibilityDelegate, kind 1 a ViewWithCleanup, and any
 * other value a CancellableJob. Only kind 0 does anything on attach: it registers accessibility
 * listeners and sets up content capture, which detach later tears down.
 */
package app.view.attach

import android.os.Build
import android.view.View
import `in`.telravo.app.R
import app.capture.ContentCaptureHolder
import app.compat.Api29Helper
import app.compat.Api30Helper
import app.coroutines.CancellableJob
import app.sequences.ViewTreeUtils
import app.viewparents.ViewPredicates

class AttachStateListener(
    val kind: Int,
    val target: Any,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                (target as AccessibilityDelegate).apply {
                    accessibilityManager.apply {
                        addAccessibilityStateChangeListener(stateChangeListener)
                        addTouchExplorationStateChangeListener(touchExplorationListener)
                    }
                }
                // Api30Helper.setAutofillId runs only on API 30 and up, and the content capture
                // holder below is created only on API 29 and up. On older releases, or when no
                // session is returned, the holder is set to null.
                if (Build.VERSION.SDK_INT >= 30) {
                    Api30Helper.setAutofillId(view, 1)
                }
                (target as AccessibilityDelegate).apply {
                    contentCaptureHolder = if (Build.VERSION.SDK_INT >= 29) {
                        Api29Helper.getContentCaptureSession(view)
                            ?.let { ContentCaptureHolder(it, view) }
                    } else {
                        null
                    }
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                (target as AccessibilityDelegate).apply {
                    // pendingRemoval is removed from the host view's queue before the listeners
                    // are unregistered, so a still-queued removal does not run after detach.
                    hostView.removeCallbacks(pendingRemoval)
                    accessibilityManager.apply {
                        removeAccessibilityStateChangeListener(stateChangeListener)
                        removeTouchExplorationStateChangeListener(touchExplorationListener)
                    }
                    contentCaptureHolder = null
                }
            }
            1 -> {
                with(target as ViewWithCleanup) {
                    // Walks the ancestors of parent that pass ViewPredicates.ancestorPredicate.
                    // Cleanup is skipped when any ancestor View has true stored under the
                    // disposed-due-to-missing-lifecycle tag; a missing or non-Boolean tag counts
                    // as false.
                    val shouldDelayStart =
                        ViewTreeUtils.ancestors(parent, ViewPredicates.ancestorPredicate).any { ancestor ->
                            if (ancestor is View) {
                                val ancestorView = ancestor as View
                                val tag = ancestorView.getTag(R.id.remember_composition_view_disposed_due_to_missing_lifecycle) as? Boolean
                                tag ?: false
                            } else {
                                false
                            }
                        }
                    if (!shouldDelayStart) {
                        cleanup()
                    }
                }
            }
            else -> {
                // The listener unregisters itself and then cancels the job with a null cause, so
                // it acts only once for that job.
                view.removeOnAttachStateChangeListener(this)
                (target as CancellableJob).cancel(null)
            }
        }
    }

}
