package pl.norririo.stratapp.math

/**
 * Maps a point given as fractions of the original image to view pixels when the image is
 * center-cropped. Zero sizes divide by zero.
 */
class ImageScaleCalculator(
    val originalWidth: Double,
    val originalHeight: Double
) {
    //todo: test
    fun percentageWhenCenterCrop(
        percentageX: Double,
        percentageY: Double,
        imageViewWidth: Float,
        imageViewHeight: Float
    ): Pair<Double, Double> =
        if (originalHeight / originalWidth > imageViewHeight / imageViewWidth) {
            // The image is relatively taller than the view, so its width fills the view. For
            // example, a 100x200 image in a 100x100 view gives 2 > 1, and the point (0.5, 0.5)
            // maps to (50.0, 50.0).
            onHeightScaled(imageViewWidth, percentageX, percentageY, imageViewHeight)
        } else {
            onWidthScaled(imageViewHeight, percentageX, percentageY, imageViewWidth)
        }

    //todo: test scaled by width and display percentage
    private fun onWidthScaled(
        imageViewHeight: Float,
        percentageX: Double,
        percentageY: Double,
        imageViewWidth: Float
    ): Pair<Double, Double> {
        // The image's height fills the view here.
        val viewToOriginalRatio = imageViewHeight / originalHeight
        val visibleW = imageViewWidth / viewToOriginalRatio
        val leftH = (originalWidth - visibleW) / 2f
        return (((originalWidth * percentageX - leftH) * (imageViewWidth / visibleW)) to (imageViewHeight * percentageY))
    }

    private fun onHeightScaled(
        imageViewWidth: Float,
        percentageX: Double,
        percentageY: Double,
        imageViewHeight: Float
    ): Pair<Double, Double> {
        // The scale that makes the image width equal the view width.
        val viewToOriginalRatio = imageViewWidth / originalWidth
        val visibleH = viewToOriginalRatio * originalHeight
        return ((imageViewWidth * percentageX) to visibleH * percentageY - (visibleH - imageViewHeight) / 2f)
    }

}
