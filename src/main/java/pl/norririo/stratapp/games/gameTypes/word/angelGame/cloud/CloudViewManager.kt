/*
 * Recycles a pool of cloud views to show clouds one at a time. activateManager must run first: it
 * deactivates and resets every view, keeps the finish callback and gives the first unshown cloud
 * to the first view. Each moveCloudsBy tick moves the active views and drops those past
 * deactivateOn. Once the newest view passes callNextCloudOn, the next unshown cloud goes to the
 * following view, wrapping round. When no cloud is left, the callback runs when that view reaches
 * finishGameOn.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import android.graphics.Rect

class CloudViewManager(
    private val cloudViews: List<CloudView>,
    private val clouds: List<Cloud>,
    private val callNextCloudOn: Float,
    private val deactivateOn: Float,
    private val finishGameOn: Float
) {
    private var doOnFinish: (() -> Unit)? = null
    private var activeClouds: List<CloudView> = cloudViews.toList()

    private var  lastActiveCloudId: Int = -1

    fun moveCloudsBy(distance: Float) {
        // Iterates the list held at the start of the tick, so a view activated during it first
        // moves on the next tick.
        activeClouds.forEach {
            it.moveBy(distance)

            checkIfShouldDeactivate(it)
            checkIfShouldCallForNextCloud(it)
        }
    }

    private fun checkIfShouldDeactivate(cloudView: CloudView) {
        if (cloudView.getMovedDistance() >= deactivateOn) {
            cloudView.deactivate()

            activeClouds = cloudViews.filter(CloudView::isActive)
        }
    }

    private fun checkIfShouldCallForNextCloud(cloudView: CloudView) {
        // Only the newest view can trigger the next cloud, and activating that cloud passes the
        // role on.
        if (cloudView.getId() != lastActiveCloudId) return

        if (cloudView.getMovedDistance() >= callNextCloudOn) {
            // With three views, the view at index 2 wraps round to index 0.
            val lastCloudIndex = cloudViews.indexOfFirst { it.getId() == cloudView.getId() }

            val nextCloud = getNextNotShowedCloud()
            if (nextCloud == null) {
                if (cloudView.getMovedDistance() >= finishGameOn) doOnFinish?.invoke()
                return
            }

            // Wraps around to the first view after the last one
            val newCloudViewIndex = if (isLast(lastCloudIndex)) 0 else lastCloudIndex + 1

            cloudViews.getOrNull(newCloudViewIndex)?.let {
                activateCloud(it, nextCloud)
            }
        }
    }

    fun activateManager(doOnFinish: () -> Unit = {}) {
        this.doOnFinish = doOnFinish
        cloudViews.forEach {
            it.deactivate()
            it.resetView()
        }

        val firstCloudView = cloudViews.firstOrNull()
            ?: throw IllegalArgumentException("No cloudViews has been added to Manager")

        getNextNotShowedCloud()?.let {
            activateCloud(firstCloudView, it)
        }
    }

    private fun activateCloud(
        cloudView: CloudView,
        cloud: Cloud
    ) {
        cloud.showed = true

        cloudView.activateAndResetTranslation(cloud)

        activeClouds = cloudViews.filter { it.isActive() }
        lastActiveCloudId = cloudView.getId()
    }

    private fun getNextNotShowedCloud(): Cloud? =
        clouds.find { cloud -> !cloud.showed }

    private fun isLast(index: Int) = index == cloudViews.size - 1

    /**
     * Returns null when no uncollided active view overlaps. Rect.intersect also sets angelRect to
     * the overlap when it finds one.
     */
    fun checkCollision(angelRect: Rect): Boolean? {
        return activeClouds
            .filter { !it.getHadCollision() }
            .find { angelRect.intersect(it.getRect()) }
            ?.onCollision()
    }
}
