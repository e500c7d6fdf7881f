// Stand-in for the network library's cancel handle (anet.channel.request.Cancelable, not published):
// the one member its users call.
package anet.channel.request;

public interface Cancelable {
    void cancel();
}
