/*
 * Models one batch for the domain layer and maps it to the smaller CardInfo that the batches
 * screen takes. The card keeps eleven of the nineteen properties and leaves out instructions,
 * modules, type, reference title, listening percent, creation date and the capture and headphone
 * flags.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.batch.InstructionsInfo
import ai.moises.survey.ui.screens.batches.CardInfo
import java.time.LocalDateTime

/**
 * Only instructions, expirationDate and createdAt are nullable. Being a data class, equality and
 * copy cover every property listed.
 */
data class Batch(
    val id: String,
    val title: String,
    val instructions: InstructionsInfo?,
    val admin: Boolean,
    val batchModules: List<BatchModule>,
    val batchType: BatchType,
    val referenceTitle: String,
    val answers: Pair<Int, Int>,
    val colab: Boolean,
    val listeningPercent: Float,
    val favorite: Boolean,
    val organization: String,
    val private: Boolean,
    val expirationDate: LocalDateTime?,
    val createdAt: LocalDateTime?,
    val captureBlocked: Boolean,
    val requireHeadphones: Boolean,
    val resultsToUpdate: Int,
    val status: BatchStatus
) {
    fun getCardInfo(): CardInfo {
        // The arguments are positional, so their order must match CardInfo's constructor. A
        // reorder on either side could silently swap values of the same type, such as the Boolean
        // flags.
        return CardInfo(
            id,
            title,
            admin,
            answers,
            colab,
            favorite,
            organization,
            private,
            expirationDate,
            resultsToUpdate,
            status
        )
    }
}
