@file:JvmName("BadgeKt")

package pl.norririo.stratapp.badge

import android.content.Intent

/**
 * Uses the same "badge" key that badgeExtra reads.
 */
fun Intent.putBadgeExtra(badge: Badge) = apply {
    putExtra("badge", badge)
}

/**
 * Null when no badge was put on the intent.
 */
val Intent.badgeExtra: Badge?
    get() = getParcelableExtra<Badge>("badge")
