package ai.moises.survey.ui.screens.profile

import ai.moises.survey.domain.model.Org
import kotlin.time.Duration

/** Immutable render snapshot for [ProfileScreen]. */
data class ProfileState(
    val userEmail: String = "",
    val sheetOrg: Org? = null,
    val needsConfirmation: Boolean = false,
    val timeThisMonth: Duration? = null,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
)
