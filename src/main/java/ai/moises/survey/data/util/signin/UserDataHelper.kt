/*
 * Process-wide holder for the current user's data, null until set.
 */
package ai.moises.survey.data.util.signin

object UserDataHelper {
    var userData: UserData? = null

    fun saveUserData(userData: UserData?) {
        this.userData = userData
    }
}
