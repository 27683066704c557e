/*
 * Callback for dialog buttons, told which DialogType the pressed dialog had.
 */
package pl.norririo.stratapp.dialog

interface DialogClickListener {
    fun onPositive(dialogType: DialogType)
    fun onNegative(dialogType: DialogType)
}
