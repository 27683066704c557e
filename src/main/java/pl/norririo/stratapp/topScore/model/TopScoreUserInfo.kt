/*
 * Holds one ranking entry; the JSON key user_id fills id, and time defaults to zero seconds.
 */
package pl.norririo.stratapp.topScore.model

import com.squareup.moshi.Json

import pl.norririo.stratapp.time.Seconds

class TopScoreUserInfo(@Json(name = "user_id") val id: Int, val username: String, val score: Int, val time: Seconds = Seconds(0))
