// Stand-in for the game's HTTP server, the API under <server>/api/ that the app calls: a MockWebServer
// on 127.0.0.1 that keeps the users, their plays and the statistics calls it is sent in memory.
package stubs.server

import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import pl.norririo.stratapp.museum.network.gameStagesJson
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.InetAddress
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class GameServer {

    /**
     * The profile holds the JSON names the app reads (username, first_name, ..., birth_year).
     */
    class User(val id: Int, val password: String, val email: String, username: String) {
        val token = UUID.randomUUID().toString()
        val profile = mutableMapOf<String, Any?>("username" to username)
        val playing = mutableMapOf<Int, Play>()
        val plays = mutableMapOf<Int, Play>()
        val score get() = plays.values.sumOf { it.total }
        val time get() = plays.values.sumOf { it.readingTime + it.gamesTime }
    }

    /**
     * One play of a level; score is the reading score, as the app names it.
     */
    class Play(val levelId: Int, val dateStart: String) {
        var score = 0
        var gamesScore = 0
        var readingTime = 0L
        var gamesTime = 0L
        var dateEnd: String? = null
        val total get() = score + gamesScore
    }

    data class Call(val path: String, val authorization: String?, val body: Map<String, Any?>)

    /**
     * The statistics calls received, in order.
     */
    val calls: MutableList<Call> = CopyOnWriteArrayList()
    private val failing = mutableListOf<String>()
    private val users = mutableListOf<User>()
    private val moshi = Moshi.Builder().build()
    private val server = MockWebServer()

    @Suppress("UNCHECKED_CAST")
    private val stages = whole(moshi.adapter(List::class.java).fromJson(gameStagesJson)) as List<Map<String, Any?>>

    @Suppress("UNCHECKED_CAST")
    private val levels = stages.flatMap { it["levels"] as List<Map<String, Any?>> }.associateBy { it.id }

    @Suppress("UNCHECKED_CAST")
    private val boothLevelIds = stages.filter { it["type"] == 1L }
        .flatMap { it["levels"] as List<Map<String, Any?>> }.map { it.id }.toSet()

    init {
        addUser("player", "secret", "player@example.com")
    }

    /**
     * Returns the base url, ending in /api/.
     */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/api/"
    }

    fun shutdown() = server.shutdown()

    /**
     * How many requests have come in, on any path.
     */
    val requestCount get() = server.requestCount

    /**
     * The next request to this path (relative to /api/, e.g. "stage/index") gets a 500.
     */
    @Synchronized
    fun failNext(path: String) {
        failing.add(path)
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        if ("/uploads/" in request.requestUrl!!.encodedPath) return photo(request.requestUrl!!.encodedPath)
        val path = request.requestUrl!!.encodedPath.removePrefix("/api/")
        val authorization = request.getHeader("Authorization")
        val body = if (path in STATISTICS) parse(request.body.readUtf8()) else emptyMap()
        if (path in STATISTICS) calls.add(Call(path, authorization, body))
        if (failing.remove(path)) return error(500, "Internal server error.")
        val user = users.firstOrNull { authorization == "Bearer ${it.token}" }
        return when {
            path == "auth/login" -> login(form(request))
            path == "auth/signup" -> signup(form(request))
            path == "mem/index" -> json(mems)
            user == null -> error(401, "Your request was made with invalid credentials.")
            path == "user/me" -> json(userInfo(user))
            path == "user/update" -> update(user, form(request))
            path == "user/ranking" -> json(users.sortedByDescending { it.score }.map {
                mapOf("user_id" to it.id, "username" to it.profile["username"], "score" to it.score, "time" to it.time)
            })
            path == "stage/index" -> json(stages.map { stage ->
                @Suppress("UNCHECKED_CAST")
                stage + ("levels" to (stage["levels"] as List<Map<String, Any?>>).map { it + finishedPlay(user, it.id) })
            })
            path == "level/view" -> request.requestUrl!!.let { url ->
                url.queryParameter("id")?.toIntOrNull()?.let { levels[it] }?.let { level ->
                    // The games come last.
                    val expand = url.queryParameterValues("expand").joinToString(",")
                    val games = if ("games" in expand) mapOf("games" to gamesJson(level.id)) else emptyMap()
                    json(level - "games" + finishedPlay(user, level.id) + games)
                }
            } ?: error(404, "Level not found.")
            path in STATISTICS -> statistic(path, body, user)
            else -> error(404, "Page not found.")
        }
    }

    /** A level's or badge's photo: a plain square in a colour of its own. */
    private fun photo(path: String): MockResponse {
        val image = BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(path.hashCode() and 0x7f7f7f); fillRect(0, 0, 120, 120) }
        val png = Buffer().also { ImageIO.write(image, "png", it.outputStream()) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(png)
    }

    private fun login(form: Map<String, String>): MockResponse {
        val user = users.firstOrNull { it.profile["username"] == form["username"] && it.password == form["password"] }
            ?: return error(422, "Incorrect username or password.")
        return json(authorization(user))
    }

    private fun signup(form: Map<String, String>): MockResponse {
        val errors = listOf("username", "email", "password").filter { form[it].isNullOrBlank() }
            .associateWith { listOf("This field cannot be blank.") }.toMutableMap()
        if (users.any { it.profile["username"] == form["username"] }) {
            errors["username"] = listOf("This username has already been taken.")
        }
        if (errors.isNotEmpty()) return json(errors, 422)
        return json(authorization(addUser(form["username"]!!, form["password"]!!, form["email"]!!)))
    }

    private fun update(user: User, form: Map<String, String>): MockResponse {
        val username = form["username"]
        if (username.isNullOrBlank()) return error(422, "Username cannot be blank.")
        if (users.any { it !== user && it.profile["username"] == username }) {
            return error(422, "This username has already been taken.")
        }
        PROFILE.forEach { key ->
            form[key]?.let { user.profile[key] = if (key == "gender" || key.startsWith("birth_")) it.toIntOrNull() else it }
        }
        return json(user.profile)
    }

    private fun statistic(path: String, body: Map<String, Any?>, user: User): MockResponse {
        val id = (body["id"] as? Double)?.toInt() ?: 0
        val today = LocalDate.now().toString()
        when (path) {
            "level/start" -> user.playing[id] = Play(id, today)
            "level/finish-reading" -> user.playing.getOrPut(id) { Play(id, today) }.apply {
                readingTime = (body["time"] as? Double)?.toLong() ?: 0L
                score = readBonus(id).firstOrNull { readingTime >= it.min && readingTime <= it.max }?.score ?: 0
            }
            "level/failed" -> user.playing.remove(id)
            "game/finish" -> user.playing.getOrPut(id / GAME_IDS) { Play(id / GAME_IDS, today) }.apply {
                gamesScore += (body["score"] as? Double)?.toInt() ?: 0
                gamesTime += (body["time"] as? Double)?.toLong() ?: 0L
            }
            // The best finished play of a level is kept.
            "level/finish" -> (user.playing.remove(id) ?: Play(id, today)).let { play ->
                play.dateEnd = today
                if (play.total >= (user.plays[id]?.total ?: 0)) user.plays[id] = play
            }
        }
        return json(mapOf("success" to true))
    }

    private fun addUser(username: String, password: String, email: String) =
        User(users.size + 1, password, email, username).also { users.add(it) }

    private fun authorization(user: User) =
        mapOf("id" to user.id, "username" to user.profile["username"], "token" to user.token)

    private fun userInfo(user: User) = user.profile + mapOf(
        "score" to user.score,
        "time" to user.time,
        "totalScore" to user.score,
        "totalTime" to user.time,
        "ticketBoothResult" to user.plays.values.firstOrNull { it.levelId in boothLevelIds }?.let {
            val max = maxScore(it.levelId)
            mapOf("score" to it.total, "maxScore" to max, "percentage" to if (max == 0) 0 else it.total * 100 / max)
        },
        "badges" to user.plays.values.map {
            mapOf(
                "id" to it.levelId,
                "index" to levels[it.levelId]!!["sequence"],
                "max_score" to maxScore(it.levelId),
                "photo" to (levels[it.levelId]!!["photo"] ?: photo("badge-${it.levelId}", 300, 300)),
                "best_play" to mapOf(
                    "reading_time" to it.readingTime, "score" to it.score,
                    "games_time" to it.gamesTime, "games_score" to it.gamesScore
                )
            )
        }
    )

    private fun finishedPlay(user: User, levelId: Int): Map<String, Any?> =
        user.plays[levelId]?.let {
            mapOf(
                "finished_play" to mapOf(
                    "game_level_id" to levelId, "score" to it.score, "games_score" to it.gamesScore,
                    "games_time" to it.gamesTime, "reading_time" to it.readingTime,
                    "date_start" to it.dateStart, "date_end" to it.dateEnd, "in_ranking" to 1
                )
            )
        } ?: emptyMap()

    private fun games(levelId: Int) = if (levelId in boothLevelIds) boothGames else levelGames(levelId)

    private fun gamesJson(levelId: Int) = games(levelId).mapIndexed { index, game ->
        mapOf(
            "id" to levelId * GAME_IDS + index + 1,
            "type" to game.type,
            "sequence" to index + 1,
            "data" to moshi.adapter(Any::class.java).toJson(game.data),
            "title" to game.title,
            "text" to game.text,
            "time_limit" to GAME_TIME_LIMIT,
            "bonus" to GAME_BONUS,
            "instructions" to listOfNotNull(game.help?.let {
                mapOf(
                    "id" to levelId * GAME_IDS + index + 1, "title" to game.title, "text" to it,
                    "text_x" to 0.5, "text_y" to 0.3, "text_position" to index % 2, "photo" to photo("guide", 960, 640)
                )
            }),
            "explanations" to game.explanations
        )
    }

    private class Range(val min: Int, val max: Int, val score: Int)

    private fun ranges(json: Any?): List<Range> =
        (json as? String)?.let { moshi.adapter(List::class.java).fromJson(it) }.orEmpty().map {
            val range = it as Map<*, *>
            Range((range["min"] as Double).toInt(), (range["max"] as Double).toInt(), (range["score"] as Double).toInt())
        }

    private fun readBonus(levelId: Int) = ranges(levels[levelId]?.get("read_bonus"))

    private fun maxScore(levelId: Int) = (readBonus(levelId).maxOfOrNull { it.score } ?: 0) +
        games(levelId).sumOf { it.maxScore + (ranges(GAME_BONUS).maxOfOrNull { range -> range.score } ?: 0) }

    private fun form(request: RecordedRequest): Map<String, String> {
        val boundary = request.getHeader("Content-Type")?.toMediaType()?.parameter("boundary") ?: return emptyMap()
        val form = mutableMapOf<String, String>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())
                name?.let { form[it.groupValues[1]] = part.body.readUtf8() }
            }
        }
        return form
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String) =
        (runCatching { moshi.adapter(Map::class.java).fromJson(json) }.getOrNull() ?: emptyMap<String, Any?>())
            as Map<String, Any?>

    private fun json(value: Any?, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=UTF-8")
        .setBody(moshi.adapter(Any::class.java).toJson(value))

    private fun error(status: Int, message: String) = json(mapOf("message" to message, "status" to status), status)

    private val Map<String, Any?>.id get() = (this["id"] as Long).toInt()

    private companion object {
        val STATISTICS = setOf(
            "level/start", "level/finish-reading", "level/failed", "level/finish", "game/finish", "game/retry", "stage/finish"
        )
        val PROFILE = listOf("username", "first_name", "last_name", "phone", "gender", "birth_day", "birth_month", "birth_year")

        /**
         * A game's id is its level's id times this, plus its place in the level.
         */
        const val GAME_IDS = 100
        const val GAME_TIME_LIMIT = 60
        const val GAME_BONUS = "[{\"min\":0,\"max\":15,\"score\":3},{\"min\":16,\"max\":40,\"score\":1}]"

        /**
         * Moshi reads every JSON number as a Double; whole numbers go back out as whole numbers.
         */
        fun whole(value: Any?): Any? = when (value) {
            is Double -> if (value % 1 == 0.0) value.toLong() else value
            is Map<*, *> -> value.entries.associate { it.key as String to whole(it.value) }
            is List<*> -> value.map(::whole)
            else -> value
        }
    }
}
