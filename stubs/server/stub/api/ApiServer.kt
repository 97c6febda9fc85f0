// Stand-in for the survey REST API server, which can't be had here: a small working replacement
// on this machine. Batches, tasks, organisations, invites and report categories come from a data
// file (stubs/api/data.json); users come from the bearer token of the sign-in stand-in; answers,
// favourites, invites, skills, play time, reports, reviews and deleted accounts are kept in memory
// for the run, and progress, positions, statistics and workers' details are computed from them.
// Media are WAV tones that it makes from the data file's media list.
package stub.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.ZoneOffset
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.sin

class ApiServer(private val data: JsonObject, port: Int = 8080) {

    class User(val id: String, val email: String, val name: String)

    class Result(
        val id: String, val user: User, val batchId: String, val taskId: String, val body: JsonObject,
        val time: Long, var audited: Boolean = false, var toUpdate: Boolean = false, var comment: String? = null,
    )

    class ApiError(val status: Int, val detail: String) : Exception(detail)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val base = "http://localhost:$port"
    private val batches = data.getAsJsonArray("batches").map { it.asJsonObject }
    private val results = mutableListOf<Result>()
    private val favorites = mutableSetOf<Pair<String, String>>()
    private val inviteAnswers = mutableMapOf<Pair<String, String>, Boolean>()
    private val skills = mutableMapOf<String, JsonObject>()
    private val playTime = mutableListOf<Triple<String, String, Pair<Long, Long>>>()
    private val reports = mutableMapOf<String, JsonObject>()
    private val deviceTokens = mutableMapOf<String, String>()
    private val deleted = mutableSetOf<String>()
    private var nextId = 1

    /** Every request's user id, in order: lets a test see who called what, read while requests still come in. */
    val calls: MutableList<String> = CopyOnWriteArrayList()

