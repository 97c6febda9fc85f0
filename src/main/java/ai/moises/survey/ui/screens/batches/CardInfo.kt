/*
 * Immutable card data for one batch entry; only title, answers, favorite and status lack defaults,
 * and answers holds two Int values.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.survey.domain.model.BatchStatus
import java.time.LocalDateTime

data class CardInfo(
    val id: String = "",
    val title: String,
    val admin: Boolean = false,
    val answers: Pair<Int, Int>,
    val colab: Boolean = false,
    val favorite: Boolean,
    val organization: String = "",
    val `private`: Boolean = false,
    val expirationDate: LocalDateTime? = null,
    val resultsToUpdate: Int = 0,
    val status: BatchStatus
)
