/*
 * Gson-parsed response carrying this month's hours as a millisecond count.
 */
package ai.moises.survey.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class GetHoursThisMonthResponse(
    @SerializedName("hours_this_month_ms") val hoursThisMonthMs: Long,
)
