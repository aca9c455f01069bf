package seldanex.ui.detect;

// The route trace of the monitor's 路由追踪 button; [ping] fills it.
public class CommandBar {
	public void traceRoute(String host, String hostAlias) {
	}
}
