// Stand-in for the network library's per-request statistics (anetwork.channel.statist, not
// published): the type StatisticListener receives; no member of it is read.
package anetwork.channel.statist;

public class StatisticData {
}
