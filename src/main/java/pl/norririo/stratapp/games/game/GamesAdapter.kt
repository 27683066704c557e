/*
 * Parses a level document by streaming its top-level object and decoding each element of the
 * "games" array into a Game. Each Game is then turned into a BaseGame through BaseGameAdapter.
 * Keys other than "games" are skipped, so input without that key yields an empty list.
 */
package pl.norririo.stratapp.games.game

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.base.toJsonReader
import pl.norririo.stratapp.games.game.bonus.BonusAdapter
import pl.norririo.stratapp.games.game.instruction.GameInstructionAdapter
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameTypeAdapter
import pl.norririo.stratapp.games.photo.PhotoAdapter

class GamesAdapter {

  fun fromGameLevelJson(json: String): List<BaseGame> {

      // Built anew on each call. KotlinJsonAdapterFactory goes last, so the custom adapters
      // registered with add take priority for their types.
      val gameAdapter = Moshi.Builder()
          .addLast(KotlinJsonAdapterFactory())
          .add(GameTypeAdapter())
          .add(PhotoAdapter())
          .add(BaseGameAdapter())
          .add(GameInstructionAdapter())
          .add(BonusAdapter())
          .build()
          .adapter(Game::class.java)

      val list = mutableListOf<BaseGame?>()
      val jsonListReader = json.toJsonReader()
      val baseGameAdapter = BaseGameAdapter()
    jsonListReader.beginObject()
      while (jsonListReader.hasNext()){
        // Skip every top-level value other than the "games" array
        if (jsonListReader.nextName() != "games") {
          jsonListReader.skipValue()
          continue
        }
        jsonListReader.beginArray()
        while (jsonListReader.hasNext()){
          val game = gameAdapter.fromJson(jsonListReader)!!
          // BaseGameAdapter may return null for a game; such entries are dropped by filterNotNull
          // at the end.
          list.add(baseGameAdapter.fromJson(game))
        }
        jsonListReader.endArray()
      }
    jsonListReader.endObject()
    return list.filterNotNull()
  }
}
