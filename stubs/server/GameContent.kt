// Part of the game server stand-in (GameServer.kt): the games each level holds and the home screen's
// mems, in the shapes the app reads. Photo urls are relative, as the app puts its image host before them.
package stubs.server

/**
 * data is the game's JSON, read by position: items then correct indices (quiz, words), texts then
 * options then correct options (sentence), left then right words (scanning), correct sentences
 * (comprehension). maxScore is the game's score without its time bonus.
 */
internal class GameDef(
    val type: String,
    val title: String,
    val text: String,
    val data: Map<String, Any>,
    val maxScore: Int = 1,
    val help: String? = null,
    val explanations: String? = null
)

private fun quiz(question: String, answers: List<String>, help: String? = null) = GameDef(
    "quiz", "Quiz", question, mapOf("words" to answers, "correct" to listOf(0)), help = help,
    explanations = "The right answer is \"${answers[0]}\"."
)

/**
 * The ticket booth's access level: a short placement quiz.
 */
internal val boothGames = listOf(
    quiz(
        "She has lived here ___ 2010.", listOf("since", "for", "during", "until"),
        "Tap the word that completes the sentence before the time runs out."
    ),
    quiz("Which word means \"very big\"?", listOf("huge", "tiny", "narrow", "weak")),
    quiz("What is the past form of \"go\"?", listOf("went", "goed", "going", "goes"))
)

/**
 * The games after a level's text, one of each type; the comprehension game's type name alternates.
 */
internal fun levelGames(levelId: Int) = listOf(
    quiz(
        "What does the writer mainly do in the text?",
        listOf("Compare opinions on a question", "Sell a product", "Tell a funny story", "Give directions"),
        "Choose the answer that fits the text you have just read."
    ),
    GameDef(
        "sentence", "Complete the sentences", "Choose the word that fits each gap.",
        mapOf(
            "texts" to listOf("Researchers {option} that there is little evidence.", "The results were {option} than expected."),
            "options" to listOf(listOf("point out", "point in"), listOf("good", "better")),
            "correct" to listOf(listOf(0), listOf(1))
        )
    ),
    GameDef(
        "scanning", "Match the words with the same meaning", "Drag each word next to its partner.",
        mapOf("left" to listOf("outcome", "motivation", "evidence"), "right" to listOf("result", "drive", "proof"))
    ),
    GameDef(
        if (levelId % 2 == 0) "comprehension" else "full-comprehension",
        "Which sentences agree with the text?",
        "The text compares points of view. The writer has no opinion at all. Some ideas work only in some countries. Every school starts at the age of 3.",
        mapOf("correct" to listOf(0, 2)),
        explanations = "The first and the third sentences agree with the text."
    ),
    GameDef(
        "words", "Catch the nouns", "Catch the clouds carrying nouns.",
        mapOf(
            "words" to listOf("achievement", "improvement", "development", "quickly", "became", "green"),
            "correct" to listOf(0, 1, 2)
        ),
        maxScore = 3,
        help = "Tap the clouds with nouns and let the others fly by."
    )
)

internal fun photo(name: String, width: Int, height: Int) = mapOf(
    "medium" to mapOf("url" to "/uploads/stand-in/$name-400x.png", "size" to listOf(width, height)),
    "hd" to mapOf("url" to "/uploads/stand-in/$name-1920x.png", "size" to listOf(width, height))
)

private fun mem(id: Int, text: String, x: Double, y: Double) = mapOf(
    "id" to id, "sequence" to id, "text" to text, "text_x" to x, "text_y" to y, "photo" to photo("mem-$id", 1080, 1920)
)

internal val mems = listOf(
    mem(1, "Welcome to the museum! Read a text, then play its games.", 0.3, 0.25),
    mem(2, "Start at the Ticket Booth to open the East Wing.", 0.6, 0.35),
    mem(3, "Read fast and you earn a bonus.", 0.4, 0.7)
)
