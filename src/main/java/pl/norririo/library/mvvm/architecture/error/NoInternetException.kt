/*
 * An IOException for a missing connection; RequestFailure maps it to a no-internet message.
 */
package pl.norririo.library.mvvm.architecture.error

import java.io.IOException

class NoInternetException : IOException("No internet connection")
