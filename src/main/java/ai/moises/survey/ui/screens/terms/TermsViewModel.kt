/*
 * Keeps the terms checkbox state in Compose-observable state and hands acceptance to an injected
 * use case.
 */
package ai.moises.survey.ui.screens.terms

import ai.moises.survey.domain.usecase.AcceptTermsUseCase
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TermsViewModel @Inject constructor(private val acceptTermsUseCase: AcceptTermsUseCase) : ViewModel() {

    var state by mutableStateOf(TermsState())
        private set

    fun toggleCheckBox(checked: Boolean) {
        // A new copy is assigned rather than mutated, so Compose sees a changed value and readers
        // recompose.
        this.state = state.copy(checked = checked)
    }

    fun acceptTerms() {
        // Invokes the use case whatever state.checked currently holds.
        acceptTermsUseCase()
    }
}