    init {
        data.getAsJsonArray("answers")?.forEach { seeded ->
            val answer = seeded.asJsonObject
            val user = User(answer.str("user_id")!!, answer.str("user_email")!!, answer.str("user_name")!!)
            results += Result("r${nextId++}", user, answer.str("experiment_id")!!, answer.str("comparison_id")!!,
                answer.getAsJsonObject("result"), answer.get("time")?.asLong ?: Instant.now().epochSecond)
            answer.get("play_time_ms")?.let { playTime += Triple(user.id, answer.str("experiment_id")!!, it.asLong to Instant.now().epochSecond) }
        }
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    fun resultsOf(userEmail: String): List<Result> = synchronized(this) { results.filter { it.user.email == userEmail } }
    fun reportsSent(): Map<String, JsonObject> = synchronized(this) { reports.toMap() }
    fun deviceToken(userEmail: String): String? = synchronized(this) { deviceTokens[userEmail] }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            synchronized(this) { route(exchange) }
        } catch (e: ApiError) {
            e.status to mapOf("detail" to e.detail)
        } catch (e: Exception) {
            500 to mapOf("detail" to (e.message ?: e.toString()))
        }
        val bytes = when (body) {
            null -> null
            is ByteArray -> body
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (body is ByteArray) "audio/wav" else "application/json")
        exchange.sendResponseHeaders(status, if (bytes == null) -1 else bytes.size.toLong())
        bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Pair<Int, Any?> {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val query = queryOf(exchange.requestURI.rawQuery)
        val segments = path.trim('/').split('/')
        if (segments[0] == "media") return 200 to wav(segments[1])
        val user = userOf(exchange)
        calls += "${user.id} $method $path"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            .takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        fun q(name: String) = query[name]?.firstOrNull()
        val idAfterFirst = segments[0] == "favorites" || method == "POST" && segments[0] == "invites"
        return when ("$method ${segments.take(if (idAfterFirst) 1 else 2).joinToString("/")}") {
            "GET experiments/eligible-for-user" -> 200 to visibleBatches(user).map { batchJson(it, user) }
            "GET experiments/details" -> if (segments[2] == "users-timestamp") {
                200 to workersDetails(batch(segments[3]), q("start_date")?.toLong(), q("end_date")?.toLong())
            } else 200 to batchDetails(batch(segments[2]))
            "POST favorites" -> { favorites += user.id to batch(segments[1]).str("id")!!; 200 to null }
            "DELETE favorites" -> { favorites -= user.id to batch(segments[1]).str("id")!!; 200 to null }
            "GET invites/list" -> 200 to invites(user).filter { inviteAnswers[user.id to it.str("invite_code")] == null }
            "POST invites" -> {
                val invite = invites(user).find { it.str("invite_code") == segments[1] } ?: throw ApiError(404, "Invite not found")
                inviteAnswers[user.id to invite.str("invite_code")!!] = segments[2] == "accept"
                200 to null
            }
            "POST results/add" -> 200 to mapOf("result" to addResult(user, batch(q("experiment_id")!!), q("audit_experiment") == "true", body!!))
            "POST results/ask-to-answer-again" -> {
                val result = results.find { it.id == q("result_id") } ?: throw ApiError(404, "Result not found")
                result.toUpdate = true
                result.comment = q("comment")
                200 to null
            }
            "GET comparisons/next" -> if (segments[2] == "regular") {
                200 to nextTask(user, batch(q("experiment_id")!!), q("current_comparison_id"))
            } else 200 to auditTasks(batch(q("experiment_id")!!), q("user_id")!!, query["position_list"].orEmpty().map { it.toInt() })
            "GET comparisons/report" -> 200 to mapOf(
                "categories" to data.get("report_categories"),
                "automatically_reported_category" to data.get("automatically_reported_category"),
            )
            "POST comparisons/report" -> {
                val id = "report${nextId++}"
                reports[id] = body!!.also { it.addProperty("comparison_id", segments[2]); it.addProperty("user_id", user.id) }
                200 to mapOf("report_id" to id)
            }
            "GET comparisons/positions-and-statuses" -> 200 to workerResults(batch(segments[2]).str("id")!!, q("user_id")!!)
                .mapIndexed { index, result ->
                    mapOf("result_id" to result.id, "position" to index + 1, "status" to statusOf(result), "reported" to (result.body.str("report_id") != null))
                }
            "GET comparisons/users-answers" -> 200 to workers(batch(segments[2]).str("id")!!).map { worker ->
                val own = workerResults(batch(segments[2]).str("id")!!, worker.id)
                mapOf("user_id" to worker.id, "user_name" to worker.name, "total_answers" to own.size,
                    "audited_answers" to own.count { it.audited }, "is_user_deleted" to (worker.id in deleted))
            }
            "POST users/login" -> { deviceTokens[user.email] = q("device_token")!!; 200 to null }
            "DELETE users/delete-user" -> { deleted += user.id; 200 to null }
            "GET users/skills" -> skills[user.id]?.let { 200 to it } ?: (204 to null)
            "POST users/skills", "PUT users/skills" -> { skills[user.id] = body!!; 200 to null }
            "GET users/orgs" -> 200 to orgs(user).map { org ->
                mapOf("organization_id" to org.str("organization_id"), "role" to (org.str("role") ?: "worker"), "name" to org.str("name"), "slug" to org.str("slug"))
            }
            "POST users/play-time-and-screen-time" -> {
                playTime += Triple(user.id, segments[2], q("play_time_ms")!!.toLong() to Instant.now().epochSecond)
                200 to null
            }
            "GET users/hours-this-month" -> {
                val monthStart = Instant.now().atZone(ZoneOffset.UTC).withDayOfMonth(1).toLocalDate().atStartOfDay().toEpochSecond(ZoneOffset.UTC)
                200 to mapOf("hours_this_month_ms" to playTime.filter { it.first == user.id && it.third.second >= monthStart }.sumOf { it.third.first })
            }
            "GET users/details-timestamp" -> 200 to userStats(user, q("start_timestamp")?.toLong(), q("end_timestamp")?.toLong())
            "GET users/skip-headphones-check" -> 200 to mapOf("skip_headphones_check" to (data.getAsJsonArray("skip_headphones_check")?.any { it.asString == user.email } == true))
            else -> throw ApiError(404, "Not found: $method $path")
        }
    }

