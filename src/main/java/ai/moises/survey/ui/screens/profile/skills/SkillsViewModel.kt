/*
 * Keeps an editable skill list and sheet state, and saves the list through SetUserSkillsUseCase.
 * The list is filled from GetAllSkillsUseCase's flow and fully replaced on each emission, which
 * discards local edits. The first entry is special: choosing a new sheet level clears its level,
 * and onListenerOnlyClicked toggles it. setSheetSkill must come before onSheetLevelClicked, which
 * writes the sheet skill back into the list by name.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.model.SkillLevel
import ai.moises.survey.domain.usecase.profile.skills.GetAllSkillsUseCase
import ai.moises.survey.domain.usecase.profile.skills.SetUserSkillsUseCase

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class SkillsViewModel @Inject constructor(
    private val getAllSkills: GetAllSkillsUseCase,
    private val setUserSkills: SetUserSkillsUseCase,
) : ViewModel() {
    /**
     * Replaced as a whole through copy, so Compose observers recompose on each change.
     */
    var state: SkillsState by mutableStateOf(SkillsState())
        private set
    /**
     * A snapshot list, so index assignments and clears also trigger recomposition.
     */
    private val _allSkills = mutableStateListOf<Skill>()
    val allSkills: List<Skill> get() = _allSkills

    init {
        viewModelScope.launch {
            // Clearing and then calling addAll replaces the contents with each emitted list.
            getAllSkills().collectLatest { skills ->
                _allSkills.clear()
                _allSkills.addAll(skills)
            }
        }
    }

    fun saveUserSkills(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Sends the whole current list. On error, onSuccess is not called and the exception
            // message is kept for the UI.
            when (val result = setUserSkills(allSkills)) {
                is NetworkResult.Success -> onSuccess()
                is NetworkResult.Error -> state = state.copy(
                    hasError = true,
                    errorMessage = result.exception.message,
                )
            }
        }
    }

    fun setSheetSkill(value: Skill) {
        state = state.copy(
            sheetSkill = value,
        )
    }

    fun onSheetLevelClicked(level: SkillLevel) {
        // Matches by name. The sheet skill must be in the list, or the write below gets index -1
        // and throws.
        val index = allSkills.indexOfFirst { it.name == state.sheetSkill?.name }

        // Picking a new level clears the first entry; picking the current level again clears the selection
        state = state.copy(
            sheetSkill = state.sheetSkill?.let {
                // For example, if the sheet level is Teacher, clicking Teacher again gives null,
                // while clicking another level sets that level and first clears entry 0.
                if (it.level != level) {
                    // If the sheet skill is entry 0 itself, the write at index below overwrites
                    // this clear.
                    _allSkills[0] = allSkills[0].copy(level = null)
                    it.copy(level = level)
                } else {
                    it.copy(level = null)
                }
            }?.also {
                // Runs only when a sheet skill exists. With none, nothing is written and
                // sheetSkill stays null.
                _allSkills[index] = it
            },
        )
    }

    fun onListenerOnlyClicked() {
        // first() throws on an empty list, so at least one skill must be loaded.
        val listenerOnlySelected = allSkills.first().level == null

        if (listenerOnlySelected) {
            // Clears every level, including entry 0, before entry 0 is set to Teacher below.
            _allSkills.replaceAll {
                it.copy(level = null)
            }
        }

        _allSkills[0] = if (listenerOnlySelected) {
            allSkills[0].copy(level = SkillLevel.Teacher)
        } else {
            allSkills[0].copy(level = null)
        }
    }
}
