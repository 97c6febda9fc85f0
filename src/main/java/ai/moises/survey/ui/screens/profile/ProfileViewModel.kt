/*
 * Holds the profile screen's Compose state and passes user actions to ProfileUseCases. On creation
 * it loads the email and confirmation setting first. It then starts a fetch of this month's time,
 * plus two background refreshes of skills and orgs on the IO dispatcher, while those lists are
 * exposed as flows. Network errors are written into state as errorMessage and hasError.
 */
package ai.moises.survey.ui.screens.profile

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Org
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.usecase.profile.ProfileUseCases
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
  private val profileUseCases: ProfileUseCases
): ViewModel() {
  /**
   * Changes replace the whole object with a copy, so Compose sees each update; only this class can
   * assign it.
   */
  var state by mutableStateOf(ProfileState())
    private set

  val userSkills: Flow<List<Skill>> = profileUseCases.getUserSkills()
  val userOrgs: Flow<List<Org>> = profileUseCases.getUserOrgs()

  init {
    viewModelScope.launch {
      state = state.copy(
        userEmail = profileUseCases.getEmail() ?: "",
        needsConfirmation = profileUseCases.getSendConfirmation(),
      )
      launch {
        // The copy reads state after the fetch returns, so the email and confirmation set just
        // above are kept.
        state = when (val result = profileUseCases.getTimeThisMonth()) {
          is NetworkResult.Success -> {
            state.copy(timeThisMonth = result.data)
          }
          is NetworkResult.Error -> {
            state.copy(
              errorMessage = result.exception.message,
              hasError = true,
            )
          }
        }
      }
      // Refresh the cached skills and orgs in the background
      launch(Dispatchers.IO) {
        profileUseCases.updateUserSkills()
      }
      launch(Dispatchers.IO) {
        profileUseCases.updateUserOrgs()
      }
    }
  }

  suspend fun logout() {
    profileUseCases.signOut()
  }

  /**
   * onSuccess runs only on Success; on Error the callback is skipped and the failure goes into
   * state.
   */
  suspend fun deleteUser(onSuccess: () -> Unit) {
    when (val result = profileUseCases.deleteUser()) {
      is NetworkResult.Success -> {
        onSuccess()
      }
      is NetworkResult.Error -> {
        state = state.copy(
          errorMessage = result.exception.message,
          hasError = true,
        )
      }
    }
  }

  /**
   * The UI state changes before the value is handed to the use case.
   */
  fun setSendConfirmation(value: Boolean) {
    state = state.copy(needsConfirmation = value)
    profileUseCases.setSendConfirmation(value)
  }

  fun setSheetOrg(value: Org) {
    state = state.copy(sheetOrg = value)
  }
}
