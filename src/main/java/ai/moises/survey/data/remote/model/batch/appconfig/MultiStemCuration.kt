/*
 * Multi-stem curation settings, made of a flag plus an optional tag-parent list and an optional
 * tag tree, parsed from JSON.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class MultiStemCuration(
    val flag: Boolean = false,
    @SerializedName("tags_parent_map") val tagsParents: List<TagsParent>?,
    @SerializedName("tags_tree") val tagsTree: List<TagNode>?
)
