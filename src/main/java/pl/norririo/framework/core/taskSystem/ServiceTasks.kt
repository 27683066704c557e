package pl.norririo.framework.core.taskSystem

/**
 * Extras keys of a task service's intent. Each key carries an Int weight; a positive weight
 * requests it.
 */
const val START_ALL = "START_ALL"
const val CANCEL = "CANCEL"
const val RETRY = "RETRY"
