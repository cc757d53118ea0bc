/*
 * Ping for target; reply set to true marks an answer, which updates lastResponseAt.
 */
package unnamed

data class PingRequest(val target: Int, val reply: Boolean)
