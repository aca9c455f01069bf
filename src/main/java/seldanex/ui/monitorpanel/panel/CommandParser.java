package seldanex.ui.monitorpanel.panel;

import seldanex.CommandResult;
import seldanex.ui.Monitor;

/**
 * 基于命令执行结果的面板
 */
public abstract class CommandParser {
    // 展示内容
    public String content;
    // 监控数据
    protected Monitor monitorData;
    // 底层命令
    String command;
    // 底层命令的执行结果
    CommandResult execResult;
    // 命令的标准输出, 由解析器读取
    public String result;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads the command's output in result; subclasses put what they find where their data goes.
     */
    public abstract void parse();

    public Monitor getMonitorData() {
        return monitorData;
    }

    public void setMonitorData(Monitor monitorData) {
        this.monitorData = monitorData;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public CommandResult getExecResult() {
        return execResult;
    }

    public void setExecResult(CommandResult execResult) {
        this.execResult = execResult;
    }
}
