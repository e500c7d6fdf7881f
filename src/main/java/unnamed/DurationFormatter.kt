/*
 * Formats seconds as zero-padded HH:MM:SS with hours taken modulo 24, so 90061 gives 01:01:01.
 */
package unnamed

fun formatDuration(durationInSeconds: Long): String = formatHms(durationInSeconds)

private fun formatHms(seconds: Long): String {
    val s = seconds % 60
    val m = (seconds / 60) % 60
    val h = (seconds / (60 * 60)) % 24
    return String.format("%02d:%02d:%02d", h, m, s)
}
