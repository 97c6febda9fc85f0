/*
 * Keeps login screen state as Compose state and updates it by copying. Construction reads terms
 * acceptance at once, then a coroutine sets signInSuccessful and loadingNavigation from the
 * logged-in check. signIn sets loadingGoogle and clears it only when sign-in fails or throws.
 * Three setters each replace a single flag.
 */
package ai.moises.survey.ui.screens.login

import ai.moises.survey.domain.usecase.GetTermsAcceptanceUseCase
import ai.moises.survey.domain.usecase.IsUserLoggedInUseCase
import ai.moises.survey.domain.usecase.SignInUseCase

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class LoginViewModel @Inject constructor(
    isUserLoggedIn: IsUserLoggedInUseCase,
    getTermsAcceptance: GetTermsAcceptanceUseCase,
    private val signInUseCase: SignInUseCase,
) : ViewModel() {

    /**
     * Compose reads of state track this property, so each whole-object replacement triggers
     * recomposition; only this class can assign it.
     */
    var state by mutableStateOf(
        LoginState(
            termsAccepted = getTermsAcceptance(),
            loadingNavigation = true,
        )
    )
        private set

    init {
        viewModelScope.launch {
            val loggedIn = isUserLoggedIn()
            // If not logged in, loadingNavigation drops to false; if logged in, both flags become
            // true, so navigation loading stays on.
            state = state.copy(
                signInSuccessful = loggedIn,
                loadingNavigation = loggedIn
            )
        }
    }

    fun signIn(activityContext: Context) {
        viewModelScope.launch {
            state = state.copy(loadingGoogle = true)
            try {
                val signInResult = signInUseCase(activityContext)
                // A null result and a result whose data is null both count as failure.
                val signInSuccessful = signInResult?.data != null
                state = if (signInSuccessful) {
                    state.copy(
                        signInSuccessful = true,
                    )
                } else {
                    state.copy(
                        loadingGoogle = false
                    )
                }
            } catch (e: Exception) {
                // Exceptions are logged with Timber and handled like a failed result.
                Timber.e(e)
                state = state.copy(
                    loadingGoogle = false
                )
            }
        }
    }

    fun setTermsAcceptance(value: Boolean) {
        state = state.copy(
            termsAccepted = value,
        )
    }

    fun setLoadingNavigation(value: Boolean) {
        state = state.copy(
            loadingNavigation = value,
        )
    }

    fun setLoadingTerms(value: Boolean) {
        state = state.copy(
            loadingTerms = value,
        )
    }
}
