@file:JvmName("GameLevelViewResponseKt")

package pl.norririo.stratapp.games.level.viewModel.response

import android.os.Bundle

/**
 * Must use the same "reading" key as getReading.
 */
fun Bundle.putReading(reading: GameLevelViewResponse.Reading) = apply { putParcelable("reading", reading) }
/**
 * Returns null when no Reading was stored under the key.
 */
fun Bundle.getReading() = getParcelable<GameLevelViewResponse.Reading>("reading")
