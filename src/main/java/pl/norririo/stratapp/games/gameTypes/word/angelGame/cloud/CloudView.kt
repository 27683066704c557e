/*
 * Contract the cloud manager drives: activation with a cloud, vertical movement, distance
 * travelled, hit box, collision result and reset.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import android.graphics.Rect

interface CloudView {
    fun isActive(): Boolean
    fun getId(): Int
    fun getRect(): Rect
    fun getMovedDistance(): Float
    fun getCloud(): Cloud?
    fun getHadCollision(): Boolean
    fun activateAndResetTranslation(cloud: Cloud)
    fun deactivate()
    fun onCollision(): Boolean
    fun moveBy(translationY: Float)
    fun resetView()
}
