/*
 * Shows a form for editing the user's profile, filling it from user data the view model publishes
 * and sending the edited values back through the same view model. The four text fields register
 * with a FormsController, and prepareUserRequest adds to its map the gender and birth date held on
 * the view model. The gender and date dialogs report back through listeners attached in
 * onAttachFragment, and each choice updates both the view model and the label. The save button
 * animates while the request is loading, reverts on success or error, and a successful save closes
 * the screen.
 */
package pl.norririo.stratapp.userAccount.editUser

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.forms.FormEditTextLayout
import pl.norririo.framework.core.forms.FormsController
import pl.norririo.framework.core.forms.registerTo
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.AutenticationView
import pl.norririo.stratapp.autentication.DrawerToolbarAuthenticationActivity
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.toast
import pl.norririo.stratapp.gender.Gender
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.user.models.UserInfo
import pl.norririo.stratapp.userAccount.networking.EditUserRequest
import pl.norririo.stratapp.userAccount.userDetail.UserDetailViewModel

class EditUserActivity:AutenticationView, DrawerToolbarAuthenticationActivity() {

    override val viewModel: EditUserViewModel by viewModel()
    override val layoutId: Int = R.layout.activity_edit_user
    /**
     * The same pattern shows the birth date and parses it back when the picker reopens, so both
     * uses stay in step only while one formatter serves them.
     */
    private val dateFormatter = SimpleDateFormat("dd-MM-yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseLogger.logScreen(FirebaseScreens.profileEdit, this)

        toolbarController.setTitle(getString(R.string.edit_your_data))

        startObserving()

        findViewById<Button>(R.id.cancel_button).onClick { finish() }

        // The save handler only captures the controller; the fields are registered on it further
        // down, before any click can run.
        val formController = FormsController()
        findViewById<CircularProgressButton>(R.id.save_button).onClick {
            // Gender and birth are read from the view model at click time, so they reflect the
            // last loaded or picked values.
            val request = prepareUserRequest(formController, viewModel.gender, viewModel.birth)
            viewModel.sendEditedUser(request)
        }

        registerForms(formController)

        findViewById<TextView>(R.id.gender_text).onClick {
            GenderDialog().show(supportFragmentManager, "genderDialog")
        }

        findViewById<TextView>(R.id.birth_date_text).onClick {
            // With a date already shown, the picker opens on it; otherwise it opens on today moved
            // back 15 years through the deprecated Date year field.
            val date = if (findViewById<TextView>(R.id.birth_date_text).text.isNotEmpty())
                dateFormatter.parse(findViewById<TextView>(R.id.birth_date_text).text.toString())
            else
                Date().apply {
                    year -= 15
                }
            val dialog = PickDateDialog.newInstance(date)
            dialog.show(supportFragmentManager, "pickDateDialog")
        }

        // Loading starts the button animation; both outcomes revert it, and only success closes
        // the screen.
        viewModel.editUserResponseData.observe(this) {
            when (it) {
                EditUserViewModel.Response.Loading ->
                    findViewById<CircularProgressButton>(R.id.save_button).startAnimation()
                is EditUserViewModel.Response.UserEdited -> {
                    Toast.makeText(this, R.string.user_edited, Toast.LENGTH_LONG).show()
                    findViewById<CircularProgressButton>(R.id.save_button).revertAnimation()
                    finish()
                }
                is EditUserViewModel.Response.ShowErrorText -> {
                    Toast.makeText(this, it.errorMessage, Toast.LENGTH_LONG).show()
                    findViewById<CircularProgressButton>(R.id.save_button).revertAnimation()
                }
            }
        }
    }

