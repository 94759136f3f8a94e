package pririrex

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator

/**
 * No-op Animator.AnimatorListener; subclasses override only the callbacks they need
 */
private abstract class AnimListenerImpl : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}

/**
 * Animates between two Int or Float values, passing each frame's value to update
 * and calling complete when the animation ends
 */
private inline fun <reified V> changeValue(
    from: V,
    to: V,
    duration: Long,
    noinline update: (V) -> Unit,
    noinline complete: () -> Unit,
) {
    // The type is picked from `from` alone: a `to` of another type fails its cast with
    // ClassCastException, and a null `from` reaches the else branch.
    val property =
        when (from) {
            is Int ->
                PropertyValuesHolder.ofInt("prop", from, to as Int)

            is Float ->
                PropertyValuesHolder.ofFloat("prop", from, to as Float)

            else ->
                throw UnsupportedOperationException("$from type not supported")
        }

    ValueAnimator.ofPropertyValuesHolder(property).apply {
        this.duration = duration
        // The key must match the name given to the holder above; the value is boxed as Int or
        // Float, matching the branch taken.
        addUpdateListener { update(getAnimatedValue("prop") as V) }
        addListener(object : AnimListenerImpl() {
            // The end callback also fires after cancel(), so complete runs then too.
            override fun onAnimationEnd(animation: Animator?) { complete() }
        })
        start()
    }
}

/**
 * Animates between two Int or Float values, passing each frame's value to update
 */
private inline fun <reified V> changeValue(
    from: V,
    to: V,
    duration: Long,
    noinline update: (V) -> Unit,
) {
    val property =
        when (from) {
            is Int ->
                PropertyValuesHolder.ofInt("prop", from, to as Int)

            is Float ->
                PropertyValuesHolder.ofFloat("prop", from, to as Float)

            else ->
                throw UnsupportedOperationException("$from and $to types are not supported")
        }

    ValueAnimator.ofPropertyValuesHolder(property).apply {
        this.duration = duration
        addUpdateListener { update(getAnimatedValue("prop") as V) }
        start()
    }
}
