/*
 * Defines the states a game-level screen can show, each parcelable so it can go into a Bundle and
 * be rebuilt. Reading carries a time limit and text, Playing carries the current game plus a list
 * of games, and LevelFinished carries one flag. Two singleton objects signal restart and close.
 * Each subtype writes its fields in a fixed order, and its CREATOR must read them back in that
 * same order.
 */
package pl.norririo.stratapp.games.level.viewModel.response

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.time.Seconds

sealed class GameLevelViewResponse : Parcelable {

    data class Reading(
        val time: Seconds,
        val text: String,
        val shouldStart: Boolean
    ) : GameLevelViewResponse() {
        override fun describeContents() = 0

        /**
         * Writes time, then text, then the flag, the exact order createFromParcel reads them back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            time.writeToParcel(parcel, flags)
            parcel.writeString(text)
            // The Boolean is stored as an int, and reading treats any nonzero value as true.
            parcel.writeInt(if (shouldStart) 1 else 0)
        }

        companion object {
            /**
             * A null timeLimit becomes Seconds(0L), so a level with no limit carries zero seconds.
             */
            fun fromGameLevel(gameLevel: GameLevel, start: Boolean): Reading = Reading(
                gameLevel.timeLimit ?: Seconds(0L),
                gameLevel.text,
                start
            )

            @JvmField
            val CREATOR: Parcelable.Creator<Reading> = object : Parcelable.Creator<Reading> {
                override fun createFromParcel(parcel: Parcel) = Reading(
                    Seconds.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<Reading>(size)
            }
        }
    }

    data class Playing(
        val currentGame: BaseGame,
        val games: List<BaseGame>,
        val shouldStart: Boolean
    ) : GameLevelViewResponse() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(currentGame, flags)
            // The count goes before the elements so the reader knows how many to read. For
            // example, three games write 3 and then three parcelables.
            parcel.writeInt(games.size)
            games.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(if (shouldStart) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Playing> = object : Parcelable.Creator<Playing> {
                override fun createFromParcel(parcel: Parcel): Playing {
                    // Playing's class loader is used to resolve the BaseGame subclasses, and !!
                    // throws if a null entry is read.
                    val game = parcel.readParcelable<BaseGame>(Playing::class.java.classLoader)!!
                    val size = parcel.readInt()
                    val games = mutableListOf<BaseGame>()
                    for (i in 0 until size) {
                        games += parcel.readParcelable<BaseGame>(Playing::class.java.classLoader)!!
                    }

                    // shouldStart is read last, matching its position in writeToParcel.
                    return Playing(
                        game,
                        games,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Playing>(size)
            }
        }
    }

    class LevelFinished(val emptyLevel: Boolean) : GameLevelViewResponse() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (emptyLevel) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LevelFinished> = object : Parcelable.Creator<LevelFinished> {
                override fun createFromParcel(parcel: Parcel) =
                    LevelFinished(parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<LevelFinished>(size)
            }
        }
    }

    object RestartScreen : GameLevelViewResponse() {
        @JvmField
        val CREATOR: Parcelable.Creator<RestartScreen> = object : Parcelable.Creator<RestartScreen> {
            // Returns the singleton itself, and the int read only consumes the marker that
            // writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = RestartScreen.apply {
                parcel.readInt() == 1
            }

            override fun newArray(size: Int) = arrayOfNulls<RestartScreen>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one marker int so that reading and writing move through the parcel by the
            // same amount.
            parcel.writeInt(1)
        }
    }

    object CloseScreen : GameLevelViewResponse() {
        @JvmField
        val CREATOR: Parcelable.Creator<CloseScreen> = object : Parcelable.Creator<CloseScreen> {
            override fun createFromParcel(parcel: Parcel) = CloseScreen.apply {
                parcel.readInt() == 1
            }

            override fun newArray(size: Int) = arrayOfNulls<CloseScreen>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}

/**
 * apply returns the same Bundle, so calls can be chained.
 */
fun Bundle.putReading(reading: GameLevelViewResponse.Reading) = apply { putParcelable("reading", reading) }
/**
 * Yields null when nothing is stored under the "reading" key.
 */
fun Bundle.getReading() = getParcelable<GameLevelViewResponse.Reading>("reading")
