/*
 * Describes an organization by name, slug and its batches amount.
 */
package ai.moises.survey.domain.model

data class Org(val name:String, val slug:String, val batchesAmount:Int)
