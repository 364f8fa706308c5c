// Stand-in for Tink's MonitoringClient.Logger (the do-nothing logger).
package unnamed;

public final class Monitor {
}
