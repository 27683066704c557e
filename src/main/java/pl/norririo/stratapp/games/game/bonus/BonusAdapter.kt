/*
 * Lets Moshi treat a Bonus as a single JSON string whose content is the JSON array of its ranges.
 * It converts in both directions through a separate Moshi instance that knows nothing of Bonus
 * itself.
 */
package pl.norririo.stratapp.games.game.bonus

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class BonusAdapter {
    @FromJson
    fun fromJson(json: String): Bonus {
        val type = Types.newParameterizedType(List::class.java, BonusRange::class.java)
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val adapter: JsonAdapter<List<BonusRange>> = moshi.adapter(type)
        // A JSON null list makes the assertion throw rather than build a Bonus.
        val list = adapter.fromJson(json)!!
        return Bonus(list)
    }

    @ToJson
    fun toJson(bonus: Bonus): String {
        val list = bonus.ranges
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        // Uses an untyped List adapter, unlike fromJson, which asks for a List of BonusRange.
        val adapter: JsonAdapter<List<*>> = moshi.adapter(List::class.java)
        return adapter.toJson(list)
    }

}
