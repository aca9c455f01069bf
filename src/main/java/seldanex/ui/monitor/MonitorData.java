package seldanex.ui.monitor;

// The server monitor fills it.
public class MonitorData {
}
