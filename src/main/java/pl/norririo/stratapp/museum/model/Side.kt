/*
 * The three positions a museum row can take: left, center or right.
 */
package pl.norririo.stratapp.museum.model

enum class Side {
    LEFT, CENTER, RIGHT
}
