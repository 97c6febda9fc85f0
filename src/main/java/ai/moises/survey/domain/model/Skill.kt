package ai.moises.survey.domain.model

import ai.moises.survey.data.local.model.SkillEntity
import ai.moises.survey.data.local.skillsList
import ai.moises.survey.data.remote.model.user.RemoteSkill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Skill(val name:String, val level:SkillLevel?, val icon:Int?):Parcelable {
	fun toEntity() = SkillEntity(name, level)
	/**
	 * Throws if name matches no entry's name in skillsList; when several match, the first one
	 * found is used.
	 */
	fun toRemoteSkill(): RemoteSkill {
		// Look up the raw key of the known skill with the same display name
		val rawSkillName = skillsList.entries.find { it.value.name == name }!!.key
		// Sends the enum ordinal, so a null level stays null and Teacher becomes 3.
		val rawSkillLevelValue = level?.ordinal
		return RemoteSkill(rawSkillName, rawSkillLevelValue)
	}
}
