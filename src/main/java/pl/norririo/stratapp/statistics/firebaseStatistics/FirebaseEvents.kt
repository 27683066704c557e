/*
 * Holds fixed analytics event name strings, each a read-only property, covering app start, games,
 * levels, level reading, stages and sharing.
 */
package pl.norririo.stratapp.statistics.firebaseStatistics

object FirebaseEvents {
    val startApp = "AppStart"
    val gameStarted = "GameStarted"
    val gameSuccess = "GameSuccess"
    val gameFailed = "GameFailed"
    val levelStarted = "LevelStarted"
    val levelSuccess = "LevelSuccess"
    val levelReadingFailed = "LevelReadingFailed"
    val levelReadingFinished = "LevelReadingFinished"
    val levelFailed = "LevelFailed"
    val levelRetried = "LevelRetried"
    val stageFinished = "StageFinished"
    val memShare = "MemShare"
}
