/*
 * Profile summary view that shows a user's total score as a pluralized points string, along with
 * the total play time in hours form.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_your_game.view.*
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.user.models.UserInfo

class YourGameView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        context.getLayoutInflater().inflate(R.layout.view_your_game, this, true)
    }

    fun render(userInfo: UserInfo) {
        // totalScore is passed twice: once to pick the plural form and once as the format argument
        // that the string displays.
        val pointsQuantity = resources.getQuantityString(
            R.plurals.number_of_point,
            userInfo.totalScore,
            userInfo.totalScore
        )
        user_score_value.text = pointsQuantity
        user_play_time_value.text = userInfo.totalTime.toHoursStringRepresentation()
    }
}
