// Stand-in for Tink's MonitoringClient.
package unnamed;

public final class Scope {
}
