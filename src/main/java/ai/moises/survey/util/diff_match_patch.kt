package ai.moises.survey.util

import java.util.LinkedList

/**
 * Differences between two texts, token by token: a token is a run of text ending at a unit
 * separator (U+001F), or the text's end. The diffs, read in order, rebuild the first text from
 * their EQUAL and DELETE parts and the second from their EQUAL and INSERT parts.
 */
@Suppress("ClassName", "FunctionName")
class diff_match_patch {

    enum class Operation { DELETE, INSERT, EQUAL }

    class Diff(var operation: Operation, var text: String)

    fun diff_main(text1: String, text2: String): LinkedList<Diff> {
        val a = tokens(text1)
        val b = tokens(text2)
        // Longest common subsequence lengths of every pair of suffixes.
        val lcs = Array(a.size + 1) { IntArray(b.size + 1) }
        for (i in a.indices.reversed()) for (j in b.indices.reversed()) {
            lcs[i][j] = if (a[i] == b[j]) lcs[i + 1][j + 1] + 1 else maxOf(lcs[i + 1][j], lcs[i][j + 1])
        }
        val diffs = LinkedList<Diff>()
        fun add(operation: Operation, token: String) {
            val last = diffs.peekLast()
            if (last?.operation == operation) last.text += token else diffs.add(Diff(operation, token))
        }
        var i = 0
        var j = 0
        while (i < a.size || j < b.size) {
            when {
                i < a.size && j < b.size && a[i] == b[j] -> { add(Operation.EQUAL, a[i]); i++; j++ }
                j < b.size && (i == a.size || lcs[i][j + 1] >= lcs[i + 1][j]) -> { add(Operation.INSERT, b[j]); j++ }
                else -> { add(Operation.DELETE, a[i]); i++ }
            }
        }
        return diffs
    }

    /**
     * Tokens are whole already, so no edit splits one: only runs of one kind are merged.
     */
    fun diff_cleanupSemantic(diffs: LinkedList<Diff>) {
        val iterator = diffs.listIterator()
        var previous: Diff? = null
        while (iterator.hasNext()) {
            val diff = iterator.next()
            if (previous != null && previous.operation == diff.operation) {
                previous.text += diff.text
                iterator.remove()
            } else {
                previous = diff
            }
        }
    }

    private fun tokens(text: String): List<String> =
        Regex("[^\u001F]*\u001F|[^\u001F]+$").findAll(text).map { it.value }.toList()
}
