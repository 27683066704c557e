/*
 * Declares an empty class in the bubble package, with no members or behaviour.
 */
package pl.norririo.stratapp.bubble

class BubbleModelExternalSyntheticBackport0
