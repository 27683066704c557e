/*
 * Receives a picked date, with month zero-based as DatePicker gives it.
 */
package pl.norririo.stratapp.userAccount.editUser

interface OnDatePicked {
    fun onDatePicked(year: Int, month: Int, day: Int)
}
