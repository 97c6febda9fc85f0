/*
 * One tag entry with a name and an expanded flag, pointing to its parent by a String rather than a
 * node reference.
 */
package ai.moises.survey.ui.screens.task.daw

data class DAWTagNode(val name: String, val expanded: Boolean, val parent: String)