    /**
     * Listeners are attached whenever a dialog attaches rather than when it is shown, so a dialog
     * that the fragment manager attaches again also gets one.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is PickDateDialog) {
            fragment.setListener(object : OnDatePicked {
                override fun onDatePicked(year: Int, month: Int, day: Int) {
                    val calendar = prepareCalendarDate(year, month, day)
                    saveAndShowDate(calendar)
                }

            })
        }
        if (fragment is GenderDialog){
            fragment.setOnGenderListener(object : OnGenderListener{
                override fun onGenderClick(gender: Gender) {
                    // The view model is updated as well as the label, because the save request
                    // reads gender from the view model.
                    viewModel.gender = gender
                    setGender(gender)
                }
            })
        }
    }

    private fun registerForms(formController: FormsController) {
        findViewById<FormEditTextLayout>(R.id.username_edit_text_layout).registerTo(formController)
        findViewById<FormEditTextLayout>(R.id.first_name_edit_text_layout).registerTo(formController)
        findViewById<FormEditTextLayout>(R.id.last_name_edit_text_layout).registerTo(formController)
        findViewById<FormEditTextLayout>(R.id.phone_edit_text_layout).registerTo(formController)
    }

    private fun prepareUserRequest(formController: FormsController,
                                   gender: Gender,
                                   birthDate: Date?): EditUserRequest {
        // The map is copied into a mutable one so the gender and birth keys can be added to the
        // form values.
        val requestMap = formController.createRequestMap().toMutableMap()
        // The request encodes gender as 1 = woman, 2 = man; unknown is left out
        when (gender) {
            Gender.WOMAN -> requestMap["gender"] = 1
            Gender.MAN -> requestMap["gender"] = 2
            else -> {}
        }
        // Date stores the month zero-based and the year minus 1900, so a month field of 2 is sent
        // as 3 and a year field of y as y + 1900; no birth keys are sent when no date is set.
        birthDate?.let {
          requestMap["birth_day"] = it.date
          requestMap["birth_month"] = it.month+1
          requestMap["birth_year"] = it.year+1900
        }
        return EditUserRequest.fromMap(requestMap)
    }

    override fun startObserving() {
        super.startObserving()
        viewModel.responseData.observe(this){
            onNewResponse(it)
        }
    }

    private fun onNewResponse(response: UserDetailViewModel.Response) {
        when (response) {
            is UserDetailViewModel.Response.ShowUserScreen -> showUserInfo(response.userInfo)
            is UserDetailViewModel.Response.ShowErrorText -> {
                // The consumed flag keeps an error that is delivered again to a new observer from
                // being toasted a second time.
                if (!response.consumed) {
                    showError(response.errorMessage)
                    response.consumed = true
                }
            }
        }
    }

    private fun showUserInfo(userInfo: UserInfo) {

        findViewById<EditText>(R.id.username_edit_text).setText(userInfo.username)
        userInfo.firstName?.let { findViewById<EditText>(R.id.first_name_edit_text).setText(it) }
        userInfo.lastName?.let { findViewById<EditText>(R.id.last_name_edit_text).setText(it) }
        userInfo.phone?.let { findViewById<EditText>(R.id.phone_edit_text).setText(it) }
        viewModel.gender = userInfo.gender
        setGender(userInfo.gender)

        // The date is shown only when all three parts are present; the one-based month is lowered
        // by one for Calendar, so a stored month of 3 becomes Calendar month 2.
        if (userInfo.birthYear != null && userInfo.birthMonth != null && userInfo.birthDay != null) {
            val calendar =
                prepareCalendarDate(userInfo.birthYear, userInfo.birthMonth - 1, userInfo.birthDay)
            saveAndShowDate(calendar)
        }
    }

    private fun setGender(gender: Gender) {
        val text = when (gender) {
            Gender.MAN -> getString(R.string.man)
            Gender.WOMAN -> getString(R.string.woman)
            // UNKNOWN shows the prompt text instead of a gender.
            Gender.UNKNOWN -> getString(R.string.select)
        }
        findViewById<TextView>(R.id.gender_text).text = text
    }

    /**
     * Only year, month and day are replaced; the time of day stays that of the current instant.
     */
    private fun prepareCalendarDate(birthYear: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply {
            set(
                birthYear, month,
                day
            )
        }

    private fun saveAndShowDate(calendar: Calendar) {
        // Storing the date on the view model is what makes it part of the next save request.
        viewModel.birth = calendar.time
        findViewById<TextView>(R.id.birth_date_text).text = dateFormatter.format(calendar.time)
    }

    private fun showError(errorMessage: String) {
        toast(errorMessage)
    }
}