    private fun userOf(exchange: HttpExchange): User {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?: throw ApiError(401, "Missing token")
        val claims = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split(".")[1]))).asJsonObject
        } catch (e: Exception) {
            throw ApiError(401, "Invalid token")
        }
        val user = User(claims.str("sub") ?: throw ApiError(401, "Invalid token"), claims.str("email")!!, claims.str("name") ?: claims.str("email")!!)
        if (user.id in deleted) throw ApiError(401, "Account deleted")
        return user
    }

    private fun orgs(user: User): List<JsonObject> {
        val accepted = invites(user).filter { inviteAnswers[user.id to it.str("invite_code")] == true }.map { invite ->
            JsonObject().apply {
                addProperty("organization_id", invite.str("organization_id"))
                addProperty("name", invite.str("organization_name"))
                addProperty("slug", invite.str("organization_name")!!.lowercase().replace(' ', '-'))
                addProperty("role", invite.str("role"))
            }
        }
        return data.getAsJsonArray("organizations").map { it.asJsonObject } + accepted
    }

    private fun invites(user: User) = data.getAsJsonArray("invites").map { it.asJsonObject }

    private fun visibleBatches(user: User): List<JsonObject> {
        val names = orgs(user).map { it.str("name") }
        return batches.filter { it.str("organization_name") in names }
    }

    private fun batch(id: String) = batches.find { it.str("id") == id } ?: throw ApiError(404, "Batch not found")

    private fun tasksOf(batch: JsonObject) = batch.getAsJsonArray("tasks").map { it.asJsonObject }

    /** A batch's answers, without the reviews of them. */
    private fun answersOf(batchId: String) = results.filter { it.batchId == batchId && !it.body.has("result_reference_id") }

    private fun answeredTasks(user: User, batchId: String) = workerResults(batchId, user.id).map { it.taskId }.toSet()

    private fun progress(user: User, batch: JsonObject): Map<String, Int> {
        val total = tasksOf(batch).size
        val answered = answeredTasks(user, batch.str("id")!!).size
        val reached = if (total == 0) 100 else answered * 100 / total
        return mapOf("total_tasks_answered" to answered, "total_tasks_available" to total,
            "percentage_reached" to reached, "percentage_remaining" to 100 - reached, "task_position" to answered + 1)
    }

    private fun batchJson(batch: JsonObject, user: User): JsonObject = batch.deepCopy().apply {
        remove("tasks")
        val progress = progress(user, batch)
        add("completion_progress", gson.toJsonTree(progress))
        addProperty("is_favorite", (user.id to batch.str("id")) in favorites)
        addProperty("results_to_update", results.count { it.user.id == user.id && it.batchId == batch.str("id") && it.toUpdate })
        if (str("batch_status") == "active" && progress["total_tasks_answered"] == progress["total_tasks_available"]) {
            addProperty("batch_status", "completed")
        }
    }

    private fun taskJson(batch: JsonObject, task: JsonObject): JsonObject = task.deepCopy().apply {
        addProperty("experiment_id", batch.str("id"))
        addProperty("waiting_for_update", false)
        str("url_reference")?.let { addProperty("url_reference", base + it) }
        getAsJsonArray("url_list")?.forEach { it.asJsonObject.addProperty("url", base + it.asJsonObject.str("url")) }
        getAsJsonArray("stem_list")?.forEach { it.asJsonObject.addProperty("url", base + it.asJsonObject.str("url")) }
    }

    private fun nextTask(user: User, batch: JsonObject, currentId: String?): JsonObject {
        val toUpdate = results.find { it.user.id == user.id && it.batchId == batch.str("id") && it.toUpdate }
        if (toUpdate != null) {
            return taskJson(batch, tasksOf(batch).first { it.str("id") == toUpdate.taskId }).apply {
                addProperty("waiting_for_update", true)
                addProperty("result_id_to_update", toUpdate.id)
                addProperty("comment", toUpdate.comment)
                add("completion_progress", gson.toJsonTree(progress(user, batch)))
            }
        }
        val answered = answeredTasks(user, batch.str("id")!!)
        val task = tasksOf(batch).firstOrNull { it.str("id") !in answered && it.str("id") != currentId }
            ?: throw ApiError(404, "No more tasks in this batch")
        return taskJson(batch, task).apply { add("completion_progress", gson.toJsonTree(progress(user, batch))) }
    }

    private fun addResult(user: User, batch: JsonObject, audit: Boolean, body: JsonObject): String {
        if (audit) {
            body.str("result_reference_id")?.let { id -> results.find { it.id == id }?.audited = true }
        }
        body.str("update_result_id")?.let { id ->
            results.removeAll { it.id == id && it.user.id == user.id }
        }
        val id = "r${nextId++}"
        results += Result(id, user, batch.str("id")!!, body.str("comparison_id")!!, body, Instant.now().epochSecond)
        return id
    }

    private fun workers(batchId: String) = answersOf(batchId).map { it.user }.distinctBy { it.id }

    private fun workerResults(batchId: String, userId: String) = answersOf(batchId).filter { it.user.id == userId }

    private fun statusOf(result: Result): String {
        val task = tasksOf(batch(result.batchId)).first { it.str("id") == result.taskId }
        return when {
            result.toUpdate -> "waiting_for_update"
            result.audited -> "reviewed"
            task.get("is_control")?.asBoolean == true -> "is_control"
            task.get("is_qualification")?.asBoolean == true -> "is_qualification"
            else -> "pending"
        }
    }

    private fun auditTasks(batch: JsonObject, userId: String, positions: List<Int>): List<JsonObject> {
        val own = workerResults(batch.str("id")!!, userId)
        // A review's progress: the batch's answers reviewed out of all its answers.
        val answers = answersOf(batch.str("id")!!)
        val progress = mapOf("total_tasks_answered" to answers.count { it.audited }, "total_tasks_available" to answers.size)
        return positions.mapNotNull { position -> own.getOrNull(position - 1)?.let { position to it } }.map { (position, result) ->
            taskJson(batch, tasksOf(batch).first { it.str("id") == result.taskId }).apply {
                listOf("query_audio_file_id", "query_audio_mushra", "query_text", "query_lyrics_alignment", "query_select",
                    "query_audio_event_marker", "query_sections", "query_multi_stem_curation").forEach { key ->
                    result.body.get(key)?.let { add(key, it) }
                }
                addProperty("result_reference_id", result.id)
                addProperty("evaluator", result.user.name)
                addProperty("position", position)
                addProperty("total_results", own.size)
                addProperty("is_audited", result.audited)
                addProperty("waiting_for_update", result.toUpdate)
                addProperty("is_control", get("is_control")?.asBoolean ?: false)
                addProperty("is_qualification", get("is_qualification")?.asBoolean ?: false)
                add("completion_progress", gson.toJsonTree(progress))
                result.body.str("report_id")?.let { reports[it] }?.let {
                    addProperty("report_category", it.str("category"))
                    addProperty("report_comment", it.str("comment"))
                }
            }
        }
    }

    private fun batchDetails(batch: JsonObject) = mapOf(
        "description" to batch.str("description"), "name" to batch.str("name"), "organization" to batch.str("organization_name"),
        "platforms" to results.filter { it.batchId == batch.str("id") }.groupingBy { it.body.str("platform") }.eachCount()
            .let { counts -> mapOf("android" to (counts["android"] ?: 0), "ios" to (counts["ios"] ?: 0)) },
        "batch_tasks" to tasksOf(batch).size, "total_responses_current_results_count" to answersOf(batch.str("id")!!).size,
        "type" to batch.str("type"), "visibility" to (if (batch.get("private")?.asBoolean == true) "private" else "public"),
        "workers" to workers(batch.str("id")!!).size, "review_enabled" to (batch.get("is_admin")?.asBoolean == true),
        "delivery_rule" to (batch.str("delivery_rule") ?: "sequential"),
    )

    private fun durationMs(task: JsonObject): Long {
        val media = task.str("url_reference") ?: task.getAsJsonArray("stem_list")?.firstOrNull()?.asJsonObject?.str("url") ?: return 0
        return ((data.getAsJsonObject("media").getAsJsonObject(media.substringAfterLast('/'))?.get("seconds")?.asDouble ?: 0.0) * 1000).toLong()
    }

    private fun inPeriod(time: Long, start: Long?, end: Long?) = (start == null || time >= start) && (end == null || time < end)

    private fun workersDetails(batch: JsonObject, start: Long?, end: Long?) = workers(batch.str("id")!!).map { worker ->
        val own = workerResults(batch.str("id")!!, worker.id)
        val inside = own.filter { inPeriod(it.time, start, end) }
        mapOf(
            "responses" to inside.size,
            "total_play_time_ms" to playTime.filter { it.first == worker.id && it.second == batch.str("id") && inPeriod(it.third.second, start, end) }.sumOf { it.third.first },
            "media_duration_answered_ms" to inside.sumOf { result -> durationMs(tasksOf(batch).first { it.str("id") == result.taskId }) },
            "tasks_remaining" to tasksOf(batch).size - own.map { it.taskId }.toSet().size,
            "user_email" to worker.email, "user_name" to worker.name, "is_user_deleted" to (worker.id in deleted),
        )
    }

    private fun userStats(user: User, start: Long?, end: Long?): Map<String, Any?> {
        val stats = batches.mapNotNull { batch ->
            val id = batch.str("id")!!
            val own = workerResults(id, user.id).filter { inPeriod(it.time, start, end) }
            val played = playTime.filter { it.first == user.id && it.second == id && inPeriod(it.third.second, start, end) }.sumOf { it.third.first }
            if (own.isEmpty() && played == 0L) null else mapOf(
                "id" to id, "name" to batch.str("name"), "play_time" to played, "total_responses" to own.size,
                "media_duration_answered" to own.sumOf { result -> durationMs(tasksOf(batch).first { it.str("id") == result.taskId }) },
            )
        }
        val totalPlay = stats.sumOf { it["play_time"] as Long }
        val days = if (start != null && end != null) maxOf(1L, (end - start) / 86_400) else 30L
        return mapOf(
            "daily_average_play_time_ms" to totalPlay / days, "experiments_stats" to stats, "total_play_time_ms" to totalPlay,
            "total_responses" to stats.sumOf { it["total_responses"] as Int },
            "media_duration_answered_ms" to stats.sumOf { it["media_duration_answered"] as Long },
        )
    }

    /** A mono 16-bit WAV tone of the length and pitch the data file gives the media file. */
    private fun wav(name: String): ByteArray {
        val media = data.getAsJsonObject("media").getAsJsonObject(name) ?: throw ApiError(404, "No media $name")
        val rate = 8000
        val samples = (media.get("seconds").asDouble * rate).toInt()
        val hz = media.get("hz")?.asDouble ?: 440.0
        val pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) pcm.putShort((sin(2 * PI * hz * i / rate) * 12000 * (1 - i % rate / rate.toDouble())).toInt().toShort())
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(rate); putInt(rate * 2); putShort(2); putShort(16); put("data".toByteArray()); putInt(samples * 2)
        }
        return ByteArrayOutputStream().apply { write(header.array()); write(pcm.array()) }.toByteArray()
    }

    private fun queryOf(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        .groupBy({ it.first }, { it.second })

    companion object {
        private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

        fun load(file: File = File("stubs/api/data.json"), port: Int = 8080) =
            ApiServer(JsonParser.parseString(file.readText()).asJsonObject, port)

        @JvmStatic
        fun main(args: Array<String>) {
            load(File(args.getOrElse(0) { "stubs/api/data.json" }), args.getOrNull(1)?.toInt() ?: 8080).start()
            println("API replacement listening on http://localhost:${args.getOrNull(1) ?: 8080}/")
        }
    }
}
