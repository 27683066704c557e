/*
 * Models a game level that is parsed from JSON by Moshi and passed between Android components as a
 * Parcelable. Keys named in @Json map snake_case JSON names onto the properties, and properties
 * with defaults are filled in when their keys are missing. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: the same fields in the same order, with each
 * nullable object preceded by a 0/1 presence int. getStage finds this level's stage in a list the
 * caller supplies, and testLevel builds a sample level from embedded JSON.
 */
package pl.norririo.stratapp.games.level

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.parcelize.parcelableCreator
import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.games.game.Game
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.bonus.BonusAdapter
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.time.SecondsAdapter

@JsonClass(generateAdapter = true)
@Suppress("UNUSED")
data class GameLevel(
        val id: Int,
        @Json(name = "game_stage_id")
        val gameStageId: Int,
        val lives: Int = DEFAULT_HEALTH,
        val sequence: Int,
        var locked: Boolean = false,
        var ranking: Boolean = false,
        val text: String,
        @Json(name = "read_time_limit")
        val timeLimit: Seconds?,
        @Json(name = "read_bonus")
        val bonus: Bonus?,
        val photo: Photo?,
        var title: String?,
        var games: List<Game>? = null,
        @Json(name = "finished_play")
        val play: GameLevelPlay? = null
) : Parcelable {

    /**
     * Matches the stage whose id equals gameStageId and returns the first such stage, or null when
     * the list is empty or has no match.
     */
    fun getStage(gameStages : List<GameStage>) : GameStage? {
        return gameStages.firstOrNull({ it.id == gameStageId})
    }

    /**
     * Shows only the id, so two levels with different content but the same id print alike, for
     * example "Level 2".
     */
    override fun toString(): String {
        return "Level $id"
    }

    companion object {
        const val EXPAND_PLAY = "levels.finished_play"
        const val EXPAND_GAMES = "games"
        const val EXPAND_LEVELS_LOCKED = "levels.locked"
        const val EXPAND_LEVELS_PHOTO = "levels.photo"

        /**
         * MAX_HEALTH and DEFAULT_HEALTH are both 6 here, so a level built with default lives
         * starts at the maximum.
         */
        const val MAX_HEALTH = 6
        const val DEFAULT_HEALTH = 6

        @JvmField
        val CREATOR: Parcelable.Creator<GameLevel> = object : Parcelable.Creator<GameLevel> {
            // Reads the fields back in exactly the order writeToParcel wrote them; adding or
            // reordering a field on one side only shifts every later read.
            override fun createFromParcel(source: Parcel): GameLevel = GameLevel(
             source.readInt(),
             source.readInt(),
                    source.readInt(),
                    source.readInt(),
              source.readInt()!=0,
               source.readInt()!=0,
             source.readString()!!,
             if (source.readInt() == 0) null else Seconds.CREATOR.createFromParcel(source),
             if (source.readInt() == 0) null else Bonus.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else parcelableCreator<Photo>().createFromParcel(source),
            source.readString(),
            if (source.readInt() == 0) null else ArrayList<Game>().apply {
                // The element count written after the presence flag; a count of 0 still yields an
                // empty list, not null.
                val n = source.readInt()
                repeat(n) {
                    add(parcelableCreator<Game>().createFromParcel(source))
                }
            },
            if (source.readInt() == 0) null else GameLevelPlay.CREATOR.createFromParcel(source)
            )

            // Creates an array of the given size with every slot null.
            override fun newArray(size: Int): Array<GameLevel?> = arrayOfNulls(size)
        }

        // Sample level parsed from embedded JSON
        fun testLevel() : GameLevel {
            // addLast puts the reflective Kotlin factory after the custom adapters, so those
            // adapters are consulted first for their types.
            return Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .add(BonusAdapter())
                    .add(SecondsAdapter())
                    .add(PhotoAdapter())
                    .add(DateAdapter())
                   .build()

            .adapter(GameLevel::class.java)
            .fromJson("{\n" +
                    "        \"id\": 2,\n" +
                    "        \"game_stage_id\": 2,\n" +
                    "        \"thumbnail_id\": 92,\n" +
                    "        \"sequence\": 1,\n" +
                    "        \"title\": \"Let Children Play \",\n" +
                    "        \"text\": \"<p style=\\\"margin-left:0cm; margin-right:0cm\\\">For many years, early formal instruction has been believed to minimise the risk for students to fall behind in crucial subjects like reading and math. This has led to the reduction of play time in preschool. However, there is controversy over whether this is actually the best approach.</p>\\r\\n\\r\\n<p style=\\\"margin-left:0cm; margin-right:0cm\\\">Some research has found that early didactic instruction might actually worsen academic performance. The psychologist Shepherd (2011) studied 343 children who had attended a preschool class which was academically oriented, one that encouraged child-initiated learning, or one in between. Results showed that, by the end of the fourth grade, those who had received more didactic instruction earned significantly lower grades than those who had been allowed more opportunities to learn through play. As a result, children&rsquo;s progress may actually have been slowed by overly academic preschool experiences that introduced formalized learning too early for most children&rsquo;s developmental status.</p>\\r\\n\\r\\n<p style=\\\"margin-left:0cm; margin-right:0cm\\\">Over the past 20 years, scientists have come to understand much more about how children learn. In the field of neuroscience, McDerd (2013) defends that children under 8 years old are better suited for active exploration than didactic explanation. Therefore, although many teachers want to reduce play during school, because it is often seen as immature and unbeneficial, it is essential for children in order to learn to persevere, and to control attention and emotions.</p>\\r\\n\\r\\n<p style=\\\"margin-left:0cm; margin-right:0cm\\\">To sum up, studies have shown that early formal didactic instruction does not fulfil the expectations: &nbsp;grades are lower than predicted. Thus, children should be provided with the necessary opportunities to learn through play, which will lead to better academic results.</p>\\r\\n\",\n" +
                    "        \"read_bonus\": \"[{\\\"min\\\":0,\\\"max\\\":10,\\\"score\\\":5},{\\\"min\\\":10,\\\"max\\\":20,\\\"score\\\":3},{\\\"min\\\":20,\\\"max\\\":30,\\\"score\\\":2}]\",\n" +
                    "        \"read_time_limit\": 240,\n" +
                    "        \"lives\": 6\n" +
                    "    }")!!
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
 dest.writeInt(this.id)
 dest.writeInt(this.gameStageId)
 dest.writeInt(this.lives)
 dest.writeInt(this.sequence)
 // Stored as 1 or 0 so createFromParcel can rebuild the flag with a != 0 check.
 dest.writeInt(if (this.locked) 1 else 0)
 dest.writeInt(if (this.ranking) 1 else 0)
 dest.writeString(this.text)
 // The pattern for every nullable object: write 0 for null, or write 1 followed by the object's
 // own parcel data.
 if (this.timeLimit == null) {
 dest.writeInt(0)
 } else {
 dest.writeInt(1)
 this.timeLimit?.writeToParcel(dest, flags)
 }
 if (this.bonus  == null) {
 dest.writeInt(0)
 } else {
 dest.writeInt(1)
 this.bonus?.writeToParcel(dest, flags)
 }
 if (this.photo  == null) {
 dest.writeInt(0)
 } else {
 dest.writeInt(1)
 this.photo?.writeToParcel(dest, flags)
 }
 // title may be null; writeString accepts null and the reader uses readString without !!.
 dest.writeString(this.title)
 if (this.games  == null) {
 dest.writeInt(0)
 } else {
 dest.writeInt(1)
 // The size must come before the elements, because the reader uses it to decide how many Games to
 // create.
 dest.writeInt(this.games!!.size)
 this.games?.forEach {
 it.writeToParcel(dest, flags)
 }
 }
 // play is the last field written, matching the final read in createFromParcel.
 if (this.play == null) {
 dest.writeInt(0)
 } else {
 dest.writeInt(1)
 this.play?.writeToParcel(dest, flags)
 }
}
}
