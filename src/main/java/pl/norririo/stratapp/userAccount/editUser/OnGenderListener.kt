/*
 * Receives the gender a user taps in GenderDialog before it closes.
 */
package pl.norririo.stratapp.userAccount.editUser

import pl.norririo.stratapp.gender.Gender

interface OnGenderListener {
    fun onGenderClick(gender: Gender)
}
