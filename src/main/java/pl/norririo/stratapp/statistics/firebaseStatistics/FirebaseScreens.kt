/*
 * Holds fixed analytics screen name strings, one per screen, of the kind FirebaseLogger.logScreen
 * takes as its name.
 */
package pl.norririo.stratapp.statistics.firebaseStatistics

object FirebaseScreens {
    val homepage = "Home"
    val about = "About"
    val badge = "Badge"
    val login = "Login"
    val profileEdit = "ProfileEdit"
    val profileView = "ProfileView"
    val profileRegister = "ProfileRegister"
    val userRanking = "UserRanking"
    val gameLevel = "GameLevel"
    val game = "Game"
    val museum = "Museum"
}
